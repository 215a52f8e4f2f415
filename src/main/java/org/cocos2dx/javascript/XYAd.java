/*
 * Lazily created singleton that keeps the activity passed to init and a flag set by the first init
 * call. Later init calls only replace the stored activity.
 */
package org.cocos2dx.javascript;

import android.app.Activity;

public class XYAd {

    private static String APP_ID = "";

    private static String APP_NAME = "";

    private static String TAG = "XYAd";

    private static String VIDEO_ID = "";

    private static XYAd mInstance = null;

    private Activity mActivity = null;

    private boolean sInit = false;

    private int sVideoCode = -1;

    public static XYAd getInstance() {
        if (mInstance == null) {
            mInstance = new XYAd();
        }
        return mInstance;
    }

    public void init(Activity act) {
        this.mActivity = act;

        if (!this.sInit) {
            this.sInit = true;
        }
    }

    public void showVideo(String scenario, String transcode, int rewards) {

    }

}
