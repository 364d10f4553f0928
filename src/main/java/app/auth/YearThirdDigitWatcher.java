/*
 * Moves focus from the third year-of-birth field to the fourth once it holds a character, then
 * recomputes the birth date through the activity.
 */
package app.auth;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import com.project.fiveminutesdate.Authentication.ExplanationActivity;

public class YearThirdDigitWatcher implements TextWatcher {

    public final ExplanationActivity activity;

    public YearThirdDigitWatcher(ExplanationActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {


        EditText yearThirdDigit = activity.yearThirdDigit;
        EditText yearFourthDigit = activity.yearFourthDigit;


        // Tests the field's whole text length; deleting back to empty leaves focus here and skips
        // applyBirthDate.
        if (s.length() == 1) {
            yearThirdDigit.clearFocus();
            yearFourthDigit.requestFocus();
            ExplanationActivity.applyBirthDate(activity);
        }


    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
