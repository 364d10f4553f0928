/*
 * Hands a click on the delete control to ChatConversation.confirmDeleteChat; the actual deletion
 * runs from DeleteChatConfirmListener.
 */
package app.chat.listeners;

import android.view.View;

import com.project.fiveminutesdate.NormalChat.ChatConversation;

public class DeleteChatClickListener implements View.OnClickListener {

    public final ChatConversation conversation;

    public DeleteChatClickListener(ChatConversation conversation) {
        this.conversation = conversation;
    }

    @Override
    public void onClick(View v) {
        ChatConversation.confirmDeleteChat(conversation);
    }
}
