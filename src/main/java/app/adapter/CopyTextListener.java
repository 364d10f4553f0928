/*
 * Copies a group message's text to the system clipboard on a long click. The owning
 * GroupMessageAdapter's activity supplies both the clipboard service and the context for the
 * confirmation toast.
 */
package app.adapter;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.Toast;

import app.model.GroupMessage;

/*
*
* Long-click listener that copies the item's text to the clipboard
*
* */

public class CopyTextListener implements View.OnLongClickListener {
	public final GroupMessage item;

	@Override
	public boolean onLongClick(View v) {
		boolean success = false;

		try{
			ClipboardManager clipboard = (ClipboardManager)owner.activity.getSystemService(Context.CLIPBOARD_SERVICE);

			ClipData clip = ClipData.newPlainText("Copied Text", item.message);

			// Set the clipboard's primary clip.
			clipboard.setPrimaryClip(clip);

			Toast.makeText(owner.activity,
					"Copied!",
					Toast.LENGTH_SHORT).show();
			success = true;
		}catch (Exception e){
			success = false;
		}
		// True consumes the long click, and only once both the copy and the toast have finished.
		// Any exception returns false, so the event is left for other handlers.
		return success;
	}

	public final GroupMessageAdapter owner;
	public CopyTextListener(GroupMessageAdapter owner, GroupMessage item) {
		this.owner = owner;
		this.item = item;
	}
}
