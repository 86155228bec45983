/* Stand-in for the Facebook app events logger: logs each event it receives. */
package com.facebook.appevents;

import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import java.math.BigDecimal;
import java.util.Currency;

/**
 * Events are only written to the log, where the SDK's logger sends them to Facebook.
 */
public class AppEventsLogger {

    public static final String TAG = "AppEventsLogger";

    public static AppEventsLogger newLogger(Context context) {
        return new AppEventsLogger();
    }

    public static void activateApp(Application application) {
        Log.i(TAG, "activateApp " + application.getPackageName());
    }

    public void logEvent(String name, double valueToSum, Bundle parameters) {
        Log.i(TAG, "logEvent " + name + " " + valueToSum + " " + parameters);
    }

    public void logEvent(String name, Bundle parameters) {
        Log.i(TAG, "logEvent " + name + " " + parameters);
    }

    public void logPurchase(BigDecimal amount, Currency currency) {
        Log.i(TAG, "logPurchase " + amount + " " + currency);
    }
}
