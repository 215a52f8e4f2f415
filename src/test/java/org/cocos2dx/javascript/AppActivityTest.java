/*
 * Drives AppActivity under Robolectric and checks the bridge end to end by what reaches the log.
 * Each test calls launch first, which clears XYUtil's cached app info, edits the manifest
 * meta-data and builds a fresh activity, whose onCreate makes SDKWrapper bind a new SDK to it.
 * Calls go in through XYBridge's static methods. Results are read from ShadowLog under the tags
 * written by the platform classes (Sdk, User, Payment), by script evaluation (evalString) and by
 * the video helper, or from activity and system shadows. Tests that launch twice rely on the
 * newest activity being the one the singleton reaches.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.BatteryManager;
import android.os.Bundle;
import android.os.Looper;
import android.os.Vibrator;
import android.provider.Settings;
import android.view.WindowManager;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetwork;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class AppActivityTest {
    /**
     * Written as ANDROID_ID before every launch, so getUUID can be compared with a known value.
     */
    private static final String DEVICE_ID = "5f3a9c0d12e4b678";
    private final Application app = RuntimeEnvironment.getApplication();
    private ActivityController<AppActivity> controller;
    private AppActivity activity;

    /**
     * Launches AppActivity as a device would, with the manifest's meta-data changed by the given
     * key and value pairs.
     */
    private AppActivity launch(String... metaData) throws Exception {
        // XYUtil keeps app info in a static field named appInfo (set on null, so static); clearing
        // it stops a value read during an earlier launch from being reused with this launch's
        // meta-data.
        Field cached = XYUtil.class.getDeclaredField("appInfo");
        cached.setAccessible(true);
        cached.set(null, null);
        // Edits the package's metaData bundle in place, so an override from an earlier launch in
        // the same test stays set for a later one; keys not passed keep their manifest values.
        Bundle meta = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData;
        // Arguments are key, value pairs: launch("key_back_exit", "0") stores the string "0" under
        // key_back_exit. An odd count throws ArrayIndexOutOfBoundsException on the last key.
        for (int i = 0; i < metaData.length; i += 2) {
            meta.putString(metaData[i], metaData[i + 1]);
        }
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, DEVICE_ID);
        // setup runs create, start, postCreate, resume and visible, so onCreate's SDK init and the
        // permission request have already happened when launch returns.
        controller = Robolectric.buildActivity(AppActivity.class).setup();
        return activity = controller.get();
    }

    /**
     * Returns only the message texts for one tag, in log order, so tests can use contains,
     * get(index) and frequency on them.
     */
    private static List<String> logs(String tag) {
        List<String> messages = new ArrayList<String>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            messages.add(item.msg);
        }
        return messages;
    }

    @Test
    public void startInitsThePlatformAsksForPermissionsAndReadsTheDeviceId() throws Exception {
        launch();
        assertTrue(logs("Sdk").contains("init YOUR_APP_ID"));
        assertArrayEquals(new String[]{
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.SYSTEM_ALERT_WINDOW, Manifest.permission.REQUEST_INSTALL_PACKAGES,
                Manifest.permission.READ_PHONE_STATE
        }, shadowOf(activity).getLastRequestedPermission().requestedPermissions);
        assertEquals(100, shadowOf(activity).getLastRequestedPermission().requestCode);
        assertEquals(DEVICE_ID, XYBridge.getUUID(""));
    }

    @Test
    public void permissionAnswerGoesOnWithTheDeferredInitEvenWhenDenied() throws Exception {
        // privacy_first 1 with both sdk_init flags 0 defers the platform init: sdkInit alone does
        // not run it, and it runs only once the permission answer arrives, here with every
        // permission denied.
        launch("privacy_first", "1", "sdk_init_first", "0", "sdk_init_create", "0");
        XYBridge.sdkInit("1");
        assertFalse(logs("Sdk").contains("init YOUR_APP_ID"));
        String[] perms = shadowOf(activity).getLastRequestedPermission().requestedPermissions;
        int[] denied = new int[perms.length];
        Arrays.fill(denied, PackageManager.PERMISSION_DENIED);
        // Request code 100 matches the request made at launch; the answer array is all
        // PERMISSION_DENIED, so the init must not depend on a grant.
        activity.onRequestPermissionsResult(100, perms, denied);
        assertTrue(logs("Sdk").contains("init YOUR_APP_ID"));
    }

    @Test
    public void lifecycleCallsReachThePlatform() throws Exception {
        launch();
        // Walks the activity through a full pause, stop, restart, start and resume cycle plus a
        // new intent, so every lifecycle call reaches Sdk and logs its name.
        controller.pause().stop().restart().start().resume().newIntent(new Intent());
        Intent pick = new Intent(Intent.ACTION_PICK);
        // receiveResult delivers a result for pending request code 7, which Sdk logs as
        // onActivityResult 7.
        activity.startActivityForResult(pick, 7);
        shadowOf(activity).receiveResult(pick, 0, new Intent());
        controller.pause().stop().destroy();
        List<String> calls = logs("Sdk");
        for (String name : new String[]{"onCreate", "onStart", "onResume", "onPause", "onStop", "onRestart",
                "onNewIntent", "onDestroy"}) {
            assertTrue(name, calls.contains(name));
        }
        assertTrue(calls.contains("onActivityResult 7"));
    }

    @Test
    public void sdkInitIsIgnoredWhenInitRunsInCreateAndStartsInitOtherwise() throws Exception {
        launch();
        XYBridge.sdkInit("1");
        assertEquals(1, Collections.frequency(logs("Sdk"), "init YOUR_APP_ID"));
        // Clears the log so the second launch's checks cannot see the first launch's init line.
        ShadowLog.reset();
        launch("sdk_init_first", "0", "sdk_init_create", "0");
        assertFalse(logs("Sdk").contains("init YOUR_APP_ID"));
        XYBridge.sdkInit("1");
        assertTrue(logs("Sdk").contains("init YOUR_APP_ID"));
    }

    @Test
    public void loginSendsUidTokenAndTime() throws Exception {
        launch();
        XYBridge.sdkLogin("");
        // The login callback carries three fields joined by ~v~: digits, a word-character token
        // and digits, for example SdkLoginCallback('12345678~v~3f9a~v~1700000000').
        assertTrue(logs("evalString").get(0).matches("SdkLoginCallback\\('\\d+~v~\\w+~v~\\d+'\\)"));
    }

    @Test
    public void onlyALogoutThatThePlatformStartsReachesTheScripts() throws Exception {
        launch();
        // Logging in first makes sure a logout is possible; the script's own sdkLogout still sends
        // no SdkLogoutCallback, and only a logout raised from the platform User object does.
        XYBridge.sdkLogin("");
        XYBridge.sdkLogout("");
        assertFalse(logs("evalString").contains("SdkLogoutCallback('')"));
        XYBridge.sdkLogin("");
        com.qmhyuc.User.getInstance().logout(activity);
        assertTrue(logs("evalString").contains("SdkLogoutCallback('')"));
    }

    /**
     * Fifteen fields separated by ~v~; the ninth, cp42, is the game's order id, which the Payment
     * log must show as cpOrderID=cp42.
     */
    private static final String ORDER = "1~v~S1~v~r9~v~Hero~v~6~v~Gems~v~60 gems~v~x1~v~cp42~v~g6~v~10~v~2~v~1~v~0~v~1700000000";

    @Test
    public void payIsRefusedBeforeLoginAndAnUnpaidOrderFails() throws Exception {
        launch();
        // The first pay comes before login, so script 0 is the refusal; script 1 is the login
        // callback and script 2 the failure of the unpaid order.
        XYBridge.sdkPay(ORDER);
        XYBridge.sdkLogin("");
        XYBridge.sdkPay(ORDER);
        List<String> scripts = logs("evalString");
        assertEquals("SdkPayCallback('error:\u901a\u9053\u672a\u5f00\u653e')", scripts.get(0));
        assertEquals("SdkPayCallback('error:\u652f\u4ed8\u5931\u8d25')", scripts.get(2));
        assertTrue(logs("Payment").get(0).contains("cpOrderID=cp42"));
    }

    @Test
    public void aPaidOrderAnswersOkOrFinishBySdkPayBlur() throws Exception {
        // setPaid sets a flag on the Payment singleton; the finally clears it again whatever
        // happens inside the try.
        com.qmhyuc.Payment.getInstance().setPaid(true);
        try {
            launch();
            XYBridge.sdkLogin("");
            XYBridge.sdkPay(ORDER);
            launch("sdk_pay_blur", "1");
            XYBridge.sdkLogin("");
            XYBridge.sdkPay(ORDER);
        } finally {
            com.qmhyuc.Payment.getInstance().setPaid(false);
        }
        List<String> scripts = logs("evalString");
        // Log order is login, pay, login, pay: index 1 is the first pay, answered OK by default,
        // and index 3 the second, answered finish because sdk_pay_blur is 1.
        assertEquals("SdkPayCallback('OK:\u652f\u4ed8\u6210\u529f')", scripts.get(1));
        assertEquals("SdkPayCallback('finish:\u652f\u4ed8\u6210\u529f')", scripts.get(3));
    }

    @Test
    public void reportSendsTheRoleWithTheCreateFlagFromTheFirstField() throws Exception {
        launch();
        // The first field picks the create flag: 1 reports a created role (create=true) and 2 a
        // later update (create=false); the second field is the role id r9 and the fourth the
        // level, 10 and then 11.
        XYBridge.sdkReport("1~v~r9~v~Hero~v~10~v~S1~v~North~v~2~v~300~v~Guild~v~p1~v~1700000000");
        XYBridge.sdkReport("2~v~r9~v~Hero~v~11~v~S1~v~North~v~2~v~300~v~Guild~v~p1~v~1700000000");
        List<String> reports = logs("User");
        assertTrue(reports.get(0), reports.get(0).contains("gameRoleID=r9") && reports.get(0).endsWith("create=true"));
        assertTrue(reports.get(1), reports.get(1).contains("gameUserLevel=11") && reports.get(1).endsWith("create=false"));
    }

    @Test
    public void exitAndTheBackKeyFinishThroughThePlatform() throws Exception {
        launch();
        // sdkExit goes through the platform's exit, which finishes the activity; the back key does
        // the same unless key_back_exit is 0.
        XYBridge.sdkExit("");
        assertTrue(activity.isFinishing());
        launch();
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
        launch("key_back_exit", "0");
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
    }

    @Test
    public void settingsComeFromTheManifest() throws Exception {
        launch();
        // Every value here comes from the manifest's meta-data, since this launch passes no
        // overrides.
        assertEquals("1.5.0", XYBridge.apiVersion(""));
        assertEquals("release", XYBridge.appMode(""));
        assertEquals("1", XYBridge.sdkAutoLogin(""));
        assertEquals("aligames", XYBridge.sdkChannel(""));
        assertEquals("1", XYBridge.sdkCoverLogo(""));
        assertEquals("1", XYBridge.sdkPlayCG(""));
        assertEquals("0", XYBridge.sdkPrivacyFirst(""));
        assertEquals("0", XYBridge.sdkReqPermCD(""));
    }

    /**
     * The same game installed under a test package name.
     */
    public static class TestPackageActivity extends AppActivity {
        @Override
        public String getPackageName() {
            return "com.qmhy.mmwy.tst";
        }
    }

    @Test
    public void aReleaseBuildTakesItsModeFromThePackageSuffix() throws Exception {
        launch();
        // Creating this activity makes SDKWrapper bind to it; in release mode appMode then gives
        // the last part of its package name, tst.
        Robolectric.buildActivity(TestPackageActivity.class).create();
        assertEquals("tst", XYBridge.appMode(""));
    }

    @Test
    public void appFactsComeFromThePackage() throws Exception {
        launch();
        assertEquals("Game", XYBridge.appName(""));
        assertEquals("com.qmhy.mmwy.aligames", XYBridge.appPackage(""));
        assertEquals("1.0.0", XYBridge.appVersion(""));
    }

    @Test
    public void deviceFacts() throws Exception {
        // The battery broadcast is sticky and sent before launch, so the reading is 40 of 100,
        // that is 0.4.
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 40).putExtra(BatteryManager.EXTRA_SCALE, 100));
        launch();
        assertEquals(0.4f, XYBridge.batteryLevel(""), 0.001f);
        assertEquals(2, XYBridge.networkType(""));
        assertEquals(DEVICE_ID, XYBridge.getUUID(""));
        assertEquals("", XYBridge.getDeviceInfo(""));
        // The argument is in seconds: 0.5 becomes 500 milliseconds of vibration.
        XYBridge.vibrate("0.5");
        assertEquals(500, shadowOf((Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());
    }

    @Test
    public void keepScreenOnOnlyForT() throws Exception {
        launch();
        // The string T sets the keep-screen-on flag, while true clears it.
        XYBridge.keepScreenOn("T");
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
        XYBridge.keepScreenOn("true");
        assertEquals(0, activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Test
    public void clipboardGivesBackWhatWasCopiedAndEmptyBefore() throws Exception {
        launch();
        // An empty clipboard gives an empty string, not null.
        assertEquals("", XYBridge.getClipboard(""));
        XYBridge.copyToClipboard("invite-7788");
        assertEquals("invite-7788", XYBridge.getClipboard(""));
    }

    @Test
    public void filesAreCopiedFromRawAndAssets() throws Exception {
        launch();
        // The destination path is the only argument; both copies must equal the bytes of the
        // project's raw logo.png.
        byte[] logo = Files.readAllBytes(new File("src/main/res/raw/logo.png").toPath());
        File raw = new File(app.getFilesDir(), "cover.png");
        File asset = new File(app.getFilesDir(), "logo.png");
        XYBridge.copyRawFile(raw.getPath());
        XYBridge.copyAssetsFile(asset.getPath());
        assertArrayEquals(logo, Files.readAllBytes(raw.toPath()));
        assertArrayEquals(logo, Files.readAllBytes(asset.toPath()));
    }

    @Test
    public void anExistingFileIsLeftAsItWas() throws Exception {
        launch();
        File raw = new File(app.getFilesDir(), "cover.png");
        File asset = new File(app.getFilesDir(), "logo.png");
        // One-byte contents written first; finding them unchanged afterwards shows that both copy
        // calls leave an existing destination as it is.
        Files.write(raw.toPath(), new byte[]{1});
        Files.write(asset.toPath(), new byte[]{2});
        XYBridge.copyRawFile(raw.getPath());
        XYBridge.copyAssetsFile(asset.getPath());
        assertArrayEquals(new byte[]{1}, Files.readAllBytes(raw.toPath()));
        assertArrayEquals(new byte[]{2}, Files.readAllBytes(asset.toPath()));
    }

    @Test
    public void qqOpensAViewIntent() throws Exception {
        launch();
        XYBridge.joinQQChat("123456");
        XYBridge.joinQQGroup("k42");
        // The group intent is read first, so the test relies on the most recently started intent
        // coming back first.
        Intent group = shadowOf(activity).getNextStartedActivity();
        Intent chat = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, chat.getAction());
        // The chat number becomes the uin parameter; the group key is percent-encoded inside the
        // url parameter, so &k=k42 appears as %26k%3Dk42.
        assertEquals("mqqwpa://im/chat?chat_type=wpa&uin=123456", chat.getDataString());
        assertTrue(group.getDataString().startsWith("mqqopensdkapi://bizAgent/qm/qr?url="));
        assertTrue(group.getDataString().endsWith("%26k%3Dk42"));
    }

    @Test
    public void withoutQqTheNumberOrKeyGoesToTheClipboardWithAToast() throws Exception {
        launch();
        // checkActivities(true) makes starting an activity that has no handler throw, which
        // reaches the path where the number or key goes to the clipboard and a toast is shown.
        shadowOf(app).checkActivities(true);
        XYBridge.joinQQChat("123456");
        assertEquals("123456", XYBridge.getClipboard(""));
        assertEquals("\u8bf7\u68c0\u67e5\u662f\u5426\u5b89\u88c5QQ", ShadowToast.getTextOfLatestToast());
        XYBridge.joinQQGroup("k42");
        assertEquals("k42", XYBridge.getClipboard(""));
    }

    /**
     * Builds a connected NetworkInfo and sets its private mTypeName by reflection, since the type
     * name is what the receiver sends on.
     */
    private static NetworkInfo connected(int type, String typeName) {
        NetworkInfo info = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true,
                NetworkInfo.State.CONNECTED);
        ReflectionHelpers.setField(info, "mTypeName", typeName);
        return info;
    }

    @Test
    public void aNetworkChangeSendsTheConnectedTypeNames() throws Exception {
        launch();
        ShadowConnectivityManager connectivity = shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE));
        // With every network removed, the first broadcast sends an empty string; idling the main
        // looper makes the receiver run before the next step.
        connectivity.clearAllNetworks();
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        connectivity.addNetwork(ShadowNetwork.newInstance(1), connected(ConnectivityManager.TYPE_WIFI, "WIFI"));
        connectivity.addNetwork(ShadowNetwork.newInstance(2), connected(ConnectivityManager.TYPE_MOBILE, "MOBILE"));
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        // The connected type names are joined with no separator, WIFIMOBILE for the two networks
        // added, and are sent through SdkLoginCallback.
        assertEquals(Arrays.asList("SdkLoginCallback('')", "SdkLoginCallback('WIFIMOBILE')"), logs("evalString"));
    }

    @Test
    public void videoButtonSecondsReachTheVideoLayer() throws Exception {
        launch();
        XYBridge.addVideoButton("5");
        // The seconds string reaches the video layer as given and is logged as addSkipButton 5.
        assertEquals(Arrays.asList("addSkipButton 5"), logs("Cocos2dxVideoHelper"));
    }

    @Test
    public void callsWithEmptyBodiesRun() throws Exception {
        launch();
        // These calls are only checked to return without throwing or finishing the activity.
        XYBridge.adVideo("t1");
        XYBridge.startAnalytics("");
        XYBridge.stopAnalytics("");
        XYBridge.onProfileSignIn("u1");
        XYBridge.onProfileSignOff("u1");
        XYBridge.pushRegister("");
        XYBridge.sdkAgreement("https://example.invalid/terms");
        assertFalse(activity.isFinishing());
    }
}
