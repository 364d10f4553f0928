/*
 * Handles confirmation of group creation. It disables the create button, reads the name and
 * description, reserves a new key under GroupChat and shows the progress dialog if one exists. Two
 * seconds later it runs CreateGroupRunnable with those values.
 */
package app.groupchat;

import android.content.DialogInterface;
import android.os.Handler;

import com.google.firebase.database.FirebaseDatabase;
import com.project.fiveminutesdate.GroupChat.CreateGroupChat;

public class CreateGroupClickListener implements DialogInterface.OnClickListener {

    public final CreateGroupChat chat;

    public CreateGroupClickListener(CreateGroupChat chat) {
        this.chat = chat;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        chat.createGroupButton.setEnabled(false);

        // Both values are read now, so edits made during the delay do not reach the group.
        String name = chat.groupNameEdit.getText().toString();
        String description = chat.groupDescriptionEdit.getText().toString();

        // push() only generates a new unique child key; nothing is written to the database here.
        String groupId = FirebaseDatabase.getInstance().getReference("GroupChat")
                .push()
                .getKey();

        if(chat.progressDialog != null)
            chat.progressDialog.show();

        CreateGroupRunnable createGroupRunnable = new CreateGroupRunnable(chat, name, description, groupId);
        new Handler().postDelayed(createGroupRunnable, 2000);
    }
}
