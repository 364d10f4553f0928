package com.google.android.gms.auth.api.signin;

/**
 * Stands in for Google Play services' GoogleSignInOptions. The options tell Google's account
 * screen what to ask for; no such screen exists here (see GoogleSignIn), so they change nothing.
 */
public final class GoogleSignInOptions {

    public static final GoogleSignInOptions DEFAULT_SIGN_IN = new GoogleSignInOptions();

    private GoogleSignInOptions() {
    }

    public static final class Builder {

        public Builder(GoogleSignInOptions options) {
        }

        public Builder requestIdToken(String serverClientId) {
            return this;
        }

        public Builder requestEmail() {
            return this;
        }

        public GoogleSignInOptions build() {
            return new GoogleSignInOptions();
        }
    }
}
