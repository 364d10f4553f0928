package app.auth;

import android.widget.Toast;

import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseUser;
import com.project.fiveminutesdate.Authentication.Authentication;

public class AuthResultListener implements f.g.b.d.m.d_2<AuthResult> {

    public final Authentication auth;
    public AuthResultListener(Authentication auth)
    {
        this.auth = auth;
    }

    @Override
    public void a(f.g.b.d.m.h_2<AuthResult> task) {

        FirebaseUser user = null;
        if (task.d()) {
            // Sign in succeeded: pass on the signed-in user

            user = auth.firebaseAuth.f_4;

        } else {
            // If sign in fails, display a message to the user.
            Toast.makeText(auth, "Authentication failed.", Toast.LENGTH_SHORT).show();


        }

        Authentication.handleFirebaseUser(auth, user);
    }
}
