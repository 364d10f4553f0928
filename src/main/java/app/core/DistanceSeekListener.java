/*
 * Keeps FilterActivity's distance in step with its seek bar. Every progress change updates the
 * activity's field, the stored preference and the label, whether the user dragged the bar or code
 * set it.
 */
package app.core;

import android.widget.SeekBar;

import com.project.fiveminutesdate.FilterActivity;

/**
 * Stores the distance chosen on FilterActivity's seek bar as the distanceValue filter and updates
 * its text.
 */
public class DistanceSeekListener implements SeekBar.OnSeekBarChangeListener {

    public final FilterActivity activity;

    public DistanceSeekListener(FilterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // The int is stored under the key LoadUsersTask reads as distance, where 1000 is used when
        // nothing is stored, so the next list load picks it up.
        activity.distanceValue = progress;
        activity.prefs.edit().putInt("distanceValue", progress).apply();
        activity.updateDistanceText();
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
