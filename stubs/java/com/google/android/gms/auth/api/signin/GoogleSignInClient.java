package com.google.android.gms.auth.api.signin;

import android.content.Intent;

/**
 * Stands in for Google Play services' GoogleSignInClient: gives the intent that opens Google's
 * account screen. Nothing answers it here; the result is given to the activity (see GoogleSignIn).
 */
public class GoogleSignInClient {

    public static final String SIGN_IN_ACTION = "com.google.android.gms.auth.GOOGLE_SIGN_IN";

    GoogleSignInClient() {
    }

    public Intent getSignInIntent() {
        return new Intent(SIGN_IN_ACTION);
    }
}
