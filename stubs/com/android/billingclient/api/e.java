/* Stand-in for Play Billing's purchase flow parameters. */
package com.android.billingclient.api;

public class e {

    final m details;

    private e(m details) {
        this.details = details;
    }

    public static a k() {
        return new a();
    }

    public static class a {

        private m details;

        public a a(m details) {
            this.details = details;
            return this;
        }

        public e a() {
            return new e(details);
        }
    }
}
