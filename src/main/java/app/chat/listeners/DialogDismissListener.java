/*
 * Dialog button handler that dismisses the dialog it is attached to, whatever button index arrives
 * in which, and touches no other state.
 */
package app.chat.listeners;

import android.content.DialogInterface;

import com.project.fiveminutesdate.NormalChat.ChatConversation;

public class DialogDismissListener implements DialogInterface.OnClickListener {

    public DialogDismissListener(ChatConversation conversation) {

    }

    /**
     * Only closes the dialog; the conversation is kept.
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
