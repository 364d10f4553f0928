package app.featured;

import android.view.View;

public class DismissSecondDialogListener implements View.OnClickListener {
    public final ProfileActivity activity;

    @Override
    public void onClick(View v) {
        this.activity.problemDialog.dismiss();
    }
    public DismissSecondDialogListener(ProfileActivity profileActivity) {
        this.activity = profileActivity;
    }
}
