/*
 * Robolectric tests of the matches and likes screens as seen by anna, who signs in last, with ben
 * as the listed user. Setup makes AsyncTask work run inline and stores anna's position in Paris,
 * so ben's row shows the Paris to London distance. Each test opens a screen and lays out its first
 * row with firstRow. It then checks the name with age, the distance, the seen flag on the server
 * and the profile opened by a tap. assertRowDropsARemovedPicture checks that a rebound row never
 * keeps a picture that has been removed.
 */
package app.profile;

import static app.profile.Screens.firstRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.time.Duration;
import java.time.LocalDate;
import java.util.Map;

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
        // Runnable::run executes each AsyncTask on the calling thread at once, so the screen is
        // filled by the time setup() returns.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // Anna is in Paris, Ben in London.
        RuntimeEnvironment.getApplication().getSharedPreferences("user", Context.MODE_PRIVATE).edit()
                .putString("latitude", "48.8566").putString("longitude", "2.3522").apply();
    }

    /**
     * A tap on the row must start UserProfil with ben's record, matched by uid, in the "user"
     * extra.
     */
    private static void assertOpensBen(Activity screen, View row, String benUid) {
        row.performClick();
        Intent started = shadowOf(screen).getNextStartedActivity();
        assertEquals(UserProfil.class.getName(), started.getComponent().getClassName());
        assertEquals(benUid, ((LocationRecord) started.getSerializableExtra("user")).uid);
    }

    // Ben's picture is shown in the first row; once he has removed it, the screen shown again
    // binds the same row to him without a picture: it shows the blank picture, not the old one.
    private void assertRowDropsARemovedPicture(Class<? extends Activity> screen, int listId)
            throws InterruptedException {
        // The map is changed below and the screen must see the change, so this relies on row
        // returning the store's own map.
        Map<String, String> benRow = server.store.row("users", "uid", ben);
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(screen).setup();
        ImageView photo = firstRow(controller.get(), listId).findViewById(R.id.user_image);
        // Picasso hands its results on in batches a moment apart: the clock moves on while waiting.
        for (int i = 0; i < 200 && isBlank(photo); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        assertFalse(isBlank(photo));

        benRow.put("picture", "");
        // Going through stop and restart makes the screen load again and bind the first row to
        // ben's changed record.
        controller.pause().stop().restart().start().resume();

        // The very same ImageView proves the row was reused, so a blank result means the bind
        // cleared the old picture.
        assertSame(photo, firstRow(controller.get(), listId).findViewById(R.id.user_image));
        assertTrue(isBlank(photo));
    }

    /**
     * Counts as blank when there is no drawable yet or it was made from the blank placeholder
     * resource.
     */
    private static boolean isBlank(ImageView photo) {
        return photo.getDrawable() == null || shadowOf(photo.getDrawable()).getCreatedFromResId() == R.drawable.com_facebook_profile_picture_blank_square;
    }

    @Test
    public void aMatchIsListedWithItsAgeFromTheRightMonthAndItsDistance() {
        // Ben turned 30 ten days ago.
        server.store.row("users", "uid", ben).put("birthdate", LocalDate.now().minusYears(30).minusDays(10).toString());
        // Inserted unseen, so the "yes" asserted below shows that opening the screen marks it
        // seen.
        server.store.insert("matches", "match_id", "match_anna_ben", "uid", anna, "other_uid", ben,
                "seen", "no", "timestamp", Store.now());

        Activity screen = Robolectric.buildActivity(MatchesActivity.class).setup().get();
        View row = firstRow(screen, R.id.match_recyclerview);

        // Born 30 years and 10 days ago, the age must be 30: counting by year alone or with the
        // wrong month would give a different figure around the birthday.
        assertEquals("Ben, 30", ((TextView) row.findViewById(R.id.user_name)).getText().toString());
        // Paris to London is about 343.5 km and is shown as "343 km.".
        assertEquals("343 km.", ((TextView) row.findViewById(R.id.distance_text)).getText().toString());
        assertEquals("yes", server.store.row("matches", "uid", anna).get("seen"));
        assertOpensBen(screen, row, ben);
    }

    @Test
    public void theLikesAreListedAndMarkedSeen() {
        // Ben turned 30 ten days ago.
        server.store.row("users", "uid", ben).put("birthdate", LocalDate.now().minusYears(30).minusDays(10).toString());
        // No like is inserted: the fixture already holds a like from ben to anna, which the
        // receiver_uid lookup below reads.
        Activity screen = Robolectric.buildActivity(ProfileLikes.class).setup().get();
        View row = firstRow(screen, R.id.likes_recyclerview);

        assertEquals("Ben, 30", ((TextView) row.findViewById(R.id.user_name)).getText().toString());
        // With a like listed, the empty-list text is hidden.
        assertEquals(View.GONE, screen.findViewById(R.id.no_likes_found_text).getVisibility());
        assertEquals("343 km.", ((TextView) row.findViewById(R.id.distance_text)).getText().toString());
        assertEquals("yes", server.store.row("likes", "receiver_uid", anna).get("seen"));
        assertOpensBen(screen, row, ben);
    }

    @Test
    public void aLikerWhoRemovedTheirPictureShowsTheBlankPicture() throws Exception {
        assertRowDropsARemovedPicture(ProfileLikes.class, R.id.likes_recyclerview);
    }

    @Test
    public void aMatchWhoRemovedTheirPictureShowsTheBlankPicture() throws Exception {
        // The matches screen needs a match row; the likes screen uses the fixture like.
        server.store.insert("matches", "match_id", "match_anna_ben", "uid", anna, "other_uid", ben,
                "seen", "no", "timestamp", Store.now());
        assertRowDropsARemovedPicture(MatchesActivity.class, R.id.match_recyclerview);
    }
}
