package org.cocos2dx.javascript.googlepay;

import android.app.Activity;
import android.util.Log;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClient.BillingResponseCode;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;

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
 * Single instance that serves as both the store client's listener and the bridge that reports
 * store results to JS through Global.* calls.
 */
public class GooglePayManager implements PurchasesUpdatedListener {

    private static GooglePayManager manager;
    private BillingClient billingClient;
    private Activity context;
    private boolean isServiceConnected = false;
    private String targetSku;

    private List<SkuDetails> skuDetails;

    private final static String TAG = GooglePayManager.class.getSimpleName();

    private GooglePayManager() {

    }

    /**
     * Created on first use and shared afterwards.
     */
    public static GooglePayManager getManager() {
        if (manager == null) {
            manager = new GooglePayManager();
        }
        return manager;
    }

    /**
     * The client is built only once and registered with this object as its listener. Later calls
     * only replace the activity used to launch purchase flows.
     */
    public GooglePayManager init(Activity context) {
        this.context = context;
        if (billingClient == null)
            billingClient = BillingClient.newBuilder(this.context).enablePendingPurchases()
                    .setListener(this).build();
        return this;
    }

    /**
     * Every purchase found by the query goes through handlePurchase, so some are reported to JS
     * and others are consumed.
     */
    public void queryPurchases() {

        executeServiceRequest(() -> {

            Purchase.PurchasesResult purchasesResult = billingClient.queryPurchases("inapp");

            if (purchasesResult.getResponseCode() == BillingResponseCode.OK) {
                Log.i(TAG, "未消耗订单：" + purchasesResult.getPurchasesList().size());
                for (int i = 0; i < purchasesResult.getPurchasesList().size(); i++) {
                    handlePurchase(purchasesResult.getPurchasesList().get(i));
                }
            } else {
                Log.w(TAG, "queryPurchases() got an error response code: " + purchasesResult.getResponseCode());
            }

        });

    }

    /**
     * @param skuId 需购买的sku
     */
    public void initiatePurchaseFlow(String skuId) {
        // targetSku is set even when the lookup below misses.
        targetSku = skuId;
        SkuDetails skuDetails = findSku(skuId);

        // Only SKUs already cached by querySkuDetailsAsync can be bought. On a miss this returns
        // without notifying JS.
        if (skuDetails == null)
            return;

        // trace fb
        TrackerUtil.get().sendEvent("Checkout Start", skuDetails.getOriginalJson());
        TrackerUtil.get().logInitiateCheckoutEvent(skuDetails);

        executeServiceRequest(() -> {

            BillingFlowParams.Builder flowParamsBuilder = BillingFlowParams.newBuilder()
                    .setSkuDetails(skuDetails);

            BillingFlowParams flowParams = flowParamsBuilder.build();
            // Dispatch the purchase flow.
            BillingResult billingResult = billingClient.launchBillingFlow(context, flowParams);
            // USER_CANCELED is reported as "cancel" and any other code but OK as "fail". OK sends
            // nothing here; the outcome comes later through onPurchasesUpdated.
            if(billingResult.getResponseCode()==BillingResponseCode.USER_CANCELED){
                String jsFunction = String.format("Global.androidSkuPurchaseResult('%s')", "cancel");
                Log.i(TAG, jsFunction);
                JavaBridgeHelper.getHelper().evalString(jsFunction);
            }else if (billingResult.getResponseCode() != BillingResponseCode.OK) {
                String jsFunction = String.format("Global.androidSkuPurchaseResult('%s')", "fail");
                Log.i(TAG, jsFunction);
                Log.i(TAG, String.format("initiatePurchaseFlow fail, code=%s, msg=%s", billingResult.getResponseCode(), billingResult.getDebugMessage()));
                JavaBridgeHelper.getHelper().evalString(jsFunction);
            }

        });

    }

    /**
     * The consume result is only logged and never reported to JS.
     */
    public void consumeAsync(final String purchaseToken) {

        Log.i(TAG, "消费如下订单：" + purchaseToken);

        executeServiceRequest(() -> {

            ConsumeParams consumeParams =
                    ConsumeParams.newBuilder()
                            .setPurchaseToken(purchaseToken)
                            .build();
            billingClient.consumeAsync(consumeParams, (billingResult, consumedToken) ->
                    Log.i(TAG, "onConsumeResponse:" + consumedToken + "code:" + billingResult.getResponseCode()));

        });
    }

    /**
     * 查询未消耗订单，并遍历其中与该token对应的订单
     *
     * @param purchaseToken 订单token
     */
    private void consumeSucceed(final String purchaseToken) {

        if (purchaseToken == null || purchaseToken.length() == 0)
            return;

        executeServiceRequest(() -> {

            Purchase.PurchasesResult purchasesResult = billingClient.queryPurchases("inapp");

            if (purchasesResult.getResponseCode() == BillingResponseCode.OK) {
                Log.i(TAG, "未消耗订单：" + purchasesResult.getPurchasesList().size());
                for (Purchase purchase : purchasesResult.getPurchasesList()) {
                    purchaseToken.equals(purchase.getPurchaseToken());
                }
            } else {
                Log.w(TAG, "consumeSucceed() got an error response code: " + purchasesResult.getResponseCode());
            }

        });
    }

    /**
     * @param skuIds 需查询的sku
     */
    public void querySkuDetailsAsync(String[] skuIds) {

        executeServiceRequest(() -> {
            List<String> skuList = new ArrayList<>(Arrays.asList(skuIds));
            Log.i(TAG, "querySkuDetailsAsync skuList:" + skuList);
            SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
            params.setSkusList(skuList).setType("inapp");
            billingClient.querySkuDetailsAsync(params.build(),
                    (billingResult, skuDetailsList) -> {
                        // Process the result.
                        if (billingResult.getResponseCode() == BillingResponseCode.OK && skuDetailsList != null) {
                            mergeSkuDetails(skuDetailsList);
                            Log.i(TAG, "querySkuDetailsAsync result:" + skuDetailsList);
                            querySkuDetailsSuccess(skuDetailsList);
                        } else {
                            System.out.println("onSkuDetailsResponse: " + billingResult.getResponseCode());
                        }
                    });

        });
    }

    /**
     * Keeps the cache unique by sku: a matching entry is replaced in place and a new one is
     * appended. Example: cache [A, B] merged with [B', C] gives [A, B', C]. The first call keeps
     * the given list itself as the cache.
     */
    private void mergeSkuDetails(final List<SkuDetails> newSkuDetails) {

        if (skuDetails == null) {
            skuDetails = newSkuDetails;
            return;
        }

        final Map<String, Integer> skuIdIndex = new HashMap<>();
        for (int i = 0; i < skuDetails.size(); ++i) {
            skuIdIndex.put(skuDetails.get(i).getSku(), i);
        }

        for (SkuDetails sku : newSkuDetails) {
            final Integer idx = skuIdIndex.get(sku.getSku());
            if (idx != null) {
                skuDetails.set(idx, sku);
            } else {
                skuIdIndex.put(sku.getSku(), skuDetails.size());
                skuDetails.add(sku);
            }
        }

    }

    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {// 购买回调
        // With OK every purchase goes through handlePurchase. Otherwise USER_CANCELED is sent as
        // "cancel" and any other code as "fail", including OK with a null list.
        if (billingResult.getResponseCode() == BillingResponseCode.OK && purchases != null) {
            for (Purchase purchase : purchases) {
                handlePurchase(purchase);
            }
        } else {
            String jsFunction = String.format("Global.androidSkuPurchaseResult('%s')", billingResult.getResponseCode() == BillingResponseCode.USER_CANCELED ? "cancel" : "fail");
            JavaBridgeHelper.getHelper().evalString(jsFunction);
        }
    }

    /**
     * When not connected, the request runs only after a successful connection.
     */
    private void executeServiceRequest(Runnable runnable) {
        if (isServiceConnected) {
            runnable.run();
        } else {
            Log.i(TAG, "starbill");
            startConnection(runnable);
        }
    }

    private void querySkuDetailsSuccess(List<SkuDetails> list) {

        // Null or empty results send nothing to JS.
        if (list == null || list.isEmpty())
            return;

        JSONArray data = new JSONArray();

        try {
            for (SkuDetails gpsku : list) {
                JSONObject sdk = new JSONObject();

                String str = gpsku.getPrice();
                // Splits the price text at its first run of digits. Example: "US$4.99" gives unit
                // "US$" and price "4.99". Text without digits yields only skuId.
                Matcher m = Pattern.compile("\\d+").matcher(str);
                if (m.find()) {
                    int index = str.indexOf(m.group());
                    sdk.put("unit", str.substring(0, index));
                    sdk.put("price", str.substring(index));
                }
                sdk.put("skuId", gpsku.getSku());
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
     * @param purchase 回调对象{@link Purchase} 某个sku支付回调
     */
    private void skuPurchased(Purchase purchase) {

        try {
            JSONObject data = new JSONObject();
            data.put("orderId", purchase.getOrderId());
            data.put("packageName", purchase.getPackageName());
            data.put("skuId", purchase.getSku());
            data.put("token", purchase.getPurchaseToken());
            // JS gets "success" plus the order fields. The purchase is neither acknowledged nor
            // consumed here.
            String jsFunction = String.format("Global.androidSkuPurchaseResult(\"%s\",'%s')", "success", data.toString());
            Log.i(TAG, jsFunction);
            Log.i(TAG, String.format("developPayload = %s", purchase.getDeveloperPayload()));
            TrackerUtil.get().sendEvent("Purchase", data.toString());

            // trace fb
            SkuDetails skuDetails = findSku(purchase.getSku());
            if (skuDetails == null) {
                Log.i(TAG, "sku not found when skuPurchased for trace fb: " + purchase.getSku());
            } else {
                // The price in micros is divided by 1,000,000 before logging. Example: 4990000 becomes 4.99.
                TrackerUtil.get().logPurchase(skuDetails.getPriceAmountMicros() / 1000000.0, skuDetails.getPriceCurrencyCode());
            }

            // JS is called only after the tracking events, and a missing SKU skips only the
            // purchase log.
            JavaBridgeHelper.getHelper().evalString(jsFunction);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    private void startConnection(Runnable onReadyCallback) {
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                // On any result but OK the pending request is dropped and the flag stays false, so
                // the next request tries to connect again.
                if (billingResult.getResponseCode() == BillingResponseCode.OK) {
                    // The billing client is ready.
                    Log.i(TAG, "onBillingSetupFinished");
                    if (onReadyCallback != null) {
                        onReadyCallback.run();
                    }
                    isServiceConnected = true;

                } else {
                    Log.i(TAG, "Billingerrorrrrrrrrrr");
                    Log.i(TAG, billingResult.getResponseCode() + "");

                }
            }

            @Override
            public void onBillingServiceDisconnected() {
                Log.i(TAG, "onBillingServiceDisconnected");
                isServiceConnected = false;
                // Try to restart the connection on the next request to
                // Google Play by calling the startConnection() method.
            }
        });
    }

    /**
     * Returns null when nothing has been cached yet or no entry matches the sku exactly.
     */
    private SkuDetails findSku(final String skuId) {
        if (skuDetails == null) {
            return null;
        }
        for (SkuDetails item : skuDetails) {
            if (item.getSku().equals(skuId)) {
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
    private void handlePurchase(Purchase purchase) {
        Log.i(TAG, purchase.getSku() + " 订单状态：" + purchase.getPurchaseState());
        // Only purchases in the PURCHASED state are handled; all others are only logged.
        if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
            Log.i(TAG, purchase.getSku() + " 订单确认状态：" + purchase.isAcknowledged());
            if (!purchase.isAcknowledged()) {
                skuPurchased(purchase);
            } else {
                Log.i(TAG, purchase.getSku() + " isAcknowledged=true,消耗掉该订单" + purchase.getPurchaseToken());
                consumeAsync(purchase.getPurchaseToken());
            }
        }
    }
}
