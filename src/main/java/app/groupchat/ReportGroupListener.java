/*
 * Click handler for reporting a group from its conversation screen. The conversation serves as the
 * Context for the toast and the intent, and ContactUs is started from it.
 */
package app.groupchat;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.project.fiveminutesdate.Application.ContactUs;
import com.project.fiveminutesdate.GroupChat.GroupConversation;

/**
 * Reports the group the way posts and users are reported: the contact form opens with the
 * group's id as its subject.
 */
public class ReportGroupListener implements View.OnClickListener {

    public final GroupConversation conversation;

    public ReportGroupListener(GroupConversation conversation) {
        this.conversation = conversation;
    }

    @Override
    public void onClick(View v) {
        Toast.makeText(conversation, "Group Reported! Please provide more details to help us.", Toast.LENGTH_SHORT).show();
        Intent contactUs = new Intent(conversation, ContactUs.class);
        // The "msg" extra carries the filled-in text, "Report Group ID: " followed by the id.
        contactUs.putExtra("msg", "Report Group ID: " + conversation.group.groupId);
        conversation.startActivity(contactUs);
    }
}
