/*
 * Keeps the string "Africa" in the profile's continents in step with a checkbox. After every
 * toggle it persists the whole selection through MyProfile.saveContinents.
 */
package app.profile;

import android.widget.CompoundButton;

import com.project.fiveminutesdate.UserActivity.MyProfile;

public class AfricaCheckListener implements CompoundButton.OnCheckedChangeListener {

    public final MyProfile profile;

    public AfricaCheckListener(MyProfile profile){
        this.profile = profile;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        if (isChecked) {
            profile.continents.add("Africa");
        } else {
            profile.continents.remove("Africa");
        }
        // Runs on both branches, so the stored selection matches the checkbox after each change,
        // whether it was checked or unchecked.
        MyProfile.saveContinents(profile);
    }
}
