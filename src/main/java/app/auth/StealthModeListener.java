/*
 * Writes "yes" or "no" under stealth_mode in the activity's userPreferences each time the switch
 * changes; apply() commits the change without blocking the UI thread.
 */
package app.auth;

import android.widget.CompoundButton;

import com.project.fiveminutesdate.Authentication.ExplanationActivity;

/**
 * Stores the stealth-mode switch at once in the "user" preferences, where the profile screen
 * reads it before logging a visit.
 */
public class StealthModeListener implements CompoundButton.OnCheckedChangeListener {

    public final ExplanationActivity activity;

    public StealthModeListener(ExplanationActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        activity.userPreferences.edit().putString("stealth_mode", isChecked ? "yes" : "no").apply();
    }
}
