/*
 * Click handler for a chat history row. It starts ChatConversation with the other user's
 * LocationRecord and the row's chat id, both captured when the listener is built.
 */
package app.adapter;

import android.content.Intent;
import android.view.View;

import com.project.fiveminutesdate.NormalChat.ChatConversation;

import app.model.ChatHistoryEntry;
import app.model.LocationRecord;
import app.transition.TransitionHelper;

public class OpenChatClickListener implements View.OnClickListener {

    public final ChatHistoryAdapter adapter;
    public final LocationRecord record;
    /**
     * Only item's chatId is read; record is passed on whole.
     */
    public final ChatHistoryEntry item;

    public OpenChatClickListener(ChatHistoryAdapter adapter, LocationRecord record, ChatHistoryEntry item) {
        this.adapter = adapter;
        this.record = record;
        this.item = item;
    }

    /**
     * Opens the conversation with the row's user; the chat id is known, so it is not looked up.
     */
    @Override
    public void onClick(View v) {
        Intent intent = new Intent(adapter.activity, ChatConversation.class);
        intent.putExtra("user", record);
        // The extra keys "user" and "chat_id" must match the keys ChatConversation reads.
        intent.putExtra("chat_id", item.chatId);
        adapter.activity.startActivity(intent);
        TransitionHelper.overrideTransition(adapter.activity, "right-to-left");
    }
}
