/*
 * Handles ticking the all-continents option: it empties selectedContinents, hides the continent
 * boxes, unticks each box and only then sets continentLimit to "all". Unticking the option does
 * nothing.
 */
package app.groupchat;

import android.view.View;
import android.widget.CompoundButton;

import com.project.fiveminutesdate.GroupChat.CreateGroupChat;

public class AllOptionCheckListener implements CompoundButton.OnCheckedChangeListener {

    public final CreateGroupChat chat;

    public AllOptionCheckListener(CreateGroupChat chat) {
        this.chat = chat;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if(isChecked) {
            // Clearing first means each box's listener, run when setChecked(false) changes a
            // ticked box, finds its name already gone.
            chat.selectedContinents.clear();
            chat.continentLayout.setVisibility(View.GONE);
            chat.africaCheck.setChecked(false);
            chat.southAmericaCheck.setChecked(false);
            chat.northAmericaCheck.setChecked(false);
            chat.asiaCheck.setChecked(false);
            chat.australiaCheck.setChecked(false);
            chat.europeCheck.setChecked(false);
            // Set last: unchecking a box above runs its listener, which rebuilds the limit
            chat.continentLimit = "all";
        }
    }
}
