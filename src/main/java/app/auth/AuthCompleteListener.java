/*
 * Forwards the result of a Firebase sign-in task to Authentication.handleFirebaseUser. It passes
 * the current user when the task succeeded and null otherwise, so one handler covers both
 * outcomes.
 */
package app.auth;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseUser;
import com.project.fiveminutesdate.Authentication.Authentication;

public class AuthCompleteListener implements OnCompleteListener<AuthResult> {

    public final Authentication auth;
    public AuthCompleteListener(Authentication authvar)
    {
        auth=authvar;
    }

    @Override
    public void onComplete(Task<AuthResult> task) {
        // Stays null on failure, which is how handleFirebaseUser learns the sign-in did not
        // succeed.
        FirebaseUser user = null;
        if (task.isSuccessful()) {
            // Sign in succeeded: pass on the signed-in user

            user = auth.firebaseAuth.getCurrentUser();
        }

        Authentication.handleFirebaseUser(auth, user);
    }
}
