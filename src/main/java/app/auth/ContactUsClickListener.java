/*
 * Opens the ContactUs screen from the Authentication activity on click, first showing a short
 * toast that asks the user to describe their problem.
 */
package app.auth;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.project.fiveminutesdate.Application.ContactUs;
import com.project.fiveminutesdate.Authentication.Authentication;

public class ContactUsClickListener implements View.OnClickListener {

    public final Authentication auth;

    public ContactUsClickListener(Authentication auth)
    {
        this.auth = auth;
    }

    @Override
    public void onClick(View v) {
        Intent i = new Intent(auth, ContactUs.class);
        Toast.makeText(auth,"Kindly, explain the problem so we can solve it.", Toast.LENGTH_SHORT).show();
        // The toast is queued before the activity starts, so it stays visible over the new screen.
        auth.startActivity(i);
    }
}
