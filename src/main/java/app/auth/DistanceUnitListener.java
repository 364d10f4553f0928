/*
 * Maps the segmented button's position to a unit string: 0 gives "km" and 1 gives "miles", while
 * any other position leaves the previous value.
 */
package app.auth;

import co.ceryle.segmentedbutton.SegmentedButtonGroup;

import com.project.fiveminutesdate.Authentication.ExplanationActivity;

/**
 * Keeps the chosen distance unit; saveProfile stores it with the other choices.
 */
public class DistanceUnitListener implements SegmentedButtonGroup.OnClickedButtonListener {

    public final ExplanationActivity activity;

    public DistanceUnitListener(ExplanationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClickedButton(int position) {
        // Nothing is saved here; the value waits in the activity's field.
        if(position == 0)
            activity.distanceParam = "km";
        else if(position == 1)
            activity.distanceParam = "miles";
    }
}
