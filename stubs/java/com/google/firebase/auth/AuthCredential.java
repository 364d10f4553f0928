package com.google.firebase.auth;

/**
 * Stands in for Firebase Auth's AuthCredential: a provider's token that FirebaseAuth signs in
 * with (made by GoogleAuthProvider and FacebookAuthProvider).
 */
public class AuthCredential {

    final String providerId;
    final String token;

    AuthCredential(String providerId, String token) {
        this.providerId = providerId;
        this.token = token;
    }
}
