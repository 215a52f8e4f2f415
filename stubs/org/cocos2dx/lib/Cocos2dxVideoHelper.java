// Stand-in for the game engine's video layer: not rebuilt here. It logs the skip button's seconds.
package org.cocos2dx.lib;

import android.util.Log;

public class Cocos2dxVideoHelper {
    public static void addSkipButton(int sec) {
        Log.i("Cocos2dxVideoHelper", "addSkipButton " + sec);
    }
}
