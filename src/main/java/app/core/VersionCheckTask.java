package app.core;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.project.fiveminutesdate.MainPage;

import f.g.d.m.b;
import f.g.d.m.o_2;
import f.g.d.m.p_2;
import f.g.d.m.y.t0;
import f.g.d.m.y.w0;

public class VersionCheckTask implements Runnable {

    public final MainPage page;
    public VersionCheckTask(MainPage pgr)
    {
        page = pgr;
    }

    @Override
    public void run() {
        try {
            PackageManager manager = page.getPackageManager();
            PackageInfo info = manager.getPackageInfo(
                    page.getPackageName(), 0);
            int appVersion = info.versionCode;
            p_2 dbRef = f.g.d.m.h_2.b().a("AppVersion");

            f.g.d.m.u versionListener = new f.g.d.m.u() {
                @Override
                public void a(f.g.d.m.a dataSnapshot) {

                    dataSnapshot.b.a("version");

                    // Compares the stored "version" child, read as an Integer, with the installed version
                    if(f.g.d.m.y.z0.p.a.a(f.g.d.m.a0.i_2.b(dataSnapshot.a_4.c.a(new f.g.d.m.y.l_2("version"))).c.getValue(), Integer.class)  >appVersion )
                    {
                        d.b.k.i_2.a alertDialogBuilder = new d.b.k.i_2.a(page);
                        alertDialogBuilder.a.f = "New Update!";

                        alertDialogBuilder.a.h = "There's a new update available on the store, this available will not be working!.";
                        DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                            public void onClick(
                                    DialogInterface dialog,
                                    int id) {
                                try {
                                    page.startActivity(new Intent(Intent.ACTION_VIEW, Uri
                                            .parse("market://details?id="
                                                    + page.getPackageName())));
                                } catch (ActivityNotFoundException anfe) {
                                    page.startActivity(new Intent(
                                            Intent.ACTION_VIEW,
                                            Uri.parse("http://play.google.com/store/apps/details?id="
                                                    + page.getPackageName())));
                                }
                            }
                        };
                        alertDialogBuilder.a.i = "Update Now" ;
                        alertDialogBuilder.a.j = listener;
                        alertDialogBuilder.a.o=false;
                        alertDialogBuilder.b();
                    }

                }

                @Override
                public void a(b databaseError) {


                }
            };
            // Registers the listener for a single value event on the reference
            t0 registration = new t0(dbRef.a_4, new f.g.d.m.m_2(dbRef, versionListener), dbRef.a());
            w0.b.a(registration);
            dbRef.a_4.b(new o_2(dbRef, registration));
        } catch (Exception e) {
            e.printStackTrace();

        }
    }
}
