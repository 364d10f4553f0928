/*
 * Receives Dexter's single-permission outcome for a RequestPermission screen and routes it into
 * that screen's static helpers. A grant opens the next screen, a permanent denial shows the denial
 * dialog, and an ordinary denial only shows a short toast, so the user stays on the screen and can
 * ask again.
 */
package app.core.permission;

import android.widget.Toast;

import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionDeniedResponse;
import com.karumi.dexter.listener.PermissionGrantedResponse;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.single.PermissionListener;
import com.project.fiveminutesdate.Settings.RequestPermission;

public class PermissionResultHandler implements PermissionListener
{
    public final RequestPermission permission;

    public PermissionResultHandler(RequestPermission permission)
    {
        this.permission = permission;
    }

    @Override
    public void onPermissionDenied(PermissionDeniedResponse response)
    {
        // A permanent denial means the system will not prompt again, so the dialog path is taken
        // instead of the toast.
        if(response.isPermanentlyDenied())
            RequestPermission.showPermissionDeniedDialog(permission);
        else
            Toast.makeText(permission, "Permission Denied!", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onPermissionGranted(PermissionGrantedResponse response)
    {
        RequestPermission.openNextScreen(permission);
    }

    @Override
    public void onPermissionRationaleShouldBeShown(PermissionRequest request, PermissionToken token)
    {
        // Continuing the token lets the request go ahead without showing any rationale first.
        token.continuePermissionRequest();
    }
}
