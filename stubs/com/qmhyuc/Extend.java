// Stand-in for the channel platform SDK's extras: not rebuilt here. The device id is ANDROID_ID.
package com.qmhyuc;

import android.app.Activity;
import android.provider.Settings;

public class Extend {
    private static final Extend instance = new Extend();

    public static Extend getInstance() {
        return instance;
    }

    public String getDeviceID(Activity activity) {
        return Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
