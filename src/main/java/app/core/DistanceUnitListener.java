/*
 * Turns a tap on FilterActivity's unit buttons into the activity's distanceUnit, stores it for
 * LoadUsersTask's distance_param and refreshes the distance label.
 */
package app.core;

import co.ceryle.segmentedbutton.SegmentedButtonGroup;

import com.project.fiveminutesdate.FilterActivity;

/**
 * Position 0 is kilometres, 1 miles: stored as the distance_param filter, and the distance text
 * shows the new unit.
 */
public class DistanceUnitListener implements SegmentedButtonGroup.OnClickedButtonListener {

    public final FilterActivity activity;

    public DistanceUnitListener(FilterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClickedButton(int position) {
        // Any other position leaves distanceUnit as it was, and that earlier unit is stored again.
        if (position == 0)
            activity.distanceUnit = "km";
        else if (position == 1)
            activity.distanceUnit = "miles";
        activity.prefs.edit().putString("distance_param", activity.distanceUnit).apply();
        activity.updateDistanceText();
    }
}
