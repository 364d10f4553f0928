/*
 * Collects a newly signed-in user's profile on one screen and saves it locally before opening the
 * main page. onCreate first sends the user to the permission screen if fine location is not
 * granted; otherwise it wires the views, fills in the username and profile picture from the
 * sign-in provider, and attaches listener objects from app.auth that receive this activity and
 * work on its public fields. applyBirthDate turns the eight digit fields into dateOfBirth and an
 * age value, and saveProfile writes all the fields to the "user" preferences. saveProfile reads
 * dateOfBirth and age, so applyBirthDate must have run first or the defaults (null and 0) are
 * stored. onResult starts saveProfile only for a response containing "Successful".
 */
package com.project.fiveminutesdate.Authentication;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import co.ceryle.segmentedbutton.SegmentedButtonGroup;

import com.facebook.AccessToken;
import com.facebook.GraphRequest;
import com.facebook.Profile;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.UserInfo;
import com.project.fiveminutesdate.MainPage;
import com.project.fiveminutesdate.R;
import com.project.fiveminutesdate.Settings.RequestPermission;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import app.auth.DaySecondDigitWatcher;
import app.auth.MonthFirstDigitWatcher;
import app.auth.MonthSecondDigitWatcher;
import app.auth.YearFirstDigitWatcher;
import app.auth.YearSecondDigitWatcher;
import app.auth.YearThirdDigitWatcher;
import app.auth.YearFourthDigitWatcher;
import app.auth.NameRequestCallback;
import app.auth.OptionSelectListener;
import app.auth.InterestsDialogListener;
import app.auth.VisibilityToggleListener;
import app.auth.GenderSelectListener;
import app.auth.AgeValidationClickListener;
import app.auth.DistanceUnitListener;
import app.auth.StealthModeListener;
import app.auth.DayFirstDigitWatcher;
import app.core.StringCallback;

import hani.momanii.supernova_emoji_library.Actions.EmojIconActions;
import hani.momanii.supernova_emoji_library.Helper.EmojiconEditText;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import org.angmarch.views.NiceSpinner;

/**
 * Implementing StringCallback lets this activity be handed to code that reports back a plain
 * string through onResult.
 */
public class ExplanationActivity extends AppCompatActivity implements StringCallback {

    public FirebaseAuth auth;
    public CircleImageView profilePicture;
    public TextView userName, interestedLanguagesText;
    /**
     * distanceParam is "km" or "miles"; onCreate restores it from preferences and falls back to
     * "km" when nothing was saved.
     */
    public String username, distanceParam, interestedLanguage, nativeLanguage;
    /**
     * profilePictureUrl starts empty so that loadProfileImage skips loading when no provider photo
     * is found.
     */
    public String gender, profileModeSwitch, dateOfBirth, profilePictureUrl = "";
    public Button nextButton, interestedLanguagesButton;
    public ConstraintLayout rootView;
    public EmojiconEditText description;
    /**
     * Holds one flag per entry of languages, with the same length; it is allocated in onCreate
     * once the array is loaded.
     */
    public boolean[] languageSelected;
    // Emoji Property
    public ImageView emojiButton;
    public EmojIconActions emojiPopup;
    // Lang Array
    public String[] languages;
    //  Language Array List
    public ArrayList<Integer> selectedLanguageIndices = new ArrayList<>();
    public SharedPreferences userPreferences, firstTimePreferences;
    public Switch profileMode, stealthMode;
    public SegmentedButtonGroup genderGroup, distanceGroup;
    public EditText dayFirstDigit, daySecondDigit,
            monthFirstDigit, monthSecondDigit, yearFirstDigit,
            yearSecondDigit, yearThirdDigit, yearFourthDigit;
    public LinearLayout dateLayout;
    /**
     * Stays 0 until applyBirthDate runs; after that it is either a real age from 18 to 80 or one
     * of the codes 900, 920 or 1020 set there.
     */
    public int age = 0;
    /**
     * The dialog cannot be cancelled by the user, so it stays up until onResult dismisses it.
     */
    public Dialog loadingDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_explaination);
        // Without fine location permission the permission screen is started and this activity
        // finishes, so none of the fields below are set.
        if (ContextCompat.checkSelfPermission(ExplanationActivity.this, Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            startActivity(new Intent(ExplanationActivity.this, RequestPermission.class));
            finish();
        } else {
            auth = FirebaseAuth.getInstance();
            userPreferences = getSharedPreferences("user", MODE_PRIVATE);
            firstTimePreferences = getSharedPreferences("first_time", MODE_PRIVATE);

            loadingDialog = new Dialog(this);
            loadingDialog.setContentView(R.layout.layout_withoutad);
            loadingDialog.setCancelable(false);
            // A transparent window background leaves only the dialog layout itself visible.
            loadingDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

            profileMode = findViewById(R.id.profil_mode);
            stealthMode = findViewById(R.id.stealth_mode);
            dateLayout = findViewById(R.id.date_layout);
            profilePicture = findViewById(R.id.circleImageView);
            nextButton = findViewById(R.id.next_page);
            userName = findViewById(R.id.user_name);
            description = findViewById(R.id.description_exp);
            dayFirstDigit = findViewById(R.id.dateofbirth_d1);
            daySecondDigit = findViewById(R.id.dateofbirth_d2);
            monthFirstDigit = findViewById(R.id.dateofbirth_m1);
            monthSecondDigit = findViewById(R.id.dateofbirth_m2);
            yearFirstDigit = findViewById(R.id.dateofbirth_y1);
            yearSecondDigit = findViewById(R.id.dateofbirth_y2);
            yearThirdDigit = findViewById(R.id.dateofbirth_y3);
            yearFourthDigit = findViewById(R.id.dateofbirth_y4);
            // Each digit field gets its own watcher, which is given this activity so it can reach
            // the other digit fields and fields.
            dayFirstDigit.addTextChangedListener(new DayFirstDigitWatcher(ExplanationActivity.this));
            daySecondDigit.addTextChangedListener(new DaySecondDigitWatcher(ExplanationActivity.this));
            monthFirstDigit.addTextChangedListener(new MonthFirstDigitWatcher(ExplanationActivity.this));
            monthSecondDigit.addTextChangedListener(new MonthSecondDigitWatcher(ExplanationActivity.this));
            yearFirstDigit.addTextChangedListener(new YearFirstDigitWatcher(ExplanationActivity.this));
            yearSecondDigit.addTextChangedListener(new YearSecondDigitWatcher(ExplanationActivity.this));
            yearThirdDigit.addTextChangedListener(new YearThirdDigitWatcher(ExplanationActivity.this));
            yearFourthDigit.addTextChangedListener(new YearFourthDigitWatcher(ExplanationActivity.this));
            // Set Default Parameters
            gender = "male";
            profileModeSwitch = "public";
            rootView = findViewById(R.id.root_view_exp);
            genderGroup = findViewById(R.id.segmentedButtonGroup);
            emojiButton = findViewById(R.id.emoji_button_desc_exp);
            distanceGroup = findViewById(R.id.distance_segmented);

            // The emoji popup is attached to the root view so it can switch the description
            // between keyboard and emoji input, using the two icons set below.
            emojiPopup = new EmojIconActions(ExplanationActivity.this, rootView, description, emojiButton);
            emojiPopup.ShowEmojIcon();
            emojiPopup.addEmojiconEditTextList(description);
            emojiPopup.setIconsIds(R.drawable.ic_keyboard_edittext, R.drawable.emoji_1f600);
            try {
                // A username passed in the intent takes priority over any name from the sign-in
                // provider.
                if (getIntent().hasExtra("username")) {
                    username = getIntent().getStringExtra("username");
                    userName.setText(username);
                } else {
                    // Provider IDs are joined into one string so that a single contains check
                    // finds Facebook among several linked providers.
                    String signInProviders = "";
                    for (UserInfo provider : auth.getCurrentUser().getProviderData()) {
                        signInProviders += provider.getProviderId();
                    }
                    if (signInProviders.contains("facebook.com")) {
                        // The Graph request runs asynchronously and asks only for first_name;
                        // NameRequestCallback handles the reply, so username may still be null
                        // when onCreate returns.
                        GraphRequest request = GraphRequest.newMeRequest(
                                AccessToken.getCurrentAccessToken(),
                                new NameRequestCallback(this));
                        Bundle parameters = new Bundle();
                        parameters.putString("fields", "first_name");
                        request.setParameters(parameters);
                        request.executeAsync();
                    } else {
                        String displayName = auth.getCurrentUser().getDisplayName();
                        // Keeps the first word of the display name, e.g. "Ana Maria" gives "Ana";
                        // a name with no space makes indexOf return -1, substring throws, and the
                        // catch below sets "User".
                        username = displayName.substring(0, displayName.indexOf(" "));
                        userName.setText(username);
                    }
                }
            } catch (Exception e) {
                // Any exception in the name lookup, including a missing current user, ends here
                // with the fixed name "User".
                username = "User";
                userName.setText("User");
                Toast.makeText(this, "Error Occured, Contact Admin to change name", Toast.LENGTH_LONG).show();
            }
            // The stealth switch is restored only from a stored "yes"; any other value leaves it
            // at its layout default.
            if (userPreferences.getString("stealth_mode", "no").equals("yes")) {
                stealthMode.setChecked(true);
            }
            // Set Default Params
            distanceParam = userPreferences.getString("distance_param", "");
            // A stored "km" selects segment 0 and "miles" segment 1; any other non-empty value is
            // kept in distanceParam but leaves the segment unchanged.
            if (!distanceParam.equals("")) {
                if (distanceParam.equals("km")) {
                    distanceGroup.setPosition(0);
                } else if (distanceParam.equals("miles")) {
                    distanceGroup.setPosition(1);
                }
            } else {
                distanceParam = "km";
            }
            // The listeners are created with this activity and share its fields, such as gender,
            // profileModeSwitch and distanceParam, which saveProfile later stores.
            profileMode.setOnCheckedChangeListener(new VisibilityToggleListener(this));
            genderGroup.setOnClickedButtonListener(new GenderSelectListener(this));
            nextButton.setOnClickListener(new AgeValidationClickListener(this));
            distanceGroup.setOnClickedButtonListener(new DistanceUnitListener(this));
            stealthMode.setOnCheckedChangeListener(new StealthModeListener(this));
            // The providers are scanned again here; this check uses "facebook" rather than
            // "facebook.com", so either ID form matches.
            String getProfilePictureProvider = "";
            for (UserInfo profile : auth.getCurrentUser().getProviderData()) {
                getProfilePictureProvider += profile.getProviderId();
            }
            // With a Facebook provider and a current Facebook profile, the picture URL is built
            // from the profile ID with a requested height of 500.
            if (getProfilePictureProvider.contains("facebook") && Profile.getCurrentProfile() != null) {
                profilePictureUrl =
                        "https://graph.facebook.com/"
                                + Profile.getCurrentProfile().getId() + "/picture?height=500";
            } else if (auth.getCurrentUser().getPhotoUrl() != null) {
                // Other providers use the account photo URL with any "s96-c" segment changed to
                // "s240-c"; a URL without that segment is kept as it is.
                profilePictureUrl = auth.getCurrentUser().getPhotoUrl().toString().replace("s96-c", "s240-c");
            }
            loadProfileImage(profilePictureUrl, profilePicture);
            // SELECT LANGUAGES
            NiceSpinner niceSpinner = findViewById(R.id.textlanguage);
            interestedLanguagesButton = findViewById(R.id.interestedlanguages);
            interestedLanguagesText = findViewById(R.id.textinterestedlanguages);
            // languageSelected is sized from this array, so all entries start unselected and the
            // two stay the same length.
            languages = getResources().getStringArray(R.array.languages);
            languageSelected = new boolean[languages.length];
            // Both languages default to English until the spinner or the interests dialog listener
            // changes them.
            nativeLanguage = "English";
            interestedLanguage = "English";
            niceSpinner.setOnSpinnerItemSelectedListener(new OptionSelectListener(this, niceSpinner));
            interestedLanguagesButton.setOnClickListener(new InterestsDialogListener(this));
        }
    }

    // Load Image Profile
    public final void loadProfileImage(String profilePicture, CircleImageView imageView) {
        try {
            // An empty URL means no picture was found and the view keeps its current image; a null
            // URL throws here and is caught below.
            if (!profilePicture.equals("")) {
                // Picasso loads the image asynchronously into the view, and no callback is passed,
                // so a failed load is not reported here.
                Picasso.get()
                        .load(profilePicture)
                        .into(imageView, null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Parse Birth Date and compute age
    public static void applyBirthDate(ExplanationActivity explanationActivity) {
        String day1 = explanationActivity.dayFirstDigit.getText().toString();
        String day2 = explanationActivity.daySecondDigit.getText().toString();
        String month1 = explanationActivity.monthFirstDigit.getText().toString();
        String month2 = explanationActivity.monthSecondDigit.getText().toString();
        String year1 = explanationActivity.yearFirstDigit.getText().toString();
        String year2 = explanationActivity.yearSecondDigit.getText().toString();
        String year3 = explanationActivity.yearThirdDigit.getText().toString();
        String year4 = explanationActivity.yearFourthDigit.getText().toString();
        try {
            // Digits are joined as typed, e.g. "0" and "7" give day "07", and dateOfBirth is set
            // before parsing, so even invalid input like "1990-13-07" is stored.
            String day = day1 + day2;
            String month = month1 + month2;
            String year = year1 + year2 + year3 + year4;
            explanationActivity.dateOfBirth = year + "-" + month + "-" + day;
            // Empty or non-numeric fields make parseInt throw, which the catch turns into age
            // 1020.
            int daySet = Integer.parseInt(day);
            int monthSet = Integer.parseInt(month);
            int yearSet = Integer.parseInt(year);
            // The day is checked only against 1 to 31 whatever the month; a day past the month's
            // end is accepted and rolled forward by the lenient Calendar.
            if (daySet > 0 && daySet < 32 &&
                    monthSet > 0 && monthSet < 13 &&
                    yearSet >= 1900 && yearSet <= Calendar.getInstance().get(Calendar.YEAR)) {
                Calendar dateOfBirth = Calendar.getInstance();
                Calendar today = Calendar.getInstance();
                // Calendar months are zero-based
                dateOfBirth.set(yearSet, monthSet - 1, daySet);
                int diff = today.get(Calendar.YEAR) - dateOfBirth.get(Calendar.YEAR);
                // Moving the birth date into the current year lets day-of-year values be compared
                // within the same year; a birthday later in the year than today means it has not
                // come yet, so one year is taken off.
                dateOfBirth.set(Calendar.YEAR, today.get(Calendar.YEAR));
                if (today.get(Calendar.DAY_OF_YEAR) < dateOfBirth.get(Calendar.DAY_OF_YEAR)) {
                    diff--;
                }
                // Under 18 stores 900, over 80 stores 920, and 18 to 80 stores the age itself;
                // e.g. a computed 17 gives 900 and 81 gives 920.
                if (diff < 18) {
                    explanationActivity.age = 900;
                } else {
                    if (diff > 80) {
                        explanationActivity.age = 920;
                    } else {
                        explanationActivity.age = diff;
                    }
                }
            } else {
                // A day, month or year out of range, including a year after the current one, gives
                // 1020.
                explanationActivity.age = 1020;
            }
        } catch (Exception e) {
            explanationActivity.age = 1020;
        }
    }

    /**
     * Each value is written with its own edit and apply call; all keys go to the "user"
     * preferences except the first-time flag.
     */
    public static void saveProfile(ExplanationActivity explanationActivity) {
        explanationActivity.userPreferences.edit().putString("username", explanationActivity.username).apply();
        explanationActivity.userPreferences.edit().putString("gender", explanationActivity.gender).apply();
        explanationActivity.userPreferences.edit().putString("date_of_birth", explanationActivity.dateOfBirth).apply();
        explanationActivity.userPreferences.edit().putString("profil_picture",
                explanationActivity.profilePictureUrl).apply();
        String lastSeen;
        try {
            // The current time is formatted in UTC, parsed back as UTC and formatted again in the
            // device's default zone, so lastSeen is local time in the same pattern.
            String currentDate = explanationActivity.currentUtcTime();
            SimpleDateFormat simpleDateFormat =
                    new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
            simpleDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
            Date date = simpleDateFormat.parse(currentDate);
            simpleDateFormat.setTimeZone(TimeZone.getDefault());
            lastSeen = simpleDateFormat.format(date);
        } catch (Exception e) {
            e.printStackTrace();
            // If parsing fails, the exception message is stored as last_seen instead of a time.
            lastSeen = e.getMessage();
        }
        explanationActivity.userPreferences.edit().putString("last_seen", lastSeen).apply();
        explanationActivity.userPreferences.edit().putInt("age", explanationActivity.age).apply();
        explanationActivity.userPreferences.edit().putString("profil_mode",
                explanationActivity.profileModeSwitch).apply();
        // "allowed" is always "yes" and "points" always "2" on this first save.
        explanationActivity.userPreferences.edit().putString("allowed", "yes").apply();
        explanationActivity.userPreferences.edit().putString("description",
                explanationActivity.description.getText().toString()).apply();
        explanationActivity.userPreferences.edit().putString("native_language",
                explanationActivity.nativeLanguage).apply();
        explanationActivity.userPreferences.edit().putString("interested_language",
                explanationActivity.interestedLanguage).apply();
        explanationActivity.userPreferences.edit().putString("points", "2").apply();
        explanationActivity.userPreferences.edit().putString("distance_param",
                explanationActivity.distanceParam).apply();
        // Clearing the first-time flag is stored in its own preferences file, separate from the
        // profile values.
        explanationActivity.firstTimePreferences.edit().putBoolean("first_time", false).apply();
        // The main page is started and this activity finished, so back navigation does not return
        // here.
        explanationActivity.startActivity(
                new Intent(explanationActivity, MainPage.class));
        explanationActivity.finish();
    }

    @Override
    public void onResult(String response) {
        // Any response containing "Successful" counts as success. Every other response closes the
        // loading dialog and is shown to the user as a toast.
        if (response.contains("Successful")) {
            // On success the task waits 1500 milliseconds in the background, then dismisses the
            // loading dialog and saves the profile; an exception during that step is only printed.
            new AsyncTask<Void, Void, Void>() {
                @Override
                protected Void doInBackground(Void... voids) {
                    try {
                        Thread.sleep(1500);
                        loadingDialog.dismiss();
                        saveProfile(ExplanationActivity.this);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return null;
                }
            }.execute();
        } else {
            // Any response without "Successful" closes the dialog and shows the response text as a
            // short toast, leaving the user on this screen.
            loadingDialog.dismiss();
            Toast.makeText(this, response, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Returns the current time in UTC as "yyyy-MM-dd HH:mm:ss", the format saveProfile parses back
     * to compute last_seen.
     */
    public final String currentUtcTime() {
        String currentDate = "UTC";
        SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
        sdf1.setTimeZone(TimeZone.getTimeZone(currentDate));
        return sdf1.format(new Date());
    }
}
