package com.project.fiveminutesdate.Fragments;

import static com.project.fiveminutesdate.MainTesting.openMainPage;
import static com.project.fiveminutesdate.MainTesting.waitFor;
import static org.junit.Assert.assertEquals;

import android.view.View;

import app.model.LocationRecord;

import com.project.fiveminutesdate.MainPage;
import com.project.fiveminutesdate.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.AppServer;
import testing.TestServer;

@RunWith(RobolectricTestRunner.class)
public class VisitsFragmentTest {

    private AppServer server;

    @Before
    public void setUp() {
        server = TestServer.start();
    }

    private static VisitsFragment openVisits(MainPage page) throws InterruptedException {
        page.navigationView.setSelectedItemId(R.id.profilevisits);
        VisitsFragment visits = (VisitsFragment) page.visitsFragment;
        waitFor(() -> visits.progressBar != null && visits.progressBar.getVisibility() == View.GONE);
        return visits;
    }

    @Test
    public void theVisitorsAreListedAndTheirVisitsMarkedSeen() throws Exception {
        String anna = TestServer.signIn("anna");
        VisitsFragment visits = openVisits(openMainPage());
        assertEquals(1, visits.visits.size());
        assertEquals("David", ((LocationRecord) visits.visits.get(0)).username);
        assertEquals(View.GONE, visits.noVisitsText.getVisibility());
        waitFor(() -> "yes".equals(server.store.row("visits", "receiver_uid", anna).get("seen")));
    }

    @Test
    public void noVisitsIsSaidWhenThereAreNone() throws Exception {
        TestServer.signIn("ben");
        VisitsFragment visits = openVisits(openMainPage());
        assertEquals(View.VISIBLE, visits.noVisitsText.getVisibility());
    }
}
