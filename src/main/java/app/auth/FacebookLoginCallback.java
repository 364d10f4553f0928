/*
 * Handles the Facebook login outcome. On success it starts two independent asynchronous steps with
 * the same access token: a Graph request for the user's first name, delivered to
 * ProfileRequestCallback, and the Firebase sign-in through Authentication.signInWithFacebook.
 * Cancellation and errors do nothing.
 */
package app.auth;

import android.os.Bundle;

import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.login.LoginResult;
import com.project.fiveminutesdate.Authentication.Authentication;

public class FacebookLoginCallback implements FacebookCallback<LoginResult> {
    public final Authentication auth;
    public FacebookLoginCallback(Authentication auth)
    {
        this.auth = auth;
    }

    // The first name is fetched into firstName while the token signs in to Firebase.
    @Override
    public void onSuccess(LoginResult loginResult) {
        GraphRequest request = GraphRequest.newMeRequest(loginResult.getAccessToken(), new ProfileRequestCallback(this));
        Bundle parameters = new Bundle();
        // Limiting fields to first_name makes the response carry only the key
        // ProfileRequestCallback reads.
        parameters.putString("fields", "first_name");
        request.setParameters(parameters);
        request.executeAsync();

        Authentication.signInWithFacebook(auth, loginResult.getAccessToken());
    }

    @Override
    public void onCancel() {

    }

    @Override
    public void onError(FacebookException error) {

    }
}
