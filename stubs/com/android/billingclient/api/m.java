/* Stand-in for Play Billing's product details; the price text is formatted from micros and currency. */
package com.android.billingclient.api;

import java.util.Currency;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;

public class m {

    private final String skuId, type, title, currency;
    private final long micros;

    m(String skuId, String type, String title, long micros, String currency) {
        this.skuId = skuId;
        this.type = type;
        this.title = title;
        this.micros = micros;
        this.currency = currency;
    }

    /** The details as JSON text. */
    public String a() {
        Map<String, Object> json = new LinkedHashMap<>();
        json.put("productId", skuId);
        json.put("type", type);
        json.put("title", title);
        json.put("price", d());
        json.put("price_amount_micros", micros);
        json.put("price_currency_code", currency);
        return new JSONObject(json).toString();
    }

    public String b() {
        return skuId;
    }

    public String c() {
        return type;
    }

    public String d() {
        Currency unit = Currency.getInstance(currency);
        // Always uses the US symbol and the currency's default decimals: 990000 micros in USD
        // gives $0.99. Play Billing formats for the user's locale instead.
        return unit.getSymbol(Locale.US) + String.format(Locale.US, "%." + unit.getDefaultFractionDigits() + "f", micros / 1000000d);
    }

    public long e() {
        return micros;
    }

    public String f() {
        return currency;
    }
}
