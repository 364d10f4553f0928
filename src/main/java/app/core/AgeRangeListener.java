/*
 * Reacts to the age RangeSliderView: each change rewrites the label and both stored bounds, and
 * the two format methods return the slider values unchanged as thumb labels.
 */
package app.core;

import com.project.fiveminutesdate.FilterActivity;

import me.tom.range.slider.RangeSliderView;

/**
 * Shows the chosen age range on FilterActivity and stores it as the ageMinValue and ageMaxValue
 * filters; the thumbs are labelled with the plain ages.
 */
public class AgeRangeListener extends RangeSliderView.RangeListener {

    public final FilterActivity activity;

    public AgeRangeListener(FilterActivity activity) {
        this.activity = activity;
    }

    @Override
    public String formatHighValue(int highValue) {
        return String.valueOf(highValue);
    }

    @Override
    public void onRangeChanged(int lowValue, int highValue) {
        activity.ageRangeText.setText(lowValue + " - " + highValue);
        // For example, dragging the thumbs to 25 and 40 shows "25 - 40" and stores ageMinValue 25
        // and ageMaxValue 40, each through its own edit().apply().
        activity.prefs.edit().putInt("ageMinValue", lowValue).apply();
        activity.prefs.edit().putInt("ageMaxValue", highValue).apply();
    }

    @Override
    public String formatLowValue(int lowValue) {
        return String.valueOf(lowValue);
    }
}
