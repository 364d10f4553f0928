package com.google.firebase.auth;

/**
 * Stands in for Firebase Auth's UserInfo: one identity provider's entry in a user's provider
 * data, as far as its callers read it (the provider id).
 */
public interface UserInfo {

    String getProviderId();
}
