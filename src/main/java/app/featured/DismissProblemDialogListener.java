/*
 * Dismisses ExploreFragment's problemDialog when its view is clicked and changes nothing else
 * about the dialog.
 */
package app.featured;

import android.view.View;

public class DismissProblemDialogListener implements View.OnClickListener {
    public final ExploreFragment activity;

    @Override
    public void onClick(View v) {
        this.activity.problemDialog.dismiss();
    }
    public DismissProblemDialogListener(ExploreFragment fragment) {
        this.activity = fragment;
    }
}
