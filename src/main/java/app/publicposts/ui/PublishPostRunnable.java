/*
 * Sends the prepared post. With a cropped image it delegates to PublishPost.publishPost; otherwise
 * it builds a TimedEntry and posts it through ServerRequestTask with the activity as listener.
 */
package app.publicposts.ui;

import com.project.fiveminutesdate.PublicPosts.PublishPost;

import app.core.ServerRequestTask;
import app.model.TimedEntry;

public class PublishPostRunnable implements Runnable {
    public final PublishPost post;
    public final String text;
    public final String postId;

    public PublishPostRunnable(PublishPost post, String text, String postId) {
        this.post = post;
        this.text = text;
        this.postId = postId;
    }

    @Override
    public void run() {
        try {
            if (post.croppedImageUri != null) {
                PublishPost.publishPost(post, post.croppedImageUri, text, postId);
            } else {
                // The text-only entry gets an empty string as its last field.
                TimedEntry record = new TimedEntry(post.auth.getUid(), text, post.currentTimestamp(), postId, "");
                ServerRequestTask task = new ServerRequestTask(post, record);
                task.listener = post;
                task.execute("publish_post");
            }
        } catch (Exception e) {
            e.printStackTrace();
            post.onResult("error");
        }
    }
}
