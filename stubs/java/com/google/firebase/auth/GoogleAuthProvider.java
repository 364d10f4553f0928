package com.google.firebase.auth;

/**
 * Stands in for Firebase Auth's GoogleAuthProvider: makes a credential from a Google ID token.
 */
public class GoogleAuthProvider {

    public static final String PROVIDER_ID = "google.com";

    private GoogleAuthProvider() {
    }

    /**
     * The access token is not needed when an ID token is given, and is not kept.
     */
    public static AuthCredential getCredential(String idToken, String accessToken) {
        // Unlike Firebase, a null ID token does not fall back to the access token.
        return new AuthCredential(PROVIDER_ID, idToken);
    }
}
