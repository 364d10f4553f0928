package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Intent;
import android.util.Base64;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * Stands in for Google Play services' GoogleSignIn. No Google account screen exists here: the
 * sign-in intent is answered by whoever gives the activity its result, and the result intent
 * names the chosen account in the extras EXTRA_ACCOUNT_ID, EXTRA_DISPLAY_NAME and EXTRA_PHOTO_URL.
 * The account's ID token is made here, as Google's servers would issue it: a JWT (left unsigned)
 * whose claims are sub (the account id), name and picture. A result without an account id is a
 * cancelled sign-in.
 */
public final class GoogleSignIn {

    public static final String EXTRA_ACCOUNT_ID = "com.google.android.gms.auth.api.signin.account_id";
    public static final String EXTRA_DISPLAY_NAME = "com.google.android.gms.auth.api.signin.display_name";
    public static final String EXTRA_PHOTO_URL = "com.google.android.gms.auth.api.signin.photo_url";

    /** GoogleSignInStatusCodes.SIGN_IN_CANCELLED */
    private static final int SIGN_IN_CANCELLED = 12501;

    private GoogleSignIn() {
    }

    public static GoogleSignInClient getClient(Activity activity, GoogleSignInOptions options) {
        return new GoogleSignInClient();
    }

    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        String accountId = data == null ? null : data.getStringExtra(EXTRA_ACCOUNT_ID);
        if (accountId == null) {
            return Tasks.forException(new ApiException(new Status(SIGN_IN_CANCELLED, "Sign in cancelled", null)));
        }
        Map<String, String> claims = new HashMap<>();
        claims.put("sub", accountId);
        putIfPresent(claims, "name", data.getStringExtra(EXTRA_DISPLAY_NAME));
        putIfPresent(claims, "picture", data.getStringExtra(EXTRA_PHOTO_URL));
        String idToken = encode("{\"alg\":\"none\",\"typ\":\"JWT\"}") + "." + encode(new JSONObject(claims).toString()) + ".";
        // Name and photo go only into the token's claims, where Play services' account also
        // returns them through getDisplayName and getPhotoUrl.
        return Tasks.forResult(new GoogleSignInAccount(idToken));
    }

    private static void putIfPresent(Map<String, String> claims, String name, String value) {
        if (value != null) {
            claims.put(name, value);
        }
    }

    private static String encode(String json) {
        return Base64.encodeToString(json.getBytes(StandardCharsets.UTF_8), Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP);
    }
}
