/*
 * The click leaves all date parsing to ExplanationActivity.applyBirthDate and then reads the
 * activity's age field. That field holds either a real age or one of three error codes, and only a
 * real age starts registration.
 */
package app.auth;

import android.view.View;
import android.widget.Toast;

import com.project.fiveminutesdate.Authentication.ExplanationActivity;

/**
 * Next on the profile setup: the birth date must give an age from 18 to 80, then the loading
 * dialog covers the screen while RegisterUserTask sends the profile.
 */
public class AgeValidationClickListener implements View.OnClickListener {

    public final ExplanationActivity activity;

    public AgeValidationClickListener(ExplanationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // applyBirthDate runs again on the click, so age reflects the digits as they stand now,
        // not as they stood when the last digit was typed.
        ExplanationActivity.applyBirthDate(activity);
        // applyBirthDate codes: 900 under 18, 920 over 80, 1020 not a date.
        if (activity.age == 900) {
            Toast.makeText(activity, "You must be at least 18 years old.", Toast.LENGTH_SHORT).show();
        } else if (activity.age == 920) {
            Toast.makeText(activity, "Please enter your real date of birth.", Toast.LENGTH_SHORT).show();
        } else if (activity.age == 1020) {
            Toast.makeText(activity, "Invalid date of birth!", Toast.LENGTH_SHORT).show();
        } else {
            // The dialog is shown first, so it is already up when the task begins.
            activity.loadingDialog.show();
            new RegisterUserTask(activity).execute();
        }
    }
}
