/*
 * Static helpers for the Android glue code: a permission check, copying assets or raw resources to
 * a file, random ID generation, reading manifest meta-data, string storage in private
 * SharedPreferences and restarting the app. getMetaData caches the ApplicationInfo in a static
 * field and reads the current activity through Cocos2dxHelper, so it needs the Cocos activity to
 * exist.
 */
package org.cocos2dx.javascript;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Process;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.UUID;

import org.cocos2dx.lib.Cocos2dxHelper;

public class XYUtil {
    private static String PREFERENCE_NAME = "XY_PREFERENCE";
    private static String TAG = "XYUtil";
    private static ApplicationInfo appInfo;

    /**
     * Returns true as soon as one permission is not granted; an empty array returns false.
     */
    public static boolean checkPermissions(Context context, String[] permissions) {
        boolean needRequest = false;
        for (String perm : permissions) {
            if (context.checkSelfPermission(perm) != PackageManager.PERMISSION_GRANTED) {
                needRequest = true;
                break;
            }
        }
        return needRequest;
    }

    /**
     * Nothing is copied when the destination exists. IO errors are printed and swallowed.
     */
    public static void copyFilesFromAssets(Context context, String destPath, String assetName) {
        File file = new File(destPath);
        try {
            if (!file.exists()) {
                // Try-with-resources closes both streams, also when a read or write throws.
                try (InputStream inputStream = context.getAssets().open(assetName);
                     FileOutputStream outputStream = new FileOutputStream(file)) {
                    int read;
                    // a zero-length buffer would make read() return 0 forever
                    byte[] buffer = new byte[Math.max(1024, inputStream.available())];
                    while ((read = inputStream.read(buffer)) != -1)
                        outputStream.write(buffer, 0, read);
                    outputStream.flush();
                }
                return;
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return;
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same as copyFilesFromAssets, except the source is a raw resource id.
     */
    public static void copyFilesFromRaw(Context context, String destPath, int rawResId) {
        File file = new File(destPath);
        try {
            if (!file.exists()) {
                try (InputStream inputStream = context.getResources().openRawResource(rawResId);
                     FileOutputStream outputStream = new FileOutputStream(file)) {
                    int read;
                    // a zero-length buffer would make read() return 0 forever
                    byte[] buffer = new byte[Math.max(1024, inputStream.available())];
                    while ((read = inputStream.read(buffer)) != -1)
                        outputStream.write(buffer, 0, read);
                    outputStream.flush();
                }
                return;
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return;
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * A random UUID with its dashes removed, so 32 hex characters.
     */
    public static String generateUUID() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    /**
     * Values go through toString, so integer meta-data such as 1 becomes "1", which lets callers
     * compare strings.
     */
    public static String getMetaData(String keyName) {
        // A failed lookup leaves appInfo null, so this returns "" and the next call tries again.
        if (appInfo == null) {
            try {
                String packageName = Cocos2dxHelper.getPackageName();
                Context ctx = Cocos2dxHelper.getActivity();
                PackageManager pm = ctx.getPackageManager();
                appInfo = pm.getApplicationInfo(packageName, PackageManager.GET_META_DATA);
            } catch (Exception e) {
            }
        }
        String ret = "";
        if (appInfo != null) {
            ret = appInfo.metaData.get(keyName).toString();
        }
        return ret;
    }

    /**
     * Missing keys read as "".
     */
    public static String getSharedPreference(Context context, String key) {
        SharedPreferences setPreferences = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
        return setPreferences.getString(key, "");
    }

    /**
     * The launch intent is started before the process is killed, so the app comes back up; with no
     * launch intent the process is still killed.
     */
    public static void restartGame() {
        String packageName = Cocos2dxHelper.getPackageName();
        Context ctx = Cocos2dxHelper.getActivity();
        PackageManager pm = ctx.getPackageManager();
        Intent intent = pm.getLaunchIntentForPackage(packageName);
        if (intent != null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            ctx.startActivity(intent);
        }
        Process.killProcess(Process.myPid());
        System.exit(0);
    }

    /**
     * Writes to the same private preference file that getSharedPreference reads.
     */
    public static void saveSharedPreference(Context context, String key, String value) {
        SharedPreferences setPreferences = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = setPreferences.edit();
        editor.putString(key, value);
        // commit writes synchronously.
        editor.commit();
    }
}
