/*
 * Adds or removes "Asia" in selectedContinents as its box changes, then calls
 * CreateGroupChat.updateContinentLimit so the limit is derived from the new selection.
 */
package app.groupchat;

import android.widget.CompoundButton;

import com.project.fiveminutesdate.GroupChat.CreateGroupChat;

public class AsiaCheckListener implements CompoundButton.OnCheckedChangeListener {

    public final CreateGroupChat chat;

    public AsiaCheckListener(CreateGroupChat chat) {
        this.chat = chat;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if(isChecked)
            chat.selectedContinents.add("Asia");
        else
            chat.selectedContinents.remove("Asia");
        CreateGroupChat.updateContinentLimit(chat);
    }
}
