/*
 * Adds or removes "Australia" in the profile's continent selection as its box toggles, then
 * persists the whole selection with MyProfile.saveContinents.
 */
package app.profile;

import android.widget.CompoundButton;

import com.project.fiveminutesdate.UserActivity.MyProfile;

public class AustraliaCheckListener implements CompoundButton.OnCheckedChangeListener {
    private final MyProfile profile;

    public void onCheckedChanged(CompoundButton e, boolean isChecked) {
        if (isChecked) {
            profile.continents.add("Australia");
        } else {
            profile.continents.remove("Australia");
        }

        // Saved after every change, ticked or unticked alike.
        MyProfile.saveContinents(profile);
    }

    public AustraliaCheckListener(MyProfile profile) {
        this.profile = profile;
    }
}
