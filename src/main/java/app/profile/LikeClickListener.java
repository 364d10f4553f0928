/*
 * Starts a LikeButtonTask for the shown profile when the like button is tapped.
 */
package app.profile;

import android.view.View;

import com.project.fiveminutesdate.UserActivity.UserProfil;

public class LikeClickListener implements View.OnClickListener {
    private final UserProfil profile;

    public void onClick(View v) {
        // like
        profile.loveButton.setEnabled(false);
        new LikeButtonTask(profile).execute();
    }

    public LikeClickListener(UserProfil profile) {
        this.profile = profile;
    }
}
