package app.adapter;

import android.content.DialogInterface;

import androidx.appcompat.app.AlertController;

public class PostOptionsListener implements DialogInterface.OnClickListener {
    public final PostAdapter adapter;
    public final String key;
    public final int position;

    public PostOptionsListener(PostAdapter postAdapter, String str, int i) {
        this.adapter = postAdapter;
        this.key = str;
        this.position = i;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        if (i == 0) {
            new DeletePostTask(this.adapter, this.position, this.key).execute(new Void[0]);
        } else if (i == 1) {
            d.b.k.i_2.a builder = new d.b.k.i_2.a(this.adapter.activity);
            builder.a.h = "CONFIRM POST";
            PostConfirmListener confirmListener = new PostConfirmListener(this.adapter, this.key);
            AlertController.AlertParams params = builder.a;
            params.i = "Yes";
            params.j = confirmListener;
            params.k = "No";
            params.l = null;
            builder.b();
        }
    }
}
