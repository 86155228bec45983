/* Stand-in for the Kochava tracker: logs each event with the app GUID it was configured with. */
package com.kochava.base;

import android.content.Context;
import android.util.Log;

public class Tracker {

    public static final String TAG = "Tracker";

    private static String appGuid;

    public static class Configuration {

        private String appGuid;

        public Configuration(Context context) {
        }

        public Configuration setAppGuid(String appGuid) {
            this.appGuid = appGuid;
            return this;
        }
    }

    public static void configure(Configuration configuration) {
        appGuid = configuration.appGuid;
    }

    /**
     * Only logs; Kochava's tracker sends the event to its servers.
     */
    public static void sendEvent(String name, String value) {
        Log.i(TAG, appGuid + ": " + name + " " + value);
    }
}
