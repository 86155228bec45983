/* Stand-in for the Facebook SDK's login result. */
package com.facebook.login;

import com.facebook.a_2;

public class o {

    private final a_2 token;

    public o(a_2 token) {
        this.token = token;
    }

    public a_2 a() {
        return token;
    }
}
