/*
 * Robolectric tests of the explore tab of the main page, each run against a fresh test server. A
 * test signs in a fixture account and may store preferences. It then opens the main page and waits
 * with waitFor until the fragment's featured and filtered lists have loaded. After that it taps
 * rows and buttons and checks the started activities, dialogs, toasts, stored points and server
 * rows.
 */
package app.featured;

import static com.project.fiveminutesdate.MainTesting.openMainPage;
import static com.project.fiveminutesdate.MainTesting.putUserPreference;
import static com.project.fiveminutesdate.MainTesting.row;
import static com.project.fiveminutesdate.MainTesting.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.UserListAdapter;
import app.model.LocationRecord;

import com.project.fiveminutesdate.FilterActivity;
import com.project.fiveminutesdate.FivedGame.LookingForMatchActivity;
import com.project.fiveminutesdate.MainPage;
import com.project.fiveminutesdate.R;
import com.project.fiveminutesdate.UserActivity.UserProfil;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.AppServer;
import server.Store;
import testing.TestServer;

@RunWith(RobolectricTestRunner.class)
public class ExploreTest {

    private AppServer server;

    @Before
    public void setUp() {
        // A new server for every test, so points, featured rows and deleted rows changed by one
        // test never reach the next.
        server = TestServer.start();
    }

    /**
     * The lists are read as List<?>, so each element is cast to LocationRecord, and any other type
     * fails with ClassCastException; order is kept, so a one-user list prints as "[Clara]".
     */
    private static List<String> names(List<?> users) {
        List<String> names = new ArrayList<>();
        for (Object user : users)
            names.add(((LocationRecord) user).username);
        return names;
    }

    @Test
    public void exploreShowsTheFeaturedAndTheFilteredUsers() throws Exception {
        // Ben (a man) sees the verified women by default
        TestServer.signIn("ben");
        MainPage page = openMainPage();
        ExploreFragment explore = page.homeFragment;
        // Loading is asynchronous, and both sizes are checked together so the assertions never run
        // on a half-filled screen.
        waitFor(() -> explore.featuredUsers.size() == 1 && explore.users.size() == 1);
        assertEquals("[Clara]", names(explore.featuredUsers).toString());
        assertEquals("[Anna]", names(explore.users).toString());

        // The first featured row must start UserProfil with the tapped record as the serializable
        // extra "user"; the filter and match buttons are then checked the same way through the
        // next started activity.
        row(explore.getView().findViewById(R.id.featured_users), 0).performClick();
        Intent profile = shadowOf(page).getNextStartedActivity();
        assertEquals(UserProfil.class.getName(), profile.getComponent().getClassName());
        assertEquals("Clara", ((LocationRecord) profile.getSerializableExtra("user")).username);
        explore.getView().findViewById(R.id.filter_button).performClick();
        assertEquals(FilterActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
        explore.getView().findViewById(R.id.match_button).performClick();
        assertEquals(LookingForMatchActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theUsersListFollowsTheStoredFilters() throws Exception {
        TestServer.signIn("ben");
        // Stored before openMainPage, so the very first load already filters: with verified-only
        // off and Spanish as the language, only Clara remains.
        putUserPreference("show_verified_profile", "no");
        putUserPreference("filter_language", "Spanish");
        MainPage page = openMainPage();
        waitFor(() -> names(page.homeFragment.users).toString().equals("[Clara]"));

        // Within 500 km of London: Paris, not Madrid
        putUserPreference("filter_language", "all");
        putUserPreference("latitude", "51.5074");
        putUserPreference("longitude", "-0.1278");
        // The distance is an int in the "user" file, written with commit so it is on disk before
        // refresh reads it; refresh is called because the list does not reload on a preference
        // change.
        page.getSharedPreferences("user", 0).edit().putInt("distanceValue", 500).commit();
        page.homeFragment.refresh();
        waitFor(() -> names(page.homeFragment.users).toString().equals("[Anna]"));
    }

    @Test
    public void featuringOnesProfileCostsTwelvePointsOnce() throws Exception {
        String anna = TestServer.signIn("anna");
        // 20 points minus a cost of 12 leaves the 8 checked below.
        putUserPreference("points", "20");
        MainPage page = openMainPage();
        ExploreFragment explore = page.homeFragment;
        waitFor(() -> explore.featuredUsers.size() == 1);

        explore.featureButton.performClick();
        // The own profile joining the one fixture entry is what makes the featured size 2.
        waitFor(() -> explore.messageDialog.isShowing() && explore.featuredUsers.size() == 2);
        assertEquals(page.getString(R.string.your_profile_featured), ((TextView) explore.messageDialog.findViewById(R.id.textView18)).getText().toString());
        assertEquals("8", page.preferences.getString("points", ""));
        // The local preference and the server's users row must both show the charge.
        assertEquals("8", server.store.row("users", "uid", anna).get("points"));

        explore.messageDialog.findViewById(R.id.close).performClick();
        // A second attempt after closing the dialog is refused with already_featured; the button
        // stays enabled and points stay at 8, so the 12 are charged once.
        explore.featureButton.performClick();
        waitFor(() -> explore.problemDialog.isShowing());
        assertEquals(page.getString(R.string.already_featured), ((TextView) explore.problemDialog.findViewById(R.id.textView18)).getText().toString());
        assertTrue(explore.featureButton.isEnabled());
        assertEquals("8", page.preferences.getString("points", ""));
    }

    @Test
    public void aFailedFeaturingRequestGivesTheButtonBack() throws Exception {
        TestServer.signIn("anna");
        putUserPreference("points", "20");
        MainPage page = openMainPage();
        ExploreFragment explore = page.homeFragment;
        waitFor(() -> explore.featuredUsers.size() == 1);

        // try-with-resources closes what unreachable returns when the block ends, also when
        // waitFor throws, so the assertions after it run with it closed.
        try (AutoCloseable offline = TestServer.unreachable()) {
            explore.featureButton.performClick();
            // The button coming back enabled is the sign that the failed request has been handled.
            waitFor(() -> explore.featureButton.isEnabled());
        }
        assertEquals("Error Occured, Try later", ShadowToast.getTextOfLatestToast());
        // Still 20: a failed request charges nothing.
        assertEquals("20", page.preferences.getString("points", ""));
    }

    @Test
    public void aUserRowBoundAgainShowsNothingOfItsFormerUser() throws Exception {
        TestServer.signIn("ben");
        MainPage page = openMainPage();
        ExploreFragment explore = page.homeFragment;
        waitFor(() -> explore.users.size() == 1);
        RecyclerView list = explore.getView().findViewById(R.id.users_list);
        // The holder is kept so that the same views can be bound a second time below, as happens
        // when the list recycles a row.
        UserListAdapter.UserViewHolder holder = (UserListAdapter.UserViewHolder) list.getChildViewHolder(row(list, 0));
        int blank = R.drawable.com_facebook_profile_picture_blank_square;
        // Anna, last seen in 2024, with her picture
        waitFor(() -> holder.avatarImage.getDrawable() != null && shadowOf(holder.avatarImage.getDrawable()).getCreatedFromResId() != blank);
        // A last-seen time in the past is shown as relative text ending in "ago".
        assertTrue(holder.onlineText.getText().toString().endsWith("ago"));

        // The row bound to Erik, without a picture and active just now
        LocationRecord anna = (LocationRecord) explore.users.get(0);
        // Same coordinates, an empty picture and Store.now() as last seen, bound straight through
        // the adapter into the old holder.
        explore.users.set(0, new LocationRecord("erik", "Erik", "1988-06-17", "", "", "male", anna.latitude, anna.longitude,
                Store.now(), "yes", "English", "", "public", "", ""));
        explore.usersAdapter.onBindViewHolder(holder, 0);
        // Both fields must be reset by the bind: "online" replaces the old "ago" text and the
        // blank resource replaces the previous picture.
        assertEquals(page.getString(R.string.online), holder.onlineText.getText().toString());
        assertEquals(blank, shadowOf(holder.avatarImage.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void tappingOnesOwnFeaturedEntryCancelsTheFeature() throws Exception {
        String clara = TestServer.signIn("clara");
        MainPage page = openMainPage();
        ExploreFragment explore = page.homeFragment;
        waitFor(() -> explore.featuredUsers.size() == 1);

        // Tapping one's own featured entry asks for confirmation; pressing the positive button
        // cancels the feature.
        row(explore.getView().findViewById(R.id.featured_users), 0).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> "You're no longer featured".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(explore.featuredUsers.isEmpty());
        // The featured row is gone from the server as well as from the local list.
        assertNull(server.store.row("featured", "uid", clara));
    }
}
