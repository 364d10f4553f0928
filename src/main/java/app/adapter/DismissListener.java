/*
 * Closes the dialog it is attached to and keeps no state. It serves as the no button of the delete
 * confirmation.
 */
package app.adapter;

import android.content.DialogInterface;

public class DismissListener implements DialogInterface.OnClickListener {

    public DismissListener(GroupChatAdapter groupChatAdapter) {

    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
