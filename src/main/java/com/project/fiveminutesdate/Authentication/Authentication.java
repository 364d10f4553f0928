/*
 * Signs a user in through Firebase with either a Google account or a Facebook token, asks for ad
 * consent when needed, then loads the user's server profile and routes to MainPage or
 * ExplanationActivity. Google results come back through onActivityResult under request code 123,
 * and every other code is passed to the Facebook CallbackManager; both paths end in
 * FirebaseAuth.signInWithCredential with a completion listener. handleFirebaseUser starts
 * AuthStatusTask for a non-null user. onResult parses the JSON reply and stores restrictions and
 * profile fields in the private "user" SharedPreferences, after which saveUserProfile opens
 * MainPage. The static helpers take the activity as a parameter and work on its public fields.
 */
package com.project.fiveminutesdate.Authentication;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.login.LoginManager;
import com.google.ads.consent.ConsentForm;
import com.google.ads.consent.ConsentInfoUpdateListener;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.SignInButton;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthCredential;
import com.google.firebase.auth.FacebookAuthProvider;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.GoogleAuthProvider;
import com.project.fiveminutesdate.Application.ApplicationPolicies;
import com.project.fiveminutesdate.MainPage;
import com.project.fiveminutesdate.R;

import app.core.StringCallback;
import app.auth.AuthCompleteListener;
import app.auth.AuthResultListener;
import app.auth.AuthStatusTask;
import app.auth.ContactUsClickListener;
import app.auth.ConsentListener;
import app.auth.FacebookLoginCallback;
import app.auth.GoogleSignInClickListener;
import app.auth.LegalSpan;
import app.auth.PrivacySpan;
import app.model.LocationRecord;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Implements StringCallback so that onResult can receive the server's profile reply as a raw
 * string.
 */
public class Authentication extends AppCompatActivity implements StringCallback {

    public SignInButton signInButton;
    public TextView troubleText, topTextView;
    public LinearLayout loginContainer;
    public Dialog dialog;

    public GoogleSignInClient signInClient;
    public CallbackManager callbackManager;
    public FirebaseAuth firebaseAuth;

    public ConsentForm consentForm;

    public SharedPreferences preferences;

    public String firstName;

    /**
     * Defaults used when the reply lacks the optional restriction fields. ageRestriction must stay
     * in "min-max" form for the split in onResult. Each parsed user record overwrites these
     * fields, and they are persisted only for users who are not blocked.
     */
    public String blockedCountries = "", genderRestriction = "", continentRestriction = "", verified = "n", ageRestriction = "18-79";
    /**
     * Extra image values, which stay empty unless the reply carries img2 and img3.
     */
    public String image2 = "", image3 = "";
    public ProgressBar progressBar;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fullscreen flag is set before setContentView, so the layout is inflated into a
        // window without the status bar.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_authentication);

        // Every profile and restriction value this activity stores goes into this private "user"
        // file, which onResult and saveUserProfile write through separate editors.
        preferences = getSharedPreferences("user", Context.MODE_PRIVATE);

        loginContainer = findViewById(R.id.login);

        firebaseAuth = FirebaseAuth.getInstance();

        signInButton = findViewById(R.id.login_with_google);

        signInButton.setSize(SignInButton.SIZE_WIDE);

        dialog = new Dialog(this);

        // The CallbackManager must exist before either startFacebookLogin registers against it or
        // onActivityResult forwards non-Google results to it.
        callbackManager = CallbackManager.Factory.create();

        progressBar = findViewById(R.id.load_auth);

        loginContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Disabling the container stops a second tap from starting another Facebook login
                // while the first one is pending.
                loginContainer.setEnabled(false);

                progressBar.setVisibility(View.VISIBLE);

                new AsyncTask<Void, Void, Void>() {
                    @Override
                    protected Void doInBackground(Void... voids) {
                        startFacebookLogin(Authentication.this);
                        return null;
                    }
                }.execute();
            }
        });

        // Configure sign-in to request the user's ID, email address, and basic
        // profile. ID and basic profile are included in DEFAULT_SIGN_IN.
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken(getString(R.string.default_web_client_id))
                .requestEmail()
                .build();
        // Build a GoogleSignInClient with the options specified by gso.
        signInClient = GoogleSignIn.getClient(this, gso);

        signInButton.setOnClickListener(new GoogleSignInClickListener(this));

        troubleText = findViewById(R.id.trouble_loggin_in);
        String text = getString(R.string.trouble_logging_in);
        SpannableString spannableString = new SpannableString(text);
        UnderlineSpan underlineSpan = new UnderlineSpan();
        // The underline runs from index 0 to the string's length, so the whole trouble text reads
        // as a link; clicks on it go to ContactUsClickListener.
        spannableString.setSpan(underlineSpan, 0, text.length(), 0);
        troubleText.setText(spannableString);

        troubleText.setOnClickListener(new ContactUsClickListener(this));

        topTextView = findViewById(R.id.topText);
        String topString = getString(R.string.top_text);
        SpannableString spannableString2 = new SpannableString(topString);
        LegalSpan legalSpan = new LegalSpan(this);
        PrivacySpan privacySpan = new PrivacySpan(this);
        // The offsets are character positions in top_text, with the end exclusive: 36 to 41 gets
        // the legal span and 86 to 100 the privacy span. setSpan throws if an end passes the
        // string's length, so top_text must be at least 100 characters long in every locale.
        spannableString2.setSpan(legalSpan, 36, 41, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString2.setSpan(privacySpan, 86, 100, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        topTextView.setText(spannableString2);
        // LinkMovementMethod routes taps to any clickable spans in the text; without it the spans
        // would draw but get no clicks. The transparent highlight hides the tap colour.
        topTextView.setMovementMethod(LinkMovementMethod.getInstance());
        topTextView.setHighlightColor(Color.TRANSPARENT);

        ConsentInformation consentInformation = ConsentInformation.getInstance(Authentication.this);
        // Both IDs are registered as consent test devices before the update request below is made.
        consentInformation.addTestDevice("DF9FFCFEC9D579D66708BE05E3683D42");
        consentInformation.addTestDevice("3EEB5390E6BC59FCDC7F182ADF1C2323");

        String publisherId = "pub-0000000000000000";
        // requestConsentInfoUpdate takes an array, so the single publisher ID is wrapped in a
        // one-element array.
        String[] publisherIds = {publisherId};

        ConsentInfoUpdateListener cons = new ConsentInfoUpdateListener() {
            @Override
            public void onConsentInfoUpdated(ConsentStatus consentStatus) {
                ConsentInformation consentInformation = ConsentInformation.getInstance(getApplicationContext());
                boolean inEea = consentInformation.isRequestLocationInEeaOrUnknown();
                // The consent form is loaded only when the request location is in the EEA (or
                // unknown) and the user has not answered yet.
                if (inEea && consentStatus == ConsentStatus.UNKNOWN) {

                    Bundle extras = new Bundle();
                    // An "npa" extra set to "1" marks an AdMob request as non-personalized.
                    extras.putString("npa", "1");
                    AdRequest.Builder builder = new AdRequest.Builder();
                    builder.addNetworkExtrasBundle(AdMobAdapter.class, extras);
                    builder.build();
                    // loadConsentForm stores the built form in consentForm, and showConsentForm
                    // later reads it from there.
                    loadConsentForm(Authentication.this);
                }
            }

            @Override
            public void onFailedToUpdateConsentInfo(String s) {

            }
        };

        // The update runs asynchronously, so onCreate returns before the listener decides whether
        // a consent form is needed.
        consentInformation.requestConsentInfoUpdate(publisherIds, cons);
    }

    /**
     * Starts a Facebook read-permission login for email and public_profile and registers
     * FacebookLoginCallback for its result.
     */
    public static void startFacebookLogin(Authentication activity) {
        LoginManager.getInstance().logInWithReadPermissions(activity, Arrays.asList("email",  "public_profile"));
        // Registering after the login call still works because the result only arrives later
        // through onActivityResult, which forwards it to callbackManager.
        LoginManager.getInstance().registerCallback(activity.callbackManager, new FacebookLoginCallback(activity));
    }

    /**
     * Exchanges the Facebook access token string for a Firebase credential and signs in with it.
     * Passing the activity to addOnCompleteListener scopes the listener to it, so
     * AuthResultListener is dropped if the activity stops before the task completes.
     */
    public static void signInWithFacebook(Authentication activity, AccessToken token) {
        AuthCredential credential = FacebookAuthProvider.getCredential(token.getToken());
        activity.firebaseAuth.signInWithCredential(credential).addOnCompleteListener(activity, new AuthResultListener(activity));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only request code 123 is treated as a Google sign-in result; any other code is handed to
        // the Facebook callback manager.
        if (requestCode == 123) {
            // The Task returned from this call is always completed, no need to attach
            // a listener.
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
            try {
                // getResult throws ApiException when sign-in was cancelled or failed, and that
                // lands in the toast branch below.
                GoogleSignInAccount account = task.getResult(ApiException.class);

                // The ID token is available because the options built in onCreate call
                // requestIdToken with the web client ID.
                String token = account.getIdToken();

                // Only the ID token is passed; the access-token argument is null.
                AuthCredential credential = GoogleAuthProvider.getCredential(token, null);

                firebaseAuth.signInWithCredential(credential).addOnCompleteListener(Authentication.this, new AuthCompleteListener(Authentication.this));

            } catch (ApiException e) {
                Toast.makeText(Authentication.this, "Failed to log you in, please try again!", Toast.LENGTH_SHORT)
                        .show();
            }
        } else {

            // The callback manager hands the Facebook login result to the callback registered in
            // startFacebookLogin.
            callbackManager.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Builds a consent form that offers personalized ads, non-personalized ads and an ad-free
     * choice, with ConsentListener receiving its events, and stores it in activity.consentForm
     * before starting the load. If the privacy URL fails to parse, privacyUrl stays null and is
     * passed to the builder as is. Exceptions from load are printed, not rethrown, so a failed
     * load leaves the form built but not loaded.
     */
    public static void loadConsentForm(final Authentication activity) {
        URL privacyUrl = null;

        try {
            privacyUrl = new URL("https://policies.example/privacy-policy/");
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }

        ConsentForm.Builder builder = new ConsentForm.Builder(activity, privacyUrl);

        activity.consentForm = builder.withListener(new ConsentListener(activity))
                .withPersonalizedAdsOption()
                .withNonPersonalizedAdsOption()
                .withAdFreeOption()
                .build();
        try {
            activity.consentForm.load();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the form stored by loadConsentForm. If that method never ran, consentForm is null, and
     * the resulting NullPointerException is caught and printed, so nothing appears.
     */
    public static void showConsentForm(final Authentication activity) {
        try {
            activity.consentForm.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens ApplicationPolicies with the given value under the "policy" extra; that string is the
     * only input telling it which policy to show.
     */
    public static void openPolicy(Authentication activity, String value) {
        Intent intent = new Intent(activity, ApplicationPolicies.class);
        intent.putExtra("policy", value);
        activity.startActivity(intent);
    }

    @Override
    public void onResult(String response) {
        // Routing depends on two checks. A reply with no "success" text at all goes to the outer
        // else. A parsed reply whose success value is not 1, for example {"success":0}, takes the
        // inner else. Both open ExplanationActivity and finish this activity.
        if (response.contains("success")) {
            try {
                JSONObject jsonObject = new JSONObject(response);
                if (jsonObject.getInt("success") == 1) {

                    // Each element of users is handled in turn. The fields read below with
                    // getString are required: a missing one throws JSONException, which the outer
                    // catch prints, leaving this activity open.
                    JSONArray jsonArray = jsonObject.getJSONArray("users");

                    for (int i = 0; i < jsonArray.length(); ++i) {

                        jsonObject = jsonArray.getJSONObject(i);

                        String uid = jsonObject.getString("uid");
                        String username = jsonObject.getString("name");
                        String birthDate = jsonObject.getString("birthdate");
                        String profilePicture = jsonObject.getString("picture");
                        String latitude = jsonObject.getString("latitude");
                        String longitude = jsonObject.getString("longitude");
                        String description = jsonObject.getString("description");
                        String gender = jsonObject.getString("gender");
                        String lastSeen = jsonObject.getString("last_seen");
                        String allowed = jsonObject.getString("allowed");
                        String language = jsonObject.getString("language");
                        String interestedLang = jsonObject.getString("interested_lang");
                        String mode = jsonObject.getString("mode");
                        String joinDate = jsonObject.getString("join_date");
                        String points = jsonObject.getString("points");

                        // The optional fields are read in order inside their own try. If img2 is
                        // missing, for example, blockedCountries through ageRestriction are
                        // already updated, while image2 and image3 keep their previous values.
                        try {
                            blockedCountries = jsonObject.getString("blocked_countries");
                            genderRestriction = jsonObject.getString("gender_restr");
                            continentRestriction = jsonObject.getString("continent_restr");
                            verified = jsonObject.getString("verified");
                            ageRestriction = jsonObject.getString("age_restr");
                            image2 = jsonObject.getString("img2");
                            image3 = jsonObject.getString("img3");
                        } catch(Exception e) {

                        }

                        LocationRecord locationRecord = new LocationRecord(uid, username, birthDate, profilePicture,description, gender,
                                latitude, longitude, lastSeen, allowed, language, interestedLang, mode, joinDate, points);

                        // The comparison is case-insensitive, so "No" and "NO" also block the
                        // user.
                        if (allowed.toLowerCase().equals("no")) {
                            // Sign-out from Firebase and Facebook happens only while a Firebase
                            // user is signed in.
                            if (firebaseAuth.getCurrentUser() != null) {
                                FirebaseAuth.getInstance().signOut();
                                LoginManager.getInstance().logOut();
                            }
                            // onResult runs on AuthStatusTask's worker thread, which has no Looper
                            // for a toast.
                            runOnUiThread(() -> Toast.makeText(this, "You are banned from Fived.", Toast.LENGTH_SHORT).show());
                        } else {
                            // Restriction values are written only for users who are not blocked.
                            // The gender restriction is stored under the key "gender_limit", not
                            // "gender_restr", so readers must use that key.
                            preferences.edit().putString("blocked_countries", blockedCountries).apply();
                            preferences.edit().putString("gender_limit", genderRestriction).apply();
                            preferences.edit().putString("continent_restr", continentRestriction).apply();
                            preferences.edit().putString("verified", verified).apply();
                            preferences.edit().putString("age_restr", ageRestriction).apply();
                            preferences.edit().putString("age_restr", ageRestriction).apply();
                            preferences.edit().putString("img2", image2).apply();
                            preferences.edit().putString("img3", image3).apply();

                            try {
                                // Example: "18-79" splits into "18" and "79", giving 18 and 79. A
                                // value without a dash, such as "18", makes splitString[1] throw.
                                // Both parses come before the writes, so in that case neither
                                // ageMinRestr nor ageMaxRestr is updated; non-numeric parts fail
                                // the same way.
                                String[] splitString = ageRestriction.split("-");
                                int ageMinRestriction = Integer.parseInt(splitString[0]);
                                int ageMaxRestriction = Integer.parseInt(splitString[1]);

                                preferences.edit().putInt("ageMinRestr", ageMinRestriction).apply();
                                preferences.edit().putInt("ageMaxRestr", ageMaxRestriction).apply();
                            }
                            catch (Exception e) {

                            }

                            // saveUserProfile opens MainPage and finishes this activity.
                            saveUserProfile(locationRecord);
                        }
                    }
                } else {
                    Intent intent = new Intent(Authentication.this, ExplanationActivity.class);
                    startActivity(intent);
                    finish();
                    return;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            Intent intent = new Intent(Authentication.this, ExplanationActivity.class);
            startActivity(intent);
            finish();
            return;
        }
    }

    /**
     * last_seen is always written empty and allowed is always "yes", whatever the record holds. The
     * activity then opens MainPage and finishes.
     */
    public final void saveUserProfile(LocationRecord locationRecord) {
        // Each apply updates the in-memory preferences at once and writes to disk in the
        // background, so MainPage can read these values as soon as it starts.
        preferences.edit().putString("username", locationRecord.username).apply();
        preferences.edit().putString("gender", locationRecord.gender).apply();
        preferences.edit().putString("date_of_birth", locationRecord.dateOfBirth).apply();
        preferences.edit().putString("profil_picture", locationRecord.pictureUrl).apply();
        preferences.edit().putString("last_seen", "" ).apply();
        preferences.edit().putString("profil_mode", locationRecord.profileMode).apply();
        preferences.edit().putString("allowed", "yes").apply();
        preferences.edit().putString("description", locationRecord.description).apply();
        preferences.edit().putString("native_language", locationRecord.nativeLanguage).apply();
        preferences.edit().putString("interested_language", locationRecord.interestedLanguage).apply();
        preferences.edit().putString("points", locationRecord.points).apply();
        preferences.edit().putString("join_date", locationRecord.joinDate).apply();

        Intent myIntent = new Intent(Authentication.this, MainPage.class);
        Authentication.this.startActivity(myIntent);
        Authentication.this.finish();
    }

    /**
     * Disables the login container whatever user is passed. A null user stops there, while a
     * signed-in user starts AuthStatusTask with this activity.
     */
    public static void handleFirebaseUser(Authentication activity, FirebaseUser firebaseUser) {

        activity.loginContainer.setEnabled(false);

        if (firebaseUser != null) {
            new AuthStatusTask(activity).execute();
        }

    }
}
