/*
 * Opens VerificationActivity from the user's own profile screen on a tap. The intent carries no
 * extras, so nothing about the profile is handed over.
 */
package app.profile;

import android.content.Intent;
import android.view.View;

import com.project.fiveminutesdate.UserActivity.MyProfile;
import com.project.fiveminutesdate.UserActivity.VerificationActivity;

public class OpenVerificationUnsetListener implements View.OnClickListener {

    public final MyProfile profile;

    public OpenVerificationUnsetListener(MyProfile profile){
        this.profile = profile;
    }

    @Override
    public void onClick(View v) {
        profile.startActivity(new Intent(profile, VerificationActivity.class));
    }
}
