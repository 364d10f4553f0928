/*
 * Stores FilterActivity's gender choice straight into preferences, setting no field on the
 * activity; LoadUsersTask sends it as looking_for.
 */
package app.core;

import co.ceryle.segmentedbutton.SegmentedButtonGroup;

import com.project.fiveminutesdate.FilterActivity;

/**
 * Position 0 looks for men, 1 for women; stored as the looking_for filter.
 */
public class GenderListener implements SegmentedButtonGroup.OnClickedButtonListener {

    public final FilterActivity activity;

    public GenderListener(FilterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClickedButton(int position) {
        // Other positions store nothing, so a looking_for that was never set stays empty in
        // LoadUsersTask's query.
        if (position == 0)
            activity.prefs.edit().putString("looking_for", "male").apply();
        else if (position == 1)
            activity.prefs.edit().putString("looking_for", "female").apply();
    }
}
