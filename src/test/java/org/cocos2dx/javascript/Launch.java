/*
 * Runs the launcher once and prints what happens: it asserts nothing and only streams the
 * Robolectric log to standard output. It seeds ANDROID_ID with the first 16 characters of a
 * generated UUID, launches AppActivity through create, start and resume, answers whatever
 * permission request was made with grants under the same request code, and then prints the class
 * name and the id that getUUID returns.
 */
package org.cocos2dx.javascript;

import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageManager;
import android.provider.Settings;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

/**
 * Starts the launcher activity under Robolectric, as a device would: the device has its id, the
 * activity is created, started and resumed, then the permission dialog is answered with "allow".
 * The log is printed as it goes.
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {
    @Test
    public void start() {
        ShadowLog.stream = System.out;
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID,
                XYUtil.generateUUID().substring(0, 16));
        AppActivity activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // The request may be absent, so an answer is sent only when one was made, with every entry
        // PERMISSION_GRANTED.
        if (request != null) {
            int[] granted = new int[request.requestedPermissions.length];
            Arrays.fill(granted, PackageManager.PERMISSION_GRANTED);
            activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, granted);
        }
        System.out.println("started " + activity.getLocalClassName() + ", uuid " + XYBridge.getUUID(""));
    }
}
