/*
 * Click handler that passes its CreateGroupChat to the static openImagePicker, so a tap opens the
 * picker for that screen.
 */
package app.groupchat;

import android.view.View;

import com.project.fiveminutesdate.GroupChat.CreateGroupChat;

public class ImagePickerClickListener implements View.OnClickListener {

    public final CreateGroupChat chat;

    public ImagePickerClickListener(CreateGroupChat chat) {
        this.chat = chat;
    }

    @Override
    public void onClick(View v) {
        CreateGroupChat.openImagePicker(chat);
    }
}
