package app.publicposts.ui;

import com.project.fiveminutesdate.PublicPosts.PublishPost;

import app.core.ServerRequestTask;
import app.model.TimedEntry;

public class PublishPostRunnable implements Runnable {
    public final PublishPost post;
    public final String text;
    public final String time;

    public PublishPostRunnable(PublishPost post, String text, String time) {
        this.post = post;
        this.text = text;
        this.time = time;
    }

    @Override
    public void run() {
        try {
            if (post.croppedImageUri != null) {
                PublishPost.publishPost(post, post.croppedImageUri, text, time);
            } else {
                TimedEntry record = new TimedEntry(post.auth.getUid(), text, post.currentTimestamp(), time, "");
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
