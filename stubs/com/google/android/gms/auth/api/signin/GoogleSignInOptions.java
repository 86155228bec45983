/* Stand-in for Google sign-in's options: only the client id is kept. */
package com.google.android.gms.auth.api.signin;

public class GoogleSignInOptions {

    public static final GoogleSignInOptions DEFAULT_SIGN_IN = new GoogleSignInOptions(null);

    final String clientId;

    private GoogleSignInOptions(String clientId) {
        this.clientId = clientId;
    }

    public static class Builder {

        private String clientId;

        public Builder(GoogleSignInOptions options) {
            clientId = options.clientId;
        }

        /** Asks for the e-mail address, which the stand-in's accounts do not have. */
        public Builder requestEmail() {
            return this;
        }

        public Builder requestIdToken(String clientId) {
            this.clientId = clientId;
            return this;
        }

        public GoogleSignInOptions build() {
            return new GoogleSignInOptions(clientId);
        }
    }
}
