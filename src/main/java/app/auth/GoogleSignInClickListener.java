/*
 * Starts Google sign-in when clicked. It launches the sign-in client's intent for a result, tagged
 * with RC_SIGN_IN so that result can be told apart from other requests.
 */
package app.auth;

import android.content.Intent;
import android.view.View;

import com.project.fiveminutesdate.Authentication.Authentication;

public class GoogleSignInClickListener implements View.OnClickListener {

    private static final int RC_SIGN_IN = 123;

    public final Authentication auth;
    public GoogleSignInClickListener(Authentication authvar)
    {
        auth=authvar;
    }

    @Override
    public void onClick(View v) {
        Intent signInIntent = auth.signInClient.getSignInIntent();
        auth.startActivityForResult(signInIntent, RC_SIGN_IN);
    }
}
