/*
 * Stores the chosen gender on the activity when tapped: position 0 sets "male", 1 sets "female",
 * and any other position changes nothing.
 */
package app.auth;

import co.ceryle.segmentedbutton.SegmentedButtonGroup;

import com.project.fiveminutesdate.Authentication.ExplanationActivity;

public class GenderSelectListener implements SegmentedButtonGroup.OnClickedButtonListener {

    public final ExplanationActivity activity;

    public GenderSelectListener(ExplanationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClickedButton(int position) {
        if(position == 0)
            activity.gender = "male";
        else if(position == 1)
            activity.gender = "female";
    }
}
