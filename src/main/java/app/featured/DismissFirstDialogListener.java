package app.featured;

import android.view.View;

public class DismissFirstDialogListener implements View.OnClickListener{
    public final ExploreFragment activity;

    @Override
    public void onClick(View v) {
        activity.messageDialog.dismiss();
    }

    public DismissFirstDialogListener(ExploreFragment profileActivity) {
        this.activity = profileActivity;
    }
}
