/*
 * Starts publishing. On first use it shows a non-cancelable tips dialog whose button continues
 * through AvoidTipsAcceptListener; later it goes straight to PublishPost.confirmPublish.
 */
package app.publicposts.ui;

import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.Button;

import com.project.fiveminutesdate.PublicPosts.PublishPost;
import com.project.fiveminutesdate.R;

public class PublishClickListener implements View.OnClickListener {
    public final PublishPost post;

    public PublishClickListener(PublishPost post) {
        this.post = post;
    }

    @Override
    public void onClick(View v) {
        // A missing "publish2" value counts as "no", and AvoidTipsAcceptListener writes "yes", so
        // the tips appear only until they are accepted once.
        if (post.prefs.getString("publish2", "no").equals("no")) {
            post.tipsDialog.setContentView(R.layout.things_you_should_avoid);
            post.tipsDialog.setCancelable(false);
            Button okayButton = post.tipsDialog.findViewById(R.id.got_it);
            okayButton.setOnClickListener(new AvoidTipsAcceptListener(post));
            // Clears the default dialog background so that only the layout is drawn.
            post.tipsDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            post.tipsDialog.show();
        } else {
            PublishPost.confirmPublish(post);
        }
    }
}
