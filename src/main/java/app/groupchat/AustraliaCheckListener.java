/*
 * Mirrors the Australia check box into selectedContinents under the exact name "Australia", then
 * calls CreateGroupChat.updateContinentLimit on the chat.
 */
package app.groupchat;

import android.widget.CompoundButton;

import com.project.fiveminutesdate.GroupChat.CreateGroupChat;

public class AustraliaCheckListener implements CompoundButton.OnCheckedChangeListener {

    public final CreateGroupChat chat;

    public AustraliaCheckListener(CreateGroupChat chat) {
        this.chat = chat;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if(isChecked)
            chat.selectedContinents.add("Australia");
        else
            chat.selectedContinents.remove("Australia");
        CreateGroupChat.updateContinentLimit(chat);
    }
}
