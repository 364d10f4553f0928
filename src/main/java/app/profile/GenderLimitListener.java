/*
 * Stores the gender filter chosen on a three-button segmented control under the gender_limit
 * preference: position 0 saves male, 1 saves female and 2 saves both.
 */
package app.profile;

import co.ceryle.segmentedbutton.SegmentedButtonGroup;

import com.project.fiveminutesdate.UserActivity.MyProfile;

public class GenderLimitListener implements SegmentedButtonGroup.OnClickedButtonListener {

    public final MyProfile profile;

    public GenderLimitListener(MyProfile profile){
        this.profile = profile;
    }

    @Override
    public void onClickedButton(int position) {
        if (position == 0) {
            profile.prefs.edit().putString("gender_limit", "male").apply();
        } else if (position == 1) {
            profile.prefs.edit().putString("gender_limit", "female").apply();
        } else if (position == 2){
            profile.prefs.edit().putString("gender_limit", "both").apply();
        }
    }
}
