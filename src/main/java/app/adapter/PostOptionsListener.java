/*
 * Handles the two-item moderator menu that PostAdapter shows for unconfirmed posts. Item 0 starts
 * a DeletePostTask with the post key and adapter position. Item 1 opens a Yes/No dialog whose Yes
 * runs PostConfirmListener for the key.
 */
package app.adapter;

import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

public class PostOptionsListener implements DialogInterface.OnClickListener {
    public final PostAdapter adapter;
    public final String key;
    public final int position;

    public PostOptionsListener(PostAdapter postAdapter, String str, int i) {
        this.adapter = postAdapter;
        this.key = str;
        this.position = i;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        if (i == 0) {
            new DeletePostTask(this.adapter, this.position, this.key).execute(new Void[0]);
        } else if (i == 1) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this.adapter.activity);
            builder.setMessage("CONFIRM POST");
            PostConfirmListener confirmListener = new PostConfirmListener(this.adapter, this.key);
            builder.setPositiveButton("Yes", confirmListener);
            // A null listener makes No simply dismiss the dialog.
            builder.setNegativeButton("No", null);
            builder.show();
        }
    }
}
