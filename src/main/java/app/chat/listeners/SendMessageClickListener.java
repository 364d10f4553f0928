/*
 * Sends the current text of the conversation's message input through ChatConversation.sendMessage,
 * exactly as typed; this listener neither trims it nor checks whether it is empty.
 */
package app.chat.listeners;

import android.view.View;

import com.project.fiveminutesdate.NormalChat.ChatConversation;

public class SendMessageClickListener implements View.OnClickListener {

    public final ChatConversation conversation;

    public SendMessageClickListener(ChatConversation conversation) {
        this.conversation = conversation;
    }

    @Override
    public void onClick(View v) {
        ChatConversation.sendMessage(conversation, conversation.messageInput.getText().toString());
    }
}
