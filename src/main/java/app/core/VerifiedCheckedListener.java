/*
 * Writes the verified-only switch to preferences on every change. LoadUsersTask sends it as
 * verified, using yes when it was never set.
 */
package app.core;

import android.widget.CompoundButton;

import com.project.fiveminutesdate.FilterActivity;

/**
 * Stores whether only verified profiles are shown as the show_verified_profile filter, "yes" or
 * "no".
 */
public class VerifiedCheckedListener implements CompoundButton.OnCheckedChangeListener {

    public final FilterActivity activity;

    public VerifiedCheckedListener(FilterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The activity gets no field for this choice; only the preference holds it.
        activity.prefs.edit().putString("show_verified_profile", isChecked ? "yes" : "no").apply();
    }
}
