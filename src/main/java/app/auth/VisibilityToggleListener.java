/*
 * Keeps the activity's profileModeSwitch in step with the switch, and RegisterUserTask sends that
 * string as the mode field. The listener fires only on a change, so until the switch is first
 * toggled it leaves the field as it was.
 */
package app.auth;

import android.widget.CompoundButton;

import com.project.fiveminutesdate.Authentication.ExplanationActivity;

/**
 * The profile-mode switch: checked makes the new profile private, unchecked public.
 */
public class VisibilityToggleListener implements CompoundButton.OnCheckedChangeListener {

    public final ExplanationActivity activity;

    public VisibilityToggleListener(ExplanationActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        activity.profileModeSwitch = isChecked ? "private" : "public";
    }
}
