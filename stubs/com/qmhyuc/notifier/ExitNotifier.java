// Stand-in for the channel platform SDK's ExitNotifier: not rebuilt here.
package com.qmhyuc.notifier;

public interface ExitNotifier {
    void onSuccess();
    void onFailed(String errorCode, String msg);
}
