/*
 * Click handler on a featured-user entry. For the signed-in user's own entry it asks whether to
 * cancel featuring; for anyone else it opens that user's profile. Confirming runs a
 * ServerRequestTask with the "cancel_feature" action, with the adapter receiving its result, and
 * removes the entry from the adapter's users list right away.
 */
package app.adapter;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import app.core.ServerRequestTask;
import app.model.LocationRecord;
import app.transition.TransitionHelper;

import com.project.fiveminutesdate.UserActivity.UserProfil;

public class FeatureCancelClickListener implements View.OnClickListener {

    public final FeaturedUserAdapter adapter;
    public final LocationRecord item;
    public final int position;

    public FeatureCancelClickListener(FeaturedUserAdapter adapter, LocationRecord item, int position) {
        this.adapter = adapter;
        this.item = item;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        // Compares the entry's uid with the signed-in user's id to decide between the cancel
        // dialog and the profile screen.
        if (item.uid.equals(adapter.auth.getUid())) {
            AlertDialog.Builder builder = new AlertDialog.Builder(adapter.activity);
            builder.setCancelable(true);
            builder.setTitle("Featured User");
            builder.setMessage("You want to cancel Featuring your profile?");
            DialogInterface.OnClickListener cancelListener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    ServerRequestTask serverRequestTask = new ServerRequestTask(adapter.activity);
                    serverRequestTask.listener = adapter;
                    serverRequestTask.execute(new String[]{"cancel_feature"});
                    // The row is removed before the request finishes, so it disappears whatever
                    // the server answers.
                    adapter.users.remove(position);
                    adapter.notifyDataSetChanged();
                }
            };
            builder.setPositiveButton("Yes", cancelListener);
            builder.setNegativeButton("No", null);
            builder.show();
        } else {
            Intent view1 = new Intent(this.adapter.activity, UserProfil.class);
            // The record travels to UserProfil under the "user" key. The helper then applies the
            // "left-to-right" transition.
            view1.putExtra("user", item);
            adapter.activity.startActivity(view1);
            TransitionHelper.overrideTransition(adapter.activity, "left-to-right");
        }
    }
}
