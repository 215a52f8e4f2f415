// Stand-in for the game engine's script bridge: the script engine is not rebuilt here. Each script
// it is handed is logged, so a run shows what the game's scripts would receive.
package org.cocos2dx.lib;

import android.util.Log;

public class Cocos2dxJavascriptJavaBridge {
    public static void evalString(String value) {
        // Cocos2d-x would evaluate the string in its script engine.
        Log.i("evalString", value);
    }
}
