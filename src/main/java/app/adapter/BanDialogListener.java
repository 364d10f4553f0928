package app.adapter;

import android.content.DialogInterface;

import app.core.ServerRequestTask;

import com.project.fiveminutesdate.MainPage;

/**
 * Runs when "BAN" is chosen. The server reply reaches the adapter's onResult, where a result
 * containing "user_banned" produces the toast.
 */
public class BanDialogListener implements DialogInterface.OnClickListener {

    public final BanClickListener parent;

    public BanDialogListener(BanClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {

        // Add user to Banned List
        ServerRequestTask task = new ServerRequestTask(parent.adapter.activity, parent.user.userId);
        task.listener = parent.adapter;
        task.execute("ban_user");

        //Remove user from the list
        parent.adapter.users.remove(parent.position);
        parent.adapter.notifyDataSetChanged();

        // Send Notification to User That they are banned
        MainPage.sendTopicNotification("You are Banned from the Application!", parent.user.userId);
    }
}
