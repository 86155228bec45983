/* Stand-in for the Facebook SDK's settings: logs what it is told. */
package com.facebook;

import android.util.Log;

public class FacebookSdk {

    private static final String TAG = "FacebookSdk";

    /**
     * These only log, where the Facebook SDK stores the settings.
     */
    public static void setIsDebugEnabled(boolean enabled) {
        Log.i(TAG, "debug enabled: " + enabled);
    }

    public static void addLoggingBehavior(LoggingBehavior behavior) {
        Log.i(TAG, "logging behavior: " + behavior);
    }
}
