package app.profile;

import static app.profile.Screens.firstRow;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.project.fiveminutesdate.R;
import com.project.fiveminutesdate.UserActivity.MatchesActivity;
import com.project.fiveminutesdate.UserActivity.ProfileLikes;
import com.project.fiveminutesdate.UserActivity.UserProfil;
import com.squareup.picasso.PicassoProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.time.LocalDate;

import app.model.LocationRecord;
import server.AppServer;
import server.Store;
import testing.TestServer;

@RunWith(RobolectricTestRunner.class)
public class MatchesAndLikesTest {

    private AppServer server;
    private String anna;
    private String ben;

    @Before
    public void setUp() {
        server = TestServer.start();
        ben = TestServer.signIn("ben");
        anna = TestServer.signIn("anna");
        Robolectric.setupContentProvider(PicassoProvider.class);
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // Anna is in Paris, Ben in London.
        RuntimeEnvironment.getApplication().getSharedPreferences("user", Context.MODE_PRIVATE).edit()
                .putString("latitude", "48.8566").putString("longitude", "2.3522").apply();
    }

    private static void assertOpensBen(Activity screen, View row, String benUid) {
        row.performClick();
        Intent started = shadowOf(screen).getNextStartedActivity();
        assertEquals(UserProfil.class.getName(), started.getComponent().getClassName());
        assertEquals(benUid, ((LocationRecord) started.getSerializableExtra("user")).uid);
    }

    @Test
    public void aMatchIsListedWithItsAgeFromTheRightMonthAndItsDistance() {
        // Ben turned 30 ten days ago.
        server.store.row("users", "uid", ben).put("birthdate", LocalDate.now().minusYears(30).minusDays(10).toString());
        server.store.insert("matches", "match_id", "match_anna_ben", "uid", anna, "other_uid", ben,
                "seen", "no", "timestamp", Store.now());

        Activity screen = Robolectric.buildActivity(MatchesActivity.class).setup().get();
        View row = firstRow(screen, R.id.match_recyclerview);

        assertEquals("Ben, 30", ((TextView) row.findViewById(R.id.user_name)).getText().toString());
        assertEquals("343 km.", ((TextView) row.findViewById(R.id.distance_text)).getText().toString());
        assertEquals("yes", server.store.row("matches", "uid", anna).get("seen"));
        assertOpensBen(screen, row, ben);
    }

    @Test
    public void theLikesAreListedAndMarkedSeen() {
        Activity screen = Robolectric.buildActivity(ProfileLikes.class).setup().get();
        View row = firstRow(screen, R.id.likes_recyclerview);

        assertEquals(View.GONE, screen.findViewById(R.id.no_likes_found_text).getVisibility());
        assertEquals("343 km.", ((TextView) row.findViewById(R.id.distance_text)).getText().toString());
        assertEquals("yes", server.store.row("likes", "receiver_uid", anna).get("seen"));
        assertOpensBen(screen, row, ben);
    }
}
