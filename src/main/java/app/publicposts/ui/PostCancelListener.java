/*
 * Cancels post creation by going through the back-press dispatcher, so any registered back
 * callbacks run just as they do for the system back button.
 */
package app.publicposts.ui;

import android.view.View;

import com.project.fiveminutesdate.PublicPosts.PublishPost;

public class PostCancelListener implements View.OnClickListener {
    public final PublishPost post;

    public PostCancelListener(PublishPost post) {
        this.post = post;
    }

    @Override
    public void onClick(View v) {
        post.getOnBackPressedDispatcher().onBackPressed();
    }
}
