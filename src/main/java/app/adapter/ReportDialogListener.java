/*
 * Dialog button handler that confirms a post report with a toast, then opens the ContactUs screen
 * with a prefilled message naming the reported user and post.
 */
package app.adapter;

import android.content.DialogInterface;
import android.content.Intent;
import android.widget.Toast;

import com.project.fiveminutesdate.Application.ContactUs;

public class ReportDialogListener implements DialogInterface.OnClickListener {
    public final PostAdapter adapter;
    public final String postId;
    public final String userId;

    public ReportDialogListener(PostAdapter adapter, String postId, String userId) {
        this.adapter = adapter;
        this.postId = postId;
        this.userId = userId;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        PostAdapter postAdapter = adapter;
        String postid = postId;
        String userid = userId;
        Toast.makeText(postAdapter.activity, "Post Reported! Please provide more details to help us.", Toast.LENGTH_SHORT).show();
        Intent contactUs = new Intent(postAdapter.activity, ContactUs.class);
        // For example, userId "u7" and postId "42" give "Report User ID: u7, Post Id: 42".
        contactUs.putExtra("msg", "Report " + "User ID: " + userid + ", Post Id: " + postid);
        postAdapter.activity.startActivity(contactUs);
    }
}
