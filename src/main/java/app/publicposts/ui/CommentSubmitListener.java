/*
 * Cleans up the typed comment, stamps it with the current UTC time, the stored username and
 * picture and a fresh key, and sends it through ServerRequestTask with the activity as the result
 * listener.
 */
package app.publicposts.ui;

import android.view.View;

import com.google.firebase.database.FirebaseDatabase;
import com.project.fiveminutesdate.PublicPosts.CommentsActivity;

import app.core.ServerRequestTask;
import app.model.NewComment;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class CommentSubmitListener implements View.OnClickListener {
    public final CommentsActivity activity;

    public CommentSubmitListener(CommentsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        CommentsActivity act = activity;
        String comment = act.commentInput.getText().toString();
        // Whitespace-only input does nothing. After a send, the inputs stay disabled because this
        // listener never re-enables them, which blocks a second submit.
        if (comment.trim().length() > 0) {
            act.submitButton.setEnabled(false);
            act.commentInput.setEnabled(false);
            // Runs of two or more whitespace characters, newlines included, become one space, and
            // the next line catches single newlines, so "a\n\nb" and "a\nb" both become "a b".
            comment = comment.replaceAll("\\s{2,}", " ").trim();
            comment = comment.replace("\n", " ");
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
            dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
            String date = dateFormat.format(new Date());
            String username = act.prefs.getString("username", "Username");
            String profilePicture = act.prefs.getString("profil_picture", "");
            String id = FirebaseDatabase.getInstance().getReference("Posts").push().getKey();
            NewComment record = new NewComment(username, profilePicture, comment, date, act.auth.getUid(), id, act.post.postId);
            ServerRequestTask task = new ServerRequestTask(act, record);
            task.listener = act;
            task.execute("submit_comment");
        }
    }
}
