/*
 * Listens for connectivity broadcasts and collects the type names of every network that is
 * currently connected. It logs the result and then queues a JavaScript call to SdkLoginCallback on
 * the GL thread, where the script engine runs, passing the names as a quoted string.
 */
package org.cocos2dx.javascript;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.util.Log;

import org.cocos2dx.lib.Cocos2dxHelper;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

public class NetworkStateReceiver extends BroadcastReceiver {

    static String TAG = "Net";

    @Override
    public void onReceive(Context context, Intent intent) {
        final ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);//获取网络服务
        Network[] networks = manager.getAllNetworks();//获取多网络状态
        final StringBuilder names = new StringBuilder();
        for (int i = 0; i < networks.length; i++) {
            NetworkInfo info = manager.getNetworkInfo(networks[i]);
            if (info != null && info.isConnected()) {
                // Names are appended with no separator, so Wi-Fi plus mobile gives "WIFIMOBILE".
                // With nothing connected the string stays empty and the script receives ''.
                names.append(info.getTypeName());
            }
        }
        Log.i(TAG, "网络状态发生变化: " + names.toString());

        Cocos2dxHelper.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                Cocos2dxJavascriptJavaBridge.evalString("SdkLoginCallback('" + names.toString() + "')");
            }
        });
    }

}
