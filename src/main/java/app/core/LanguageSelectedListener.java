/*
 * Copies the spinner's chosen language into FilterActivity's languageFilter and into preferences,
 * where LoadUsersTask reads it as language, defaulting to all.
 */
package app.core;

import android.view.View;

import com.project.fiveminutesdate.FilterActivity;

import org.angmarch.views.NiceSpinner;
import org.angmarch.views.OnSpinnerItemSelectedListener;

/**
 * Stores the picked entry of R.array.languages_filter as the filter_language filter.
 */
public class LanguageSelectedListener implements OnSpinnerItemSelectedListener {

    public final FilterActivity activity;

    public LanguageSelectedListener(FilterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(NiceSpinner parent, View view, int position, long id) {
        // The spinner position indexes activity.languages directly, so that array must list its
        // entries in the spinner's order.
        activity.languageFilter = activity.languages[position];
        activity.prefs.edit().putString("filter_language", activity.languageFilter).apply();
    }
}
