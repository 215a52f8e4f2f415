// Stand-in for the game engine's Cocos2dxActivity: the engine is not rebuilt here. A plain
// Activity that hands itself to Cocos2dxHelper, so the engine's helpers reach it.
package org.cocos2dx.lib;

import android.app.Activity;
import android.os.Bundle;

public class Cocos2dxActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Unlike Cocos2d-x, whose activity also builds its GL view and loads the native engine,
        // this only hands itself to the helper.
        Cocos2dxHelper.init(this);
    }
}
