// Stand-in for the channel platform SDK's InitNotifier: not rebuilt here.
package com.qmhyuc.notifier;

public interface InitNotifier {
    void onSuccess();
    void onFailed(String errorCode, String msg);
}
