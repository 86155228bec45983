/* Stand-in for Play Billing's purchase: always purchased (state 1) and not acknowledged. */
package com.android.billingclient.api;

import java.util.List;

public class j {

    private final String orderId, packageName, skuId, token;

    j(String orderId, String packageName, String skuId, String token) {
        this.orderId = orderId;
        this.packageName = packageName;
        this.skuId = skuId;
        this.token = token;
    }

    public String a() {
        return orderId;
    }

    public String b() {
        return packageName;
    }

    public String c() {
        return skuId;
    }

    public String d() {
        return token;
    }

    /**
     * Fixed here for every purchase; the library's purchase reads its values from the purchase
     * JSON it wraps.
     */
    public int e() {
        return 1;
    }

    public String f() {
        return "";
    }

    public boolean g() {
        return false;
    }

    /** A purchases query's answer. */
    public static class a {

        private final int code;
        private final List<j> purchases;

        a(int code, List<j> purchases) {
            this.code = code;
            this.purchases = purchases;
        }

        public int b() {
            return code;
        }

        public List<j> c() {
            return purchases;
        }
    }
}
