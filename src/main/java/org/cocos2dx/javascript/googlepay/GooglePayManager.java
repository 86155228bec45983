/*
 * Runs in-app purchases for the script layer. init builds a single billingClient with this object
 * as its l listener. querySkuDetailsAsync fills a cache of product entries, initiatePurchaseFlow
 * launches a purchase for a cached id, and onPurchasesUpdated and queryPurchases pass purchases to
 * handlePurchase. Every billing request except the connection itself runs through
 * executeServiceRequest, which runs it at once while isServiceConnected is true and otherwise runs
 * it only after a zero setup result. Results go back as JavaScript strings through
 * JavaBridgeHelper (Global.skuDetails, Global.androidSkuPurchaseResult), and init must run before
 * any request method because each one uses billingClient.
 */
package org.cocos2dx.javascript.googlepay;

import android.app.Activity;
import android.util.Log;

import com.android.billingclient.api.b;
import com.android.billingclient.api.d;
import com.android.billingclient.api.e;
import com.android.billingclient.api.f;
import com.android.billingclient.api.h;
import com.android.billingclient.api.j;
import com.android.billingclient.api.l;
import com.android.billingclient.api.m;
import com.android.billingclient.api.n;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.cocos2dx.javascript.JavaBridgeHelper;
import org.cocos2dx.javascript.trace.TrackerUtil;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One shared instance comes from getManager; implementing l lets init register it so that
 * onPurchasesUpdated receives purchase results.
 */
public class GooglePayManager implements l {

    private static GooglePayManager manager;
    private b billingClient;
    private Activity context;
    /**
     * Becomes true only after a zero setup result in startConnection, and is cleared by the
     * disconnect callback; while it is false, each request through executeServiceRequest starts a
     * new connection.
     */
    private boolean isServiceConnected = false;
    private String targetSku;

    /**
     * Cache of product entries matched by their b() id. It stays null until the first successful
     * querySkuDetailsAsync, so before that findSku returns null and initiatePurchaseFlow does
     * nothing.
     */
    private List<m> skuDetails;

    private final static String TAG = GooglePayManager.class.getSimpleName();

    private GooglePayManager() {

    }

    public static GooglePayManager getManager() {
        if (manager == null) {
            manager = new GooglePayManager();
        }
        return manager;
    }

    /**
     * Stores the activity on every call but builds billingClient only on the first call; later
     * calls replace only context, which the purchase launch passes along.
     */
    public GooglePayManager init(Activity context) {
        this.context = context;
        if (billingClient == null)
            billingClient = b.a(this.context).a()
                    .a(this).b();
        return this;
    }

    public void queryPurchases() {

        executeServiceRequest(() -> {

            j.a purchasesResult = billingClient.a("inapp");

            // A zero b() counts as success; each entry of c() then goes to handlePurchase, which
            // either reports it to the script or consumes it.
            if (purchasesResult.b() == 0) {
                Log.i(TAG, "未消耗订单：" + purchasesResult.c().size());
                for (int i = 0; i < purchasesResult.c().size(); i++) {
                    handlePurchase(purchasesResult.c().get(i));
                }
            } else {
                Log.w(TAG, "queryPurchases() got an error response code: " + purchasesResult.b());
            }

        });

    }

    /**
     * @param skuId 需购买的sku
     */
    public void initiatePurchaseFlow(String skuId) {
        targetSku = skuId;
        m skuDetails = findSku(skuId);

        // An id missing from the cache returns before any tracking or launch, so the script gets
        // no result callback for it.
        if (skuDetails == null)
            return;

        // trace fb
        TrackerUtil.get().sendEvent("Checkout Start", skuDetails.a());
        TrackerUtil.get().logInitiateCheckoutEvent(skuDetails);

        executeServiceRequest(() -> {

            e.a flowParamsBuilder = e.k()
                    .a(skuDetails);

            e flowParams = flowParamsBuilder.a();
            // Dispatch the purchase flow.
            f responseCode = billingClient.a(context, flowParams);
            // An a() of 1 is reported as cancel and any other non-zero value as fail; a zero
            // result sends nothing here and leaves reporting to onPurchasesUpdated.
            if(responseCode.a()==1){
                String jsFunction = String.format("Global.androidSkuPurchaseResult('%s')", "cancel");
                Log.i(TAG, jsFunction);
                JavaBridgeHelper.getHelper().evalString(jsFunction);
            }else if (responseCode.a() != 0) {
                String jsFunction = String.format("Global.androidSkuPurchaseResult('%s')", "fail");
                Log.i(TAG, jsFunction);
                Log.i(TAG, String.format("initiatePurchaseFlow fail, code=%s, msg=%s", responseCode.a(), responseCode.b()));
                JavaBridgeHelper.getHelper().evalString(jsFunction);
            }

        });

    }

    /**
     * Consumes the purchase with this token; the outcome is only logged and is not sent to the
     * script.
     */
    public void consumeAsync(final String purchaseToken) {

        Log.i(TAG, "消费如下订单：" + purchaseToken);

        executeServiceRequest(() -> {

            h consumeParams =
                    h.c()
                            .a(purchaseToken)
                            .a();
            billingClient.a(consumeParams, (responseCode, purchaseToken1) ->
                    Log.i(TAG, "onConsumeResponse:" + purchaseToken1 + "code:" + responseCode.a()));

        });
    }

    /**
     * 查询未消耗订单，并遍历其中与该token对应的订单
     *
     * @param purchaseToken 订单token
     */
    private void consumeSucceed(final String purchaseToken) {

        // A null or empty token returns before any billing call.
        if (purchaseToken == null || purchaseToken.length() == 0)
            return;

        executeServiceRequest(() -> {

            j.a purchasesResult = billingClient.a("inapp");

            if (purchasesResult.b() == 0) {
                Log.i(TAG, "未消耗订单：" + purchasesResult.c().size());
                for (j purchase : purchasesResult.c()) {
                    purchaseToken.equals(purchase.d());
                }
            } else {
                Log.w(TAG, "consumeSucceed() got an error response code: " + purchasesResult.b());
            }

        });
    }

    /**
     * @param skuIds 需查询的sku
     */
    public void querySkuDetailsAsync(String[] skuIds) {

        executeServiceRequest(() -> {
            // Copies the array into its own ArrayList, so the list is not backed by skuIds.
            List<String> skuList = new ArrayList<>(Arrays.asList(skuIds));
            Log.i(TAG, "querySkuDetailsAsync skuList:" + skuList);
            n.a params = n.c();
            params.a(skuList).a("inapp");
            billingClient.a(params.a(),
                    (responseCode, skuDetailsList) -> {
                        // Process the result.
                        if (responseCode.a() == 0 && skuDetailsList != null) {
                            mergeSkuDetails(skuDetailsList);
                            Log.i(TAG, "querySkuDetailsAsync result:" + skuDetailsList);
                            querySkuDetailsSuccess(skuDetailsList);
                        } else {
                            System.out.println("onSkuDetailsResponse: " + responseCode.a());
                        }
                    });

        });
    }

    /**
     * Merges by b() id: an entry whose id is already cached replaces it in place, and a new id is
     * appended, so the order of first appearance is kept. For example, a cache of [A, B] merged
     * with [B', C] becomes [A, B', C]. The first batch is taken as the cache by reference.
     */
    private void mergeSkuDetails(final List<m> newSkuDetails) {

        if (skuDetails == null) {
            skuDetails = newSkuDetails;
            return;
        }

        final Map<String, Integer> skuIdIndex = new HashMap<>();
        for (int i = 0; i < skuDetails.size(); ++i) {
            skuIdIndex.put(skuDetails.get(i).b(), i);
        }

        for (m sku : newSkuDetails) {
            final Integer idx = skuIdIndex.get(sku.b());
            if (idx != null) {
                skuDetails.set(idx, sku);
            } else {
                // The index is recorded before the add, so a repeated id later in the same batch
                // replaces the appended entry instead of being added twice.
                skuIdIndex.put(sku.b(), skuDetails.size());
                skuDetails.add(sku);
            }
        }

    }

    @Override
    public void onPurchasesUpdated(f responseCode, List<j> purchases) {// 购买回调
        // A purchase list is processed only when the code is zero and the list is non-null. Every
        // other case, including a zero code with a null list, reports cancel when a() is 1 and
        // fail otherwise.
        if (responseCode.a() == 0 && purchases != null) {
            for (j purchase : purchases) {
                handlePurchase(purchase);
            }
        } else {
            String jsFunction = String.format("Global.androidSkuPurchaseResult('%s')", responseCode.a() == 1 ? "cancel" : "fail");
            JavaBridgeHelper.getHelper().evalString(jsFunction);
        }
    }

    private void executeServiceRequest(Runnable runnable) {
        // When not connected, the runnable waits inside startConnection's callback and runs only
        // after a zero setup result; if setup fails, it never runs.
        if (isServiceConnected) {
            runnable.run();
        } else {
            Log.i(TAG, "starbill");
            startConnection(runnable);
        }
    }

    private void querySkuDetailsSuccess(List<m> list) {

        // A null or empty list sends nothing to the script.
        if (list == null || list.isEmpty())
            return;

        JSONArray data = new JSONArray();

        try {
            for (m gpsku : list) {
                JSONObject sdk = new JSONObject();

                String str = gpsku.d();
                // Splits d() at the first run of digits: the text before it becomes unit and the
                // rest becomes price, so "$1.99" gives unit "$" and price "1.99". A string with no
                // digit sends only skuId.
                Matcher m = Pattern.compile("\\d+").matcher(str);
                if (m.find()) {
                    int index = str.indexOf(m.group());
                    sdk.put("unit", str.substring(0, index));
                    sdk.put("price", str.substring(index));
                }
                sdk.put("skuId", gpsku.b());
                data.put(sdk);
            }
            String jsFunction = String.format("Global.skuDetails('%s')", data.toString());
            JavaBridgeHelper.getHelper().evalString(jsFunction);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * 将已购买但未确认的订单回传给JS
     *
     * @param purchase 回调对象{@link j} 某个sku支付回调
     */
    private void skuPurchased(j purchase) {

        // Reached only for purchases whose e() is 1 and whose g() is false (see handlePurchase).
        // If any put throws, no tracking call and no script call happens.
        try {
            JSONObject data = new JSONObject();
            data.put("orderId", purchase.a());
            data.put("packageName", purchase.b());
            data.put("skuId", purchase.c());
            data.put("token", purchase.d());
            String jsFunction = String.format("Global.androidSkuPurchaseResult(\"%s\",'%s')", "success", data.toString());
            Log.i(TAG, jsFunction);
            Log.i(TAG, String.format("developPayload = %s", purchase.f()));
            TrackerUtil.get().sendEvent("Purchase", data.toString());

            // trace fb
            m skuDetails = findSku(purchase.c());
            if (skuDetails == null) {
                Log.i(TAG, "sku not found when skuPurchased for trace fb: " + purchase.c());
            } else {
                // e() is divided by 1000000.0 before logging, so a value of 1990000 is logged as
                // 1.99 together with f().
                TrackerUtil.get().logPurchase(skuDetails.e() / 1000000.0, skuDetails.f());
            }

            // The script call comes after the tracking calls, so a cache miss for tracking still
            // lets the success result through.
            JavaBridgeHelper.getHelper().evalString(jsFunction);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    private void startConnection(Runnable onReadyCallback) {
        billingClient.a(new d() {
            @Override
            public void a(f billingResult) {
                // Only a zero a() counts as ready. Otherwise the request that was passed in is
                // dropped and the flag is left unchanged.
                if (billingResult.a() == 0) {
                    // The billing client is ready.
                    Log.i(TAG, "onBillingSetupFinished");
                    if (onReadyCallback != null) {
                        onReadyCallback.run();
                    }
                    isServiceConnected = true;

                } else {
                    Log.i(TAG, "Billingerrorrrrrrrrrr");
                    Log.i(TAG, billingResult.a() + "");

                }
            }

            @Override
            public void a() {
                Log.i(TAG, "onBillingServiceDisconnected");
                isServiceConnected = false;
                // Try to restart the connection on the next request to
                // Google Play by calling the startConnection() method.
            }
        });
    }

    /**
     * Linear search of the cache by b(); returns null when the cache is unset or holds no matching
     * id.
     */
    private m findSku(final String skuId) {
        if (skuDetails == null) {
            return null;
        }
        for (m item : skuDetails) {
            if (item.b().equals(skuId)) {
                return item;
            }
        }
        return null;
    }

    /**
     * 已购买的订单：未确认的回传给JS，已确认的直接消耗
     *
     * @param purchase 购买回调对象
     */
    private void handlePurchase(j purchase) {
        Log.i(TAG, purchase.c() + " 订单状态：" + purchase.e());
        // Purchases whose e() is any value other than 1 are only logged and left as they are.
        if (purchase.e() == 1) {
            Log.i(TAG, purchase.c() + " 订单确认状态：" + purchase.g());
            if (!purchase.g()) {
                skuPurchased(purchase);
            } else {
                Log.i(TAG, purchase.c() + " isAcknowledged=true,消耗掉该订单" + purchase.d());
                consumeAsync(purchase.d());
            }
        }
    }
}
