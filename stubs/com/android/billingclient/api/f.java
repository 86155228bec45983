/* Stand-in for Play Billing's result: a code and a debug message. */
package com.android.billingclient.api;

public class f {

    private final int code;
    private final String message;

    public f(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int a() {
        return code;
    }

    public String b() {
        return message;
    }
}
