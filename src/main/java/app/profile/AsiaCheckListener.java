/*
 * Keeps "Asia" in the profile's selected continents in step with its check box and saves the
 * selection after every toggle through MyProfile.saveContinents.
 */
package app.profile;

import android.widget.CompoundButton;

import com.project.fiveminutesdate.UserActivity.MyProfile;

public class AsiaCheckListener implements CompoundButton.OnCheckedChangeListener {
    private final MyProfile profile;

    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if(isChecked){
            profile.continents.add("Asia");
        }
        else{
            profile.continents.remove("Asia");
        }

        // Runs on both branches, so unticking also rewrites the stored list.
        MyProfile.saveContinents(profile);
    }

    public AsiaCheckListener(MyProfile profile) {
        this.profile = profile;
    }
}
