/*
 * Handles the yes button of the delete-group confirmation. It starts a server request with the
 * group id and the "delete_group" action, then drops the row from the adapter at once, without
 * waiting for the request's result.
 */
package app.adapter;

import android.content.DialogInterface;

import app.core.ServerRequestTask;

public class DeleteGroupListener implements DialogInterface.OnClickListener {
  public final GroupChatAdapter adapter;
  public final String groupId;
  public final int position;

  public DeleteGroupListener(GroupChatAdapter adapter, String groupId, int position) {
    this.adapter = adapter;
    this.groupId = groupId;
    this.position = position;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    ServerRequestTask task = new ServerRequestTask(adapter.activity, groupId);
    task.listener = adapter;
    task.execute(new String[]{"delete_group"});
    // position is the index captured when the dialog was built, and the list and RecyclerView must
    // both use this same index to stay in step.
    adapter.items.remove(position);
    adapter.notifyItemRemoved(position);
  }
}
