/*
 * Sends analytics events to two back ends: the Kochava tracker for plain name/value events, and
 * the Facebook app-events logger for checkout, purchase and custom events. A single shared
 * instance is reached through get(). init must run with an activity before any logging method,
 * because it configures the tracker and creates the Facebook logger that the other methods use,
 * and onResume reads the activity stored there. Custom Facebook events take their parameters from
 * a JSON object string.
 */
package org.cocos2dx.javascript.trace;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import com.facebook.FacebookSdk;
import com.facebook.LoggingBehavior;
import com.facebook.appevents.AppEventsLogger;
import com.kochava.base.Tracker;
import com.kwin.starbattle.R;

import java.math.BigDecimal;
import java.util.Currency;
import java.util.Iterator;

import org.cocos2dx.javascript.utils.DeviceUtil;
import org.json.JSONException;
import org.json.JSONObject;

public class TrackerUtil {

    private static final String TAG = "TrackerUtil";

    /**
     * Set by init; onResume uses it to reach the application, so it is null until init runs.
     */
    private Activity context;
    private static TrackerUtil instance;
    private AppEventsLogger fbLogger;

    private TrackerUtil() {
    }

    /**
     * Creates the instance lazily, without synchronization.
     */
    public static TrackerUtil get() {
        if (instance == null) {
            instance = new TrackerUtil();
        }
        return instance;
    }

    public void init(Activity context) {
        this.context = context;

        Tracker.configure(new Tracker.Configuration(this.context)
                .setAppGuid(this.context.getString(R.string.free_app_analytics_guid))
        );

        // Facebook's debug logging of app events is turned on only when the app is built
        // debuggable.
        if (DeviceUtil.isDebug(this.context)) {
            FacebookSdk.setIsDebugEnabled(true);
            FacebookSdk.addLoggingBehavior(LoggingBehavior.APP_EVENTS);
        }

        fbLogger = AppEventsLogger.newLogger(this.context);
    }

    /**
     * Logs a checkout start for one item, copying the content fields and currency from the billing
     * details object; the value is e() divided by one million, so 4990000 becomes 4.99.
     */
    public void logInitiateCheckoutEvent(com.android.billingclient.api.m details) {
        Bundle params = new Bundle();
        params.putString("fb_content", details.a());
        params.putString("fb_content_id", details.b());
        params.putString("fb_content_type", details.c());
        params.putInt("fb_num_items", 1);
        params.putInt("fb_payment_info_available", 1);
        params.putString("fb_currency", details.f());
        // the price is given in micros
        fbLogger.logEvent(
                "fb_mobile_initiated_checkout",
                details.e() / 1000000d,
                params
        );
    }

    /**
     * Currency.getInstance throws IllegalArgumentException for anything that is not an ISO 4217
     * code, so currency must look like "USD".
     */
    public void logPurchase(double value, String currency) {
        fbLogger.logPurchase(BigDecimal.valueOf(value), Currency.getInstance(currency));
    }

    /**
     * Needs init to have run first, since context is only set there.
     */
    public void onResume() {
        AppEventsLogger.activateApp(context.getApplication());
    }

    public void sendEvent(String name, String value) {
        Log.i(TAG, String.format("send event: %s, %s", name, value));
        Tracker.sendEvent(name, value);
    }

    public void sendFbEvent(String name, String value) {
        Log.i(TAG, String.format("send event: %s, %s", name, value));

        Bundle params = null;
        // When value is null or empty, params stays null and the event is logged with no
        // parameters.
        if (value != null && value.length() > 0) {
            try {
                // If the text does not parse as a JSON object, the constructor throws, params
                // stays null, and the event is still logged, without parameters.
                JSONObject json = new JSONObject(value);
                params = new Bundle();
                Iterator<String> keysIterator = json.keys();
                while (keysIterator.hasNext())
                {
                    String key = keysIterator.next();
                    // getString gives numbers and booleans in their text form, so {"level":3}
                    // becomes the string parameter "3".
                    String keyValue = json.getString(key);
                    params.putString(key, keyValue);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        fbLogger.logEvent(
                name,
                params
        );
    }
}
