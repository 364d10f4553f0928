/*
 * On a tap of the create button, checks the "group" preference. While it still holds "no", which
 * is also its default, the tap shows a non-cancelable dialog whose Got it button records the
 * choice and continues. Any other value goes straight to CreateGroupChat.confirmGroupCreation.
 */
package app.groupchat;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.Button;

import com.project.fiveminutesdate.GroupChat.CreateGroupChat;
import com.project.fiveminutesdate.R;

public class GroupChatButtonClickListener implements View.OnClickListener {

    public final CreateGroupChat chat;

    public GroupChatButtonClickListener(CreateGroupChat chat) {
        this.chat = chat;
    }

    @Override
    public void onClick(View v) {
        if(chat.preferences.getString("group", "no").equals("no")) {
            chat.noAdDialog.setContentView(R.layout.things_you_should_avoid);
            chat.noAdDialog.setCancelable(false);

            // The lookup must follow setContentView, because the button exists only in that
            // layout.
            Button gotItButton = chat.noAdDialog.findViewById(R.id.got_it);
            gotItButton.setOnClickListener(new GotItClickListener(chat));

            chat.noAdDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            chat.noAdDialog.show();
        } else {
            CreateGroupChat.confirmGroupCreation(chat);
        }
    }
}
