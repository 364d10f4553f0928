package app.auth;

import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseUser;
import com.project.fiveminutesdate.Authentication.Authentication;

public class AuthCompleteListener implements f.g.b.d.m.d_2<AuthResult> {

    public final Authentication auth;
    public AuthCompleteListener(Authentication authvar)
    {
        auth=authvar;
    }

    @Override
    public void a(f.g.b.d.m.h_2<AuthResult> task) {
        FirebaseUser user = null;
        if (task.d()) {
            // Sign in succeeded: pass on the signed-in user

            user = auth.firebaseAuth.f_4;
        }

        Authentication.handleFirebaseUser(auth, user);
    }
}
