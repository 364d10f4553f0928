/*
 * Shows a confirmation dialog when a user row's approve control is tapped. Choosing Approve runs
 * ApproveDialogListener, which reads the adapter, user and position back from this listener. No
 * only dismisses the dialog.
 */
package app.adapter;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

import app.model.UserEntry;

public class ApproveClickListener implements View.OnClickListener {

    public final VerifyUserAdapter adapter;
    public final UserEntry user;
    /**
     * This is the row index captured at bind time. The dialog listener removes the entry at this
     * index from adapter.users.
     */
    public final int position;

    public ApproveClickListener(VerifyUserAdapter adapter, UserEntry user, int position) {
        this.adapter = adapter;
        this.user = user;
        this.position = position;
    }

    @Override
    public void onClick(View view) {

        AlertDialog.Builder builder = new AlertDialog.Builder(this.adapter.activity);

        builder.setTitle("Approve User Profile");
        builder.setMessage("Click Yes to Approve the Profile");
        ApproveDialogListener listener = new ApproveDialogListener(this);
        builder.setPositiveButton("Approve", listener);
        builder.setNegativeButton("No", null);

        builder.show();
    }
}
