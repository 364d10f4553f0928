/*
 * Shows another user's profile, or the viewer's own, from a LocationRecord passed in the intent,
 * and handles the actions taken on it. onCreate fills the views from that record and from the
 * viewer's saved preferences. It checks the local likes and visits tables to decide whether the
 * like button is live and whether a visit is reported, and it starts several background tasks.
 * Server replies arrive as strings in onResult, which updates the buttons, the local database and
 * notifications. Static helpers such as applyFilters and loadPhotos take the activity as an
 * argument and read or write its public fields. finish is overridden so that a loaded interstitial
 * ad is shown after a short wait.
 */
package com.project.fiveminutesdate.UserActivity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.project.fiveminutesdate.Application.ContactUs;
import com.project.fiveminutesdate.MainPage;
import com.project.fiveminutesdate.NormalChat.ChatConversation;
import com.project.fiveminutesdate.R;

import app.core.DatabaseHelper;
import app.core.ServerRequestTask;
import app.core.StringCallback;
import app.model.LocationRecord;
import app.profile.AdEventListener;
import app.profile.ContactClickListener;
import app.profile.ImagePagerAdapter;
import app.profile.LikeClickListener;
import app.profile.LocationLookupTask;
import app.profile.ReportClickListener;
import app.profile.ReportConfirmListener;
import app.profile.UserRestrictionsTask;
import app.profile.VisitLogTask;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import hani.momanii.supernova_emoji_library.Helper.EmojiconTextView;
import org.ocpsoft.prettytime.PrettyTime;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Profile screen for another user (or the viewer's own profile), passed in as a LocationRecord.
 */
public class UserProfil extends AppCompatActivity implements StringCallback {

    /**
     * Record of the profile being shown, read from the "user" intent extra. The rest of onCreate
     * and every handler dereference it without a null check, so the activity must be started with
     * that extra.
     */
    public LocationRecord user;
    public SharedPreferences preferences;
    /**
     * Image URLs behind the pager. The adapter is built over this same list, so photos appear by
     * appending to it and setting the adapter again, and its size feeds the "n/total" counter.
     */
    public ArrayList<String> photoUrls;
    public DatabaseHelper dbHelper;
    /**
     * Extra photo URLs; an empty value means no photo, and loadPhotos skips it.
     */
    public String primaryPhotoUrl = "";
    public String secondaryPhotoUrl = "";
    public DatabaseReference interstitialRef;
    public InterstitialAd interstitialAd;
    public FirebaseAuth firebaseAuth;
    public TextView usernameText;
    public TextView joinDateText;
    public ImagePagerAdapter photoAdapter;
    public TextView nativeLanguageText;
    public TextView interestsText;
    public TextView lastSeenText;
    public TextView cityText;
    public EmojiconTextView descriptionText;
    public Dialog matchDialog;
    public ViewPager photoPager;
    public TextView photoCountText;
    public TextView locationText;
    public ImageView starImage;
    public Dialog loadingDialog;
    public ImageButton banButton, chatButton, loveButton, reportButton;
    public TextView chatText, reportText, likeText;
    public TextView ageRestrictionText, continentRestrictionText, countriesRestrictionText, genderRestrictionText;
    /**
     * Restriction values read by applyFilters. Each starts empty and is compared there with
     * literals such as "18-79", "all", "both" and "y".
     */
    public String genderFilter="", continentFilter="", countryFilter="", ageFilter="", verifiedFlag="";
    /**
     * Starts true and is only lowered or raised by applyFilters.
     */
    public boolean visibleToUser = true;


    @Override
    public void onCreate(Bundle b){

        super.onCreate(b);

        setContentView(R.layout.activity_user_profil);

        // Retrieve intent user
        if(getIntent().hasExtra("user")){
            // The cast relies on the extra having been stored as a Serializable LocationRecord;
            // any other type there throws ClassCastException.
            user= (LocationRecord) getIntent().getSerializableExtra("user");
        }
        //init variable
        dbHelper=new DatabaseHelper(this);
        starImage=findViewById(R.id.star);
        // The "user" preferences file holds the viewer's own profile, settings such as
        // distance_param and stealth_mode, and the viewer's continent and country.
        // buildSavedProfile rebuilds a record from it on each call.
        preferences = getSharedPreferences("user", MODE_PRIVATE);
        firebaseAuth=FirebaseAuth.getInstance();
        usernameText=findViewById(R.id.username);
        joinDateText=findViewById(R.id.join_date);
        photoCountText=findViewById(R.id.imgs_text);
        lastSeenText=findViewById(R.id.last_seen);
        locationText=findViewById(R.id.location);
        chatButton=findViewById(R.id.btn_popup_chat);
        photoPager=findViewById(R.id.circleUserImage);
        reportButton = findViewById(R.id.user_profile_report);
        chatText=findViewById(R.id.chat_text);
        reportText=findViewById(R.id.report_text);
        likeText=findViewById(R.id.like_text);
        cityText=findViewById(R.id.city);
        descriptionText=findViewById(R.id.description);
        loveButton=findViewById(R.id.btn_love);
        banButton = findViewById(R.id.ban_user);
        photoUrls=new ArrayList<>();
        nativeLanguageText=findViewById(R.id.textnative);
        interestsText=findViewById(R.id.textinterssted);
        ageRestrictionText=findViewById(R.id.age_restr_text);
        continentRestrictionText=findViewById(R.id.continent_restr_text);
        countriesRestrictionText=findViewById(R.id.countries_restr_text);
        genderRestrictionText=findViewById(R.id.gender_restr_text);


        // Shows "name, age"; ageOf yields 0 for an unparsable birth date, so a bad date reads as
        // "name, 0".
        String username = user.username+", "+ageOf(user.dateOfBirth);
        usernameText.setText(username);

        try {

            // PrettyTime is anchored at the current UTC time, so the last-seen stamp, also parsed
            // as UTC, is described relative to now, as in "3 hours ago".
            SimpleDateFormat sourceFormat1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
            sourceFormat1.setTimeZone(TimeZone.getTimeZone("UTC"));
            final Date serverDate1 = sourceFormat1.parse(currentUtcTime());
            PrettyTime srh1 = new PrettyTime(serverDate1);
            // English wording is forced because the online test below matches the English words
            // "moments" and "from".
            srh1.setLocale(new Locale("EN"));


            SimpleDateFormat sourceFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
            sourceFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
            final Date serverDate = sourceFormat.parse(user.lastSeen);
            String relativeTime = srh1.format(serverDate);
            String utcTime = user.lastSeen;
            String lastSeen = "";
            // Rewrites the last-seen stamp in the device zone. On a parse failure the exception
            // message takes its place, which then simply fails the equality test below.
            try {

                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
                sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
                Date date = sdf.parse(utcTime);
                sdf.setTimeZone(TimeZone.getDefault());
                lastSeen = sdf.format(date);
            } catch (Exception e) {
                e.printStackTrace();
                lastSeen = e.getMessage();
            }
            String currentTime = currentUtcTime();
            // Counts as online when the stamp, rewritten in the device zone, equals the current
            // UTC string to the second. It also counts as online when PrettyTime says "moments"
            // (its just-now window) or "from" (a stamp ahead of the clock, as in "... from now").
            // Any parse failure in this block leaves the last-seen text as laid out.
            if(lastSeen.equals(currentTime) || relativeTime.trim().contains("from")||relativeTime.trim().contains("moments"))
                lastSeenText.setText("Online");
            else
                lastSeenText.setText(relativeTime);
        }
        catch (Exception e){
            e.printStackTrace();
        }
        try {

            // Today and the join date are both parsed to midnight with a date-only pattern. A join
            // on the current day therefore gives PrettyTime a zero gap, and its "moments" wording
            // maps to the joined-today string; otherwise the joined string is followed by text
            // such as "3 weeks ago". A parse failure leaves the text unchanged.
            SimpleDateFormat sourceFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
            String dateString = sourceFormat.format(new Date());
            final Date date = sourceFormat.parse(dateString);

            PrettyTime srh = new PrettyTime(date);
            srh.setLocale(new Locale("EN"));

            final Date serverDate = sourceFormat.parse(user.joinDate);
            String  relativeTime = srh.format(serverDate);
            if (relativeTime.contains("moments")){
                joinDateText.setText(getString(R.string.joined_today));
            }
            else {
                joinDateText.setText(getString(R.string.joined) +" "+ relativeTime);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }



        descriptionText.setText(user.description);
        nativeLanguageText.setText(user.nativeLanguage);
        interestsText.setText(user.interestedLanguage);
        try {
            // Any unit other than "miles", including the empty default, shows kilometres. The int
            // cast truncates, so 0.7 km shows "< 1 km." and 12.9 km shows "12 km.". A latitude or
            // longitude that fails to parse lands in the catch and shows the unknown-location
            // string.
            String unit = preferences.getString("distance_param", "");
            int distance;
            if (unit.equals("miles")) {
                distance = (int) buildSavedProfile().distanceInMiles(Double.parseDouble(user.latitude), Double.parseDouble(user.longitude));
                if (distance < 1)
                    locationText.setText("< 1 mi.");
                else {
                    locationText.setText(distance + " mi.");
                }
            } else{
                distance = (int) buildSavedProfile().distanceInKm(Double.parseDouble(user.latitude), Double.parseDouble(user.longitude));
                if (distance < 1)
                    locationText.setText("< 1 km.");
                else {
                    locationText.setText(distance + " km.");
                }
            }

        } catch (Exception e) {
            locationText.setText(getString(R.string.unknown_location));
        }

        new LocationLookupTask(this).execute();

        // showMatchPopup later reuses this same matchDialog instance and swaps its layout.
        matchDialog = new Dialog(this);
        loadingDialog = new Dialog(this);

        reportButton.setOnClickListener(new ReportClickListener(this));
        //open profil chat class
        try {

            chatButton.setOnClickListener(new ContactClickListener(this));
        }
        catch (Exception e){
            e.printStackTrace();
        }

        // The like button gets a listener only when the profile is someone else's, the viewer is
        // allowed, and the local likes table has no row for this uid. An existing row shows the
        // filled heart and disables the button. With a null or empty uid no query runs, and the
        // button is left without a listener.
        if(!firebaseAuth.getUid().equals(user.uid) && buildSavedProfile().allowed.equals("yes")){
            Cursor res = null;
            SQLiteDatabase db = dbHelper.getReadableDatabase();
            if (user.uid != null && !user.uid.equals("")) {
                res = db.rawQuery("SELECT * FROM likes WHERE uid=?", new String[]{user.uid});
            }
            if (res != null) {
                if (res.getCount() == 0) {
                    loveButton.setOnClickListener(new LikeClickListener(this));
                } else {
                    loveButton.setImageResource(R.drawable.love);
                    loveButton.setEnabled(false);
                }
                res.close();
            }
        }
        // The loading dialog cannot be dismissed with back and is shown before the restrictions
        // task starts; nothing in this method hides it.
        loadingDialog.setContentView(R.layout.loading_profile);
        loadingDialog.setCancelable(false);
        loadingDialog.getWindow().setBackgroundDrawable(
                new ColorDrawable(Color.TRANSPARENT));
        loadingDialog.show();


        new UserRestrictionsTask(this).execute();


        // The ad is requested here so that it may already be loaded when finish checks isLoaded.
        interstitialRef = FirebaseDatabase.getInstance().getReference("Interstitial").child(firebaseAuth.getUid());
        interstitialAd=new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.interstitial_id));
        interstitialAd.loadAd(new AdRequest.Builder().build());
        interstitialAd.setAdListener(new AdEventListener(this));


        // A visit is reported only when all of these hold: the profile is someone else's,
        // stealth_mode is at its default "no", the viewer is allowed, and the local visits table
        // has no row yet. onResult handles the VisitAdded and VisitAlreadyExists replies by
        // inserting that row, which stops later openings from reporting again.
        if(!firebaseAuth.getUid().equals(user.uid) && preferences.getString("stealth_mode", "no").equals("no") && buildSavedProfile().allowed.equals("yes")) {
            Cursor res = null;
            SQLiteDatabase db = dbHelper.getReadableDatabase();
            if (user.uid != null && !user.uid.equals("")) {
                res = db.rawQuery("SELECT * FROM visits WHERE uid=?", new String[]{user.uid});
            }
            if (res != null) {
                if (res.getCount() == 0) {
                    new VisitLogTask(this).execute();
                }
                res.close();
            }
        }

        // On the viewer's own profile the chat, like and report controls and their labels are
        // hidden.
        if(firebaseAuth.getUid().equals(user.uid)){
            chatButton.setVisibility(View.GONE);
            loveButton.setVisibility(View.GONE);
            reportButton.setVisibility(View.GONE);
            reportText.setVisibility(View.GONE);
            likeText.setVisibility(View.GONE);
            chatText.setVisibility(View.GONE);
        }


        // The ban control is shown only to two fixed uids. After confirmation it sends "ban_user"
        // for this profile's uid, and the "user_banned" reply in onResult closes the screen.
        if(firebaseAuth.getUid().equals("ADMIN_UID_PLACEHOLDER_1") ||
           firebaseAuth.getUid().equals("ADMIN_UID_PLACEHOLDER_2")   ) {
            banButton.setVisibility(View.VISIBLE);
            banButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
                            UserProfil.this);
                    alertDialogBuilder.setTitle(user.username);
                    alertDialogBuilder.setCancelable(true);
                    alertDialogBuilder
                            .setMessage("Are you sure to ban this user?")
                            .setPositiveButton("Yes",
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int id) {
                                            // Send information to the server.
                                            ServerRequestTask task = new ServerRequestTask(UserProfil.this,user.uid);
                                            // The activity itself receives the server reply
                                            // through onResult.
                                            task.listener = UserProfil.this;
                                            task.execute("ban_user");
                                        }
                                    })

                            .setNegativeButton("Cancel", null);

                    // show the alert dialog
                    alertDialogBuilder.show();
                }
            });

        }

        photoAdapter = new ImagePagerAdapter(this, photoUrls);

        // Adding the main picture and attaching the adapter are posted to the main thread's queue,
        // so they run after onCreate returns rather than during setup.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                photoUrls.add(user.pictureUrl);
                photoPager.setAdapter(photoAdapter);
            }
        });

        photoPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
                // The counter is 1-based: while scrolling from page index 1 of three photos it
                // shows "2/3".
                photoCountText.setText((i+1)+"/"+photoUrls.size());
            }

            @Override
            public void onPageSelected(int i) {

            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

        Dialog connect=new Dialog(this);
        // matchDialog starts with a non-cancelable layout; showMatchPopup swaps in the match
        // layout and makes it cancelable.
        matchDialog.setContentView(R.layout.layout_withoutad);
        matchDialog.setCancelable(false);
        matchDialog.getWindow()
                .setBackgroundDrawable(
                        new ColorDrawable(Color.TRANSPARENT));

    }
    @Override
    public void finish(){
        // When an interstitial is loaded, closing is delayed by 2500 ms behind a non-cancelable
        // progress dialog, then the activity finishes and the ad is shown; otherwise it finishes
        // at once. Every finish call in this class goes through this path, including the one after
        // a ban and the one for a banned viewer tapping the match button.
        if (interstitialAd.isLoaded()) {
            final ProgressDialog dialog = new ProgressDialog(this);
            dialog.setMessage(getString(R.string.ad_warning));
            dialog.setCancelable(false);
            dialog.setInverseBackgroundForced(false);
            dialog.show();

            Handler handler=new Handler();
            handler.postDelayed(new Runnable() {
                public void run() {
                    dialog.dismiss();
                    UserProfil.super.finish();
                    interstitialAd.show();
                }
            }, 2500);
        }
        else super.finish();
    }

    //get age of user by date born
    public final int ageOf (String dateStr) {

        // Expects "yyyy-MM-dd". The age is the year difference, lowered by one when this year's
        // birthday is still ahead. Example: a June birthday checked in March with a year
        // difference of 24 gives 23. A null string, fewer than three parts or non-numeric parts
        // end in the catch and return 0.
        int age = 0;

        try {
           String[] arr  = dateStr.split("-");
            int y= Integer.parseInt(arr[0]);
            int m= Integer.parseInt(arr[1]);
            int d= Integer.parseInt(arr[2]);

            Calendar birth = Calendar.getInstance();
            Calendar today = Calendar.getInstance();

            // Calendar months are zero-based
            birth.set(y,m - 1,d);
            age = today.get(Calendar.YEAR) - birth.get(Calendar.YEAR);
            // This year's birthday, so a leap day in one year only can't shift the day of year.
            birth.set(Calendar.YEAR, today.get(Calendar.YEAR));
            if(today.get(Calendar.DAY_OF_YEAR) < birth.get(Calendar.DAY_OF_YEAR)){
                age--;
            }

        } catch (Exception e) {
            // unparsable date: age stays 0
        }
        return age;
    }


    /**
     * Callback from the server requests.
     * @param result Result of the request.
     */
    @Override
    public void onResult(String result) {
        // Dispatches on substrings of the server reply. The chain is ordered and the first match
        // wins, so a reply containing both "userFeatured" and "liked" only shows the star.
        // "MatchAdded" must match exactly, while the final "liked" test catches any other reply
        // containing that word. A null reply is ignored, and exceptions are printed and swallowed.
        if(result != null) {
            try {
                if (result.contains("VisitAlreadyExists")){
                    // If the local insert reports failure, the method returns before logging.
                    if(!dbHelper.insertVisit(user.uid))
                        return;
                    Log.d("VISIT", "INSERT_EXISTANT");
                }

                else if(result.contains("VisitAdded")) {
                    String notifMessage;
                    notifMessage = "Check out who VISITED your Profile!";
                    // The viewed user is notified before the local visit row is written.
                    MainPage.sendTopicNotification(notifMessage,user.uid);

                    if(!dbHelper.insertVisit(user.uid))
                        return;
                    Log.d("VISIT", "INSERTED");
                }
                else if(result.contains("likeAdded")){
                    loveButton.setImageResource(R.drawable.love);
                    String notifMessage;
                    notifMessage = "Check out who LIKED your Profile!";
                    MainPage.sendTopicNotification(notifMessage,user.uid);
                    loveButton.setEnabled(false);
                    // Writing the like row makes the next onCreate for this uid show the filled,
                    // disabled heart.
                    dbHelper.insertLike(user.uid);
                }
                else if(result.contains("userFeatured")){
                    starImage.setVisibility(View.VISIBLE);
                }
                else if(result.contains("user_banned")){
                    Toast.makeText(UserProfil.this, "User Banned!", Toast.LENGTH_SHORT).show();
                    finish();
                }
                else if (result.equals("MatchAdded")){
                    String notifMessage;
                    notifMessage = "You received a new Match!";
                    MainPage.sendTopicNotification(notifMessage,user.uid);
                    loveButton.setEnabled(false);
                    // A match both disables liking and opens the match popup over this screen.
                    showMatchPopup();
                    loveButton.setImageResource(R.drawable.love);
                    dbHelper.insertLike(user.uid);
                }
                else if (result.contains("liked")){

                    loveButton.setImageResource(R.drawable.love);
                    loveButton.setEnabled(false);
                    dbHelper.insertLike(user.uid);
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    public final void showMatchPopup() {
        // The layout is replaced on every call, so the views are looked up again. The first image
        // shows the viewed user and the second the viewer's saved picture.
        matchDialog.setContentView(R.layout.custompopup);
        ImageView image1 = matchDialog.findViewById(R.id.usermatch1);
        ImageView image2 = matchDialog.findViewById(R.id.usermatch2);
        Button matchButton =  matchDialog.findViewById(R.id.SendMessageMatch);
        loadImage(user.pictureUrl, image1);
        loadImage(buildSavedProfile().pictureUrl, image2);
        //open chat with the matched user
        matchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The allowed flag is read again from preferences at tap time, so a viewer whose
                // flag changed after the popup opened is refused and the screen closes.
                if (  getSavedProfile(UserProfil.this).allowed.equals("yes")) {
                    Intent userintent = new Intent(UserProfil.this,  ChatConversation.class);
                    userintent.putExtra("user", user);
                    startActivity(userintent);

                } else {
                    Toast.makeText(UserProfil.this, "YOU ARE BANNED FROM FIVED", Toast.LENGTH_SHORT).show();
                    finish();
                }

            }
        });
        matchDialog.setCancelable(true);
        matchDialog.getWindow().setBackgroundDrawable(
                new ColorDrawable(Color.TRANSPARENT));

        matchDialog.show();

    }


    //Get current utc time
    public final String currentUtcTime() {
        // Uses the same pattern and zone as the stored last-seen stamps, so the strings can be
        // compared directly in onCreate.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
        sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
        return sdf.format(new Date(System.currentTimeMillis()));
    }

    //load profile image, loading it again if the first attempt fails
    public final void loadImage(String url, ImageView view){
        // An empty URL leaves the view untouched. On a failed load the request is repeated once
        // with no callback, so a second failure just leaves the placeholder.
        if (!url.equals("")) {
          Picasso.get().load(url).placeholder(R.drawable.com_facebook_profile_picture_blank_square)
                    .into(view,new Callback() {
                        @Override
                        public void onSuccess() {

                        }

                        @Override
                        public void onError(Exception e) {
                            RequestCreator picasso = Picasso.get().load(url);
                            picasso.placeholder(R.drawable.com_facebook_profile_picture_blank_square);
                            picasso.into(view, null);
                        }
                    });
        }
    }

    //get user profil from shared preferences
    public final LocationRecord buildSavedProfile(){
        // Every call re-reads the preferences, so callers get current values. Missing keys fall
        // back to defaults such as allowed "yes", coordinates "0" and points "8".
        String username = preferences.getString("username", "");
        String gender = preferences.getString("gender", "");
        String bday = preferences.getString("date_of_birth", "");
        String profileMode = preferences.getString("profil_mode", "public");
        String imageUrl = preferences.getString("profil_picture", "");
        String lastSeen = preferences.getString("last_seen", "");
        String latitude = preferences.getString("latitude", "0");
        String longitude = preferences.getString("longitude", "0");
        String allowed = preferences.getString("allowed", "yes");
        String description = preferences.getString("description", "");
        String native_language = preferences.getString("native_language", "English");
        String interested_language = preferences.getString("interested_language", "");
        String join_date = preferences.getString("join_date", "");
        String points = preferences.getString("points", "8");
        // Constructor arguments are positional: gender sits in the sixth slot and the "allowed"
        // flag in the tenth.
        LocationRecord profile = new LocationRecord(firebaseAuth.getUid(), username, bday, imageUrl, description, gender, latitude, longitude, lastSeen, allowed, native_language, interested_language, profileMode, join_date, points);
        return profile;
    }

    public static LocationRecord getSavedProfile(UserProfil context) {
        // Returns the same record as buildSavedProfile, reached through a passed activity.
        return context.buildSavedProfile();
    }

    // Checks the current user against this profile's restrictions
    public static void applyFilters(UserProfil context) {
        // A verified flag of "y" shows the star. The restriction checks below change only
        // visibleToUser and show or hide no views themselves.
        if(context.verifiedFlag.equals("y")){
            context.starImage.setVisibility(View.VISIBLE);
        }
        // An age range of "18-79" means unrestricted. Bounds are inclusive: with "25-30", a
        // 24-year-old viewer is hidden, while a viewer aged 25 or 30 is set visible by the second
        // test. An unparsable range leaves visibility unchanged.
        if(!context.ageFilter.equals("18-79")){
            try{
                String[] arr = context.ageFilter.split("-");
                int min = Integer.parseInt(arr[0]);
                int max = Integer.parseInt(arr[1]);
                if (( context.ageOf(context.buildSavedProfile().dateOfBirth) < min ||  context.ageOf(context.buildSavedProfile().dateOfBirth) > max)){
                    context.visibleToUser = false;
                }
                if(min == context.ageOf( context.buildSavedProfile().dateOfBirth) || context.ageOf( context.buildSavedProfile().dateOfBirth)==max  ){
                    context.visibleToUser = true;
                }

            } catch(Exception e){

                e.printStackTrace();
            }
        }
        if(!context.continentFilter.equals("all")){
            // The continent value lists the continents allowed to see the profile, matched as a
            // substring. An empty list hides the profile.
            if(!context.continentFilter.contains(context.preferences.getString("continent", "unknown")) || context.continentFilter.equals("")){
                context.visibleToUser = false;
            }
        }
        // Unless the setting is "both", the viewer's saved gender must equal it exactly.
        if(!context.genderFilter.equals("both")){
            if(!context.buildSavedProfile().gender.equals(context.genderFilter)){
                context.visibleToUser = false;
            }
        }
        // Unlike the continent list, the country list names blocked countries: a viewer whose
        // saved country appears in it, matched as a substring, is hidden.
        if(context.countryFilter.contains(context.preferences.getString("country", "unknown")) ){
            context.visibleToUser = false;
        }
    }

    public static void loadPhotos(UserProfil context) {
        // Appends the non-empty extra photos to the list the adapter already wraps, resets the
        // counter to the first page, and sets the adapter again so the pager rebuilds its pages
        // with the new count.
        if(!context.primaryPhotoUrl.equals(""))
            context.photoUrls.add(context.primaryPhotoUrl);
        if(!context.secondaryPhotoUrl.equals("")){
            context.photoUrls.add(context.secondaryPhotoUrl);
        }

        context.photoCountText.setText("1/"+context.photoUrls.size());
        context.photoPager.setAdapter(context.photoAdapter);
    }



    public static void openContactUs(UserProfil context){
        Toast.makeText(context,
                "Please provide more details",
                Toast.LENGTH_SHORT).show();
        // The report flow ends in the contact screen, with a message naming the reported uid
        // prefilled through the "msg" extra.
        Intent next = new Intent(context, ContactUs.class);
        next.putExtra("msg", "Report User ID: " + context.user.uid);
        context.startActivity(next);
    }

    public static void confirmReport(UserProfil context) {
        // Only asks for confirmation; "No" closes the dialog with no action.
        AlertDialog.Builder builder = new AlertDialog.Builder( context);
        builder.setTitle("Report the User");
        builder.setMessage("Are you sure you want to report this user?");
        // The confirmation is handled by ReportConfirmListener.
        builder.setPositiveButton("Yes", new ReportConfirmListener(context));
        builder.setNegativeButton("No", null);
        builder.show();
    }
}
