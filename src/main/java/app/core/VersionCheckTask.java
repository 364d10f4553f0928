/*
 * Compares the installed app version with the value stored under AppVersion in Firebase Realtime
 * Database. If the stored one is higher, it shows a dialog that cannot be dismissed and whose only
 * button opens the app's store listing. run reads the local versionCode, then registers a
 * single-value listener whose callback runs once with the current data. Read errors and
 * cancellations show nothing.
 */
package app.core;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;

import androidx.appcompat.app.AlertDialog;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.Query;
import com.google.firebase.database.ValueEventListener;
import com.project.fiveminutesdate.MainPage;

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
            // The listener below captures appVersion, so the comparison uses the version read when
            // run was called.
            int appVersion = info.versionCode;
            Query dbRef = FirebaseDatabase.getInstance().getReference("AppVersion");

            ValueEventListener versionListener = new ValueEventListener() {
                @Override
                public void onDataChange(DataSnapshot dataSnapshot) {

                    dataSnapshot.getRef().child("version");

                    // Compares the stored "version" child, read as an Integer, with the installed version;
                    // without one there is nothing to compare.
                    Integer storeVersion = dataSnapshot.child("version").getValue(Integer.class);
                    // The check is strictly greater: a stored 12 against an installed 11 shows the
                    // dialog, while 11 against 11, or a lower stored value, does nothing.
                    if(storeVersion != null && storeVersion  >appVersion )
                    {
                        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(page);
                        alertDialogBuilder.setTitle("New Update!");

                        alertDialogBuilder.setMessage("There's a new update available on the store, this available will not be working!.");
                        DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                            public void onClick(
                                    DialogInterface dialog,
                                    int id) {
                                try {
                                    // The market URI targets the Play Store app; if no activity
                                    // can handle it, the catch opens the listing as a web page
                                    // instead.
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
                        alertDialogBuilder.setPositiveButton("Update Now", listener);
                        // With cancelling off, back presses and outside taps cannot close the
                        // dialog, so the button is the only way out.
                        alertDialogBuilder.setCancelable(false);
                        alertDialogBuilder.show();
                    }

                }

                @Override
                public void onCancelled(DatabaseError databaseError) {


                }
            };
            // Registers the listener for a single value event on the reference
            dbRef.addListenerForSingleValueEvent(versionListener);
        } catch (Exception e) {
            e.printStackTrace();

        }
    }
}
