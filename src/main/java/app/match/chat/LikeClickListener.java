/*
 * Click handler for the like button. It marks the local side as liked and sends the like marker
 * through the chat's normal message channel. It then disables and hides the button so the like
 * goes out once.
 */
package app.match.chat;

import android.view.View;
import android.widget.Toast;

import com.project.fiveminutesdate.FivedGame.FivedChat;

public class LikeClickListener implements View.OnClickListener {

    public final FivedChat chat;

    @Override
    public void onClick(View v) {
        this.chat.chatState = "yes";
        this.chat.sendMessage(this.chat.currentUser.uid + " Liked You");
        Toast.makeText(this.chat, "Your like is sent to the User!", Toast.LENGTH_SHORT).show();
        this.chat.likeButton.setEnabled(false);
        this.chat.likeButton.hide();
    }

    public LikeClickListener(FivedChat chat) {
        this.chat = chat;
    }
}
