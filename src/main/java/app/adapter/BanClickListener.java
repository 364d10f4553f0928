package app.adapter;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

import app.model.UserEntry;

/**
 * REJECT is paired with RejectDialogListener and BAN with BanDialogListener. Swapping the listeners
 * between the two pairs would swap which action each button runs.
 */
public class BanClickListener  implements View.OnClickListener {

    public final VerifyUserAdapter adapter;
    public final UserEntry user;
    public final int position;

    public BanClickListener(VerifyUserAdapter adapter, UserEntry user, int position) {
        this.adapter = adapter;
        this.user = user;
        this.position = position;
    }
    @Override
    public void onClick(View view) {

        AlertDialog.Builder builder = new AlertDialog.Builder(this.adapter.activity);

        builder.setTitle("Ban User");
        builder.setMessage("Click Reject to Ban User");
        RejectDialogListener listener = new RejectDialogListener(this);
        builder.setPositiveButton("REJECT", listener);
        BanDialogListener banListener = new BanDialogListener(this);
        builder.setNegativeButton("BAN", banListener);

        builder.show();
    }
}
