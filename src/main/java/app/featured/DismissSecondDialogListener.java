package app.featured;

import android.view.View;

public class DismissSecondDialogListener implements View.OnClickListener {
    public final ExploreFragment activity;

    @Override
    public void onClick(View v) {
        this.activity.problemDialog.dismiss();
    }
    public DismissSecondDialogListener(ExploreFragment profileActivity) {
        this.activity = profileActivity;
    }
}
