package com.google.firebase.auth;

import android.net.Uri;

import java.util.Arrays;
import java.util.List;

/**
 * Stands in for Firebase Auth's FirebaseUser: the signed-in user's uid, display name and photo,
 * and its provider data (the "firebase" entry, then the provider it signed in with).
 */
public class FirebaseUser {

    private static final String FIREBASE_PROVIDER_ID = "firebase";

    private final String uid;
    private final String displayName;
    private final String photoUrl;
    private final String providerId;

    FirebaseUser(String uid, String displayName, String photoUrl, String providerId) {
        this.uid = uid;
        this.displayName = displayName;
        this.photoUrl = photoUrl;
        this.providerId = providerId;
    }

    public String getUid() {
        return uid;
    }

    public String getDisplayName() {
        return displayName;
    }

    public Uri getPhotoUrl() {
        return photoUrl == null ? null : Uri.parse(photoUrl);
    }

    public List<? extends UserInfo> getProviderData() {
        return Arrays.asList(providerInfo(FIREBASE_PROVIDER_ID), providerInfo(providerId));
    }

    private static UserInfo providerInfo(final String providerId) {
        return new UserInfo() {
            @Override
            public String getProviderId() {
                return providerId;
            }
        };
    }
}
