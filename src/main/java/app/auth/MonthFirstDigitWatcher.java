/*
 * Watcher for the month's first digit. As soon as the field holds one character, focus moves to
 * the month's second digit and applyBirthDate recomputes the date from all the digit fields.
 */
package app.auth;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import com.project.fiveminutesdate.Authentication.ExplanationActivity;

public class MonthFirstDigitWatcher implements TextWatcher {

    public final ExplanationActivity activity;

    public MonthFirstDigitWatcher(ExplanationActivity activity)
    {
        this.activity = activity;
    }
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

        EditText monthFirstDigit = activity.monthFirstDigit;
        EditText monthSecondDigit = activity.monthSecondDigit;


        // Only a length of exactly 1 acts, so pasting two characters into the field neither moves
        // focus nor recomputes the date.
        if (s.length() == 1) {
            monthFirstDigit.clearFocus();
            monthSecondDigit.requestFocus();

            ExplanationActivity.applyBirthDate(activity);
        }

    }

    @Override
    public void afterTextChanged(Editable s) {


    }
}
