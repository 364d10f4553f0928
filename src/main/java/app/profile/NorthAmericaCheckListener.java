/*
 * Mirrors a North America checkbox into the profile's continents collection, adding that entry
 * when the box is checked and removing it when it is cleared.
 */
package app.profile;

import android.widget.CompoundButton;

import com.project.fiveminutesdate.UserActivity.MyProfile;

public class NorthAmericaCheckListener implements CompoundButton.OnCheckedChangeListener {
    private final MyProfile profile;

    public void onCheckedChanged(CompoundButton e, boolean isChecked) {
        if (isChecked) {
            profile.continents.add("North America");
        } else {
            profile.continents.remove("North America");
        }

        // Runs after either branch, so saveContinents is called on every toggle.
        MyProfile.saveContinents(profile);
    }

    public NorthAmericaCheckListener(MyProfile profile) {
        this.profile = profile;
    }
}
