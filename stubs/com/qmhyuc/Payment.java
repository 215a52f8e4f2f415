// Stand-in for the channel platform SDK's billing: not rebuilt here, and it has no server. Every
// order answers unpaid, unless a test's own call to setPaid says otherwise.
package com.qmhyuc;

import android.app.Activity;
import android.util.Log;

import com.qmhyuc.entity.GameRoleInfo;
import com.qmhyuc.entity.OrderInfo;

public class Payment {
    private static final String TAG = "Payment";
    private static final Payment instance = new Payment();
    private boolean paid = false;

    public static Payment getInstance() {
        return instance;
    }

    /**
     * For tests only.
     */
    public void setPaid(boolean paid) {
        this.paid = paid;
    }

    public void pay(Activity activity, OrderInfo order, GameRoleInfo role) {
        Log.i(TAG, "pay " + order + " " + role);
        if (paid) {
            String sdkOrderId = "SDK" + System.currentTimeMillis();
            Platform.getInstance().payNotifier.onSuccess(sdkOrderId, order.getCpOrderID(), order.getExtrasParams());
        } else {
            Platform.getInstance().payNotifier.onFailed(order.getCpOrderID(), "-1", "unpaid");
        }
    }
}
