/*
 * When the open option is ticked, it empties selectedContinents, shows the continent boxes and
 * resets continentLimit to the empty string. Unticking the option changes nothing.
 */
package app.groupchat;

import android.view.View;
import android.widget.CompoundButton;

import com.project.fiveminutesdate.GroupChat.CreateGroupChat;

public class OpenOptionCheckListener implements CompoundButton.OnCheckedChangeListener {

    public final CreateGroupChat chat;

    public OpenOptionCheckListener(CreateGroupChat chat) {
        this.chat = chat;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if(isChecked) {
            chat.selectedContinents.clear();
            chat.continentLayout.setVisibility(View.VISIBLE);
            chat.continentLimit = "";
        }
    }
}
