/*
 * Exercises MainPage end to end: tab navigation and back, stopping and resuming under another
 * screen, badges, refresh on a push broadcast, notification categories, a banned user, the update
 * prompt, and location handling. Each test signs in a seeded account on a local test server and
 * opens the page through MainTesting. It then polls with waitFor until the fragment in the frame,
 * a preference, a dialog or a server row changes. Geocoding goes through the PlacedGeocoder
 * shadow. tearDown clears that shadow and the Firebase AppVersion node, so one test's setup never
 * reaches the next.
 */
package com.project.fiveminutesdate;

import static com.project.fiveminutesdate.MainTesting.openMainPage;
import static com.project.fiveminutesdate.MainTesting.putUserPreference;
import static com.project.fiveminutesdate.MainTesting.row;
import static com.project.fiveminutesdate.MainTesting.shown;
import static com.project.fiveminutesdate.MainTesting.startMainPage;
import static com.project.fiveminutesdate.MainTesting.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.provider.Settings;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import app.core.DatabaseHelper;
import app.core.MainPagePermissionListener;
import app.featured.ExploreFragment;
import app.model.ChatHistoryEntry;

import com.google.firebase.database.FirebaseDatabase;
import com.project.fiveminutesdate.UserActivity.UserProfil;

import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.AppServer;
import testing.TestServer;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = PlacedGeocoder.class)
public class MainPageTest {

    private AppServer server;

    @Before
    public void setUp() {
        server = TestServer.start();
    }

    @After
    public void tearDown() {
        // The version node is shared state, and its value decides whether a page shows the update
        // dialog.
        FirebaseDatabase.getInstance().getReference("AppVersion").removeValue();
        PlacedGeocoder.reset();
    }

    /** Whether the activity has started the named screen (the started ones are used up). */
    private static boolean started(Activity activity, String className) {
        // Each getNextStartedActivity call removes an intent from the shadow's queue, so intents
        // before the match are used up while those after it stay queued. Intents without a
        // component, such as implicit ones, are skipped.
        for (Intent intent; (intent = shadowOf(activity).getNextStartedActivity()) != null; )
            if (intent.getComponent() != null && intent.getComponent().getClassName().equals(className))
                return true;
        return false;
    }

    private static LocationManager locationManager() {
        return (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Application.LOCATION_SERVICE);
    }

    @Test
    public void eachTabShowsItsFragmentAndBackReturnsToExplore() throws Exception {
        TestServer.signIn("ben");
        MainPage page = openMainPage();
        // Explore is the first fragment the page shows.
        assertSame(page.homeFragment, shown(page));

        page.navigationView.setSelectedItemId(R.id.profilevisits);
        waitFor(() -> shown(page) == page.visitsFragment);
        page.navigationView.setSelectedItemId(R.id.chat_list);
        waitFor(() -> shown(page) == page.chatFragment);
        // The chats tab tapped again leads to the group chats, and back
        page.navigationView.findViewById(R.id.chat_list).performClick();
        waitFor(() -> shown(page) == page.groupChatFragment);
        page.navigationView.findViewById(R.id.chat_list).performClick();
        waitFor(() -> shown(page) == page.chatFragment);
        page.navigationView.setSelectedItemId(R.id.public_feed);
        waitFor(() -> shown(page) == page.publicFeedFragment);
        page.navigationView.setSelectedItemId(R.id.settings);
        waitFor(() -> shown(page) == page.settingsFragment);

        // Back from any tab except explore returns to explore and reselects its menu item. Back
        // from explore finishes the activity.
        page.onBackPressed();
        waitFor(() -> shown(page) == page.homeFragment);
        assertEquals(R.id.explore, page.navigationView.getSelectedItemId());
        page.onBackPressed();
        assertTrue(page.isFinishing());
    }

    @Test
    public void aScreenOpenedOverTheMainPageStopsAndResumesIt() throws Exception {
        TestServer.signIn("ben");
        // The controller is kept so the test can drive pause, stop, restart and resume itself.
        ActivityController<MainPage> controller = startMainPage(new Intent(RuntimeEnvironment.getApplication(), MainPage.class));
        MainPage page = controller.get();
        ExploreFragment explore = page.homeFragment;
        // The "ben" account has one featured user, and its row can be clicked only once the
        // fragment is resumed and the list is filled.
        waitFor(() -> explore.isResumed() && explore.featuredUsers.size() == 1);

        row(explore.getView().findViewById(R.id.featured_users), 0).performClick();
        assertTrue(started(page, UserProfil.class.getName()));
        // Stopping and restarting mimics coming back from the profile. The same explore fragment
        // instance must be shown and resumed again.
        controller.pause().stop();
        controller.restart().resume();
        waitFor(() -> explore.isResumed());
        assertSame(explore, shown(page));
    }

    @Test
    public void badgesShowTheServersCountsAndHideAtZero() throws Exception {
        // Anna has one unread message from Ben, and David's post is new to her
        TestServer.signIn("anna");
        MainPage page = openMainPage();
        // Both badges are polled because their counts arrive from the server asynchronously.
        waitFor(() -> page.chatBadge.getNumber() == 1 && page.publicFeedBadge.getNumber() == 1);
        assertTrue(page.chatBadge.isVisible() && page.publicFeedBadge.isVisible());

        // David has no chats
        TestServer.signIn("david");
        MainPage davidsPage = openMainPage();
        // At a zero count the badge is hidden and its number removed, so hasNumber() is false
        // instead of the badge showing 0.
        waitFor(() -> !davidsPage.chatBadge.isVisible());
        assertFalse(davidsPage.chatBadge.hasNumber());
    }

    @Test
    public void thePushBroadcastRefreshesTheChatList() throws Exception {
        TestServer.signIn("anna");
        MainPage page = openMainPage();
        page.navigationView.setSelectedItemId(R.id.chat_list);
        waitFor(() -> page.chatFragment.isResumed());
        // The count is read once the chat fragment is resumed, before the local history changes.
        int before = page.chatFragment.chatAdapter.getItemCount();

        // The entry goes straight into the local database. The broadcast below is what makes the
        // chat list read it again, so the count grows by exactly one.
        new DatabaseHelper(page).insertChatHistory(new ChatHistoryEntry("chat_new", "Clara", "", "uid_clara", "2030-01-01 10:00:00", "Hola!",
                "1998-01-25", "", "female", "0", "0", "2030-01-01 10:00:00", "yes", "Spanish", "English", "public", "2024-01-08", "8",
                "uid_clara", "no", "1"));
        page.sendBroadcast(new Intent("com.project.fiveminutesdate.chat"));
        waitFor(() -> page.chatFragment.chatAdapter.getItemCount() == before + 1);
    }

    @Test
    public void aNotificationsCategoryChoosesWhatOpens() throws Exception {
        TestServer.signIn("anna");
        // A "view" category opens the visits tab and "msg" opens the chats tab. Any other text is
        // shown as a dialog message.
        Intent visits = new Intent(RuntimeEnvironment.getApplication(), MainPage.class).putExtra("category", "view");
        MainPage page = openMainPage(visits);
        waitFor(() -> shown(page) == page.visitsFragment);
        Intent chats = new Intent(RuntimeEnvironment.getApplication(), MainPage.class).putExtra("category", "msg");
        MainPage chatsPage = openMainPage(chats);
        waitFor(() -> shown(chatsPage) == chatsPage.chatFragment);

        Intent text = new Intent(RuntimeEnvironment.getApplication(), MainPage.class).putExtra("category", "Your profile is verified");
        openMainPage(text);
        TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertEquals("Your profile is verified", message.getText().toString());
    }

    @Test
    public void aBannedUserIsRefused() throws Exception {
        TestServer.signIn("erik");
        // With "allowed" set to "no", the page finishes at once with a toast, even though the
        // "msg" category would otherwise open the chats.
        putUserPreference("allowed", "no");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainPage.class).putExtra("category", "msg");
        MainPage page = openMainPage(intent);
        assertTrue(page.isFinishing());
        assertEquals("You are Banned From FIVED!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void onlyANewerVersionAsksForTheUpdate() throws Exception {
        TestServer.signIn("ben");
        // The installed versionCode comes from the package manager, so the comparison uses the
        // same number the app sees.
        int installed = RuntimeEnvironment.getApplication().getPackageManager()
                .getPackageInfo(RuntimeEnvironment.getApplication().getPackageName(), 0).versionCode;
        FirebaseDatabase.getInstance().getReference("AppVersion").child("version").setValue(installed);
        openMainPage();
        // A condition that is already true still idles the main looper once for 20 ms, letting the
        // version check run before the dialog is checked.
        waitFor(() -> true);
        assertNull(ShadowDialog.getLatestDialog());

        // A value one above the installed code makes the page show the update dialog with its
        // "Update Now" button.
        FirebaseDatabase.getInstance().getReference("AppVersion").child("version").setValue(installed + 1);
        openMainPage();
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        AlertDialog update = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("There's a new update available on the store, this available will not be working!.",
                ((TextView) update.findViewById(android.R.id.message)).getText().toString());
        assertEquals("Update Now", update.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
    }

    @Test
    public void theLocationIsSavedAndUploadedWithItsCountry() throws Exception {
        String ben = TestServer.signIn("ben");
        Location paris = new Location(LocationManager.GPS_PROVIDER);
        paris.setLatitude(48.8566);
        paris.setLongitude(2.3522);
        paris.setTime(System.currentTimeMillis());
        // GPS is on and has a last known fix, so the page reads it without opening the settings.
        // The shadow geocoder answers with code FR and name France.
        shadowOf(locationManager()).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(locationManager()).setLastKnownLocation(LocationManager.GPS_PROVIDER, paris);
        PlacedGeocoder.place("FR", "France");

        MainPage page = openMainPage();
        Map<String, String> user = server.store.row("users", "uid", ben);
        // Waiting on the country confirms the geocoded upload has reached the server. The
        // continent comes out as Europe even though the geocoder only supplies the code and the
        // name, so the app derives it.
        waitFor(() -> "France".equals(user.get("country")));
        assertEquals("48.8566", page.preferences.getString("latitude", ""));
        assertEquals("48.8566", user.get("latitude"));
        assertEquals("Europe", user.get("continent"));
    }

    @Test
    public void theLocationSettingsAndPermissionAreAskedFor() throws Exception {
        TestServer.signIn("ben");
        // With both providers off, the page sends the user to the location source settings for a
        // result with request code 51.
        shadowOf(locationManager()).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        shadowOf(locationManager()).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        MainPage page = openMainPage();
        // This withdraws the grant startMainPage made before opening, so the later steps go
        // through the permission request.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        ShadowActivity.IntentForResult settings = shadowOf(page).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, settings.intent.getAction());
        assertEquals(51, settings.requestCode);

        // Refused: told, and asked again; with the location on but none known, the permission is asked for
        shadowOf(locationManager()).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // A cancelled settings result shows the toast. With GPS now on but no fix known, the page
        // then asks for the permission through Dexter's activity.
        shadowOf(page).receiveResult(settings.intent, Activity.RESULT_CANCELED, null);
        assertEquals("Please allow access so Fived can locate people near you!", ShadowToast.getTextOfLatestToast());
        waitFor(() -> true);
        assertTrue(started(page, "com.karumi.dexter.DexterActivity"));

        // Granted: the location is read again
        Location london = new Location(LocationManager.GPS_PROVIDER);
        london.setLatitude(51.5074);
        london.setLongitude(-0.1278);
        shadowOf(locationManager()).setLastKnownLocation(LocationManager.GPS_PROVIDER, london);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // The listener is called directly in place of a user answering Dexter's screen. Granting
        // makes the page read the London fix and save its latitude.
        new MainPagePermissionListener(page).onPermissionGranted(null);
        waitFor(() -> "51.5074".equals(page.preferences.getString("latitude", "")));
    }
}
