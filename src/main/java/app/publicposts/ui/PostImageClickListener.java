/*
 * Turns the post shown on the comments screen back into its owner's profile and opens UserProfil
 * with it.
 */
package app.publicposts.ui;

import android.content.Intent;
import android.view.View;

import com.project.fiveminutesdate.PublicPosts.CommentsActivity;
import com.project.fiveminutesdate.UserActivity.UserProfil;

import app.model.LocationRecord;
import app.model.Post;
import app.transition.TransitionHelper;

/**
 * The poster's picture on the comments screen opens the poster's profile, as it does in the feed.
 */
public class PostImageClickListener implements View.OnClickListener {
    public final CommentsActivity activity;

    public PostImageClickListener(CommentsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Post post = activity.post;
        // The first fifteen Post fields go in LocationRecord constructor order: brand becomes uid,
        // color becomes username, and so on through reviewCount, which becomes points.
        LocationRecord poster = new LocationRecord(post.brand, post.color, post.model, post.material, post.price, post.size, post.season, post.gender, post.origin, post.condition, post.quantity, post.discount, post.weight, post.rating, post.reviewCount);
        Intent intent = new Intent(activity, UserProfil.class);
        intent.putExtra("user", poster);
        activity.startActivity(intent);
        // Applied right after startActivity, so the profile screen opens with this animation.
        TransitionHelper.overrideTransition(activity, "left-to-right");
    }
}
