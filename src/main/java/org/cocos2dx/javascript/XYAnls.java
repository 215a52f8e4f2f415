/*
 * Lazily created singleton that receives the analytics lifecycle and profile sign-in/sign-off
 * calls that XYBridge forwards. It holds static key and secret strings, a channel, started/checked
 * flags, and a list of runtime storage and phone-state permissions.
 */
package org.cocos2dx.javascript;

import android.Manifest;
import android.app.Activity;

public class XYAnls {

    private static String APP_KEY = "YOUR_UMENG_APP_KEY"; // 必填。您在友盟注册的应用的Appkey。
    private static String PUSH_SECRET = ""; // 必填。您在友盟注册的应用的推送Secret。
    private static String TAG = "XYAnls";

    private static XYAnls mInstance = null;

    private Activity mActivity = null;
    private String channel = "";
    private boolean anlsStarted = false;
    private boolean permsChecked = false;

    //动态权限
    String[] perms = new String[]{
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.READ_PHONE_STATE
    };

    /**
     * Every XYBridge analytics call goes through this one shared instance, which is created on
     * first use.
     */
    public static XYAnls getInstance() {
        if (mInstance == null) {
            mInstance = new XYAnls();
        }
        return mInstance;
    }

    public void init(Activity act) {

    }

    public void startAnalytics() {

    }

    public void stopAnalytics() {

    }

    public void onProfileSignIn(String uid) {

    }

    public void onProfileSignOff(String uid) {

    }

}
