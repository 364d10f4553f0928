/*
 * Copies the spinner's displayed text into the activity's nativeLanguage each time an entry is
 * picked, and RegisterUserTask later sends that text as the language field.
 */
package app.auth;

import android.view.View;

import com.project.fiveminutesdate.Authentication.ExplanationActivity;

import org.angmarch.views.NiceSpinner;
import org.angmarch.views.OnSpinnerItemSelectedListener;

/**
 * The native-language spinner: the entry it shows once picked becomes the profile's native
 * language.
 */
public class OptionSelectListener implements OnSpinnerItemSelectedListener {

    public final ExplanationActivity activity;
    public final NiceSpinner spinner;

    public OptionSelectListener(ExplanationActivity activity, NiceSpinner spinner) {
        this.activity = activity;
        this.spinner = spinner;
    }

    @Override
    public void onItemSelected(NiceSpinner parent, View view, int position, long id) {
        // The label is read from the spinner given to the constructor, not looked up by position,
        // so the stored value is the exact text that spinner shows.
        activity.nativeLanguage = spinner.getText().toString();
    }
}
