/*
 * Runs the game's launcher activity and routes its whole Android lifecycle into the SDK layer held
 * by SDKWrapper. onCreate calls SDKWrapper.init before anything else is forwarded, because every
 * later forwarding call goes to the sdk object that init creates; until then that object is null.
 * A NetworkStateReceiver is registered in onCreate for connectivity broadcasts and unregistered in
 * onDestroy, so the two calls must stay paired. Each override calls the Cocos2dxActivity super
 * first and then the matching SDKWrapper method, except onDestroy, which unregisters before the
 * super, and onBackPressed, which never calls the super.
 */
package org.cocos2dx.javascript;

import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.os.Bundle;

import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * The launcher. It hands itself to SDKWrapper, listens for connectivity changes, and passes every
 * lifecycle call and the back key on through SDKWrapper.
 */
public class AppActivity extends Cocos2dxActivity {
    /**
     * Kept in a field because unregisterReceiver in onDestroy must be given the same object that
     * was registered in onCreate.
     */
    private NetworkStateReceiver networkStateReceiver = new NetworkStateReceiver();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before registerReceiver and before onStart is forwarded, since it creates the
        // SDK object that every SDKWrapper call dereferences.
        SDKWrapper.getInstance().init(this);
        registerReceiver(networkStateReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    @Override
    protected void onStart() {
        super.onStart();
        SDKWrapper.getInstance().onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        SDKWrapper.getInstance().onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        SDKWrapper.getInstance().onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        SDKWrapper.getInstance().onStop();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        SDKWrapper.getInstance().onRestart();
    }

    @Override
    protected void onDestroy() {
        // Unregistered while the activity is still alive, before super.onDestroy; Android throws
        // IllegalArgumentException for a receiver that was never registered, so this relies on
        // onCreate having run.
        unregisterReceiver(networkStateReceiver);
        super.onDestroy();
        SDKWrapper.getInstance().onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        SDKWrapper.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        SDKWrapper.getInstance().onNewIntent(intent);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        SDKWrapper.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        SDKWrapper.getInstance().onConfigurationChanged(newConfig);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        SDKWrapper.getInstance().onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        SDKWrapper.getInstance().onRestoreInstanceState(savedInstanceState);
    }

    /**
     * The back key goes to the SDK, which decides whether to exit.
     */
    @Override
    public void onBackPressed() {
        // super.onBackPressed is never called, so the activity finishes only if the SDK side
        // finishes it; the tests show it finishing by default and staying open when key_back_exit
        // is 0.
        SDKWrapper.getInstance().onKeyBack();
    }
}
