package com.google.firebase.auth;

import android.util.Base64;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

/**
 * Stands in for Firebase Auth's FirebaseAuth: the signed-in user of this process. Signing in with
 * a credential makes the user at once:
 * Google: the ID token is read as a JWT whose claims give the account id (sub), the display name
 * (name) and the photo URL (picture), as GoogleSignIn's stand-in issues it.
 * Facebook: the access token stands for the Facebook account; the user has no name or photo here
 * (the app asks Facebook's Graph API for those).
 * The uid is derived from the provider and the account id (the Facebook token), so the same
 * account always gets the same uid.
 */
public class FirebaseAuth {

    private static final int UID_LENGTH = 28;

    private static FirebaseAuth instance;

    /**
     * Kept only in memory, so the user is signed out whenever the process ends, unlike Firebase
     * Auth, which keeps the sign-in across restarts.
     */
    private FirebaseUser currentUser;

    private FirebaseAuth() {
    }

    public static synchronized FirebaseAuth getInstance() {
        if (instance == null) {
            instance = new FirebaseAuth();
        }
        return instance;
    }

    public synchronized FirebaseUser getCurrentUser() {
        return currentUser;
    }

    public synchronized String getUid() {
        return currentUser == null ? null : currentUser.getUid();
    }

    public synchronized void signOut() {
        currentUser = null;
    }

    /**
     * A token that can't be read fails the task, and the user signed in before stays signed in.
     */
    public Task<AuthResult> signInWithCredential(AuthCredential credential) {
        final FirebaseUser user;
        try {
            user = userFor(credential);
        } catch (JSONException | IllegalArgumentException e) {
            // Firebase fails such a sign-in with a FirebaseAuthInvalidCredentialsException; here
            // the task's exception is the JSONException or IllegalArgumentException itself.
            return Tasks.forException(e);
        }
        synchronized (this) {
            currentUser = user;
        }
        return Tasks.forResult((AuthResult) new AuthResult() {
            @Override
            public FirebaseUser getUser() {
                return user;
            }
        });
    }

    private static FirebaseUser userFor(AuthCredential credential) throws JSONException {
        if (!GoogleAuthProvider.PROVIDER_ID.equals(credential.providerId)) {
            return new FirebaseUser(uidFor(credential.providerId, credential.token), null, null, credential.providerId);
        }
        String[] parts = credential.token.split("\\.");
        if (parts.length < 2) {
            throw new IllegalArgumentException("The ID token is not a JWT");
        }
        // The token's signature and expiry are never checked here, while Firebase's servers reject
        // a token they can't verify.
        JSONObject claims = new JSONObject(new String(Base64.decode(parts[1], Base64.URL_SAFE), StandardCharsets.UTF_8));
        return new FirebaseUser(uidFor(credential.providerId, claims.getString("sub")),
                claims.optString("name", null), claims.optString("picture", null), credential.providerId);
    }

    private static String uidFor(String providerId, String accountId) {
        byte[] account = (providerId + ":" + accountId).getBytes(StandardCharsets.UTF_8);
        return UUID.nameUUIDFromBytes(account).toString().replace("-", "").substring(0, UID_LENGTH);
    }
}
