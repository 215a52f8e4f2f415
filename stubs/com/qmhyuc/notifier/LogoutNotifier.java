// Stand-in for the channel platform SDK's LogoutNotifier: not rebuilt here.
package com.qmhyuc.notifier;

public interface LogoutNotifier {
    void onSuccess();
    void onFailed(String errorCode, String msg);
}
