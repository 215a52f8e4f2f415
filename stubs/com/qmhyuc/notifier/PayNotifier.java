// Stand-in for the channel platform SDK's PayNotifier: not rebuilt here.
package com.qmhyuc.notifier;

public interface PayNotifier {
    void onSuccess(String sdkOrderId, String cpOrderId, String extras);
    void onCancel(String orderId);
    void onFailed(String orderId, String errorCode, String msg);
}
