/*
 * Keeps "Africa" in the group chat's selectedContinents in step with its check box, then calls
 * CreateGroupChat.updateContinentLimit on the updated selection.
 */
package app.groupchat;

import android.widget.CompoundButton;

import com.project.fiveminutesdate.GroupChat.CreateGroupChat;

public class AfricaCheckListener implements CompoundButton.OnCheckedChangeListener {

    public final CreateGroupChat chat;

    public AfricaCheckListener(CreateGroupChat chat) {
        this.chat = chat;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Unticking when "Africa" is absent leaves the selection unchanged.
        if(isChecked)
            chat.selectedContinents.add("Africa");
        else
            chat.selectedContinents.remove("Africa");
        CreateGroupChat.updateContinentLimit(chat);
    }
}
