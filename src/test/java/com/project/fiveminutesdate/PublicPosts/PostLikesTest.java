/*
 * Opens PostLikes directly with a "postId" extra for post_anna, waits for its load to finish, and
 * checks that the one seeded liker is listed by name. A click on that row must start UserProfil
 * with the liker's record in the "user" extra.
 */
package com.project.fiveminutesdate.PublicPosts;

import static com.project.fiveminutesdate.PublicPosts.PostsTesting.await;
import static com.project.fiveminutesdate.PublicPosts.PostsTesting.row;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import app.model.LocationRecord;

import com.project.fiveminutesdate.R;
import com.project.fiveminutesdate.UserActivity.UserProfil;
import com.squareup.picasso.PicassoProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import testing.TestServer;

@RunWith(RobolectricTestRunner.class)
public class PostLikesTest {

    @Test
    public void listsTheLikersAndOpensOne() {
        TestServer.start();
        Robolectric.setupContentProvider(PicassoProvider.class);
        Intent intent = new Intent().putExtra("postId", "post_anna");
        PostLikes likes = Robolectric.buildActivity(PostLikes.class, intent).setup().get();
        // The progress bar turning GONE marks the end of the load, so the adapter is read only
        // after that.
        await(() -> likes.progressBar.getVisibility() == View.GONE);
        assertEquals(1, likes.likesList.getAdapter().getItemCount());
        View clara = row(likes.likesList, 0);
        assertEquals("Clara", ((TextView) clara.findViewById(R.id.like_name)).getText().toString());
        // The liker's row itself is clickable and leads to that user's profile.
        clara.performClick();
        Intent profile = shadowOf(likes).getNextStartedActivity();
        assertEquals(UserProfil.class.getName(), profile.getComponent().getClassName());
        assertEquals(PostsTesting.CLARA, ((LocationRecord) profile.getSerializableExtra("user")).uid);
    }
}
