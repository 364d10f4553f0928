/*
 * Opens the contact screen through UserProfil.openContactUs when its dialog button is pressed.
 */
package app.profile;

import android.content.DialogInterface;

import com.project.fiveminutesdate.UserActivity.UserProfil;

public class ReportConfirmListener implements DialogInterface.OnClickListener {
    public final UserProfil profile;

    public ReportConfirmListener(UserProfil profil) {
        profile = profil;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // which is ignored, so every dialog button given this listener does the same.
        UserProfil.openContactUs(profile);
    }
}
