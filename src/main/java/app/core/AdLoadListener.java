package app.core;

import android.os.RemoteException;

import com.project.fiveminutesdate.MainPage;

import f.g.b.d.a.u.i_2.a;
import f.g.b.d.g.a.g5;
import f.g.b.d.g.a.w4;

public class AdLoadListener implements a {

    public final MainPage page;
    public AdLoadListener(MainPage pager)
    {
        page =  pager;
    }

    @Override
    public void a(f.g.b.d.a.u.i_2 ad) {

        MainPage.adLoaderManager = ad;
        // Unconfirmed clicks are not handled
        f.g.b.d.a.u.i_2.b contentAdListener = new f.g.b.d.a.u.i_2.b()
        {
        };
        w4 nativeAd = (w4) ad;
        try {
            nativeAd.a.a(new g5(contentAdListener));
        } catch (RemoteException e) {
            f.g.b.d.d.p.e_2.b("Failed to setUnconfirmedClickListener", e);
        }

        return;
    }
}
