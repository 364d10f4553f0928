package app.chat.listeners;

import android.view.View;

import com.project.fiveminutesdate.NormalChat.ChatConversation;

public class ChatActionClickListener implements View.OnClickListener {

    public final ChatConversation conversation;

    public ChatActionClickListener(ChatConversation conversation) {
        this.conversation = conversation;
    }

    @Override
    public void onClick(View v) {
        ChatConversation.confirmDeleteChat(conversation);
    }
}
