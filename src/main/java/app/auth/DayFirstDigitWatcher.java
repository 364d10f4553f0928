/*
 * Watcher for the day's first digit in the birth-date entry. Once the field holds one character,
 * focus moves to the day's second digit and the activity recomputes the birth date.
 */
package app.auth;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import com.project.fiveminutesdate.Authentication.ExplanationActivity;

public class DayFirstDigitWatcher implements TextWatcher {

    public final ExplanationActivity activity;

    public DayFirstDigitWatcher(ExplanationActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

        EditText dayFirstDigit = activity.dayFirstDigit;
        EditText daySecondDigit = activity.daySecondDigit;


        // Only length 1 triggers the jump. Deleting the digit leaves length 0, so focus stays here
        // and the date is not recomputed.
        if (s.length() == 1) {
            dayFirstDigit.clearFocus();
            daySecondDigit.requestFocus();

            ExplanationActivity.applyBirthDate(activity);
        }

    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
