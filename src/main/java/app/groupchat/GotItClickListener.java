/*
 * Handles Got it on the dialog that GroupChatButtonClickListener shows. It stores "group" as
 * "yes", closes the dialog and goes on to CreateGroupChat.confirmGroupCreation.
 */
package app.groupchat;

import android.content.SharedPreferences;
import android.view.View;

import com.project.fiveminutesdate.GroupChat.CreateGroupChat;

public class GotItClickListener implements View.OnClickListener {

    public final CreateGroupChat chat;

    public GotItClickListener(CreateGroupChat chat) {
        this.chat = chat;
    }

    @Override
    public void onClick(View v) {
        SharedPreferences.Editor editor = chat.preferences.edit();
        // With "yes" stored, later taps on the create button skip this dialog.
        editor.putString("group", "yes");
        editor.apply();

        chat.noAdDialog.dismiss();

        CreateGroupChat.confirmGroupCreation(chat);
    }
}
