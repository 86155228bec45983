/*
 * Tests the store entry points against the billing client under stubs, which serves catalogue.csv
 * and completes a purchase only when b.pays is set. The tests check the product list sent to JS,
 * the purchase result's JSON and the events the two trackers log. They also check that
 * queryPurchases repeats a purchase until it is consumed.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.android.billingclient.api.b;
import com.facebook.appevents.AppEventsLogger;
import com.kochava.base.Tracker;

import java.util.List;

import org.json.JSONObject;
import org.junit.Test;

public class StoreTest extends AppTestBase {

    private static String last() {
        List<String> scripts = scripts();
        // Throws if nothing has been sent yet.
        return scripts.get(scripts.size() - 1);
    }

    private static JSONObject order(String script) throws Exception {
        assertTrue(script, script.startsWith("Global.androidSkuPurchaseResult(\"success\",'{"));
        // The JSON is cut from the first '{' to the last '}', which drops the quoted wrapper
        // around it.
        return new JSONObject(script.substring(script.indexOf('{'), script.lastIndexOf('}') + 1));
    }

    @Test
    public void querySkuDetailsListsTheCataloguedProducts() {
        CoreAppActivity.querySkuDetails("coins_100,unknown,vip_month");
        CoreAppActivity.querySkuDetails("unknown");

        // "unknown" is left out, and the second query, whose only id is unknown, sends no script,
        // so a single script is expected. Each price is split into a unit and an amount: $0.99,
        // and ¥1490 with no decimals.
        assertEquals(List.of("Global.skuDetails('[{\"unit\":\"$\",\"price\":\"0.99\",\"skuId\":\"coins_100\"},"
                + "{\"unit\":\"¥\",\"price\":\"1490\",\"skuId\":\"vip_month\"}]')"), scripts());
    }

    @Test
    public void paidBuyEndsInSuccessAndIsTracked() throws Exception {
        b.pays = true;
        CoreAppActivity.querySkuDetails("coins_100");
        CoreAppActivity.buy("coins_100");

        JSONObject order = order(last());
        assertEquals("coins_100", order.getString("skuId"));
        assertEquals("com.kwin.starbattle", order.getString("packageName"));
        assertTrue(order.getString("orderId").startsWith("GPA."));
        // 36 is the length of a UUID's string form.
        assertEquals(36, order.getString("token").length());
        List<String> tracked = logs(Tracker.TAG);
        assertTrue(tracked.get(0), tracked.get(0).startsWith("YOUR_ANALYTICS_APP_GUID: Checkout Start {\"productId\":\"coins_100\""));
        assertEquals("YOUR_ANALYTICS_APP_GUID: Purchase " + order, tracked.get(1));
        List<String> fbEvents = logs(AppEventsLogger.TAG);
        // The event logger's first entry is the app's activation at start-up, so checkout is the
        // second entry and the purchase the third.
        assertTrue(fbEvents.get(1), fbEvents.get(1).startsWith("logEvent fb_mobile_initiated_checkout 0.99 "));
        assertEquals("logPurchase 0.99 USD", fbEvents.get(2));
    }

    @Test
    public void unpaidBuyCancelsAndAnOwnedProductFails() throws Exception {
        CoreAppActivity.querySkuDetails("coins_500");
        CoreAppActivity.buy("coins_500");
        assertEquals("Global.androidSkuPurchaseResult('cancel')", last());

        b.pays = true;
        CoreAppActivity.buy("coins_500");
        order(last());
        // coins_500 is still owned because it was never consumed, so this third buy fails.
        CoreAppActivity.buy("coins_500");
        assertEquals("Global.androidSkuPurchaseResult('fail')", last());
    }

    @Test
    public void queryPurchasesReportsAPurchaseAgainUntilItIsConsumed() throws Exception {
        b.pays = true;
        CoreAppActivity.querySkuDetails("coins_100");
        CoreAppActivity.buy("coins_100");
        String purchase = last();

        CoreAppActivity.queryPurchases();
        assertEquals(purchase, last());

        CoreAppActivity.consume(order(purchase).getString("token"));
        int sent = scripts().size();
        CoreAppActivity.queryPurchases();
        // Once consumed, the purchase is no longer reported, so the script count stays the same.
        assertEquals(sent, scripts().size());
    }
}
