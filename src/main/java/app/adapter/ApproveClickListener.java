package app.adapter;

import android.view.View;

import androidx.appcompat.app.AlertController;

import app.model.UserEntry;

/**
 * Asks for confirmation before approving one user. "No" gets no listener, so approval happens only
 * through ApproveDialogListener.
 */
public class ApproveClickListener implements View.OnClickListener {

    public final VerifyUserAdapter adapter;
    public final UserEntry user;
    /**
     * This is the bind-time index, and it is the entry removed from adapter.users on approval.
     */
    public final int position;

    public ApproveClickListener(VerifyUserAdapter adapter, UserEntry user, int position) {
        this.adapter = adapter;
        this.user = user;
        this.position = position;
    }

    @Override
    public void onClick(View view) {

        d.b.k.i_2.a builder = new d.b.k.i_2.a(this.adapter.activity);

        AlertController.b param = builder.a;
        param.f = "Approve User Profile";
        param.h = "Click Yes to Approve the Profile";
        ApproveDialogListener listener = new ApproveDialogListener(this);
        param.i = "Approve";
        param.j = listener;
        param.k = "No";
        param.l = null;

        builder.b();
    }
}
