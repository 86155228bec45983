/*
 * Checks that game events reach the tracker log and that Facebook events reach the event logger,
 * with a JSON value turned into a Bundle holding one entry per key.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.facebook.appevents.AppEventsLogger;
import com.kochava.base.Tracker;

import java.util.List;

import org.junit.Test;

public class TrackingTest extends AppTestBase {

    @Test
    public void gameEventsReachTheTrackerAndTheEventLogger() {
        CoreAppActivity.sendEvent("Level Up", "3");
        CoreAppActivity.sendFbEvent("fb_level", "{\"level\":3}");

        assertEquals(List.of("YOUR_ANALYTICS_APP_GUID: Level Up 3"), logs(Tracker.TAG));
        assertEquals(List.of("activateApp com.kwin.starbattle", "logEvent fb_level Bundle[{level=3}]"),
                logs(AppEventsLogger.TAG));
    }

    @Test
    public void fbEventParametersAreOneAKeyAndNoneForAnEmptyValue() {
        CoreAppActivity.sendFbEvent("fb_mode", "{\"mode\":\"pvp\",\"map\":\"moon\"}");
        CoreAppActivity.sendFbEvent("fb_open", "");
        CoreAppActivity.sendFbEvent("fb_close", null);

        List<String> events = logs(AppEventsLogger.TAG);
        // Entry 0 is the activation at start-up, so the three events are entries 1 to 3; an empty
        // or null value logs a null bundle.
        assertEquals(List.of("logEvent fb_open null", "logEvent fb_close null"), events.subList(2, 4));
        // The pattern accepts either key order, since the Bundle does not fix one.
        assertTrue(events.get(1), events.get(1).matches("logEvent fb_mode Bundle\\[\\{(mode=pvp, map=moon|map=moon, mode=pvp)}]"));
    }
}
