/*
 * Mirrors the age range slider into the profile screen's label and saves both bounds to shared
 * preferences on every change.
 */
package app.profile;

import com.project.fiveminutesdate.UserActivity.MyProfile;

import me.tom.range.slider.RangeSliderView;

public class AgeRangeListener extends RangeSliderView.RangeListener {
    private final MyProfile profile;

    public String formatHighValue(int highValue) {
        return String.valueOf(highValue);
    }

    public String formatLowValue(int lowValue) {
        return String.valueOf(lowValue);
    }

    public void onRangeChanged(int lowValue, int highValue) {
        // A range of 18 to 30 shows "18 - 30" and stores ageMinRestr=18 and ageMaxRestr=30; each
        // apply() writes asynchronously.
        profile.ageRangeText.setText(lowValue + " - " + highValue);
        profile.prefs.edit().putInt("ageMinRestr", lowValue).apply();
        profile.prefs.edit().putInt("ageMaxRestr", highValue).apply();
    }

    public AgeRangeListener(MyProfile profile) {
        this.profile = profile;
    }
}
