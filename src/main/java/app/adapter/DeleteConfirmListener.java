/*
 * Dialog button handler that starts a DeletePostTask for the stored post id and list position.
 */
package app.adapter;

import android.content.DialogInterface;

public class DeleteConfirmListener implements DialogInterface.OnClickListener {
    public final PostAdapter adapter;
    public final String postId;
    public final int position;

    public DeleteConfirmListener(PostAdapter adapter, String postId, int position) {
        this.adapter = adapter;
        this.postId = postId;
        this.position = position;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        DeletePostTask deleteTask = new DeletePostTask(adapter, position, postId);
        deleteTask.execute(new Void[0]);
    }
}
