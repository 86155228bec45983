/* Stand-in for Play Billing's consume listener. */
package com.android.billingclient.api;

public interface i {
    void a(f result, String token);
}
