/*
 * Maps the tapped segment to chat.genderLimit: 0 gives "male", 1 gives "female" and 2 gives "all".
 * Any other position keeps the previous value, which CreateGroupRunnable passes on with the group.
 */
package app.groupchat;

import co.ceryle.segmentedbutton.SegmentedButtonGroup;

import com.project.fiveminutesdate.GroupChat.CreateGroupChat;

public class GenderSelectionListener implements SegmentedButtonGroup.OnClickedButtonListener {

    public final CreateGroupChat chat;

    public GenderSelectionListener(CreateGroupChat chat) {
        this.chat = chat;
    }

    @Override
    public void onClickedButton(int position) {
        if(position == 0)
            chat.genderLimit = "male";
        else if(position == 1)
            chat.genderLimit = "female";
        else if(position == 2)
            chat.genderLimit = "all";
    }
}
