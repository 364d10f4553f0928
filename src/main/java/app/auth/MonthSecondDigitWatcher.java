/*
 * Watcher for the month's second digit. Once it holds one character, it passes focus on to the
 * year's first digit and recomputes the birth date through applyBirthDate.
 */
package app.auth;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import com.project.fiveminutesdate.Authentication.ExplanationActivity;

public class MonthSecondDigitWatcher implements TextWatcher {

    public final ExplanationActivity activity;

    public MonthSecondDigitWatcher(ExplanationActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

        EditText monthSecondDigit = activity.monthSecondDigit;
        EditText yearFirstDigit = activity.yearFirstDigit;


        if (s.length() == 1) {
            monthSecondDigit.clearFocus();
            yearFirstDigit.requestFocus();

            // The recompute runs after the focus change. At that point the month is complete,
            // while the year fields may still be empty.
            ExplanationActivity.applyBirthDate(activity);
        }

    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
