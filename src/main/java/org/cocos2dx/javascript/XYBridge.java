/*
 * Static entry points for the JavaScript side. Each takes one String, and methods that need no
 * input take an ignored one. Device and app data come from Cocos2dxHelper, and configuration flags
 * come from manifest meta-data through XYUtil. The SDK flows pass their cb string on to
 * SDKWrapper, and ads and analytics go to the XYAd and XYAnls singletons.
 */
package org.cocos2dx.javascript;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.qmhy.mmwy.aligames.R;

import java.util.Arrays;
import java.util.List;

import org.cocos2dx.lib.Cocos2dxHelper;
import org.cocos2dx.lib.Cocos2dxVideoHelper;

/**************
 * 游戏接口函数
 **************/

public class XYBridge {

    private static String API_VERSION = "1.5.0";

    private static String TAG = "XYBridge";

    private static String deviceInfo = "";

    /**
     * These are the package-name suffixes that may override a release app_mode; see appMode.
     */
    private static List<String> P_MODE = Arrays.asList("dev", "tst", "exp", "prv");

    public static void adVideo(String transCode) {
        XYAd.getInstance().showVideo(transCode, "", 0);
    }

    public static void addVideoButton(String sec) {
        // Integer.valueOf throws NumberFormatException for a non-integer string such as "3.5".
        Cocos2dxVideoHelper.addSkipButton(Integer.valueOf(sec));
    }

    public static String apiVersion(String noop) {
        return API_VERSION;
    }

    /*
     * 返回定义的appMode
     * release:
     * dev
     * tst
     * exp
     * prv
     * */
    public static String appMode(String noop) {
        // A release build of package a.b.tst reports "tst". A suffix outside P_MODE, as in
        // a.b.game, keeps "release". Non-release meta-data values are returned unchanged.
        String mode = XYUtil.getMetaData("app_mode");

        if (mode.equals("release")) {

            String packageName = Cocos2dxHelper.getPackageName();
            // lastIndexOf gives -1 for a name with no dots, so adding 1 makes the substring the
            // whole name.
            String lastCode = packageName.substring(packageName.lastIndexOf(".") + 1);

            if (P_MODE.contains(lastCode)) {
                mode = lastCode;
            }
        }

        return mode;
    }

    public static String appName(String noop) {
        String name = "";
        try {
            String pkName = Cocos2dxHelper.getPackageName();
            // labelRes is the string resource id of the application label. Any failure in this
            // lookup is swallowed and leaves the name empty.
            int labelRes = Cocos2dxHelper.getActivity().getPackageManager().getPackageInfo(pkName, 0).applicationInfo.labelRes;
            name = Cocos2dxHelper.getActivity().getResources().getString(labelRes);
        } catch (Exception e) {
        }
        return name;
    }

    public static String appPackage(String noop) {
        String pkName = "";

        try {
            pkName = Cocos2dxHelper.getPackageName();
        } catch (Exception e) {
        }

        return pkName;
    }

    public static String appVersion(String noop) {
        return Cocos2dxHelper.getVersion();
    }

    public static float batteryLevel(String noop) {
        return Cocos2dxHelper.getBatteryLevel();
    }

    public static void copyAssetsFile(String path) {
        // Only the text after the last slash becomes the file name, so "img/a.png" gives "a.png".
        // A path with no slash is used whole.
        String fileName = path.substring(path.lastIndexOf("/") + 1);
        XYUtil.copyFilesFromAssets(Cocos2dxHelper.getActivity(), path, fileName);
    }

    public static void copyRawFile(String path) {
        // The resource handed to XYUtil is always R.raw.logo, whatever path is given.
        XYUtil.copyFilesFromRaw(Cocos2dxHelper.getActivity(), path, R.raw.logo);
    }

    public static void copyToClipboard(String text) {
        Cocos2dxHelper.copyTextToClipboard(text);
    }

    public static String getClipboard(String noOP) {
        String txt = "";

        try {
            ClipboardManager cm = (ClipboardManager)
                    Cocos2dxHelper.getActivity().getSystemService(Context.CLIPBOARD_SERVICE);

            if (cm != null) {
                ClipData cd = cm.getPrimaryClip();

                if (cd != null) {
                    int count = cd.getItemCount();

                    if (count > 0) {
                        ClipData.Item item = cd.getItemAt(0);
                        // Only the first clip item is read. A non-text item can make getText
                        // return null, and the resulting exception is caught, so the method
                        // returns "".
                        if (item != null) txt = item.getText().toString();
                    }
                }
            }
        } catch (Exception e) {
        }

        return txt;
    }

    public static String getDeviceInfo(String noop) {
        // The result is cached in the static field after the first call. An empty result is
        // fetched again on the next call.
        if (deviceInfo.length()==0)
            deviceInfo = XYSdk.getDeviceInfo(Cocos2dxHelper.getActivity());

        return deviceInfo;
    }

    public static String getUUID(String noOP) {
        return XYSdk.uuid;
    }

    public static void joinQQChat(String qq) {
        try {
            // If no app handles this URI, startActivity throws. The number is then copied to the
            // clipboard and a toast asks the user to check the app is installed.
            String url = "mqqwpa://im/chat?chat_type=wpa&uin=" + qq;
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            Cocos2dxHelper.getActivity().startActivity(intent);
        } catch (Exception e) {
            XYBridge.copyToClipboard(qq);
            e.printStackTrace();
            Toast.makeText(Cocos2dxHelper.getActivity(), "请检查是否安装QQ", Toast.LENGTH_SHORT).show();
        }
    }

    public static void joinQQGroup(String key) {
        try {
            // This uses the same fallback as joinQQChat: on failure the key is copied to the
            // clipboard and a toast is shown.
            String url = "mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26jump_from%3Dwebapi%26k%3D" + key;
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            Cocos2dxHelper.getActivity().startActivity(intent);
        } catch (Exception e) {
            XYBridge.copyToClipboard(key);
            e.printStackTrace();
            Toast.makeText(Cocos2dxHelper.getActivity(), "请检查是否安装QQ", Toast.LENGTH_SHORT).show();
        }
    }

    public static void keepScreenOn(String keep) {
        // Only the exact string "T" keeps the screen on. Any other value, including "t" or "",
        // turns it off.
        Cocos2dxHelper.setKeepScreenOn(keep.equals("T"));
    }

    public static int networkType(String noop) {
        return Cocos2dxHelper.getNetworkType();
    }

    public static void onProfileSignIn(String uid) {
        XYAnls.getInstance().onProfileSignIn(uid);
    }

    public static void onProfileSignOff(String uid) {
        XYAnls.getInstance().onProfileSignOff(uid);
    }

    public static void pushRegister(String noop) {
    }

    public static void sdkAgreement(String cb) {
        // This and the other SDK flow calls return nothing. They hand the cb string to the
        // SDKWrapper singleton unchanged.
        SDKWrapper.getInstance().onAgreement(cb);
    }

    /*
     * 获取是否自动登录
     */
    public static String sdkAutoLogin(String noop) {
        // Meta-data flags are returned as raw strings for the script to interpret.
        return XYUtil.getMetaData("auto_login");
    }

    /*
     * 获取渠道
     * */
    public static String sdkChannel(String noop) {
        return XYUtil.getMetaData("channel");
    }

    /*
     * 获取启动LOGO的特征
     * */
    public static String sdkCoverLogo(String noop) {
        return XYUtil.getMetaData("cover_logo");
    }

    public static void sdkExit(String cb) {
        SDKWrapper.getInstance().onExit(cb);
    }

    public static void sdkInit(String cb) {
        SDKWrapper.getInstance().onInit(cb);
    }

    public static void sdkLogin(String cb) {
        SDKWrapper.getInstance().onLogin(cb);
    }

    public static void sdkLogout(String cb) {
        SDKWrapper.getInstance().onLogout(cb);
    }

    public static void sdkPay(String cb) {
        SDKWrapper.getInstance().onPay(cb);
    }

    public static String sdkPlayCG(String noop) {
        return XYUtil.getMetaData("play_cg");
    }

    public static String sdkPrivacyFirst(String noop) {
        return XYUtil.getMetaData("privacy_first");
    }

    public static void sdkReport(String cb) {
        SDKWrapper.getInstance().onReport(cb);


    }

    public static String sdkReqPermCD(String noop) {
        return XYUtil.getMetaData("req_perm_cd");
    }

    public static void startAnalytics(String noop) {
        XYAnls.getInstance().startAnalytics();
    }

    public static void stopAnalytics(String noop) {
        XYAnls.getInstance().stopAnalytics();
    }

    public static void vibrate(String duration) {
        // The duration arrives as text. A non-numeric value makes parseFloat throw
        // NumberFormatException.
        Cocos2dxHelper.vibrate(Float.parseFloat(duration));
    }
}
