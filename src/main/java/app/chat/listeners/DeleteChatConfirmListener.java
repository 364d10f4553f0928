/*
 * Calls ChatConversation.deleteChat whenever the dialog button it is attached to is pressed. It
 * does not check which, so it belongs on the confirming button only.
 */
package app.chat.listeners;

import android.content.DialogInterface;

import com.project.fiveminutesdate.NormalChat.ChatConversation;

public class DeleteChatConfirmListener implements DialogInterface.OnClickListener {

    public final ChatConversation conversation;

    public DeleteChatConfirmListener(ChatConversation conversation) {
        this.conversation = conversation;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        ChatConversation.deleteChat(conversation);
    }
}
