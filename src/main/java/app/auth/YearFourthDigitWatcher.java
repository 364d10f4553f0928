/*
 * Calls applyBirthDate when the last year field gets a character, which ends the chain in which
 * the other three watchers pass focus along.
 */
package app.auth;

import android.text.Editable;
import android.text.TextWatcher;

import com.project.fiveminutesdate.Authentication.ExplanationActivity;

/**
 * Watches the last birth-date digit: there is no field after it, so it only recomputes the date.
 */
public class YearFourthDigitWatcher implements TextWatcher {

    public final ExplanationActivity activity;

    public YearFourthDigitWatcher(ExplanationActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

        // A field cleared to length 0 skips the call, so the activity keeps whatever date
        // applyBirthDate last built.
        if (s.length() == 1) {
            ExplanationActivity.applyBirthDate(activity);
        }

    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
