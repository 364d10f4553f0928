/*
 * Keeps "North America", spelled with the space, in selectedContinents in step with its check box,
 * then calls CreateGroupChat.updateContinentLimit so the limit follows.
 */
package app.groupchat;

import android.widget.CompoundButton;

import com.project.fiveminutesdate.GroupChat.CreateGroupChat;

public class NorthAmericaCheckListener implements CompoundButton.OnCheckedChangeListener {

    public final CreateGroupChat chat;

    public NorthAmericaCheckListener(CreateGroupChat chat) {
        this.chat = chat;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if(isChecked)
            chat.selectedContinents.add("North America");
        else
            chat.selectedContinents.remove("North America");
        CreateGroupChat.updateContinentLimit(chat);
    }
}
