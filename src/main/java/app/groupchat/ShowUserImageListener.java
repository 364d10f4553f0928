/*
 * Opens ShowUserImage for the conversation's group, passing its image URL as "pic" and its name as
 * "username", and uses the conversation as the Context to start it.
 */
package app.groupchat;

import android.content.Intent;
import android.view.View;

import com.project.fiveminutesdate.GroupChat.GroupConversation;
import com.project.fiveminutesdate.UserActivity.ShowUserImage;

/**
 * Shows the group's picture full size, titled with the group's name.
 */
public class ShowUserImageListener implements View.OnClickListener {

    public final GroupConversation conversation;

    public ShowUserImageListener(GroupConversation conversation) {
        this.conversation = conversation;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(conversation, ShowUserImage.class);
        intent.putExtra("pic", conversation.group.imageUrl);
        intent.putExtra("username", conversation.group.name);
        conversation.startActivity(intent);
    }
}
