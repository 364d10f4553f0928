/*
 * Dialog button handler that sets the conversation's isActive flag once a URL object for the
 * meeting server has been built. If building it throws, it shows a short error toast on the
 * conversation and leaves isActive as it was.
 */
package app.groupchat;

import android.content.DialogInterface;
import android.widget.Toast;

import com.project.fiveminutesdate.GroupChat.GroupConversation;

import java.net.URL;

public class VideoLinkClickListener implements DialogInterface.OnClickListener {

    public final GroupConversation conversation;

    public VideoLinkClickListener(GroupConversation conversation) {
        this.conversation = conversation;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        try {
            // Only marks the call active when the server URL is valid
            new URL("https://meet.jit.si");
            conversation.isActive = true;
        } catch (Exception e) {
            Toast.makeText(conversation, "Error Occured! try again later please", Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
    }
}
