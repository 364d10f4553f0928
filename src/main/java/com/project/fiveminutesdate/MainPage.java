package com.project.fiveminutesdate;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.IntentSender;
import android.content.SharedPreferences;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.RemoteException;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.material.badge.BadgeDrawable;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.firebase.auth.FirebaseAuth;
import com.karumi.dexter.Dexter;
import com.mopub.common.MoPub;
import com.project.fiveminutesdate.Fragments.PublicFeedFragment;
import com.project.fiveminutesdate.NormalChat.ChatFragment;

import d.b.k.j_2;
import d.n.a.o_2;

import f.g.b.d.a.u.i_2;
import f.g.b.d.d.k.c_2;
import f.g.b.d.d.k.d_2;
import f.g.b.d.d.k.l.g0;
import f.g.b.d.d.k.l.g_2;
import f.g.b.d.d.k.l.k_2;
import f.g.b.d.d.k.l.p0;
import f.g.b.d.d.k.l.w0;
import f.g.b.d.d.l.q_2;
import f.g.b.d.g.a.dj2;
import f.g.b.d.g.a.eb;
import f.g.b.d.g.a.h5;
import f.g.b.d.g.a.nj2;
import f.g.b.d.g.a.rj2;
import f.g.b.d.g.a.zj2;
import f.g.b.d.g.i.v;
import f.g.b.d.m.d0;
import f.g.b.d.m.e0;
import f.g.b.d.m.f_2;
import f.g.b.d.m.h_2;
import app.core.MainPagePermissionListener;
import app.featured.ProfileActivity;
import app.groupchat.GroupChatFragment;
import app.core.JsonResponseListener;
import app.core.ErrorResponseListener;
import app.core.AuthorizedJsonRequest;
import app.core.MainPageRefreshTask;
import app.core.BadgeCountTask;
import app.core.AdLoadListener;
import app.core.VersionCheckTask;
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
import java.util.concurrent.Executor;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Hosts the bottom-navigation tabs in R.id.frame and keeps the chat and public-feed badges up to
 * date from string responses delivered to onResult.
 */
public class MainPage extends j_2 implements StringCallback {

    public final Fragment homeFragment = new ProfileActivity();
    public final Fragment profileFragment = new SettingsFragment();
    public final Fragment chatFragment = new ChatFragment();
    public final Fragment settingsFragment = new GroupChatFragment();
    public final Fragment publicFeedFragment = new PublicFeedFragment();
    public final d.n.a.i_2 fragmentManager = f();
    /**
     * Static and reassigned in every onCreate, so it points at the queue of the most recently
     * created MainPage. sendTopicNotification relies on it, so it must not be called before an
     * onCreate has run.
     */
    public static f.b.c.p_2 requestQueue = null;
    public static i_2 adLoaderManager;
    public f.g.b.d.h.a locationClient;
    public SharedPreferences preferences;
    public f.g.b.d.h.b locationCallback;
    public Location lastLocation;
    public BottomNavigationView navigationView;
    public FirebaseAuth firebaseAuth;
    public f.g.d.m.e_2 nativeAdReference;
    public BadgeDrawable publicFeedBadge;
    public BadgeDrawable chatBadge;
    public BroadcastReceiver feedRefreshReceiver;
    /**
     * These statics outlive any single activity instance within the process. saveLocation sets
     * locationState to 1.
     */
    public static boolean firstLaunch = true;
    public static int pendingAdState;
    public static int locationState;
    /**
     * chat_list and public_feed hide their badge when selected. settings shows profileFragment,
     * and every other item, including explore and profilevisits, shows homeFragment. Returning
     * true keeps the tapped item marked as selected.
     */
    public BottomNavigationView.c_2 navigationListener = new BottomNavigationView.c_2() {
        @Override
        public boolean onNavigationItemSelected(MenuItem item) {
            Fragment selectedFragment;
            switch (item.getItemId()) {
                case R.id.chat_list:
                    chatBadge.setVisible(false, false);
                    selectedFragment = chatFragment;
                    break;
                case R.id.public_feed:
                    publicFeedBadge.setVisible(false, false);
                    selectedFragment = publicFeedFragment;
                    break;
                case R.id.settings:
                    selectedFragment = profileFragment;
                    break;
                default:
                    selectedFragment = homeFragment;
                    break;
            }
            // A failed commit is swallowed, so the item can appear selected while the frame still
            // shows the previous fragment.
            try {
                // replace the fragment shown in the frame
                o_2 transaction = new d.n.a.a((d.n.a.j_2) fragmentManager);
                transaction.a(R.id.frame, selectedFragment, null, 2);
                transaction.a();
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
        requestQueue = d.b0.u.e(this);
        firebaseAuth = FirebaseAuth.getInstance();
        nativeAdReference = f.g.d.m.h_2.b().a("nativeAd").a(firebaseAuth.a());
        getSharedPreferences("tutorial", Context.MODE_PRIVATE);
        locationClient = f.g.b.d.h.c_2.a(this);
        navigationView = findViewById(R.id.navigation);
        new DatabaseHelper(this);
        // preferences must be assigned before fetchUserProfile is called for the ban check and
        // before any badge task reads it.
        preferences = getSharedPreferences("user", Context.MODE_PRIVATE);
        // show the home fragment in the frame
        o_2 transaction = new d.n.a.a((d.n.a.j_2) fragmentManager);
        transaction.a(R.id.frame, homeFragment, null, 2);
        transaction.a();
        try {
            TestReceiver connect = new TestReceiver();
            registerReceiver(connect, new IntentFilter("com.google.android.c2dm.intent.RECEIVE"), "com.google.android.c2dm.permission.SEND", null);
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
        d.t.b.a.s0.a.a(this, "context cannot be null");
        dj2 adClientFactory = rj2.j.b;
        eb adapterCreator = new eb();
        zj2 adLoaderBuilder = (zj2) new nj2(adClientFactory, this, nativeId, adapterCreator).a(this, false);
        AdLoadListener adLoadListener = new AdLoadListener(this);
        try {
            adLoaderBuilder.a(new h5(adLoadListener));
        } catch (RemoteException e) {
            f.g.b.d.d.p.e_2.c("Failed to add google native ad listener", e);
        }
        f.g.b.d.a.d_2 adNetworkLoader;
        try {
            adNetworkLoader = new f.g.b.d.a.d_2(this, adLoaderBuilder.Q0());
        } catch (RemoteException e) {
            f.g.b.d.d.p.e_2.b("Failed to build AdLoader.", e);
            adNetworkLoader = null;
        }
        adNetworkLoader.a(new f.g.b.d.a.e_2.a().a());
        try {
            navigationView.setOnNavigationItemSelectedListener(navigationListener);
        } catch (Exception e) {

        }
        // "update" defaults to true, so the version check runs 500 ms after creation unless the
        // preference was stored as false.
        boolean temp = preferences.getBoolean("update", true);
        if (temp) {
            new Handler().postDelayed(new VersionCheckTask(this), 500);
        }
        // When launched with a "category" extra, msg opens chats, view opens profilevisits, and
        // url opens the store page only if some app can handle it. Any other value is shown as the
        // text of a dialog.
        if (getIntent().hasExtra("category")) {
            // A missing "allowed" preference counts as "yes"; any other stored value finishes the
            // activity. finish() does not return from onCreate, so the badge setup below still
            // runs.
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
                    d.b.k.i_2.a builder = new d.b.k.i_2.a(this);
                    builder.a.f = "Fived";
                    builder.a.h = getIntent().getStringExtra("category");
                    builder.b();
                }
            } else {
                Toast.makeText(this, "You are Banned From FIVED!", Toast.LENGTH_SHORT).show();
                finish();
            }

        }
        // Both badges must exist before BadgeCountTask runs and before the receiver is registered,
        // because onResult and the navigation listener call them without null checks.
        publicFeedBadge = (BadgeDrawable) navigationView.a(R.id.public_feed);
        chatBadge = (BadgeDrawable) navigationView.a(R.id.chat_list);
        publicFeedBadge.a(-1);
        publicFeedBadge.c(-65536);
        publicFeedBadge.d(99);
        chatBadge.a(-1);
        chatBadge.c(-65536);
        chatBadge.d(99);
        new BadgeCountTask(this).execute();
        try {
            // A new thread is started on every onCreate, and the receiver's callbacks are
            // delivered on its looper.
            HandlerThread mHandlerThread = new HandlerThread("ht");
            mHandlerThread.start();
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
            requestQueue.a(new f.b.c.o_2(requestQueue, this));
        } catch (Exception e) {

        }
        try {
            unregisterReceiver(feedRefreshReceiver);
        } catch (Exception e) {

        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        // Runs only when a location callback has been set. The argument checks throw before
        // anything is queued if the callback is null or the type name is empty.
        if (locationCallback != null && locationClient != null) {
            // remove the location updates of the registered callback
            c_2 client = locationClient;
            String simpleName = f.g.b.d.h.b.class.getSimpleName();
            d.t.b.a.s0.a.a(locationCallback, "Listener must not be null");
            d.t.b.a.s0.a.a((Object) simpleName, "Listener type must not be null");
            d.t.b.a.s0.a.a(simpleName, "Listener type must not be empty");
            k_2.a listenerKey = new k_2.a<>(locationCallback, simpleName);
            d.t.b.a.s0.a.a(listenerKey, "Listener key cannot be null.");
            g_2 apiManager = client.i;
            f.g.b.d.m.i_2 removalSource = new f.g.b.d.m.i_2<>();
            w0 unregisterCall = new w0(listenerKey, removalSource);
            Handler apiHandler = apiManager.o;
            apiHandler.sendMessage(apiHandler.obtainMessage(13, new g0(unregisterCall, apiManager.j.get(), client)));
            d0 removalTask = removalSource.a;
            p0 resultConverter = new p0();
            // The removal result is converted but not observed here, so a failed removal goes
            // unnoticed.
            removalTask.a(f.g.b.d.m.j_2.a, resultConverter);
        }
        MoPub.onPause(this);
        super.onPause();
    }

    @SuppressLint("MissingPermission")
    public final void checkLocationSettings() {
        LocationRequest locationAccuracyRequest = new LocationRequest();
        locationAccuracyRequest.a(10000L);
        LocationRequest.b(5000L);
        locationAccuracyRequest.f_4 = true;
        locationAccuracyRequest.e = 5000L;
        locationAccuracyRequest.a(100);
        ArrayList<LocationRequest> locationRequestArrayList = new ArrayList<>();
        locationRequestArrayList.add(locationAccuracyRequest);
        c_2 locationSettingsClient = f.g.b.d.h.c_2.b(this);
        LocationSettingsRequest settingsRequest = new LocationSettingsRequest(locationRequestArrayList, false, false, null);
        d_2 apiClient = locationSettingsClient.g;
        h_2 locationSettingsResponse = q_2.a(apiClient.a(new v(apiClient, settingsRequest)), new f.g.b.d.h.d_2());
        // when the settings are satisfied, read the last known location
        f_2 settingsSuccessListener = new f_2() {
            @Override
            public void a(Object o) {
                MainPage page = MainPage.this;
                c_2 client = page.locationClient;
                h_2 lastLocationTask = client.a(0, new f.g.b.d.h.p_2());
                LastLocationListener lastLocationListener = new LastLocationListener(page);
                d0 lastLocationTaskImpl = (d0) lastLocationTask;
                lastLocationTaskImpl.a(f.g.b.d.m.j_2.a, lastLocationListener);
            }
        };
        d0 settingsTask = (d0) locationSettingsResponse;
        Executor successExecutor = f.g.b.d.m.j_2.a;
        e0.a(successExecutor);
        f.g.b.d.m.w successEntry = new f.g.b.d.m.w<>(successExecutor, settingsSuccessListener);
        settingsTask.b_3.a(successEntry);
        d0.a.b(this).a(successEntry);
        settingsTask.f();
        // when the settings can be resolved, ask the user with request code 51
        f.g.b.d.m.e_2 settingsFailureListener = new f.g.b.d.m.e_2() {
            @Override
            public void a(Exception e) {
                // Only exceptions of type f.g.b.d.d.k.h_2 that carry a resolution PendingIntent
                // start the resolution screen. Any other failure is ignored, and no location is
                // read.
                if (e instanceof f.g.b.d.d.k.h_2) {
                    f.g.b.d.d.k.b resolvableApiException = (f.g.b.d.d.k.h_2) e;
                    try {
                        Activity activity = MainPage.this;
                        Status status = resolvableApiException.c;
                        if (status.f_4 != null) {
                            PendingIntent resolution = status.f_4;
                            d.t.b.a.s0.a.b(resolution);
                            // Request code 51 must match the check in onActivityResult, or the
                            // result will not trigger another settings check.
                            activity.startIntentSenderForResult(resolution.getIntentSender(), 51, null, 0, 0, 0);
                        }
                    } catch (IntentSender.SendIntentException sendException) {
                        sendException.printStackTrace();
                    }
                }
            }
        };
        Executor failureExecutor = f.g.b.d.m.j_2.a;
        e0.a(failureExecutor);
        f.g.b.d.m.v failureEntry = new f.g.b.d.m.v<>(failureExecutor, settingsFailureListener);
        settingsTask.b_3.a(failureEntry);
        d0.a.b(this).a(failureEntry);
        settingsTask.f();
    }

    /**
     * Back from any tab returns to explore first. Only when explore is already selected does g.a()
     * run.
     */
    @Override
    public void onBackPressed() {
        if (navigationView.getSelectedItemId() != R.id.explore) {
            navigationView.setSelectedItemId(R.id.explore);
        } else {
            g.a();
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
        page.homeFragment.D();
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
        LocationRecord user = new LocationRecord(firebaseAuth.a(), username, birthday, profilePicture, about, gender, latitude, longitude, lastSeen, allowed, nativeLanguage, interestedLanguage, profileMode, joinDate, points);
        return user;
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
            AuthorizedJsonRequest newRequest = new AuthorizedJsonRequest(1, "https://fcm.googleapis.com/fcm/send", notification, new JsonResponseListener(), new ErrorResponseListener());
            requestQueue.a(newRequest);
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
        String currentLocalTime = newTimeFormat.format(new Date());
        return currentLocalTime;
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
                        publicFeedBadge.e(0);
                        publicFeedBadge.setVisible(false, false);
                    } else {
                        publicFeedBadge.e(unreadResult);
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
                        chatBadge.e(totalUnread);
                        chatBadge.setVisible(true, false);
                    } else {
                        chatBadge.e(0);
                        chatBadge.setVisible(false, false);
                    }
                } else {
                    chatBadge.e(0);
                    chatBadge.setVisible(false, false);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}
