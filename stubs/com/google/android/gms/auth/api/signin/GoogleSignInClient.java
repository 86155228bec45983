/* Stand-in for Google sign-in's client. */
package com.google.android.gms.auth.api.signin;

import android.content.Intent;

public class GoogleSignInClient {

    private final GoogleSignInOptions options;

    GoogleSignInClient(GoogleSignInOptions options) {
        this.options = options;
    }

    /** The sign-in screen's intent. */
    public Intent getSignInIntent() {
        return new Intent(GoogleSignIn.ACTION).putExtra(GoogleSignIn.EXTRA_CLIENT_ID, options.clientId);
    }

    /** Signs out. */
    public void signOut() {
        GoogleSignIn.last = null;
    }
}
