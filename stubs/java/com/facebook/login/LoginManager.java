package com.facebook.login;

import android.app.Activity;
import android.content.Intent;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.Profile;
import com.facebook.internal.CallbackManagerImpl;

import java.util.ArrayList;
import java.util.Collection;

/**
 * Stands in for the Facebook SDK's LoginManager. A login starts an activity for result with the
 * action LOGIN_ACTION (the asked permissions in EXTRA_PERMISSIONS) under LOGIN_REQUEST_CODE; no
 * Facebook app answers it here, the result is given to the activity. The activity's
 * onActivityResult passes it to its CallbackManager, which hands it to the callback registered by
 * registerCallback:
 * RESULT_OK with EXTRA_ACCESS_TOKEN: the login succeeded; the token (with EXTRA_USER_ID) becomes
 * the current AccessToken, the user id with EXTRA_FIRST_NAME and EXTRA_NAME the current Profile,
 * and onSuccess gets the LoginResult.
 * RESULT_CANCELED: onCancel. Anything else: onError.
 */
public class LoginManager {

    /**
     * Three values only, unlike the SDK's constructor, which also takes middle name, last name and
     * link.
     */
    public static final String LOGIN_ACTION = "com.facebook.login.LOGIN";
    public static final int LOGIN_REQUEST_CODE = 0xface;

    public static final String EXTRA_PERMISSIONS = "com.facebook.login.permissions";
    public static final String EXTRA_ACCESS_TOKEN = "com.facebook.login.access_token";
    public static final String EXTRA_USER_ID = "com.facebook.login.user_id";
    public static final String EXTRA_FIRST_NAME = "com.facebook.login.first_name";
    public static final String EXTRA_NAME = "com.facebook.login.name";

    private static LoginManager instance;

    private LoginManager() {
    }

    public static synchronized LoginManager getInstance() {
        if (instance == null) {
            instance = new LoginManager();
        }
        return instance;
    }

    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        Intent intent = new Intent(LOGIN_ACTION);
        intent.putStringArrayListExtra(EXTRA_PERMISSIONS, new ArrayList<>(permissions));
        activity.startActivityForResult(intent, LOGIN_REQUEST_CODE);
    }

    /**
     * Any other CallbackManager type fails the cast with ClassCastException, where the SDK throws
     * FacebookException.
     */
    public void registerCallback(CallbackManager callbackManager, final FacebookCallback<LoginResult> callback) {
        ((CallbackManagerImpl) callbackManager).registerCallback(LOGIN_REQUEST_CODE, new CallbackManagerImpl.Callback() {
            @Override
            public boolean onActivityResult(int resultCode, Intent data) {
                finishLogin(resultCode, data, callback);
                return true;
            }
        });
    }

    public void logOut() {
        AccessToken.setCurrentAccessToken(null);
        Profile.setCurrentProfile(null);
    }

    private static void finishLogin(int resultCode, Intent data, FacebookCallback<LoginResult> callback) {
        if (resultCode == Activity.RESULT_CANCELED) {
            callback.onCancel();
            return;
        }
        String token = data == null ? null : data.getStringExtra(EXTRA_ACCESS_TOKEN);
        if (resultCode != Activity.RESULT_OK || token == null) {
            callback.onError(new FacebookException("Log in failed: the result carries no access token."));
            return;
        }
        String userId = data.getStringExtra(EXTRA_USER_ID);
        AccessToken accessToken = new AccessToken(token, userId);
        AccessToken.setCurrentAccessToken(accessToken);
        // The profile is taken from the result's extras at once, where the SDK fetches it through
        // a Graph request after login.
        Profile.setCurrentProfile(new Profile(userId, data.getStringExtra(EXTRA_FIRST_NAME), data.getStringExtra(EXTRA_NAME)));
        callback.onSuccess(new LoginResult(accessToken));
    }
}
