/*
 * Tests the comments screen of a post by opening it the way the app does: from a row of
 * PublicFeedFragment, whose click intent is used to build CommentsActivity. One test adds a
 * comment and follows the push it queues on MainPage.requestQueue, then opens the poster's profile
 * from the picture. The other test checks the empty state of a post that has no comments. Every
 * test starts the server and signs in as "ben" before opening the feed.
 */
package com.project.fiveminutesdate.PublicPosts;

import static com.project.fiveminutesdate.PublicPosts.PostsTesting.await;
import static com.project.fiveminutesdate.PublicPosts.PostsTesting.row;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import app.model.LocationRecord;

import com.android.volley.Request;
import com.project.fiveminutesdate.Fragments.PublicFeedFragment;
import com.project.fiveminutesdate.MainPage;
import com.project.fiveminutesdate.R;
import com.squareup.picasso.PicassoProvider;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.AppServer;
import testing.TestServer;

/**
 * The comments of a post, opened from the feed as the app does.
 */
@RunWith(RobolectricTestRunner.class)
public class CommentsActivityTest {

    private AppServer server;

    @Before
    public void setUp() {
        // The server must be running before the sign-in and before any screen loads data from it.
        server = TestServer.start();
        Robolectric.setupContentProvider(PicassoProvider.class);
        TestServer.signIn("ben");
    }

    /** The comments screen of the feed's row at a position. */
    private CommentsActivity openComments(int position) {
        // A bare activity hosts the feed, and commitNow attaches it at once so the recycler can be
        // looked up straight away.
        AppCompatActivity feed = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        feed.getSupportFragmentManager().beginTransaction()
                .replace(android.R.id.content, new PublicFeedFragment()).commitNow();
        RecyclerView posts = feed.findViewById(R.id.posts_recycler);
        await(() -> posts.getAdapter() != null);
        // row() lays out the list first, since a view holder exists only for a position that has
        // been laid out.
        row(posts, position).findViewById(R.id.commentsCount).performClick();
        Intent intent = shadowOf(feed).getNextStartedActivity();
        // Building the activity from the captured intent gives it exactly the extras the feed
        // passes on.
        return Robolectric.buildActivity(CommentsActivity.class, intent).setup().get();
    }

    @Test
    public void commentIsAddedOnceThePosterToldAndThePictureOpensTheProfile() throws Exception {
        // The recording queue is installed before the screen opens, so every push the screen sends
        // ends up in this list.
        List<Request<?>> fcm = new ArrayList<>();
        MainPage.requestQueue = PostsTesting.recordingQueue(fcm);
        CommentsActivity comments = openComments(0);
        await(() -> comments.commentsList.getAdapter() != null);
        // Position 0 is post_anna, which has one seeded comment.
        assertEquals("Anna", comments.nameText.getText().toString());
        assertEquals(1, comments.commentsList.getAdapter().getItemCount());
        assertEquals("Count me in!", ((TextView) row(comments.commentsList, 0).findViewById(R.id.comment_content)).getText().toString());

        // A comment holding the word the submit reply carries
        comments.commentInput.setText("Commented from London, see you there");
        comments.submitButton.performClick();
        // The wait holds until the new comment is listed and the submit button is enabled. The
        // server row count and the cleared input are checked only after that.
        await(() -> comments.commentsList.getAdapter().getItemCount() == 2 && comments.submitButton.isEnabled());
        assertEquals(2, server.store.rows("comments", "post_id", "post_anna").size());
        assertEquals("", comments.commentInput.getText().toString());
        // Exactly one push is queued. Its JSON body is addressed to the topic "/topics/views"
        // followed by the poster's uid.
        assertEquals(1, fcm.size());
        assertEquals("/topics/views" + PostsTesting.ANNA, new JSONObject(new String(fcm.get(0).getBody())).getString("to"));

        // The post's picture opens the profile of the poster, carried as a LocationRecord in the
        // "user" extra.
        comments.postImage.performClick();
        Intent profile = shadowOf(comments).getNextStartedActivity();
        assertEquals(PostsTesting.ANNA, ((LocationRecord) profile.getSerializableExtra("user")).uid);
    }

    @Test
    public void postWithoutCommentsSaysSo() {
        // Position 1 is the seeded post without comments. The visible noCommentsText shows that
        // its load has finished.
        CommentsActivity comments = openComments(1);
        await(() -> comments.noCommentsText.getVisibility() == View.VISIBLE);
        assertEquals("David", comments.nameText.getText().toString());
    }
}
