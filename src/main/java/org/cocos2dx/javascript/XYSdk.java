/*
 * Bridges the Cocos JS game to the qmhyuc SDK: lifecycle calls from SDKClass and game requests
 * (init, login, logout, pay, report, exit) go into the SDK, and SDK notifier results come back as
 * JS calls such as SdkLoginCallback and SdkPayCallback. Manifest meta-data flags read in
 * initActivity decide whether SDK init runs at creation or waits for onInit, and whether runtime
 * permissions are checked before or after init. Instance flags (sdkInited, permissionRequested,
 * needRequestPerm, reLoginByLogout) carry state between these asynchronous steps, so call order
 * matters.
 */
package org.cocos2dx.javascript;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.qmhyuc.Extend;
import com.qmhyuc.Payment;
import com.qmhyuc.Platform;
import com.qmhyuc.Sdk;
import com.qmhyuc.User;
import com.qmhyuc.entity.GameRoleInfo;
import com.qmhyuc.entity.OrderInfo;
import com.qmhyuc.entity.UserInfo;
import com.qmhyuc.notifier.ExitNotifier;
import com.qmhyuc.notifier.InitNotifier;
import com.qmhyuc.notifier.LoginNotifier;
import com.qmhyuc.notifier.LogoutNotifier;
import com.qmhyuc.notifier.PayNotifier;
import com.qmhyuc.notifier.SwitchAccountNotifier;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Logger;

import org.cocos2dx.javascript.service.SDKClass;
import org.cocos2dx.lib.Cocos2dxHelper;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

public class XYSdk extends SDKClass {
    private static boolean CheckBeforeInit = true;
    public static boolean InitAllInSDK = false;
    public static boolean InitInCreate = true;
    public static boolean KeyBackExit = false;
    public static boolean RestartAfterRP = false;
    /**
     * Field separator for strings exchanged with JS; String.split treats it as a regex, and "~v~"
     * has no special characters, so it matches literally.
     */
    private static String SEG = "~v~";
    private static boolean SdkInitInFirst = true;
    public static boolean SdkPayBlur = false;
    public static boolean SdkPrivacyFirst = false;
    public static boolean SdkRequestPermissions = false;
    private static String TAG = "SDK";
    public static String uuid = "";
    private final int PERMISSION_REQUESTCODE = 100;
    private String sdkUID = "";
    /**
     * Set just before a game-requested logout so the SDK's logout and switch-account callbacks do
     * not call SdkLogoutCallback; cleared again on the next login success.
     */
    private boolean reLoginByLogout = false;
    /**
     * True when permissions are missing but SdkPrivacyFirst defers the request until onInit("1")
     * arrives.
     */
    private boolean needRequestPerm = false;
    /**
     * Set by the first requestPermissions call and never cleared, so the system dialog is asked
     * for at most once per instance.
     */
    private boolean permissionRequested = false;
    /**
     * Guards addListener so the notifiers are registered once, even when sdkInit runs again after
     * a failed init.
     */
    private boolean sdkListening = false;
    /**
     * Set in sdkInit before the SDK call, so repeated init calls do nothing. It is reset when init
     * fails, which lets a later onLogin retry, and when login finds the SDK not ready.
     */
    private boolean sdkInited = false;
    private final String APP_ID = "YOUR_APP_ID";
    private final String APP_KEY = "YOUR_APP_KEY";

    /**
     * Holds the permissions denied in the latest result with code 100.
     */
    List<String> denyPermissions = new ArrayList<String>();
    String[] perms = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.SYSTEM_ALERT_WINDOW, Manifest.permission.REQUEST_INSTALL_PACKAGES,
            Manifest.permission.READ_PHONE_STATE
    };
    private Logger logger;

    public XYSdk() {
        logger = Logger.getLogger(this.getClass().getName());
    }

    /**
     * Registers every notifier; sdkInit calls this before Sdk.init so the init result is not
     * missed.
     */
    private void addListener() {
        if (sdkListening) {
            return;
        }
        sdkListening = true;
        Platform.getInstance().setInitNotifier(new InitNotifier() {
            public void onFailed(String errorCode, String msg) {
                sdkInited = false;
                Toast.makeText(getContext(), "SDK\u521d\u59cb\u5316\u5931\u8d25", Toast.LENGTH_SHORT).show();
            }

            // With CheckBeforeInit, permissions were handled before init, so only the other
            // services remain (and only if init runs at creation); otherwise permissions are
            // checked now, and checkForInit then calls initOthers, not sdkInit again.
            public void onSuccess() {
                Log.i(TAG, "sdkInit onSuccess");
                sdkInited = true;
                if (CheckBeforeInit) {
                    if (InitInCreate) {
                        initOthers();
                    }
                } else {
                    checkForInit();
                }
            }
        });

        Platform.getInstance().setLoginNotifier(new LoginNotifier() {
            public void onCancel() {
            }

            public void onFailed(String errorCode, String msg) {
                Toast.makeText(getContext(), "\u767b\u5f55\u5931\u8d25", Toast.LENGTH_SHORT).show();
            }

            // Sends "uid~v~token~v~time" to JS, e.g. UID 123, token abc and time t give
            // "123~v~abc~v~t"; sdkUID is stored so onPay can tell that a login happened.
            public void onSuccess(UserInfo userInfo) {
                String accountId = userInfo.getUID();
                String accountToken = userInfo.getToken();
                String time = userInfo.getStopCreateTime();
                final String info = accountId + XYSdk.SEG + accountToken + XYSdk.SEG + time;
                sdkUID = accountId;
                reLoginByLogout = false;
                Cocos2dxHelper.runOnGLThread(new Runnable() {
                    public void run() {
                        // escape for the single-quoted JS string literal
                        String escaped = info.replace("\\", "\\\\").replace("'", "\\'");
                        // Backslashes are doubled before quotes are escaped; in the other order
                        // the backslash added for a quote would itself be doubled and end the
                        // literal. O'x becomes O\'x.
                        Cocos2dxJavascriptJavaBridge.evalString("SdkLoginCallback('" + escaped + "')");
                    }
                });
            }
        });

        Platform.getInstance().setLogoutNotifier(new LogoutNotifier() {
            public void onFailed(String errorCode, String msg) {
            }

            // JS hears about logout only when the SDK started it, not when onLogout asked for it.
            public void onSuccess() {
                if (!reLoginByLogout) {
                    Cocos2dxHelper.runOnGLThread(new Runnable() {
                        public void run() {
                            Cocos2dxJavascriptJavaBridge.evalString("SdkLogoutCallback('')");
                        }
                    });
                }
            }
        });

        Platform.getInstance().setSwitchAccountNotifier(new SwitchAccountNotifier() {
            public void onCancel() {
            }

            public void onFailed(String errorCode, String msg) {
            }

            // An account switch is reported to JS as a logout, so the game returns to its login
            // flow.
            public void onSuccess(UserInfo userInfo) {
                if (!reLoginByLogout) {
                    Cocos2dxHelper.runOnGLThread(new Runnable() {
                        public void run() {
                            Cocos2dxJavascriptJavaBridge.evalString("SdkLogoutCallback('')");
                        }
                    });
                }
            }
        });

        // Results reach JS as one string: "error:" for cancel or failure, and "finish:" when
        // SdkPayBlur is set or "OK:" otherwise for success.
        Platform.getInstance().setPayNotifier(new PayNotifier() {
            public void onCancel(String orderId) {
                Cocos2dxHelper.runOnGLThread(new Runnable() {
                    public void run() {
                        Cocos2dxJavascriptJavaBridge.evalString("SdkPayCallback('error:\u652f\u4ed8\u53d6\u6d88')");
                    }
                });
            }

            public void onFailed(String orderId, String errorCode, String msg) {
                Cocos2dxHelper.runOnGLThread(new Runnable() {
                    public void run() {
                        Cocos2dxJavascriptJavaBridge.evalString("SdkPayCallback('error:\u652f\u4ed8\u5931\u8d25')");
                    }
                });
            }

            public void onSuccess(String sdkOrderId, String cpOrderId, String extras) {
                Cocos2dxHelper.runOnGLThread(new Runnable() {
                    public void run() {
                        Cocos2dxJavascriptJavaBridge.evalString(
                                XYSdk.SdkPayBlur ?
                                        "SdkPayCallback('finish:\u652f\u4ed8\u6210\u529f')" :
                                        "SdkPayCallback('OK:\u652f\u4ed8\u6210\u529f')");
                    }
                });
            }
        });

        Platform.getInstance().setExitNotifier(new ExitNotifier() {
            public void onFailed(String errorCode, String msg) {
            }

            // Reached after Sdk.exit shows its exit dialog and the user confirms; the activity is
            // finished here.
            public void onSuccess() {
                getActivity().finish();
            }
        });

    }

    /**
     * If no permission in perms is missing, or the device is below Android 6, init proceeds
     * without a dialog; otherwise the request is made now, or deferred to onInit when
     * SdkPrivacyFirst is set.
     */
    private void checkForInit() {
        needRequestPerm = false;
        boolean needRequest = XYUtil.checkPermissions(getContext(), perms);
        if (!needRequest || Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            if (CheckBeforeInit) {
                gameApiInit();
            } else {
                initOthers();
            }
        } else {
            if (SdkPrivacyFirst) {
                needRequestPerm = true;
            } else {
                requestPermissions();
            }
        }
    }

    /**
     * With InitInCreate the SDK is started now; otherwise SDK init waits for onInit, and only the
     * other services start here.
     */
    private void gameApiInit() {
        if (InitInCreate) {
            sdkInit();
        } else {
            if (CheckBeforeInit) {
                initOthers();
            }
        }
    }

    /**
     * Stores the SDK's device ID in the static uuid as well as returning it.
     */
    static String genUUID(Activity activity) {
        uuid = Extend.getInstance().getDeviceID(activity);
        return uuid;
    }

    static String getDeviceInfo(Activity activity) {
        return "";
    }

    /**
     * Each flag is true only when its meta-data value reads "1" (case-insensitive); this runs
     * first in initActivity, so the static defaults above hold only until then.
     */
    private void initManifest() {
        SdkInitInFirst = XYUtil.getMetaData("sdk_init_first").equalsIgnoreCase("1");
        InitInCreate = XYUtil.getMetaData("sdk_init_create").equalsIgnoreCase("1");
        CheckBeforeInit = XYUtil.getMetaData("permission_init").equalsIgnoreCase("1");
        SdkRequestPermissions = XYUtil.getMetaData("sdk_req_permission").equalsIgnoreCase("1");
        InitAllInSDK = XYUtil.getMetaData("sdk_init_other").equalsIgnoreCase("1");
        SdkPayBlur = XYUtil.getMetaData("sdk_pay_blur").equalsIgnoreCase("1");
        SdkPrivacyFirst = XYUtil.getMetaData("privacy_first").equalsIgnoreCase("1");
        KeyBackExit = XYUtil.getMetaData("key_back_exit").equalsIgnoreCase("1");
        Log.i(TAG, "SdkInitInFirst =" + SdkInitInFirst);
        Log.i(TAG, "InitInCreate =" + InitInCreate);
        Log.i(TAG, "CheckBeforeInit =" + CheckBeforeInit);
        Log.i(TAG, "SdkRequestPermissions =" + SdkRequestPermissions);
        Log.i(TAG, "InitAllInSDK =" + InitAllInSDK);
        Log.i(TAG, "SdkPayBlur =" + SdkPayBlur);
        Log.i(TAG, "SdkPrivacyFirst =" + SdkPrivacyFirst);
        Log.i(TAG, "KeyBackExit =" + KeyBackExit);
    }

    /**
     * Ads, analytics and push registration start only when sdk_init_other is "1".
     */
    private void initOthers() {
        if (InitAllInSDK) {
            XYAd.getInstance().init(getActivity());
            XYAnls.getInstance().init(getActivity());
            XYBridge.pushRegister("false");
        }
    }

    /**
     * Returns at once once init has started; the flag is reset only by a failed init or by
     * onLogin.
     */
    private void sdkInit() {
        Log.i(TAG, "sdkInit, " + sdkInited);
        if (sdkInited) {
            return;
        }
        // Set before the asynchronous init so a second call while it is pending does not init
        // twice.
        sdkInited = true;
        addListener();
        Sdk.getInstance().init(getActivity(), APP_ID, APP_KEY);

    }

    private void showSideShow() {
    }

    /**
     * Order: read flags, pass onCreate to the SDK, optionally init at once, fetch the device ID,
     * then either check permissions or go straight to gameApiInit.
     */
    @Override
    public void initActivity(Activity activity, Context context) {
        super.initActivity(activity, context);
        initManifest();
        Sdk.getInstance().onCreate(activity);
        if (SdkInitInFirst) {
            sdkInit();
        }
        genUUID(activity);
        if (CheckBeforeInit) {
            checkForInit();
        } else {
            gameApiInit();
        }
    }

    /**
     * This and the later lifecycle methods hand the event to the SDK before the base class.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Sdk.getInstance().onActivityResult(getActivity(), requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onAgreement(final String agreement) {
        Log.i(TAG, "onAgreement");
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
            }
        });
    }

    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    public void onDestroy() {
        Sdk.getInstance().onDestroy(getActivity());
        super.onDestroy();
    }

    /**
     * Runs on the UI thread; when the SDK shows its own exit dialog, finishing happens in
     * ExitNotifier.onSuccess, else the activity is finished directly.
     */
    @Override
    public void onExit(String exitInfo) {
        Log.i(TAG, "onExit");
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (Platform.getInstance().isShowExitDialog()) {
                    Sdk.getInstance().exit(getActivity());
                } else {
                    getActivity().finish();
                }
            }
        });
    }

    /**
     * Ignored when InitInCreate is set, because initActivity already drives init.
     */
    @Override
    public void onInit(final String args) {
        Log.i(TAG, "onInit, " + sdkInited);
        if (InitInCreate) {
            return;
        }
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Arg "1" triggers the deferred permission request, but only once and only under
                // SdkPrivacyFirst; every other case starts SDK init, which is a no-op if it
                // already started.
                if (args.equalsIgnoreCase("1") && needRequestPerm && !permissionRequested && SdkPrivacyFirst) {
                    requestPermissions();
                } else {
                    sdkInit();
                }
            }
        });
    }

    /**
     * Does nothing unless key_back_exit is on and the SDK shows its exit dialog.
     */
    @Override
    public void onKeyBack() {
        if (KeyBackExit && Sdk.getInstance().isSDKShowExitDialog()) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Sdk.getInstance().exit(getActivity());
                }
            });
        }
    }

    /**
     * Logs in when init has started; if it hasn't, or login throws IllegalStateException, init is
     * started instead and login is not called again here, so the game must call onLogin again.
     */
    @Override
    public void onLogin(String loginInfo) {
        Log.i(TAG, "onLogin, " + sdkInited);
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (sdkInited) {
                    try {
                        User.getInstance().login(getActivity());
                        return;
                    } catch (IllegalStateException e) {
                        e.printStackTrace();
                        // Login found the SDK not ready, so sdkInit below starts init again.
                        sdkInited = false;
                    }
                }
                sdkInit();
            }
        });
    }

    /**
     * The flag is set before logout so the SDK's logout callback is not echoed back to JS.
     */
    @Override
    public void onLogout(String logoutInfo) {
        Log.i(TAG, "onLogout");
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                reLoginByLogout = true;
                User.getInstance().logout(getActivity());
            }
        });
    }

    public void onNewIntent(Intent newIntent) {
        Sdk.getInstance().onNewIntent(newIntent);
        super.onNewIntent(newIntent);
    }

    public void onPause() {
        Sdk.getInstance().onPause(getActivity());
        super.onPause();
    }

    /**
     * Needs a prior login: with an empty sdkUID, JS gets an "error:" pay callback and nothing is
     * parsed.
     */
    @Override
    public void onPay(String payInfo) {
        Log.i(TAG, "onPay");
        if (sdkUID.length() == 0) {
            Cocos2dxHelper.runOnGLThread(new Runnable() {
                public void run() {
                    Cocos2dxJavascriptJavaBridge.evalString("SdkPayCallback('error:\u901a\u9053\u672a\u5f00\u653e')");
                }
            });
            return;
        }
        // Expects at least 15 fields in the order read below; fewer throw
        // ArrayIndexOutOfBoundsException, and a non-integer amount makes Integer.valueOf throw
        // NumberFormatException.
        String[] strs = payInfo.split(SEG);
        String serverID = strs[0];
        String serverName = strs[1];
        String roleID = strs[2];
        String roleName = strs[3];
        String amountStr = strs[4];
        String itemName = strs[5];
        String itemDesc = strs[6];
        String extra = strs[7];
        String orderID = strs[8];
        String itemID = strs[9];
        String roleLevel = strs[10];
        String vipLevel = strs[11];
        String userRate = strs[12];
        String goldCount = strs[13];
        String roleCreateTime = strs[14];

        int amount = Integer.valueOf(amountStr);
        final GameRoleInfo gameRole = new GameRoleInfo();
        gameRole.setServerID(serverID);
        gameRole.setServerName(serverName);
        gameRole.setGameRoleName(roleName);
        gameRole.setGameRoleID(roleID);
        gameRole.setGameUserLevel(roleLevel);
        gameRole.setVipLevel(vipLevel);
        gameRole.setGameBalance("0");
        gameRole.setPartyName("0");
        gameRole.setRoleCreateTime(roleCreateTime);

        final OrderInfo orderInfo = new OrderInfo();
        orderInfo.setCpOrderID(orderID);
        orderInfo.setGoodsID(itemID);
        orderInfo.setGoodsName(itemName);
        orderInfo.setGoodsDesc(itemDesc);
        // With a count of 1 the single amount is both the unit price and the total, e.g. amount 6
        // gives price 6 and total 6.
        orderInfo.setPrice(amount);
        orderInfo.setCount(1);//默认充值数量为1
        orderInfo.setAmount(amount);
        orderInfo.setExtrasParams(extra);

        // Payment is started on the UI thread; its result arrives through PayNotifier.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Payment.getInstance().pay(getActivity(), orderInfo, gameRole);
            }
        });
    }

    /**
     * Expects at least 11 separated fields with a numeric report type first.
     */
    @Override
    public void onReport(String roleData) {
        Log.i(TAG, "onReport");
        String[] strs = roleData.split(SEG);
        int reportType = Integer.valueOf(strs[0]);
        String roleId = strs[1];
        String roleName = strs[2];
        String roleLevel = strs[3];
        String serverId = strs[4];
        String serverName = strs[5];
        String vipLevel = strs[6];
        String goldCount = strs[7];
        String partyName = strs[8];
        String partyID = strs[9];
        String roleCreateTime = strs[10];
        GameRoleInfo gameRole = new GameRoleInfo();
        gameRole.setServerID(serverId);
        gameRole.setServerName(serverName);
        gameRole.setGameRoleName(roleName);
        gameRole.setGameRoleID(roleId);
        gameRole.setGameBalance(goldCount);  //设置角色游戏币余额
        gameRole.setVipLevel(vipLevel);       //设置角色vip等级;
        gameRole.setGameUserLevel(roleLevel); //设置角色游戏等级;
        gameRole.setPartyId(partyID);           //设置角色帮派Id;
        gameRole.setPartyName(partyName);         //设置角色帮派名称;
        gameRole.setPartyRoleId("0");         //设置角色帮派中的role_id;
        gameRole.setPartyRoleName("0"); //设置角色帮派中的role_name;
        gameRole.setProfessionId("0");        //设置角色职业Id;
        gameRole.setProfession("0");    //设置角色职业名称;
        gameRole.setFriendlist("");       //设置角色好友关系;
        gameRole.setRoleCreateTime(roleCreateTime);//设置角色创建时间
        // Report type 1 becomes true for the last argument; every other number becomes false.
        User.getInstance().setGameRoleInfo(getActivity(), gameRole, reportType == 1);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        // The denied list is rebuilt on each result. A grant result other than PERMISSION_GRANTED
        // counts as denied.
        denyPermissions.clear();
        // Results with other request codes, or empty results, skip init and go straight to the
        // base class.
        if (requestCode == PERMISSION_REQUESTCODE && grantResults.length > 0) {
            for (int i = 0; i < grantResults.length; i++) {
                int grantResult = grantResults[i];
                String perm = permissions[i];
                if (grantResult != PackageManager.PERMISSION_GRANTED) {
                    denyPermissions.add(perm);
                }
            }
            // The retry runs only if permissionRequested is still false; after this class's own
            // request, denied permissions fall through and init goes on anyway.
            if (!denyPermissions.isEmpty() && !permissionRequested) {
                requestPermissions();
            } else {
                // Under privacy-first with init deferred, the permission result itself starts the
                // SDK, since onInit ran only requestPermissions.
                if (CheckBeforeInit) {
                    if (!InitInCreate && SdkPrivacyFirst && !sdkInited) {
                        sdkInit();
                    }
                    gameApiInit();
                } else {
                    initOthers();
                }
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // RestartAfterRP restarts the process after any permission result, whatever its request
        // code.
        if (RestartAfterRP) {
            XYUtil.restartGame();
        }
    }

    public void onRestart() {
        Sdk.getInstance().onRestart(getActivity());
        super.onRestart();
    }

    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    public void onResume() {
        Sdk.getInstance().onResume(getActivity());
        super.onResume();
    }

    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    public void onStart() {
        Sdk.getInstance().onStart(getActivity());
        super.onStart();
    }

    public void onStop() {
        Sdk.getInstance().onStop(getActivity());
        super.onStop();
    }

    /**
     * On Android 6 and above the dialog is shown only when sdk_req_permission is not "1";
     * permissionRequested is set even when no dialog appears.
     */
    public void requestPermissions() {
        if (permissionRequested) {
            return;
        }
        permissionRequested = true;
        if (!SdkRequestPermissions) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                getActivity().requestPermissions(perms, PERMISSION_REQUESTCODE);
            }
        }
    }
}
