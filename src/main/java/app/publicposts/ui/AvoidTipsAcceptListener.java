/*
 * Handles the tips dialog's accept button: it records that the tips were seen, closes the dialog,
 * and then continues into the publish confirmation.
 */
package app.publicposts.ui;

import android.view.View;

import com.project.fiveminutesdate.PublicPosts.PublishPost;

public class AvoidTipsAcceptListener implements View.OnClickListener {
    public final PublishPost post;

    public AvoidTipsAcceptListener(PublishPost post) {
        this.post = post;
    }

    @Override
    public void onClick(View v) {
        post.prefs.edit().putString("publish2", "yes").apply();
        post.tipsDialog.dismiss();
        PublishPost.confirmPublish(post);
    }
}
