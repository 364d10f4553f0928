package app.adapter;

import android.content.DialogInterface;

import app.core.ServerRequestTask;

import com.project.fiveminutesdate.MainPage;

/**
 * Runs when "Approve" is chosen. It asks the server to approve, notifies the user on their userId
 * topic, then drops the row locally.
 */
public class ApproveDialogListener implements DialogInterface.OnClickListener {

    public final ApproveClickListener parent;

    public ApproveDialogListener(ApproveClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {

        // Add user to Verified List
        ServerRequestTask task = new ServerRequestTask(parent.adapter.activity, parent.user.userId);
        task.listener = parent.adapter;
        task.execute("approve_user");

        // Send Notification to User That they are verified
        MainPage.sendTopicNotification("Your Profile is VERIFIED!", parent.user.userId);

        //Remove user from the list
        parent.adapter.users.remove(parent.position);
        parent.adapter.notifyDataSetChanged();
    }
}
