/*
 * Watcher for the day's second digit, one link in the chain of digit fields. A single character
 * moves focus on to the month's first digit and recomputes the birth date from all the fields.
 */
package app.auth;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import com.project.fiveminutesdate.Authentication.ExplanationActivity;

public class DaySecondDigitWatcher implements TextWatcher {
    public final ExplanationActivity activity;

    public DaySecondDigitWatcher(ExplanationActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

        EditText daySecondDigit = activity.daySecondDigit;
        EditText monthFirstDigit = activity.monthFirstDigit;


        if (s.length() == 1) {
            daySecondDigit.clearFocus();
            monthFirstDigit.requestFocus();

            // The date is recomputed on every filled digit, so the activity's age is current even
            // before the last field is typed.
            ExplanationActivity.applyBirthDate(activity);
        }

    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
