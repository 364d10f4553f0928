package app.profile;

import android.content.DialogInterface;

import com.project.fiveminutesdate.UserActivity.UserProfil;

public class ProfileDialogListener implements DialogInterface.OnClickListener {
    public final UserProfil profile;

    public ProfileDialogListener(UserProfil profil) {
        profile = profil;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        UserProfil.openContactUs(profile);
    }
}
