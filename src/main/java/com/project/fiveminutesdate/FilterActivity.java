/*
 * Shows the match filter screen. It reads the saved filter values from the "user" preferences and
 * sets the age slider, distance bar and unit, sort order, gender, language, country and
 * verified-only controls to match. It then attaches listener objects that each receive this
 * activity; the public fields hold the views and current values so those listeners can reach them.
 * updateDistanceText renders distanceValue with distanceUnit. An interstitial ad is loaded on
 * creation and shown when the screen finishes, if it has loaded by then.
 */
package com.project.fiveminutesdate;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import app.core.AgeRangeListener;
import app.core.CloseClickListener;
import app.core.CountrySelectedListener;
import app.core.DistanceSeekListener;
import app.core.DistanceUnitListener;
import app.core.GenderListener;
import app.core.LanguageSelectedListener;
import app.core.SortOrderListener;
import app.core.VerifiedCheckedListener;

import co.ceryle.segmentedbutton.SegmentedButtonGroup;

import com.google.firebase.auth.FirebaseAuth;
import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubInterstitial;

import java.util.ArrayList;

import me.tom.range.slider.RangeSliderView;

import org.angmarch.views.NiceSpinner;

public class FilterActivity extends AppCompatActivity implements MoPubInterstitial.InterstitialAdListener {

    /**
     * The ad is shown only if it finished loading; otherwise the screen closes without one.
     * super.finish runs first, so the activity is already finishing when the ad appears.
     */
    @Override
    public void finish() {
        super.finish();
        if(interstitialAd.isReady()){
            interstitialAd.show();
        }
    }

     public SharedPreferences prefs;
     public int minAge, maxAge;
     public ArrayList<Integer> ageList;
     public RangeSliderView ageRangeSlider;
     public TextView ageRangeText, distanceText;
     public Button okButton;
     public SegmentedButtonGroup lookingForGroup, distanceGroup, orderByGroup;
     public Switch verifiedSwitch;

     public SeekBar distanceSeekBar;
     public int distanceValue;

     public String[] languages, countries;
     public NiceSpinner languageSpinner, countrySpinner;
     public String languageFilter, countryFilter;
     public String distanceUnit, orderBy;

     public MoPubInterstitial interstitialAd;

    @Override
    public void onCreate(final Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_filter);
        MainPage.pendingAdState = 0;

        ageRangeSlider = findViewById(R.id.ageRange);
        ageRangeText = findViewById(R.id.ageRange_text);
        distanceSeekBar = findViewById(R.id.distanceRange);
        distanceText = findViewById(R.id.distanceRange_text);
        lookingForGroup = findViewById(R.id.looking_for);
        distanceGroup = findViewById(R.id.distance_segmented);
        orderByGroup = findViewById(R.id.order_by_segmented);
        prefs = getSharedPreferences("user", MODE_PRIVATE);
        languageSpinner = findViewById(R.id.filter_language);
        countrySpinner = findViewById(R.id.country);
        FirebaseAuth.getInstance();

        ageList = new ArrayList<>();
        okButton = findViewById(R.id.filter_ok_button);
        verifiedSwitch = findViewById(R.id.show_verified_profile);

        // The bar runs from 0 to 1000, and a missing saved value defaults to the maximum, which
        // updateDistanceText shows as "> 1000km." rather than a plain number.
        distanceSeekBar.setMax(1000);
        distanceValue = prefs.getInt("distanceValue", 1000);
        distanceSeekBar.setProgress(distanceValue);

        distanceUnit = prefs.getString("distance_param", "");
        // With no saved unit, the group keeps its layout position and the unit becomes km. A saved
        // value other than km or miles is kept as is, sets no position, and is rendered with the
        // mi. suffix.
        if (!distanceUnit.equals("")) {
            if (distanceUnit.equals("km")) {
                distanceGroup.setPosition(0);
            } else if (distanceUnit.equals("miles")) {
                distanceGroup.setPosition(1);
            }
        } else {
            distanceUnit = "km";
        }

        orderBy = prefs.getString("order_by", "last_seen");
        // Any saved order other than these two leaves the group at its layout position.
        if (orderBy.equals("last_seen")) {
            orderByGroup.setPosition(0);
        } else if (orderBy.equals("join_date")) {
            orderByGroup.setPosition(1);
        }

        orderByGroup.setOnClickedButtonListener(new SortOrderListener(this));
        distanceGroup.setOnClickedButtonListener(new DistanceUnitListener(this));

        // Fills the slider's values with 18 through 79 (62 entries); the default maximum of 79
        // below is the last entry.
        for (int i = 18; i < 80; i++) {
            ageList.add(i);
        }

        ageRangeSlider.setOnValueChangedListener(new AgeRangeListener(this));
        distanceSeekBar.setOnSeekBarChangeListener(new DistanceSeekListener(this));

        languageFilter = prefs.getString("filter_language", "all");
        countryFilter = prefs.getString("country_filter","all");
        languages = getResources().getStringArray(R.array.languages_filter);
        countries = getResources().getStringArray(R.array.country_filter);
        int languageIndex = 0, countryIndex = 0;

        // If a saved value appears more than once, the last match wins; if it is absent, the index
        // stays 0, the first entry.
        for (int i = 0; i < languages.length; i++) {
            if (languageFilter.equals(languages[i])) {
                languageIndex = i;
            }
        }
        for (int i = 0; i < countries.length; i++) {
            if (countryFilter.equals(countries[i])) {
                countryIndex = i;
            }
        }

        languageSpinner.setSelectedIndex(languageIndex);
        countrySpinner.setSelectedIndex(countryIndex);
        languageSpinner.setOnSpinnerItemSelectedListener(new LanguageSelectedListener(this));
        countrySpinner.setOnSpinnerItemSelectedListener(new CountrySelectedListener(this));

        String lookingFor = prefs.getString("looking_for", "");
        String gender = prefs.getString("gender", "male");

        // With no saved preference, the group defaults to the gender opposite the user's own: male
        // (also the default) selects position 1 and female position 0. A stored choice maps male
        // to 0 and female to 1. Any other value sets no position.
        if (lookingFor.equals("")) {
            if (gender.equals("male")) {
                lookingForGroup.setPosition(1);
            } else if (gender.equals("female")) {
                lookingForGroup.setPosition(0);
            }
        }else {
            if (lookingFor.equals("male")) {
                lookingForGroup.setPosition(0);
            }else if (lookingFor.equals("female")) {
                lookingForGroup.setPosition(1);
            }
        }

        lookingForGroup.setOnClickedButtonListener(new GenderListener(this));

        // Stored ages are applied without range checks; the defaults 18 and 79 select the whole
        // list.
        minAge = prefs.getInt("ageMinValue", 18);
        maxAge = prefs.getInt("ageMaxValue", 79);
        ageRangeSlider.setRangeValues(ageList);
        ageRangeText.setText(minAge + " - " + maxAge);
        ageRangeSlider.setSelectedRange(minAge, maxAge);

        updateDistanceText();

        Toolbar toolbar = findViewById(R.id.toolbar_filter);
        setSupportActionBar(toolbar);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            TextView titleTxt = toolbar.findViewById(R.id.actionstext);
            titleTxt.setText("Filters");
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowHomeEnabled(true);
        }

        okButton.setOnClickListener(new CloseClickListener(this));

        // Only the exact string yes checks the switch; any other saved value leaves it as the
        // layout set it.
        String vProfile = prefs.getString("show_verified_profile", "yes");
        if(vProfile.equals("yes"))
            verifiedSwitch.setChecked(true);

        verifiedSwitch.setOnCheckedChangeListener(new VerifiedCheckedListener(this));

        interstitialAd = new MoPubInterstitial(FilterActivity.this, "YOUR_MOPUB_AD_UNIT_ID");
        interstitialAd.setInterstitialAdListener(this);
        interstitialAd.load();

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the toolbar's up button is acted on, routed through onBackPressed. True is returned
        // for every item, so every selection counts as handled here.
        switch (item.getItemId()) {
            case android.R.id.home: {
                onBackPressed();
                break;
            }
        }
        return true;
    }

    public final void updateDistanceText() {
        // Values below 1000 print as they are, e.g. 250 with km gives "250km.". At the bar's
        // maximum the text gets a "> " prefix, e.g. "> 1000mi.". Any unit other than km takes the
        // mi. suffix.
        if(distanceUnit.equals("km")) {
            if(distanceValue < 1000)
                distanceText.setText(distanceValue + "km.");
            else
                distanceText.setText("> " + distanceValue + "km.");
        } else {
            if(distanceValue < 1000)
                distanceText.setText(distanceValue + "mi.");
            else
                distanceText.setText("> " + distanceValue + "mi.");
        }
    }

    /**
     * The ad callbacks do nothing; only isReady, checked in finish, decides whether the ad is
     * shown.
     */
    @Override
    public void onInterstitialLoaded(MoPubInterstitial interstitial) {

    }

    @Override
    public void onInterstitialFailed(MoPubInterstitial interstitial, MoPubErrorCode errorCode) {

    }

    @Override
    public void onInterstitialShown(MoPubInterstitial interstitial) {

    }

    @Override
    public void onInterstitialClicked(MoPubInterstitial interstitial) {

    }

    @Override
    public void onInterstitialDismissed(MoPubInterstitial interstitial) {

    }
}
