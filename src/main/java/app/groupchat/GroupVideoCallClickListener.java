/*
 * Click handler that hands the held conversation to GroupConversation's static
 * showVideoCallDialog, so the button opens that dialog for this conversation.
 */
package app.groupchat;

import android.view.View;

import com.project.fiveminutesdate.GroupChat.GroupConversation;

public class GroupVideoCallClickListener implements View.OnClickListener {

    public final GroupConversation conversation;

    public GroupVideoCallClickListener(GroupConversation conversation) {
        this.conversation = conversation;
    }

    @Override
    public void onClick(View v) {
        GroupConversation.showVideoCallDialog(conversation);
    }
}
