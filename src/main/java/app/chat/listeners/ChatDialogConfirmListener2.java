package app.chat.listeners;

import android.content.DialogInterface;

import com.project.fiveminutesdate.NormalChat.ChatConversation;

public class ChatDialogConfirmListener2 implements DialogInterface.OnClickListener {

    public final ChatConversation conversation;

    public ChatDialogConfirmListener2(ChatConversation conversation) {
        this.conversation = conversation;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        ChatConversation.deleteChat(conversation);
    }
}
