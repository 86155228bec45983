/* Stand-in for Play Billing's purchase: always purchased and not acknowledged. */
package com.android.billingclient.api;

import java.util.List;

public class Purchase {

    public interface PurchaseState {
        int PURCHASED = 1;
    }

    private final String orderId, packageName, skuId, token;

    Purchase(String orderId, String packageName, String skuId, String token) {
        this.orderId = orderId;
        this.packageName = packageName;
        this.skuId = skuId;
        this.token = token;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getSku() {
        return skuId;
    }

    public String getPurchaseToken() {
        return token;
    }

    public int getPurchaseState() {
        return PurchaseState.PURCHASED;
    }

    public String getDeveloperPayload() {
        return "";
    }

    public boolean isAcknowledged() {
        return false;
    }

    /** A purchases query's answer. */
    public static class PurchasesResult {

        private final int code;
        private final List<Purchase> purchases;

        PurchasesResult(int code, List<Purchase> purchases) {
            this.code = code;
            this.purchases = purchases;
        }

        public int getResponseCode() {
            return code;
        }

        public List<Purchase> getPurchasesList() {
            return purchases;
        }
    }
}
