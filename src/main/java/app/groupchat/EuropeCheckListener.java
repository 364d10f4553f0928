/*
 * Adds or drops "Europe" in selectedContinents to match its check box, then calls
 * CreateGroupChat.updateContinentLimit with the chat.
 */
package app.groupchat;

import android.widget.CompoundButton;

import com.project.fiveminutesdate.GroupChat.CreateGroupChat;

public class EuropeCheckListener implements CompoundButton.OnCheckedChangeListener {

    public final CreateGroupChat chat;

    public EuropeCheckListener(CreateGroupChat chat) {
        this.chat = chat;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if(isChecked)
            chat.selectedContinents.add("Europe");
        else
            chat.selectedContinents.remove("Europe");
        CreateGroupChat.updateContinentLimit(chat);
    }
}
