/* Stand-in for Play Billing's consume parameters. */
package com.android.billingclient.api;

public class h {

    final String token;

    private h(String token) {
        this.token = token;
    }

    public static a c() {
        return new a();
    }

    public static class a {

        private String token;

        public a a(String token) {
            this.token = token;
            return this;
        }

        public h a() {
            return new h(token);
        }
    }
}
