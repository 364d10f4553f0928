/*
 * Starts a call with the chat partner by passing the click to ChatConversation.startCall with this
 * conversation.
 */
package app.chat.listeners;

import android.view.View;

import com.project.fiveminutesdate.NormalChat.ChatConversation;

public class VideoCallClickListener implements View.OnClickListener {

    public final ChatConversation conversation;

    public VideoCallClickListener(ChatConversation conversation) {
        this.conversation = conversation;
    }

    @Override
    public void onClick(View v) {
        ChatConversation.startCall(conversation);
    }
}
