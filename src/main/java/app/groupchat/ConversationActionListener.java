package app.groupchat;

import android.view.View;

import com.project.fiveminutesdate.GroupChat.GroupConversation;

public class ConversationActionListener implements View.OnClickListener {

    public final GroupConversation conversation;

    public ConversationActionListener(GroupConversation conversation) {
        this.conversation = conversation;
    }

    @Override
    public void onClick(View v) {
        GroupConversation.showVideoCallDialog(conversation);
    }
}
