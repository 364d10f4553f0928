/*
 * Handles the "all continents" box. Ticking it empties the selected continents, hides the
 * per-continent layout, unticks every continent box and stores "all" as the restriction. Unticking
 * it does nothing, so the list stays empty and the layout hidden until something else changes
 * them.
 */
package app.profile;

import android.view.View;
import android.widget.CompoundButton;

import com.project.fiveminutesdate.UserActivity.MyProfile;

public class AllContinentsCheckListener implements CompoundButton.OnCheckedChangeListener {
    private final MyProfile profile;

    public void onCheckedChanged(CompoundButton e, boolean isChecked) {
        if (isChecked) {
            profile.continents.clear();
            profile.continentLayout.setVisibility(View.GONE);

            // Boxes that are already unticked fire no listener, because setChecked notifies only
            // on a real change of state.
            profile.africaCheck.setChecked(false);
            profile.asiaCheck.setChecked(false);
            profile.australiaCheck.setChecked(false);
            profile.europeCheck.setChecked(false);
            profile.northAmericaCheck.setChecked(false);
            profile.southAmericaCheck.setChecked(false);
            // Stored after the unticking, whose listeners each store the remaining continents.
            profile.prefs.edit().putString("continent_restr", "all").apply();
        }
    }

    public AllContinentsCheckListener(MyProfile profile) {
        this.profile = profile;
    }
}
