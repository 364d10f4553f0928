package app.featured;

import android.view.View;

public class DismissFirstDialogListener implements View.OnClickListener{
    public final ProfileActivity activity;

    @Override
    public void onClick(View v) {
        activity.messageDialog.dismiss();
    }

    public DismissFirstDialogListener(ProfileActivity profileActivity) {
        this.activity = profileActivity;
    }
}
