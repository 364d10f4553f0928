/*
 * After the user confirms, locks the publish screen, reserves a new key under "Posts", and two
 * seconds later runs PublishPostRunnable with the text read now.
 */
package app.publicposts.ui;

import android.content.DialogInterface;
import android.os.Handler;

import com.google.firebase.database.FirebaseDatabase;
import com.project.fiveminutesdate.PublicPosts.PublishPost;

public class PublishConfirmListener implements DialogInterface.OnClickListener {
    public final PublishPost post;

    public PublishConfirmListener(PublishPost post) {
        this.post = post;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Disabling both buttons keeps the post from being sent twice or abandoned mid-publish.
        post.publishButton.setEnabled(false);
        post.backButton.setEnabled(false);

        PublishPost activity = post;
        String content = activity.contentEditText.getText().toString();
        String id = FirebaseDatabase.getInstance().getReference("Posts").push().getKey();

        if (activity.progressDialog != null) {
            activity.progressDialog.show();
        }

        // The no-argument Handler binds to this thread's looper, the UI thread for a click, so the
        // runnable also runs there.
        new Handler().postDelayed(new PublishPostRunnable(activity, content, id), 2000);
    }
}
