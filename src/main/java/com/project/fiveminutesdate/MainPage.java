package com.project.fiveminutesdate;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.IntentSender;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResponse;
import com.google.android.gms.location.SettingsClient;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.badge.BadgeDrawable;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.karumi.dexter.Dexter;
import com.mopub.common.MoPub;
import com.project.fiveminutesdate.Fragments.PublicFeedFragment;
import com.project.fiveminutesdate.Fragments.VisitsFragment;
import com.project.fiveminutesdate.NormalChat.ChatFragment;

import app.core.MainPagePermissionListener;
import app.featured.ExploreFragment;
import app.groupchat.GroupChatFragment;
import app.core.JsonResponseListener;
import app.core.ErrorResponseListener;
import app.core.AuthorizedJsonRequest;
import app.core.MainPageRefreshTask;
import app.core.BadgeCountTask;
import app.core.AdLoadListener;
import app.core.VersionCheckTask;
import app.core.ServerRequestTask;
import app.core.StringCallback;
import app.core.DatabaseHelper;
import app.core.LastLocationListener;
import app.featured.SettingsFragment;
import app.model.LocationRecord;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Hosts the bottom-navigation tabs in R.id.frame and keeps the chat and public-feed badges up to
 * date from string responses delivered to onResult.
 */
public class MainPage extends AppCompatActivity implements StringCallback {

    public final ExploreFragment homeFragment = new ExploreFragment();
    public final Fragment settingsFragment = new SettingsFragment();
    public final ChatFragment chatFragment = new ChatFragment();
    public final Fragment groupChatFragment = new GroupChatFragment();
    public final Fragment publicFeedFragment = new PublicFeedFragment();
    public final Fragment visitsFragment = new VisitsFragment();
    public final FragmentManager fragmentManager = getSupportFragmentManager();
    /**
     * Static and reassigned in every onCreate, so it points at the queue of the most recently
     * created MainPage. sendTopicNotification relies on it, so it must not be called before an
     * onCreate has run.
     */
    public static RequestQueue requestQueue = null;
    public static UnifiedNativeAd nativeAd;
    public FusedLocationProviderClient locationClient;
    public SharedPreferences preferences;
    public LocationCallback locationCallback;
    public Location lastLocation;
    public BottomNavigationView navigationView;
    public FirebaseAuth firebaseAuth;
    public DatabaseReference nativeAdReference;
    public BadgeDrawable publicFeedBadge;
    public BadgeDrawable chatBadge;
    public BroadcastReceiver feedRefreshReceiver;
    public HandlerThread feedRefreshThread;
    public TestReceiver messageReceiver;
    /**
     * These statics outlive any single activity instance within the process. saveLocation sets
     * locationState to 1.
     */
    public static boolean firstLaunch = true;
    public static int pendingAdState;
    public static int locationState;
    /**
     * chat_list and public_feed hide their badge when selected. chat_list tapped again while the
     * chats are shown switches to the group chats (groupChatFragment), and back. profilevisits
     * shows visitsFragment, settings shows settingsFragment, and every other item, including
     * explore, shows homeFragment. Returning true keeps the tapped item marked as selected.
     */
    public BottomNavigationView.OnNavigationItemSelectedListener navigationListener = new BottomNavigationView.OnNavigationItemSelectedListener() {
        @Override
        public boolean onNavigationItemSelected(MenuItem item) {
            Fragment selectedFragment;
            switch (item.getItemId()) {
                case R.id.chat_list:
                    chatBadge.setVisible(false, false);
                    selectedFragment = chatFragment.isAdded() ? groupChatFragment : chatFragment;
                    break;
                case R.id.profilevisits:
                    selectedFragment = visitsFragment;
                    break;
                case R.id.public_feed:
                    publicFeedBadge.setVisible(false, false);
                    selectedFragment = publicFeedFragment;
                    break;
                case R.id.settings:
                    selectedFragment = settingsFragment;
                    break;
                default:
                    selectedFragment = homeFragment;
                    break;
            }
            // A failed commit is swallowed, so the item can appear selected while the frame still
            // shows the previous fragment.
            try {
                // replace the fragment shown in the frame
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                transaction.replace(R.id.frame, selectedFragment);
                transaction.commit();
            } catch (Exception e) {

            }
            return true;
        }
    };

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before findViewById below can find the navigation view.
        setContentView(R.layout.fragment_main);
        requestQueue = Volley.newRequestQueue(this);
        firebaseAuth = FirebaseAuth.getInstance();
        nativeAdReference = FirebaseDatabase.getInstance().getReference("nativeAd").child(firebaseAuth.getUid());
        getSharedPreferences("tutorial", Context.MODE_PRIVATE);
        locationClient = LocationServices.getFusedLocationProviderClient(this);
        navigationView = findViewById(R.id.navigation);
        new DatabaseHelper(this);
        // preferences must be assigned before fetchUserProfile is called for the ban check and
        // before any badge task reads it.
        preferences = getSharedPreferences("user", Context.MODE_PRIVATE);
        // show the home fragment in the frame
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.frame, homeFragment);
        transaction.commit();
        try {
            messageReceiver = new TestReceiver();
            registerReceiver(messageReceiver, new IntentFilter("com.google.android.c2dm.intent.RECEIVE"), "com.google.android.c2dm.permission.SEND", null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Registered below with a background looper, so onReceive and the refresh it starts run
        // off the main thread.
        feedRefreshReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                MainPage.fetchBadgeCounts(MainPage.this);
            }
        };
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Clears every notification this app has posted once the main page opens.
        notificationManager.cancelAll();
        // build the native ad loader and request an ad
        String nativeId = getString(R.string.native_id);
        AdLoader.Builder adLoaderBuilder = new AdLoader.Builder(this, nativeId);
        AdLoadListener adLoadListener = new AdLoadListener(this);
        adLoaderBuilder.forUnifiedNativeAd(adLoadListener);
        AdLoader adNetworkLoader = adLoaderBuilder.build();
        adNetworkLoader.loadAd(new AdRequest.Builder().build());
        try {
            navigationView.setOnNavigationItemSelectedListener(navigationListener);
        } catch (Exception e) {

        }
        // "update" defaults to true, so the version check runs 500 ms after creation unless the
        // preference was stored as false.
        if (preferences.getBoolean("update", true)) {
            new Handler().postDelayed(new VersionCheckTask(this), 500);
        }
        // Both badges must exist before a "category" opens a tab, before BadgeCountTask runs and
        // before the receiver is registered, because onResult and the navigation listener call them
        // without null checks.
        publicFeedBadge = navigationView.getOrCreateBadge(R.id.public_feed);
        chatBadge = navigationView.getOrCreateBadge(R.id.chat_list);
        publicFeedBadge.setBadgeTextColor(Color.WHITE);
        publicFeedBadge.setBackgroundColor(Color.RED);
        publicFeedBadge.setMaxCharacterCount(99);
        chatBadge.setBadgeTextColor(Color.WHITE);
        chatBadge.setBackgroundColor(Color.RED);
        chatBadge.setMaxCharacterCount(99);
        // When launched with a "category" extra, msg opens chats, view opens profilevisits, and
        // url opens the store page only if some app can handle it. Any other value is shown as the
        // text of a dialog.
        if (getIntent().hasExtra("category")) {
            // A missing "allowed" preference counts as "yes"; any other stored value finishes the
            // activity. finish() does not return from onCreate, so the badge tasks below still
            // run.
            if (fetchUserProfile().allowed.equals("yes")) {


                String category = getIntent().getStringExtra("category");
                if (category.equals("msg")) {
                    navigationView.setSelectedItemId(R.id.chat_list);
                } else if (category.equals("view")) {
                    navigationView.setSelectedItemId(R.id.profilevisits);
                } else if (category.equals("url")) {
                    Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=com.project.fiveminutesdate");
                    Intent intent1 = new Intent(Intent.ACTION_VIEW, uri);
                    if(intent1.resolveActivity(getPackageManager()) != null){
                        startActivity(intent1);
                    }
                } else {
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setTitle("Fived");
                    builder.setMessage(getIntent().getStringExtra("category"));
                    builder.show();
                }
            } else {
                Toast.makeText(this, "You are Banned From FIVED!", Toast.LENGTH_SHORT).show();
                finish();
            }

        }
        new BadgeCountTask(this).execute();
        // The public feed's count (posts new since the user last read the feed) comes back to onResult.
        ServerRequestTask feedCountTask = new ServerRequestTask(this);
        feedCountTask.listener = this;
        feedCountTask.execute("feed_total");
        try {
            // A new thread is started on every onCreate, and the receiver's callbacks are
            // delivered on its looper.
            HandlerThread mHandlerThread = new HandlerThread("ht");
            mHandlerThread.start();
            feedRefreshThread = mHandlerThread;
            Looper looper = mHandlerThread.getLooper();
            Handler handler = new Handler(looper);
            registerReceiver(feedRefreshReceiver, new IntentFilter("com.project.fiveminutesdate.chat"), null, handler);
        } catch (Exception e) {

        }

    }

    /**
     * Each step has its own try, so a failure on the request queue cannot stop the receiver from
     * being unregistered or super.onDestroy from running.
     */
    @Override
    public void onDestroy() {
        try {
            requestQueue.cancelAll(this);
        } catch (Exception e) {

        }
        try {
            unregisterReceiver(feedRefreshReceiver);
        } catch (Exception e) {

        }
        try {
            feedRefreshThread.quitSafely();
        } catch (Exception e) {

        }
        try {
            unregisterReceiver(messageReceiver);
        } catch (Exception e) {

        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        // Runs only when a location callback has been set.
        if (locationCallback != null && locationClient != null) {
            // remove the location updates of the registered callback
            // The removal result is not observed here, so a failed removal goes unnoticed.
            locationClient.removeLocationUpdates(locationCallback);
        }
        MoPub.onPause(this);
        super.onPause();
    }

    @SuppressLint("MissingPermission")
    public final void checkLocationSettings() {
        LocationRequest locationAccuracyRequest = new LocationRequest();
        locationAccuracyRequest.setInterval(10000L);
        locationAccuracyRequest.setFastestInterval(5000L);
        locationAccuracyRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        ArrayList<LocationRequest> locationRequestArrayList = new ArrayList<>();
        locationRequestArrayList.add(locationAccuracyRequest);
        SettingsClient locationSettingsClient = LocationServices.getSettingsClient(this);
        LocationSettingsRequest settingsRequest = new LocationSettingsRequest.Builder().addAllLocationRequests(locationRequestArrayList).build();
        Task<LocationSettingsResponse> locationSettingsResponse = locationSettingsClient.checkLocationSettings(settingsRequest);
        // when the settings are satisfied, read the last known location
        OnSuccessListener<LocationSettingsResponse> settingsSuccessListener = new OnSuccessListener<LocationSettingsResponse>() {
            @Override
            public void onSuccess(LocationSettingsResponse response) {
                MainPage page = MainPage.this;
                LastLocationListener lastLocationListener = new LastLocationListener(page);
                page.locationClient.getLastLocation().addOnSuccessListener(lastLocationListener);
            }
        };
        locationSettingsResponse.addOnSuccessListener(this, settingsSuccessListener);
        // when the settings can be resolved, ask the user with request code 51
        OnFailureListener settingsFailureListener = new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                // Only a ResolvableApiException that carries a resolution starts the resolution
                // screen. Any other failure is ignored, and no location is read.
                if (e instanceof ResolvableApiException) {
                    ResolvableApiException resolvableApiException = (ResolvableApiException) e;
                    try {
                        // Request code 51 must match the check in onActivityResult, or the
                        // result will not trigger another settings check.
                        resolvableApiException.startResolutionForResult(MainPage.this, 51);
                    } catch (IntentSender.SendIntentException sendException) {
                        sendException.printStackTrace();
                    }
                }
            }
        };
        locationSettingsResponse.addOnFailureListener(this, settingsFailureListener);
    }

    /**
     * Back from any tab returns to explore first. Only when explore is already selected does the
     * default back handling run.
     */
    @Override
    public void onBackPressed() {
        if (navigationView.getSelectedItemId() != R.id.explore) {
            navigationView.setSelectedItemId(R.id.explore);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        checkLocationSettings();
    }

    /**
     * Coordinates are stored as Java's decimal string of the double, e.g. 48.5 becomes "48.5". The
     * two currentUtcTime calls can differ by a second.
     */
    public static void saveLocation(MainPage page, double lastKnownLatitude, double lastKnownLongitude) {
        LocationRecord now = page.fetchUserProfile();
        now.latitude = "" + lastKnownLatitude;
        now.longitude = "" + lastKnownLongitude;
        now.lastSeen = page.currentUtcTime();
        // apply() updates the in-memory preferences at once, so fetchUserProfile sees the new
        // values right after this returns; the disk write happens later.
        page.preferences.edit().putString("latitude", "" + lastKnownLatitude).apply();
        page.preferences.edit().putString("longitude", "" + lastKnownLongitude).apply();
        page.preferences.edit().putString("last_seen", page.currentUtcTime()).apply();
        locationState = 1;
        page.homeFragment.refresh();
    }

    public static void requestLocationPermission(MainPage mainPage) {
        Dexter.withActivity(mainPage).withPermission(Manifest.permission.ACCESS_FINE_LOCATION).withListener(new MainPagePermissionListener(mainPage)).check();
    }

    /**
     * Builds a new record from preferences on every call. The keys, including "profil_mode" and
     * "profil_picture", must match those used by the writers. Defaults: empty strings, mode
     * "public", coordinates "0", allowed "yes", language "English", points "8", and last_seen set
     * to now.
     */
    public final LocationRecord fetchUserProfile() {
        String username = preferences.getString("username", "");
        String gender = preferences.getString("gender", "");
        String birthday = preferences.getString("date_of_birth", "");
        String profileMode = preferences.getString("profil_mode", "public");
        String profilePicture = preferences.getString("profil_picture", "");
        String lastSeen = preferences.getString("last_seen", currentUtcTime());
        String latitude = preferences.getString("latitude", "0");
        String longitude = preferences.getString("longitude", "0");
        String allowed = preferences.getString("allowed", "yes");
        String about = preferences.getString("description", "");
        String nativeLanguage = preferences.getString("native_language", "English");
        String interestedLanguage = preferences.getString("interested_language", "");
        String joinDate = preferences.getString("join_date", "");
        String points = preferences.getString("points", "" + 8);
        return new LocationRecord(firebaseAuth.getUid(), username, birthday, profilePicture, about, gender, latitude, longitude, lastSeen, allowed, nativeLanguage, interestedLanguage, profileMode, joinDate, points);
    }

    public static void fetchBadgeCounts(MainPage mainPage) {
        new MainPageRefreshTask(mainPage).execute();
    }

    /**
     * The topic is appended without a separator: fcmKey "abc" gives "/topics/viewsabc". If the
     * JSON cannot be built, nothing is sent.
     */
    public static void sendTopicNotification(String message, String fcmKey) {
        JSONObject notification = new JSONObject();
        try {
            notification.put("to", ("/topics/views") + fcmKey);
            JSONObject notificationBody = new JSONObject();
            notificationBody.put("title", "Fived");
            notificationBody.put("body", message);
            notificationBody.put("sound", "enabled");
            JSONObject other = new JSONObject();
            notification.put("notification", notificationBody);
            notification.put("data", other);
            requestQueue.add(new AuthorizedJsonRequest(Request.Method.POST, "https://fcm.googleapis.com/fcm/send", notification, new JsonResponseListener(), new ErrorResponseListener()));
        } catch (JSONException e) {
        }
    }

    /**
     * Uses a new formatter on each call because SimpleDateFormat is not thread-safe.
     * Locale.ENGLISH keeps the digits ASCII whatever the device locale.
     */
    public final String currentUtcTime() {
        SimpleDateFormat newTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
        newTimeFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        return newTimeFormat.format(new Date());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result re-runs the settings check. A refusal shows a toast and then prompts again.
        if (requestCode == 51) {
            if (resultCode != RESULT_OK) {
                Toast.makeText(this, "Please allow access so Fived can locate people near you!", Toast.LENGTH_SHORT).show();

            }
            checkLocationSettings();

        }
    }

    @Override
    public void onResult(String response) {
        // Dispatch is by substring, and "feed" is tested first, so a response containing both
        // words is handled as a feed response.
        if (response.contains("feed")) {
            try {
                JSONObject feedResult = new JSONObject(response);
                int statusResult = feedResult.getInt("success");
                if (statusResult == 1) {
                    JSONArray all = feedResult.getJSONArray("feed");
                    String unreadCount = "";
                    // Only the last element's t1 is kept: [{"t1":"2"},{"t1":"5"}] gives 5. An
                    // empty array leaves "", so parseInt throws and the badge stays unchanged.
                    for (int i = 0; i < all.length(); i++) {
                        JSONObject b = all.getJSONObject(i);
                        unreadCount = b.getString("t1");
                    }
                    int unreadResult = Integer.parseInt(unreadCount);
                    if (unreadResult == 0) {
                        publicFeedBadge.setNumber(0);
                        publicFeedBadge.setVisible(false, false);
                    } else {
                        publicFeedBadge.setNumber(unreadResult);
                        publicFeedBadge.setVisible(true, false);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (response.contains("chat")) {
            try {
                int totalUnread = 0;
                JSONObject feedResult = new JSONObject(response);
                int statusResult = feedResult.getInt("success");
                // Unlike the feed branch, a success value other than 1 hides the chat badge.
                if (statusResult == 1) {
                    JSONArray allChats = feedResult.getJSONArray("chat");
                    // Sums t1 over all chats: [{"t1":"2"},{"t1":"3"}] gives 5. A non-numeric t1
                    // throws and leaves the badge unchanged.
                    for (int i = 0; i < allChats.length(); i++) {
                        JSONObject b = allChats.getJSONObject(i);
                        int unreadLocal = Integer.parseInt(b.getString("t1"));
                        totalUnread = totalUnread + unreadLocal;
                    }
                    if (totalUnread != 0) {
                        chatBadge.setNumber(totalUnread);
                        chatBadge.setVisible(true, false);
                    } else {
                        chatBadge.setNumber(0);
                        chatBadge.setVisible(false, false);
                    }
                } else {
                    chatBadge.setNumber(0);
                    chatBadge.setVisible(false, false);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}
