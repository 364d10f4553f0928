/*
 * Account privacy screen that restores the user's match filters from the "user" SharedPreferences
 * into widgets and wires up listener classes that edit them. onCreate fills the age slider, the
 * continent radios and checkboxes, the gender selector and the blocked-country label, then loads a
 * banner ad. onStart refreshes the verification state and the three profile images from the same
 * preferences each time the screen becomes visible. The public fields are shared with those
 * listeners, and the static saveBlockedCountries and saveContinents write back to prefs through
 * this activity.
 */
package com.project.fiveminutesdate.UserActivity;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import co.ceryle.segmentedbutton.SegmentedButtonGroup;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.project.fiveminutesdate.R;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import app.profile.AfricaCheckListener;
import app.profile.AgeRangeListener;
import app.profile.AllContinentsCheckListener;
import app.profile.AsiaCheckListener;
import app.profile.AustraliaCheckListener;
import app.profile.BlockedCountriesClickListener;
import app.profile.ContinentRestrictListener;
import app.profile.EuropeCheckListener;
import app.profile.GenderLimitListener;
import app.profile.NorthAmericaCheckListener;
import app.profile.OpenPicture1Listener;
import app.profile.OpenPicture2Listener;
import app.profile.OpenPicture3Listener;
import app.profile.OpenVerificationListener;
import app.profile.OpenVerificationUnsetListener;
import app.profile.SouthAmericaCheckListener;
import app.transition.TransitionHelper;

import java.util.ArrayList;

import me.tom.range.slider.RangeSliderView;

public class MyProfile extends AppCompatActivity {

    public ArrayList<Integer> selectedCountries = new ArrayList<>();
    public Button blockedCountriesButton;
    public Button askVerificationButton;
    public LinearLayout continentLayout;
    public RangeSliderView ageRangeSlider;
    public TextView ageRangeText;
    public SegmentedButtonGroup genderSegmented;

    public CheckBox africaCheck;
    public CheckBox asiaCheck;
    public CheckBox australiaCheck;
    public CheckBox southAmericaCheck;
    public CheckBox northAmericaCheck;
    public CheckBox europeCheck;

    public RadioButton allRadio;
    public RadioButton filterRadio;

    public CircleImageView image1;
    public CircleImageView image2;
    public CircleImageView image3;

    public TextView verifiedText;
    public TextView pendingVerificationText;
    public TextView blockedCountriesText;

    public ArrayList<Integer> ageValues;
    /**
     * Continent names gathered while the checkboxes change; saveContinents joins them into the
     * stored restriction string.
     */
    public ArrayList<String> continents;

    public AdView profileBanner;

    public String[] countries;
    /**
     * One flag per entry of countries, at the same index; all start false when created in
     * onCreate.
     */
    public boolean[] checkedCountries;

    /**
     * Opened in onCreate; onStart and both static savers read it, so they depend on onCreate
     * having run first.
     */
    public SharedPreferences prefs;

    public int ageMin;
    public int ageMax;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_profile);

        prefs = getSharedPreferences("user", Context.MODE_PRIVATE);

        continents = new ArrayList<>();
        allRadio = findViewById(R.id.radio_all);
        filterRadio = findViewById(R.id.radio_filter);
        ageRangeSlider = findViewById(R.id.ageRange_profile);
        ageRangeText = findViewById(R.id.ageRange_text);
        blockedCountriesButton = findViewById(R.id.blocked_countries);
        askVerificationButton = findViewById(R.id.ask_for_verification);
        verifiedText = findViewById(R.id.text_verified);
        pendingVerificationText = findViewById(R.id.pending_verification);
        blockedCountriesText = findViewById(R.id.text_blocked_countries);

        ageValues = new ArrayList<>();

        continentLayout = findViewById(R.id.continent_linear);
        genderSegmented = findViewById(R.id.gender_limit_segmented);

        image1 = findViewById(R.id.img1);
        image2 = findViewById(R.id.img2);
        image3 = findViewById(R.id.img3);

        africaCheck = findViewById(R.id.africa);
        southAmericaCheck = findViewById(R.id.south_america);
        northAmericaCheck = findViewById(R.id.north_america);
        asiaCheck = findViewById(R.id.asia);
        australiaCheck = findViewById(R.id.australia);
        europeCheck = findViewById(R.id.europe);

        // An empty stored value means no blocked countries, so the label is hidden rather than
        // shown blank.
        String blockedCountries = prefs.getString("blocked_countries", "");
        if (blockedCountries.length() > 0) {
            blockedCountriesText.setText(blockedCountries);
            blockedCountriesText.setVisibility(View.VISIBLE);
        } else {
            blockedCountriesText.setVisibility(View.GONE);
        }

        // Initialising the age range slider
        for (int i = 18; i < 80; i ++) {
            ageValues.add(i);
        }

        ageRangeSlider.setRangeValues(ageValues);

        // The defaults match the slider ends, so with nothing stored the full 18 - 79 range is
        // selected.
        ageMin = prefs.getInt("ageMinRestr", 18);
        ageMax = prefs.getInt("ageMaxRestr", 79);

        ageRangeSlider.setRangeValues(ageValues);
        ageRangeText.setText(ageMin + " - " + ageMax);
        ageRangeSlider.setSelectedRange(ageMin, ageMax);

        ageRangeSlider.setOnValueChangedListener(new AgeRangeListener(this));
        allRadio.setOnCheckedChangeListener(new AllContinentsCheckListener(this));
        filterRadio.setOnCheckedChangeListener(new ContinentRestrictListener(this));

        // These listeners are attached before the saved state is restored below, so the setChecked
        // calls there run while the listeners are in place.
        africaCheck.setOnCheckedChangeListener(new AfricaCheckListener(this));
        northAmericaCheck.setOnCheckedChangeListener(new NorthAmericaCheckListener(this));
        southAmericaCheck.setOnCheckedChangeListener(new SouthAmericaCheckListener(this));
        asiaCheck.setOnCheckedChangeListener(new AsiaCheckListener(this));
        australiaCheck.setOnCheckedChangeListener(new AustraliaCheckListener(this));
        europeCheck.setOnCheckedChangeListener(new EuropeCheckListener(this));

        // The stored value is either "all" or a comma-separated list from saveContinents; any
        // other value, including an empty string, selects the filter radio.
        String continentRestrict = prefs.getString("continent_restr", "all");
        if (!continentRestrict.equals("all")) {
            filterRadio.setChecked(true);
            // Matching is by substring, so "Africa, Europe" ticks only those two boxes; "North
            // America" and "South America" are told apart because neither contains the other.
            if (continentRestrict.contains("Africa")) {
                africaCheck.setChecked(true);
            }
            if (continentRestrict.contains("South America")) {
                southAmericaCheck.setChecked(true);
            }
            if (continentRestrict.contains("North America")) {
                northAmericaCheck.setChecked(true);
            }
            if (continentRestrict.contains("Asia")) {
                asiaCheck.setChecked(true);
            }
            if (continentRestrict.contains("Australia")) {
                australiaCheck.setChecked(true);
            }
            if (continentRestrict.contains("Europe")) {
                europeCheck.setChecked(true);
            }
        } else {
            allRadio.setChecked(true);
        }

        String genderLimit = prefs.getString("gender_limit", "both");
        // Maps male to 0, female to 1 and both to 2; any other stored value leaves the selector
        // where the layout put it.
        switch(genderLimit) {
            case "male":
                genderSegmented.setPosition(0);
                break;
            case "female":
                genderSegmented.setPosition(1);
                break;
            case "both":
                genderSegmented.setPosition(2);
                break;
        }

        // Attached only after the stored position is set, so restoring it above happens before
        // this listener is in place.
        genderSegmented.setOnClickedButtonListener(new GenderLimitListener(this));

        countries = getResources().getStringArray(R.array.countries_array);
        // Sized from the country array, so each index in checkedCountries matches one country.
        checkedCountries = new boolean[countries.length];

        blockedCountriesButton.setOnClickListener(new BlockedCountriesClickListener(this));

        // Toolbar initialisation
        Toolbar toolbar = findViewById(R.id.toolbar_myprofile);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            // The title goes into a TextView inside the toolbar layout, not into the ActionBar
            // title.
            TextView actionBarText = toolbar.findViewById((R.id.actionstext));
            actionBarText.setText("Account Privacy");
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowHomeEnabled(true);
        }

        profileBanner = findViewById(R.id.profile_banner);

        AdRequest adRequest = new AdRequest.Builder().build();
        profileBanner.loadAd(adRequest);
    }

    @Override
    public void finish() {
        super.finish();
        // Applied right after finishing, so the transition covers every way this screen closes,
        // including Back and the Up arrow.
        TransitionHelper.overrideTransition(this, "right-to-left");
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            getOnBackPressedDispatcher().onBackPressed();
        }
        return true;
    }

    @Override
    public void onStart() {
        super.onStart();

        // "n" and "" both show the request button but attach different listeners; "y" shows the
        // verified label and "p" the pending one. Any other value leaves all three views as they
        // were.
        String verified = prefs.getString("verified", "n");
        switch(verified) {
            case "n":
                pendingVerificationText.setVisibility(View.GONE);
                verifiedText.setVisibility(View.GONE);
                askVerificationButton.setVisibility(View.VISIBLE);
                askVerificationButton.setOnClickListener(new OpenVerificationListener(this));
                break;
            case "y":

                // If the account is verified we hide the pending verification flag
                verifiedText.setVisibility(View.VISIBLE);
                pendingVerificationText.setVisibility(View.GONE);
                askVerificationButton.setVisibility(View.GONE);
                break;
            case "p":

                // If the verification is pending we show the pending verification flag
                pendingVerificationText.setVisibility(View.VISIBLE);
                verifiedText.setVisibility(View.GONE);
                askVerificationButton.setVisibility(View.GONE);
                break;
            case "":
                pendingVerificationText.setVisibility(View.GONE);
                verifiedText.setVisibility(View.GONE);
                askVerificationButton.setVisibility(View.VISIBLE);
                askVerificationButton.setOnClickListener(new OpenVerificationUnsetListener(this));
                break;
        }

        String profilePicture = prefs.getString("profil_picture", "");
        String img2 = prefs.getString("img2", "");
        String img3 = prefs.getString("img3", "");

        loadProfileImage(profilePicture, image1);
        loadProfileImage(img2, image2);
        loadProfileImage(img3, image3);

        // The listeners receive the same URL strings that were loaded, including empty ones.
        image1.setOnClickListener(new OpenPicture1Listener(this, profilePicture));
        image2.setOnClickListener(new OpenPicture2Listener(this, img2));
        image3.setOnClickListener(new OpenPicture3Listener(this, img3));
    }

    // This function loads the profile picture in the ImageView
    public final void loadProfileImage(String url, CircleImageView imageView) {
        // An empty URL shows the blank portrait drawable directly. Otherwise Picasso loads the URL
        // with the blank square as placeholder.
        if (!url.equals("")) {
            Picasso.get().load(url).
                    placeholder(R.drawable.com_facebook_profile_picture_blank_square).into(imageView, new Callback() {
                @Override
                public void onSuccess() {

                }

                @Override
                public void onError(Exception e) {
                    // On failure the same URL is requested once more with no callback, so a second
                    // failure is not retried.
                    Picasso.get().load(url).
                            placeholder(R.drawable.com_facebook_profile_picture_blank_square).into(imageView);
                }
            });

        } else {
            imageView.setImageDrawable(getDrawable(R.drawable.com_facebook_profile_picture_blank_portrait));
        }
    }

    /**
     * Both branches store the given text. The label is then set from the value read back:
     * non-empty text is shown and made visible, and an empty string hides it. apply() updates the
     * in-memory preferences at once, so the read-back sees the new value.
     */
    public static void saveBlockedCountries(MyProfile activity, String countries) {
        if (countries.length() != 0) {
            SharedPreferences.Editor editor = activity.prefs.edit();
            editor.putString("blocked_countries", countries);
            editor.apply();

            activity.blockedCountriesText.setText(countries);

        } else {
            SharedPreferences.Editor editor = activity.prefs.edit();
            editor.putString("blocked_countries", countries);
            editor.apply();

            activity.blockedCountriesText.setVisibility(View.GONE);
        }

        String blockedCountries = activity.prefs.getString("blocked_countries", "");
        if (blockedCountries.length() != 0) {
            activity.blockedCountriesText.setText(blockedCountries);
            activity.blockedCountriesText.setVisibility(View.VISIBLE);
        } else {
            activity.blockedCountriesText.setVisibility(View.GONE);
        }
    }

    // This method saves the selected continents as a comma-separated list
    public static void saveContinents(MyProfile activity) {
        // Joins names with ", ", so ["Asia", "Europe"] gives "Asia, Europe". An empty list stores
        // "", which onCreate later reads as a filter with no continent ticked.
        String result = "";
        for (String item : activity.continents) {
            if (result.equals("")) {
                result = item;
            } else {
                result += ", " + item;
            }
        }

        SharedPreferences.Editor editor = activity.prefs.edit();
        editor.putString("continent_restr", result);
        editor.apply();
    }

}
