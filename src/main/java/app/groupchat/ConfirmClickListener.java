package app.groupchat;

import android.view.View;

import com.project.fiveminutesdate.GroupChat.CreateGroupChat;

public class ConfirmClickListener implements View.OnClickListener {

    public final CreateGroupChat chat;

    public ConfirmClickListener(CreateGroupChat chat) {
        this.chat = chat;
    }

    @Override
    public void onClick(View v) {
        CreateGroupChat.openImagePicker(chat);
    }
}
