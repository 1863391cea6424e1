/* Stand-in (stubs/) for the Cocos2d-x engine's Cocos2dxJavascriptJavaBridge: no script engine here, so each script the game is told is written to the log under one tag. */
package org.cocos2dx.lib;

import android.util.Log;

public class Cocos2dxJavascriptJavaBridge {
    public static final String TAG = "Cocos2dxJavascript";

    public static int evalString(String value) {
        Log.i(TAG, value);
        return 0;
    }
}
