/*
 * Handles a Firebase sign-in task like AuthCompleteListener, but also shows a short failure toast
 * on the Authentication activity when the task fails. In both cases handleFirebaseUser is called
 * afterward, with null standing for failure.
 */
package app.auth;

import android.widget.Toast;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseUser;
import com.project.fiveminutesdate.Authentication.Authentication;

public class AuthResultListener implements OnCompleteListener<AuthResult> {

    public final Authentication auth;
    public AuthResultListener(Authentication auth)
    {
        this.auth = auth;
    }

    @Override
    public void onComplete(Task<AuthResult> task) {

        FirebaseUser user = null;
        if (task.isSuccessful()) {
            // Sign in succeeded: pass on the signed-in user

            user = auth.firebaseAuth.getCurrentUser();

        } else {
            // If sign in fails, display a message to the user.
            Toast.makeText(auth, "Authentication failed.", Toast.LENGTH_SHORT).show();


        }

        // Runs after the toast as well, so the failure path still reaches the shared handler with
        // user null.
        Authentication.handleFirebaseUser(auth, user);
    }
}
