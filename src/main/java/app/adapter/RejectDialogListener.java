package app.adapter;

import android.content.DialogInterface;

import app.core.ServerRequestTask;

import com.project.fiveminutesdate.MainPage;

/**
 * Runs when "REJECT" is chosen. The user is told to retry verification and the row is dropped. The
 * reply shows no toast unless it contains "user_banned".
 */
public class RejectDialogListener implements DialogInterface.OnClickListener {

    public final BanClickListener parent;

    public RejectDialogListener(BanClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {

        // Send the rejection to the server
        ServerRequestTask task = new ServerRequestTask(parent.adapter.activity, parent.user.userId);
        task.listener = parent.adapter;
        task.execute("reject_user");

        // Send Notification to User That they are Rejected
        MainPage.sendTopicNotification("Your Profile Verification Rejected, try again!", parent.user.userId);

        //Remove user from the list
        parent.adapter.users.remove(parent.position);
        parent.adapter.notifyDataSetChanged();
    }
}
