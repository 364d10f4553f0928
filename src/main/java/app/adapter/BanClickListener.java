package app.adapter;

import android.view.View;

import androidx.appcompat.app.AlertController;

import app.model.UserEntry;

/**
 * REJECT is paired with RejectDialogListener and BAN with BanDialogListener. Swapping the fields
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

        d.b.k.i_2.a builder = new d.b.k.i_2.a(this.adapter.activity);

        AlertController.b param = builder.a;
        param.f = "Ban User";
        param.h = "Click Reject to Ban User";
        RejectDialogListener listener = new RejectDialogListener(this);
        param.i = "REJECT";
        param.j = listener;
        BanDialogListener banListener = new BanDialogListener(this);
        param.k = "BAN";
        param.l = banListener;

        builder.b();
    }
}
