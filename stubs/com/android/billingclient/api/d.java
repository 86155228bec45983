/* Stand-in for Play Billing's connection listener. */
package com.android.billingclient.api;

public interface d {
    /** Set up finished. */
    void a(f result);

    /** Disconnected. */
    void a();
}
