/* Stand-in for Google sign-in's options: only the client id is kept. */
package com.google.android.gms.auth.api.signin;

public class GoogleSignInOptions {

    public static final GoogleSignInOptions f = new GoogleSignInOptions(null);

    final String clientId;

    private GoogleSignInOptions(String clientId) {
        this.clientId = clientId;
    }

    public static class a {

        private String clientId;

        public a(GoogleSignInOptions options) {
            clientId = options.clientId;
        }

        /** Asks for the e-mail address, which the stand-in's accounts do not have. */
        public a b() {
            return this;
        }

        public a a(String clientId) {
            this.clientId = clientId;
            return this;
        }

        public GoogleSignInOptions d() {
            return new GoogleSignInOptions(clientId);
        }
    }
}
