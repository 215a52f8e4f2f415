/*
 * Holds one process-wide SDKClass and passes script calls (agreement, init, login, logout, pay,
 * report, exit, back key) and activity lifecycle calls to it unchanged. The wrapper itself is
 * created lazily by getInstance, but its sdk field stays null until init, so every forwarding
 * method needs init to have run first or it throws NullPointerException. init builds a fresh XYSdk
 * on each call, so after a second launch all calls reach only the newest activity's SDK object.
 */
package org.cocos2dx.javascript;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import org.cocos2dx.javascript.service.SDKClass;

/**
 * The one entry point for XYBridge and AppActivity: init creates the XYSdk for the activity, and
 * every script and lifecycle call is passed on to it.
 */
public class SDKWrapper {
    /**
     * Created on the first getInstance call and never reset, so it outlives any single activity.
     */
    private static SDKWrapper mInstance = null;
    private SDKClass sdk = null;

    public static SDKWrapper getInstance() {
        if (mInstance == null) {
            mInstance = new SDKWrapper();
        }
        return mInstance;
    }

    public void init(Activity activity) {
        // Replaces any earlier SDK object; the previous activity's SDK gets no further calls from
        // here.
        sdk = new XYSdk();
        // The same activity is passed twice because SDKClass keeps an Activity and a Context
        // separately.
        sdk.initActivity(activity, activity);
    }

    public void onAgreement(String agreement) {
        sdk.onAgreement(agreement);
    }

    public void onExit(String exitInfo) {
        sdk.onExit(exitInfo);
    }

    public void onInit(String args) {
        sdk.onInit(args);
    }

    public void onKeyBack() {
        sdk.onKeyBack();
    }

    public void onLogin(String loginInfo) {
        sdk.onLogin(loginInfo);
    }

    public void onLogout(String logoutInfo) {
        sdk.onLogout(logoutInfo);
    }

    public void onPay(String payInfo) {
        sdk.onPay(payInfo);
    }

    public void onReport(String roleData) {
        sdk.onReport(roleData);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        sdk.onActivityResult(requestCode, resultCode, data);
    }

    public void onConfigurationChanged(Configuration newConfig) {
        sdk.onConfigurationChanged(newConfig);
    }

    public void onDestroy() {
        sdk.onDestroy();
    }

    public void onNewIntent(Intent intent) {
        sdk.onNewIntent(intent);
    }

    public void onPause() {
        sdk.onPause();
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        sdk.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    public void onRestart() {
        sdk.onRestart();
    }

    public void onRestoreInstanceState(Bundle savedInstanceState) {
        sdk.onRestoreInstanceState(savedInstanceState);
    }

    public void onResume() {
        sdk.onResume();
    }

    public void onSaveInstanceState(Bundle outState) {
        sdk.onSaveInstanceState(outState);
    }

    public void onStart() {
        sdk.onStart();
    }

    public void onStop() {
        sdk.onStop();
    }
}
