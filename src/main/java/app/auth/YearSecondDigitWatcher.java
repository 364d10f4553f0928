/*
 * Moves focus from the second year-of-birth field to the third once it holds a character, then
 * recomputes the birth date through the activity.
 */
package app.auth;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import com.project.fiveminutesdate.Authentication.ExplanationActivity;

public class YearSecondDigitWatcher implements TextWatcher {

    public final ExplanationActivity activity;

    public YearSecondDigitWatcher(ExplanationActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {



        EditText yearSecondDigit = activity.yearSecondDigit;
        EditText yearThirdDigit = activity.yearThirdDigit;


        // Tests the field's whole text length; deleting back to empty leaves focus here and skips
        // applyBirthDate.
        if (s.length() == 1) {
            yearSecondDigit.clearFocus();
            yearThirdDigit.requestFocus();
            ExplanationActivity.applyBirthDate(activity);
        }

    }

    @Override
    public void afterTextChanged(Editable s) {




    }
}
