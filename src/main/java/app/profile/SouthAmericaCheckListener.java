/*
 * Mirrors a South America checkbox into the profile's continents collection in the same way,
 * adding the entry when checked and removing it when cleared.
 */
package app.profile;

import android.widget.CompoundButton;

import com.project.fiveminutesdate.UserActivity.MyProfile;

public class SouthAmericaCheckListener implements CompoundButton.OnCheckedChangeListener {
    private final MyProfile profile;

    public void onCheckedChanged(CompoundButton e, boolean isChecked) {
        if (isChecked) {
            profile.continents.add("South America");
        } else {
            profile.continents.remove("South America");
        }

        // Called on every change, whichever branch ran, with the whole profile passed in.
        MyProfile.saveContinents(profile);
    }

    public SouthAmericaCheckListener(MyProfile profile) {
        this.profile = profile;
    }
}
