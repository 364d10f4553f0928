package app.auth;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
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
        f.g.b.d.b.a.d.a client = auth.signInClient;
        Context context = client.a_4;
        Intent signInIntent;
        // The sign-in intent depends on the client's implementation mode
        switch (f.g.b.d.b.a.d.h_2.a_4[client.b() - 1]) {
            case 1:
                {
                    GoogleSignInOptions options = (GoogleSignInOptions) client.c;
                    f.g.b.d.b.a.d.c.g_2.a.a("getFallbackSignInIntent()");
                    signInIntent = f.g.b.d.b.a.d.c.g_2.a(context, options);
                    signInIntent.setAction("com.google.android.gms.auth.APPAUTH_SIGN_IN");
                    break;
                }
            case 2:
                signInIntent = f.g.b.d.b.a.d.c.g_2.a(context, (GoogleSignInOptions) client.c);
                break;
            default:
                {
                    GoogleSignInOptions options = (GoogleSignInOptions) client.c;
                    f.g.b.d.b.a.d.c.g_2.a.a("getNoImplementationSignInIntent()");
                    signInIntent = f.g.b.d.b.a.d.c.g_2.a(context, options);
                    signInIntent.setAction("com.google.android.gms.auth.NO_IMPL");
                    break;
                }
        }
        auth.startActivityForResult(signInIntent, RC_SIGN_IN);
    }
}
