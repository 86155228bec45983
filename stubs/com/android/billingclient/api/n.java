/* Stand-in for Play Billing's product details parameters. */
package com.android.billingclient.api;

import java.util.List;

public class n {

    final List<String> skus;
    final String type;

    private n(List<String> skus, String type) {
        this.skus = skus;
        this.type = type;
    }

    public static a c() {
        return new a();
    }

    public static class a {

        private List<String> skus;
        private String type;

        public a a(List<String> skus) {
            this.skus = skus;
            return this;
        }

        public a a(String type) {
            this.type = type;
            return this;
        }

        public n a() {
            return new n(skus, type);
        }
    }
}
