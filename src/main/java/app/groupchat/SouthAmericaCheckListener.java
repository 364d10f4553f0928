/*
 * Adds or removes "South America", spelled with the space, in selectedContinents as its box
 * changes, then calls CreateGroupChat.updateContinentLimit on the chat.
 */
package app.groupchat;

import android.widget.CompoundButton;

import com.project.fiveminutesdate.GroupChat.CreateGroupChat;

public class SouthAmericaCheckListener implements CompoundButton.OnCheckedChangeListener {

    public final CreateGroupChat chat;

    public SouthAmericaCheckListener(CreateGroupChat chat) {
        this.chat = chat;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if(isChecked)
            chat.selectedContinents.add("South America");
        else
            chat.selectedContinents.remove("South America");
        CreateGroupChat.updateContinentLimit(chat);
    }
}
