/* Stand-in for Play Billing's purchases listener. */
package com.android.billingclient.api;

import java.util.List;

public interface l {
    void onPurchasesUpdated(f result, List<j> purchases);
}
