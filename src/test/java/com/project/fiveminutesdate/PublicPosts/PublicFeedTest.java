/*
 * Tests the public feed tab by hosting PublicFeedFragment in a bare activity and acting on its
 * rows, menus and buttons. The assertions read the server's store directly. Who is signed in
 * decides what a row's menu and like button do, so every test signs in before showFeed loads the
 * feed. Pushes go into a recording queue that each test replaces, so none of them leaves the test.
 */
package com.project.fiveminutesdate.PublicPosts;

import static com.project.fiveminutesdate.PublicPosts.PostsTesting.await;
import static com.project.fiveminutesdate.PublicPosts.PostsTesting.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import app.model.LocationRecord;

import com.android.volley.Request;
import com.project.fiveminutesdate.Application.ContactUs;
import com.project.fiveminutesdate.Fragments.PublicFeedFragment;
import com.project.fiveminutesdate.MainPage;
import com.project.fiveminutesdate.R;
import com.project.fiveminutesdate.UserActivity.ShowUserImage;
import com.project.fiveminutesdate.UserActivity.UserProfil;
import com.squareup.picasso.PicassoProvider;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.AppServer;
import testing.TestServer;

/**
 * The public feed tab (PublicFeedFragment with PostAdapter) against the server replacement's seed:
 * post_anna (newest, liked by Clara, commented by Ben) and post_david.
 */
@RunWith(RobolectricTestRunner.class)
public class PublicFeedTest {

    private AppServer server;
    /**
     * showFeed reassigns activity and list, so a test that signs in again and calls showFeed a
     * second time works on the new feed.
     */
    private AppCompatActivity activity;
    private RecyclerView list;

    @Before
    public void setUp() {
        server = TestServer.start();
        Robolectric.setupContentProvider(PicassoProvider.class);
        // The list is thrown away: the queue only has to absorb the pushes that likes and other
        // actions send.
        MainPage.requestQueue = PostsTesting.recordingQueue(new ArrayList<Request<?>>());
    }

    private void showFeed() {
        activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction()
                .replace(android.R.id.content, new PublicFeedFragment()).commitNow();
        list = activity.findViewById(R.id.posts_recycler);
        // The adapter is set once the posts have arrived, so a non-null adapter means the feed has
        // loaded.
        await(() -> list.getAdapter() != null);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * The row's menu is an AlertDialog list, and the item order depends on who is signed in: for
     * someone else "Report Post" is item 0, for the moderator "Confirm Post" is item 1.
     */
    private AlertDialog openMenu(int position) {
        row(list, position).findViewById(R.id.buttonsheet).performClick();
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void showsThePostsNewestFirstAndLeadsToPublishing() {
        // Anna was born on this day 28 years ago: she is 28 today, whatever the month
        Calendar birth = Calendar.getInstance();
        birth.add(Calendar.YEAR, -28);
        // The seeded birthdate is overwritten in the server store before the feed loads, so the
        // age the row shows is fixed at 28.
        server.store.row("users", "uid", PostsTesting.ANNA).put("birthdate", new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).format(birth.getTime()));
        TestServer.signIn("ben");
        showFeed();

        assertEquals(2, list.getAdapter().getItemCount());
        View anna = row(list, 0);
        assertEquals("Anna", text(anna, R.id.post_name));
        // The age text holds the number followed by ", ", as in "28, ".
        assertEquals("28, ", text(anna, R.id.post_age));
        assertEquals("Anyone up for a French-English tandem in Paris?", text(anna, R.id.post_content));
        // The seed gives post_anna one like and one comment, which show as "1 Likes" and "1
        // Comments".
        assertEquals("1 Likes", text(anna, R.id.likescount));
        assertEquals("1 Comments", text(anna, R.id.commentsCount));
        // posted_image is visible because post_anna carries an uploaded picture.
        assertEquals(View.VISIBLE, anna.findViewById(R.id.posted_image).getVisibility());
        assertEquals("David", text(row(list, 1), R.id.post_name));

        activity.findViewById(R.id.new_post).performClick();
        assertEquals(PublishPost.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void rowOpensCommentsLikersProfileAndImage() {
        TestServer.signIn("ben");
        showFeed();
        View anna = row(list, 0);
        // Each clickable part of a row starts a different screen. The test reads every intent
        // right after its click, because getNextStartedActivity consumes the intents in order.
        anna.findViewById(R.id.commentsCount).performClick();
        Intent comments = shadowOf(activity).getNextStartedActivity();
        assertEquals(CommentsActivity.class.getName(), comments.getComponent().getClassName());
        anna.findViewById(R.id.likescount).performClick();
        assertEquals("post_anna", shadowOf(activity).getNextStartedActivity().getStringExtra("postId"));
        anna.findViewById(R.id.post_image).performClick();
        Intent profile = shadowOf(activity).getNextStartedActivity();
        assertEquals(UserProfil.class.getName(), profile.getComponent().getClassName());
        assertEquals(PostsTesting.ANNA, ((LocationRecord) profile.getSerializableExtra("user")).uid);
        // The posted image opens ShowUserImage, and its "pic" extra carries the URL of the post's
        // uploaded picture.
        anna.findViewById(R.id.posted_image).performClick();
        Intent image = shadowOf(activity).getNextStartedActivity();
        assertEquals(ShowUserImage.class.getName(), image.getComponent().getClassName());
        assertEquals("http://203.0.113.10/uploads/post_anna.png", image.getStringExtra("pic"));
    }

    @Test
    public void likeIsSentOnceAndNeverForOnesOwnPost() {
        TestServer.signIn("ben");
        showFeed();
        // A like from BEN must raise the shown count from 1 to 2 and add a post_likes row for BEN.
        row(list, 0).findViewById(R.id.post_like).performClick();
        await(() -> text(row(list, 0), R.id.likescount).equals("2 Likes"));
        assertNotNull(server.store.row("post_likes", "post_id", "post_anna", "uid", PostsTesting.BEN));

        row(list, 0).findViewById(R.id.post_like).performClick();
        // The toast is checked without waiting, so the refusal of a second like happens on the
        // main thread during the click.
        assertEquals("Already Liked!", ShadowToast.getTextOfLatestToast());

        // Signing in as the poster and reloading the feed makes the same button refuse to like
        // one's own post.
        TestServer.signIn("anna");
        showFeed();
        row(list, 0).findViewById(R.id.post_like).performClick();
        assertEquals("You can't like your own Post!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aLikeThatFailsIsNotKeptAndCanBeSentAgain() throws Exception {
        TestServer.signIn("ben");
        showFeed();
        // The server stays unreachable until offline is closed at the end of the try block.
        try (AutoCloseable offline = TestServer.unreachable()) {
            row(list, 0).findViewById(R.id.post_like).performClick();
            AtomicBoolean sent = new AtomicBoolean();
            // Tasks on AsyncTask.SERIAL_EXECUTOR run one at a time in order. Once this marker has
            // run, any task the click queued there before it has finished, and the idle that
            // follows delivers its result to the main thread.
            AsyncTask.SERIAL_EXECUTOR.execute(() -> sent.set(true));
            await(sent::get);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // A failed like shows no toast at all.
        assertNull(ShadowToast.getTextOfLatestToast());

        // With the server reachable again, the same click succeeds, so the failed attempt was not
        // remembered as a like.
        row(list, 0).findViewById(R.id.post_like).performClick();
        await(() -> text(row(list, 0), R.id.likescount).equals("2 Likes"));
        assertNotNull(server.store.row("post_likes", "post_id", "post_anna", "uid", PostsTesting.BEN));
    }

    @Test
    public void othersReportAPostToContactUs() {
        TestServer.signIn("ben");
        showFeed();
        AlertDialog menu = openMenu(0);
        assertEquals("Report Post", menu.getListView().getAdapter().getItem(0));
        // Choosing "Report Post" opens ContactUs with a prefilled "msg" that names the poster's
        // uid and the post id.
        menu.getListView().performItemClick(null, 0, 0);
        Intent contact = shadowOf(activity).getNextStartedActivity();
        assertEquals(ContactUs.class.getName(), contact.getComponent().getClassName());
        assertEquals("Report User ID: " + PostsTesting.ANNA + ", Post Id: post_anna", contact.getStringExtra("msg"));
    }

    @Test
    public void ownerDeletesTheirPost() {
        TestServer.signIn("anna");
        showFeed();
        // For the owner, item 0 deletes the post without a further dialog. The list drops from 2
        // to 1 and post_david moves to position 0.
        openMenu(0).getListView().performItemClick(null, 0, 0);
        await(() -> list.getAdapter().getItemCount() == 1);
        assertNull(server.store.row("posts", "post_id", "post_anna"));
        assertEquals("David", text(row(list, 0), R.id.post_name));
    }

    @Test
    public void moderatorConfirmsAPostWaitingForIt() throws Exception {
        // post_david is marked unconfirmed before the feed loads, so its row shows the
        // confirmation marker for the moderator.
        server.store.row("posts", "post_id", "post_david").put("confirmed", "no");
        PostsTesting.signInModerator();
        showFeed();
        View david = row(list, 1);
        assertEquals(View.VISIBLE, david.findViewById(R.id.confirmation).getVisibility());
        AlertDialog menu = openMenu(1);
        assertEquals("Confirm Post", menu.getListView().getAdapter().getItem(1));
        // "Confirm Post" asks once more, and the toast "Post Confirmed" appears only after the
        // server row reads "yes".
        menu.getListView().performItemClick(null, 1, 1);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(() -> "Post Confirmed".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("yes", server.store.row("posts", "post_id", "post_david").get("confirmed"));
    }
}
