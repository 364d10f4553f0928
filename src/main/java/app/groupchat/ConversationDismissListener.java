/*
 * Dismiss handler for the group conversation's tip dialog. It records the tip as seen in the
 * conversation's own preferences before it closes the dialog, so the flag is written even if the
 * conversation leaves right after.
 */
package app.groupchat;

import android.view.View;

import com.project.fiveminutesdate.GroupChat.GroupConversation;

public class ConversationDismissListener implements View.OnClickListener {

    public final GroupConversation conversation;

    public ConversationDismissListener(GroupConversation conversation) {
        this.conversation = conversation;
    }

    /**
     * Closes the tip and counts it as seen, so it is not shown again.
     */
    @Override
    public void onClick(View v) {
        conversation.preferences.edit().putInt("group_conv2", 1).apply();
        conversation.tipDialog.dismiss();
    }
}
