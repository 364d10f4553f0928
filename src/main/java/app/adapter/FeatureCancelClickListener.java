package app.adapter;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import androidx.appcompat.app.AlertController;

import app.core.ServerRequestTask;
import app.model.LocationRecord;

import com.project.fiveminutesdate.UserActivity.UserProfil;

public class FeatureCancelClickListener implements View.OnClickListener {

    public final FeaturedUserAdapter adapter;
    public final LocationRecord item;
    public final int position;

    public FeatureCancelClickListener(FeaturedUserAdapter adapter, LocationRecord item, int position) {
        this.adapter = adapter;
        this.item = item;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        if (item.uid.equals(adapter.auth.a())) {
            d.b.k.i_2.a builder = new d.b.k.i_2.a(adapter.activity);
            AlertController.b params = builder.a;
            params.o = true;
            params.f = "Featured User";
            params.h = "You want to cancel Featuring your profile?";
            DialogInterface.OnClickListener cancelListener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    ServerRequestTask serverRequestTask = new ServerRequestTask(adapter.activity);
                    serverRequestTask.listener = adapter;
                    serverRequestTask.execute(new String[]{"cancel_feature"});
                    adapter.users.remove(position);
                    adapter.notifyDataSetChanged();
                }
            };
            AlertController.b buttons = builder.a;
            buttons.i = "Yes";
            buttons.j = cancelListener;
            buttons.k = "No";
            buttons.l = null;
            builder.b();
        } else {
            Intent view1 = new Intent(this.adapter.activity, UserProfil.class);
            view1.putExtra("user", item);
            adapter.activity.startActivity(view1);
            l.a.a.a.a(adapter.activity, "left-to-right");
        }
    }
}
