/*
 * Long-press handler for a chat history row. It asks for confirmation, then deletes the
 * conversation on the server and in local storage, and drops the row from both of the adapter's
 * lists, whose fields it reaches directly.
 */
package app.adapter;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;

import com.project.fiveminutesdate.R;

import app.core.ServerRequestTask;
import app.model.ChatHistoryEntry;
import app.model.LocationRecord;

public class ChatLongClickListener implements View.OnLongClickListener {

    public final ChatHistoryAdapter adapter;
    public final ChatHistoryEntry item;

    public ChatLongClickListener(ChatHistoryAdapter adapter, ChatHistoryEntry item, int position, LocationRecord record) {
        this.adapter = adapter;
        this.item = item;
    }

    /**
     * Asks before deleting the conversation. On yes the server deletes it (its reply reaches the
     * adapter's onResult), the local copies go, and the row leaves the list.
     */
    @Override
    public boolean onLongClick(View v) {
        AlertDialog.Builder builder = new AlertDialog.Builder(adapter.activity);
        builder.setTitle(adapter.activity.getString(R.string.are_you_sure));
        builder.setMessage(adapter.activity.getString(R.string.delete_chat));
        builder.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                ServerRequestTask serverRequestTask = new ServerRequestTask(adapter.activity, item.chatId);
                serverRequestTask.listener = adapter;
                serverRequestTask.execute("delete_chat");
                // The local deletes do not wait for the server's reply. They run in the same
                // click, right after the request is started.
                adapter.chatHelper.clearChatMessages(item.chatId);
                adapter.chatHelper.deleteChat(item.chatId);
                adapter.chatHelper.deleteHistory(item.chatId);
                // The entry is removed from both items and allItems, matched by equals, and
                // notifyDataSetChanged then redraws the whole list.
                adapter.items.remove(item);
                adapter.allItems.remove(item);
                adapter.notifyDataSetChanged();
            }
        });
        // The No button has a null listener, so the dialog just closes and nothing is deleted.
        builder.setNegativeButton(R.string.no, null);
        builder.show();
        // Returning true consumes the long press, so no ordinary click follows it.
        return true;
    }
}
