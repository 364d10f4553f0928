/*
 * When the restriction switch is turned on, this listener empties the profile's continent
 * selection, shows the continent picker and overwrites the stored continent_restr preference.
 */
package app.profile;

import android.view.View;
import android.widget.CompoundButton;

import com.project.fiveminutesdate.UserActivity.MyProfile;

public class ContinentRestrictListener implements CompoundButton.OnCheckedChangeListener {

    public final MyProfile profile;

    public ContinentRestrictListener(MyProfile profile){
        this.profile = profile;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Unchecking does nothing here, so the picker's visibility and the saved choices stay as
        // they are.
        if (isChecked) {
            profile.continents.clear();
            profile.continentLayout.setVisibility(View.VISIBLE);
            profile.prefs.edit().putString("continent_restr", "").apply();
        }
    }
}
