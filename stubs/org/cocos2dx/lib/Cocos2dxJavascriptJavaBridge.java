/* Stand-in for the Cocos2d-x JS engine: each script sent to JS is logged under the tag "JS". */
package org.cocos2dx.lib;

import android.util.Log;

public class Cocos2dxJavascriptJavaBridge {

    public static final String TAG = "JS";

    public static void evalString(String script) {
        Log.i(TAG, script);
    }
}
