/* Stand-in for Google sign-in's entry point: clients, the last account, and the sign-in screen's answer. */
package com.google.android.gms.auth.api.signin;

import android.content.Context;
import android.content.Intent;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;

public class GoogleSignIn {

    public static final String ACTION = "com.google.android.gms.auth.SIGN_IN";
    public static final String EXTRA_CLIENT_ID = "client_id";
    /** The sign-in screen answers with the signed-in user under these extras. */
    public static final String EXTRA_USER_ID = "user_id";
    public static final String EXTRA_USER_NAME = "user_name";
    public static final int SIGN_IN_CANCELLED = 12501;
    public static final int SIGN_IN_FAILED = 12500;

    /**
     * Kept only in memory, so it is null after a process restart, unlike the Google library, which
     * stores the account on the device.
     */
    static GoogleSignInAccount last;

    public static GoogleSignInClient getClient(Context context, GoogleSignInOptions options) {
        return new GoogleSignInClient(options);
    }

    public static GoogleSignInAccount getLastSignedInAccount(Context context) {
        return last;
    }

    /** The task made from the sign-in screen's answer: no data is a cancel, no user a failure. */
    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        if (data == null) return new Task<>(null, new ApiException(SIGN_IN_CANCELLED));
        String id = data.getStringExtra(EXTRA_USER_ID);
        if (id == null) return new Task<>(null, new ApiException(SIGN_IN_FAILED));
        last = new GoogleSignInAccount(id, data.getStringExtra(EXTRA_USER_NAME));
        return new Task<>(last, null);
    }
}
