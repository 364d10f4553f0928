/*
 * The close-button handler for ExploreFragment's message dialog, which showMessage builds; it only
 * dismisses that dialog.
 */
package app.featured;

import android.view.View;

public class DismissMessageDialogListener implements View.OnClickListener{
    public final ExploreFragment activity;

    @Override
    public void onClick(View v) {
        activity.messageDialog.dismiss();
    }

    public DismissMessageDialogListener(ExploreFragment fragment) {
        this.activity = fragment;
    }
}
