package com.google.firebase.auth;

/**
 * Stands in for Firebase Auth's AuthResult: the outcome of a successful sign-in.
 */
public interface AuthResult {

    FirebaseUser getUser();
}
