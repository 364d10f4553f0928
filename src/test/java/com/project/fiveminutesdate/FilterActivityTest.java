/*
 * Checks that every control on the filter screen writes its value to the screen's preferences
 * straight away, with no save step, and that OK closes the screen. The distance unit is stored as
 * miles before the screen is built, so the first label shows that unit. Clicking the first
 * distance segment then switches both the stored unit and the label to km.
 */
package com.project.fiveminutesdate;

import static com.project.fiveminutesdate.MainTesting.putUserPreference;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.content.SharedPreferences;

import androidx.appcompat.app.AppCompatActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class FilterActivityTest {

    /** Picks an entry of a spinner's list. */
    private static void pick(android.view.View spinner, int index) {
        // In Robolectric a spinner's click opens a list dialog; clicking an item in that dialog
        // selects that index.
        spinner.performClick();
        ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, index, index);
    }

    @Test
    public void eachControlStoresItsFilterAndOkCloses() {
        // Written before the activity is built so that onCreate reads miles.
        putUserPreference("distance_param", "miles");
        FilterActivity filters = Robolectric.buildActivity(FilterActivity.class).setup().get();
        SharedPreferences prefs = filters.prefs;
        // Before anything is moved, the distance label shows its open-ended value in the unit read
        // at start.
        assertEquals("> 1000mi.", filters.distanceText.getText().toString());

        // Calls the slider's listener directly, standing in for a drag.
        filters.ageRangeSlider.valueListener.onRangeChanged(25, 40);
        filters.distanceSeekBar.setProgress(300);
        // Child 0 is km; the label below joins the progress of 300 and the unit as "300km.".
        filters.distanceGroup.getChildAt(0).performClick();
        filters.orderByGroup.getChildAt(1).performClick();
        filters.lookingForGroup.getChildAt(0).performClick();
        // Index 9 is asserted below as French and country index 60 as France.
        pick(filters.languageSpinner, 9);
        pick(filters.countrySpinner, 60);
        // One click is expected to store "no".
        filters.verifiedSwitch.performClick();

        assertEquals("25 - 40", filters.ageRangeText.getText().toString());
        assertEquals(25, prefs.getInt("ageMinValue", 0));
        assertEquals(40, prefs.getInt("ageMaxValue", 0));
        assertEquals(300, prefs.getInt("distanceValue", 0));
        assertEquals("km", prefs.getString("distance_param", ""));
        assertEquals("300km.", filters.distanceText.getText().toString());
        assertEquals("join_date", prefs.getString("order_by", ""));
        assertEquals("male", prefs.getString("looking_for", ""));
        assertEquals("French", prefs.getString("filter_language", ""));
        assertEquals("France", prefs.getString("country_filter", ""));
        assertEquals("no", prefs.getString("show_verified_profile", ""));

        filters.okButton.performClick();
        assertTrue(filters.isFinishing());
    }
}
