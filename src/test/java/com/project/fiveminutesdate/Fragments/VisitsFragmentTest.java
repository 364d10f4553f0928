/*
 * Tests the profile visits tab of the main page against a test server. openVisits selects the tab
 * and polls until the fragment's progress bar is hidden, which the tests treat as loading
 * finished. The tests edit the users and visits rows in the server store first, then check four
 * things: the listed visitors with their ages, that visits get marked seen, that a rebound row
 * shows the blank picture, and the empty message.
 */
package com.project.fiveminutesdate.Fragments;

import static com.project.fiveminutesdate.MainTesting.openMainPage;
import static com.project.fiveminutesdate.MainTesting.row;
import static com.project.fiveminutesdate.MainTesting.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.model.LocationRecord;

import com.project.fiveminutesdate.MainPage;
import com.project.fiveminutesdate.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.LocalDate;
import java.util.Map;

import server.AppServer;
import server.Store;
import testing.TestServer;

@RunWith(RobolectricTestRunner.class)
public class VisitsFragmentTest {

    private AppServer server;

    @Before
    public void setUp() {
        // A new server per test; the store edits in each test go to it.
        server = TestServer.start();
    }

    private static VisitsFragment openVisits(MainPage page) throws InterruptedException {
        // Selecting the bottom navigation item is what creates and attaches the fragment.
        page.navigationView.setSelectedItemId(R.id.profilevisits);
        VisitsFragment visits = (VisitsFragment) page.visitsFragment;
        // Checked for null first, because polling can begin before the fragment's view exists.
        waitFor(() -> visits.progressBar != null && visits.progressBar.getVisibility() == View.GONE);
        return visits;
    }

    @Test
    public void theVisitorsAreListedAndTheirVisitsMarkedSeen() throws Exception {
        String anna = TestServer.signIn("anna");
        // David turned 30 ten days ago.
        server.store.row("users", "name", "David").put("birthdate", LocalDate.now().minusYears(30).minusDays(10).toString());
        // The birthdate set above is 30 years and 10 days back, so the age shown is exactly 30.
        VisitsFragment visits = openVisits(openMainPage());
        assertEquals(1, visits.visits.size());
        assertEquals("David", ((LocationRecord) visits.visits.get(0)).username);
        TextView name = row(visits.getView().findViewById(R.id.visits_list), 0).findViewById(R.id.user_name);
        // The row joins name and age as "name, age".
        assertEquals("David, 30", name.getText().toString());
        assertEquals(View.GONE, visits.noVisitsText.getVisibility());
        // Visits are marked seen in the background, so the store is polled rather than read once.
        waitFor(() -> "yes".equals(server.store.row("visits", "receiver_uid", anna).get("seen")));
    }

    @Test
    public void aRowBoundAgainToAVisitorWithoutPictureShowsTheBlankPicture() throws Exception {
        String anna = TestServer.signIn("anna");
        Map<String, String> ben = server.store.row("users", "name", "Ben");
        // An empty picture means the visitor has none.
        ben.put("picture", "");
        // Stamped now, so this visit is expected to be listed first, ahead of the seeded one at
        // position 1.
        server.store.insert("visits", "visit_id", "visit_ben_anna", "sender_uid", ben.get("uid"), "receiver_uid", anna,
                "seen", "no", "timestamp", Store.now());
        VisitsFragment visits = openVisits(openMainPage());
        assertEquals("Ben", ((LocationRecord) visits.visits.get(0)).username);
        RecyclerView list = visits.getView().findViewById(R.id.visits_list);
        ImageView photo = row(list, 1).findViewById(R.id.user_image);
        // Waits until row 1 shows a loaded picture other than the blank one.
        waitFor(() -> photo.getDrawable() != null && pictureResource(photo) != R.drawable.com_facebook_profile_picture_blank_square);

        // Scrolled out of sight, David's row is bound again, to Ben.
        visits.visitsAdapter.onBindViewHolder(list.findViewHolderForAdapterPosition(1), 0);
        // Binding the picture-less visitor into that holder must replace the old picture with the
        // blank one, not leave it showing.
        assertEquals(R.drawable.com_facebook_profile_picture_blank_square, pictureResource(photo));
    }

    private static int pictureResource(ImageView photo) {
        // The drawable resource the image was created from, compared against the blank picture's
        // id.
        return shadowOf(photo.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void noVisitsIsSaidWhenThereAreNone() throws Exception {
        TestServer.signIn("ben");
        VisitsFragment visits = openVisits(openMainPage());
        // This user has no visits, so the empty message shows.
        assertEquals(View.VISIBLE, visits.noVisitsText.getVisibility());
    }
}
