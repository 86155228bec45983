/*
 * Stand-in for Play Billing's client: a plain store over catalogue.csv (id, title, price in micros,
 * currency). It answers unpaid: a launched flow is cancelled unless a test's own call sets pays.
 */
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class b {

    public static final int OK = 0, USER_CANCELED = 1, ITEM_ALREADY_OWNED = 7, ITEM_NOT_OWNED = 8;

    /** Whether a launched flow is paid. Only a test's own call sets it. */
    public static boolean pays;

    private final l listener;
    private final List<j> owned = new ArrayList<>();

    private b(l listener) {
        this.listener = listener;
    }

    public static a a(Context context) {
        return new a();
    }

    public static class a {

        private l listener;

        /** Enables pending purchases, which the stand-in never makes. */
        public a a() {
            return this;
        }

        public a a(l listener) {
            this.listener = listener;
            return this;
        }

        public b b() {
            return new b(listener);
        }
    }

    /** Connecting always succeeds. */
    public void a(d listener) {
        // The listener runs before this method returns, unlike Play Billing, which reports setup
        // later.
        listener.a(new f(OK, ""));
    }

    /** The owned, unconsumed purchases. */
    public j.a a(String type) {
        return new j.a(OK, new ArrayList<>(owned));
    }

    public f a(Activity activity, e params) {
        String skuId = params.details.b();
        for (j purchase : owned) {
            if (purchase.c().equals(skuId)) return new f(ITEM_ALREADY_OWNED, "item already owned: " + skuId);
        }
        // The purchases listener is called before the flow returns, whereas Play Billing calls it
        // after the purchase screen closes.
        if (!pays) {
            listener.onPurchasesUpdated(new f(USER_CANCELED, "user cancelled"), null);
        } else {
            j purchase = new j("GPA." + UUID.randomUUID(), activity.getPackageName(), skuId, UUID.randomUUID().toString());
            owned.add(purchase);
            listener.onPurchasesUpdated(new f(OK, ""), Collections.singletonList(purchase));
        }
        return new f(OK, "");
    }

    public void a(h params, i listener) {
        for (j purchase : owned) {
            if (purchase.d().equals(params.token)) {
                owned.remove(purchase);
                listener.a(new f(OK, ""), params.token);
                return;
            }
        }
        listener.a(new f(ITEM_NOT_OWNED, "item not owned"), params.token);
    }

    /** Ids that are not in the catalogue are left out of the answer. */
    public void a(n params, o listener) {
        Map<String, m> catalogue = new HashMap<>();
        // Reads the catalogue from the class path on every query instead of asking Google Play.
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(
                b.class.getResourceAsStream("catalogue.csv"), StandardCharsets.UTF_8))) {
            for (String line; (line = reader.readLine()) != null; ) {
                String[] cells = line.split(",");
                catalogue.put(cells[0], new m(cells[0], params.type, cells[1], Long.parseLong(cells[2]), cells[3]));
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        List<m> details = new ArrayList<>();
        for (String skuId : params.skus) {
            if (catalogue.containsKey(skuId)) details.add(catalogue.get(skuId));
        }
        listener.a(new f(OK, ""), details);
    }
}
