/* Stand-in for Google sign-in's client. */
package com.google.android.gms.auth.api.signin;

import android.content.Intent;

public class c {

    private final GoogleSignInOptions options;

    c(GoogleSignInOptions options) {
        this.options = options;
    }

    /** The sign-in screen's intent. */
    public Intent a() {
        return new Intent(a.ACTION).putExtra(a.EXTRA_CLIENT_ID, options.clientId);
    }

    /** Signs out. */
    public void b() {
        a.last = null;
    }
}
