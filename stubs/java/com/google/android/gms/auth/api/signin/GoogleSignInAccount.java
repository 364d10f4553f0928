package com.google.android.gms.auth.api.signin;

/**
 * Stands in for Google Play services' GoogleSignInAccount: the signed-in Google account, as far
 * as its callers read it (its ID token).
 */
public class GoogleSignInAccount {

    private final String idToken;

    GoogleSignInAccount(String idToken) {
        this.idToken = idToken;
    }

    public String getIdToken() {
        return idToken;
    }
}
