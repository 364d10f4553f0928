/*
 * The OK handler of a dialog that RequestPermission shows. It opens the system's app details
 * screen for this package and leaves RequestPermission in the back stack, ready to resume
 * afterwards.
 */
package app.core.permission;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import com.project.fiveminutesdate.Settings.RequestPermission;

/**
 * Opens the app's page in the system settings, where a permanently denied permission can be
 * granted; RequestPermission's onResume moves on once it is.
 */
public class PermissionDialogOkListener implements DialogInterface.OnClickListener
{
    public final RequestPermission permission;

    public PermissionDialogOkListener(RequestPermission permission)
    {
        this.permission = permission;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i)
    {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // A package: URI carrying the app's own package name picks which app's details open.
        intent.setData(Uri.fromParts("package", permission.getPackageName(), null));
        permission.startActivity(intent);
    }
}
