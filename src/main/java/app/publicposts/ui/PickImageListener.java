/*
 * Passes a tap on its view to PublishPost.pickImage, for the publish screen it was built with.
 */
package app.publicposts.ui;

import android.view.View;

import com.project.fiveminutesdate.PublicPosts.PublishPost;

public class PickImageListener implements View.OnClickListener {
    public final PublishPost post;

    public PickImageListener(PublishPost post) {
        this.post = post;
    }

    @Override
    public void onClick(View v) {
        PublishPost.pickImage(post);
    }
}
