/*
 * Handles a choice made in a group options dialog. Only the item at index 0 does anything: it
 * opens a yes/no confirmation whose yes button deletes the group through DeleteGroupListener and
 * whose no button just closes the dialog.
 */
package app.adapter;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.project.fiveminutesdate.R;

public class GroupDeleteConfirmListener implements DialogInterface.OnClickListener {
  public final GroupChatAdapter adapter;
  public final String groupId;
  public final int position;

  public GroupDeleteConfirmListener(GroupChatAdapter adapter, String groupId, int position) {
    this.adapter = adapter;
    this.groupId = groupId;
    this.position = position;
  }

  @Override
  public void onClick(DialogInterface dialog, int res) {
    // The first option asks for confirmation before deleting the group chat
    if (res == 0) {
      // The group id and row position are passed on unchanged to the delete listener, which uses
      // both to remove the row.
      new AlertDialog.Builder(adapter.activity).setTitle(R.string.are_you_sure).setMessage("Confirm to delete Group Chat!")
              .setPositiveButton(R.string.yes, new DeleteGroupListener(adapter, groupId, position))
              .setNegativeButton(R.string.no, new DismissListener(adapter)).show();
    }
  }
}
