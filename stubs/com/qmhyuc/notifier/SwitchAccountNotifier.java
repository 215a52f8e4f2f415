// Stand-in for the channel platform SDK's SwitchAccountNotifier: not rebuilt here.
package com.qmhyuc.notifier;

import com.qmhyuc.entity.UserInfo;

public interface SwitchAccountNotifier {
    void onSuccess(UserInfo userInfo);
    void onCancel();
    void onFailed(String errorCode, String msg);
}
