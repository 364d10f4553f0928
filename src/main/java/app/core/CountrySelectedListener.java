/*
 * Maps the picked spinner position to an entry of activity.countries and stores that string in two
 * places: the activity's countryFilter and prefs under country_filter.
 */
package app.core;

import android.view.View;

import com.project.fiveminutesdate.FilterActivity;

import org.angmarch.views.NiceSpinner;
import org.angmarch.views.OnSpinnerItemSelectedListener;

/**
 * Stores the picked entry of R.array.country_filter as the country_filter filter.
 */
public class CountrySelectedListener implements OnSpinnerItemSelectedListener {

    public final FilterActivity activity;

    public CountrySelectedListener(FilterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(NiceSpinner parent, View view, int position, long id) {
        // The position indexes countries directly, so countries must list the spinner's entries in
        // the same order; for example, position 2 stores countries[2].
        activity.countryFilter = activity.countries[position];
        activity.prefs.edit().putString("country_filter", activity.countryFilter).apply();
    }
}
