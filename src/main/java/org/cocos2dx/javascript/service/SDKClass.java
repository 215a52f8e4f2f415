/*
 * Gives a no-op default for every call SDKWrapper forwards, so a subclass such as XYSdk overrides
 * only the calls it handles. initActivity stores the activity and context that subclasses read
 * back through getActivity and getContext; until it runs, both getters return null.
 */
package org.cocos2dx.javascript.service;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

/**
 * Base of the SDK bridge that SDKWrapper drives. It keeps the activity and context handed to
 * initActivity and gives an empty default for every script and lifecycle call.
 */
public class SDKClass {
    /**
     * Set only by initActivity; a repeated call replaces both values.
     */
    private Activity mActivity = null;
    private Context mContext = null;

    public Activity getActivity() {
        return mActivity;
    }

    public Context getContext() {
        return mContext;
    }

    /**
     * Must run before a subclass uses getActivity or getContext; SDKWrapper.init calls it right
     * after constructing the SDK object.
     */
    public void initActivity(Activity activity, Context context) {
        mActivity = activity;
        mContext = context;
    }

    public void onAgreement(String agreement) {
    }

    public void onExit(String exitInfo) {
    }

    public void onInit(String args) {
    }

    public void onKeyBack() {
    }

    public void onLogin(String loginInfo) {
    }

    public void onLogout(String logoutInfo) {
    }

    public void onPay(String payInfo) {
    }

    public void onReport(String roleData) {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void onConfigurationChanged(Configuration newConfig) {
    }

    public void onDestroy() {
    }

    public void onNewIntent(Intent intent) {
    }

    public void onPause() {
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    public void onRestart() {
    }

    public void onRestoreInstanceState(Bundle savedInstanceState) {
    }

    public void onResume() {
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    public void onStart() {
    }

    public void onStop() {
    }
}
