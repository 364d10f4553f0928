/*
 * Sends a click on the report/block view to the conversation's unblock or block action, choosing
 * between them by the label the view shows at the moment of the click.
 */
package app.chat.listeners;

import android.view.View;

import com.project.fiveminutesdate.NormalChat.ChatConversation;

public class BlockToggleClickListener implements View.OnClickListener {

    public final ChatConversation conversation;

    public BlockToggleClickListener(ChatConversation conversation) {
        this.conversation = conversation;
    }

    /**
     * The label reads "Unblock" only while this user is blocked, so it decides the direction.
     */
    @Override
    public void onClick(View v) {
        // The match is exact and case-sensitive; any other text, "Block" included, leads to
        // blockUser.
        if (conversation.reportUserView.getText().toString().equals("Unblock")) {
            ChatConversation.unblockUser(conversation);
        } else {
            ChatConversation.blockUser(conversation);
        }
    }
}
