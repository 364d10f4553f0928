/*
 * Moves focus from the first year-of-birth field to the second once it holds a character, then
 * asks the activity to recompute the birth date from the fields.
 */
package app.auth;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import com.project.fiveminutesdate.Authentication.ExplanationActivity;

public class YearFirstDigitWatcher implements TextWatcher {

    public final ExplanationActivity activity;

    public YearFirstDigitWatcher(ExplanationActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

        EditText yearFirstDigit = activity.yearFirstDigit;
        EditText yearSecondDigit = activity.yearSecondDigit;


        // The check is on the field's whole text, so clearing it to length 0 neither moves focus
        // nor calls applyBirthDate.
        if (s.length() == 1) {
            yearFirstDigit.clearFocus();
            yearSecondDigit.requestFocus();
            ExplanationActivity.applyBirthDate(activity);
        }

    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
