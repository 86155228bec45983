/* Stand-in for the Cocos2d-x engine's helper: only the device rotation. */
package org.cocos2dx.lib;

import android.app.Activity;

public class Cocos2dxHelper {

    private static Activity activity;

    public static void init(Activity activity) {
        Cocos2dxHelper.activity = activity;
    }

    public static int getDeviceRotation() {
        return activity.getWindowManager().getDefaultDisplay().getRotation();
    }
}
