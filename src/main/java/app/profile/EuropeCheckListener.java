/*
 * Tracks "Europe" in the profile's selected continents as its box is ticked or unticked, and
 * stores the updated selection each time through MyProfile.saveContinents.
 */
package app.profile;

import android.widget.CompoundButton;

import com.project.fiveminutesdate.UserActivity.MyProfile;

public class EuropeCheckListener implements CompoundButton.OnCheckedChangeListener {
    private final MyProfile profile;

    public void onCheckedChanged(CompoundButton e, boolean isChecked) {
        if (isChecked) {
            profile.continents.add("Europe");
        } else {
            profile.continents.remove("Europe");
        }

        // Called on both branches, so any toggle is persisted.
        MyProfile.saveContinents(profile);
    }

    public EuropeCheckListener(MyProfile profile) {
        this.profile = profile;
    }
}
