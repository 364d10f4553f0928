/*
 * Routes a tap on its view to the static UserProfil.confirmReport, passing the profile screen it
 * was built with.
 */
package app.profile;

import android.view.View;

import com.project.fiveminutesdate.UserActivity.UserProfil;

public class ReportClickListener implements View.OnClickListener {
    private final UserProfil profile;

    public void onClick(View v) {
        UserProfil.confirmReport(profile);
    }

    public ReportClickListener(UserProfil profile) {
        this.profile = profile;
    }
}
