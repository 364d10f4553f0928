/*
 * Dialog click handler that, whichever button was pressed, passes the held RequestPermission
 * screen to its static finishScreen method; the button index is ignored.
 */
package app.core.permission;

import android.content.DialogInterface;

import com.project.fiveminutesdate.Settings.RequestPermission;

public class PermissionDialogListener implements DialogInterface.OnClickListener
{
    public final RequestPermission permission;

    public PermissionDialogListener(RequestPermission permission)
    {
        this.permission = permission;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i)
    {
        RequestPermission.finishScreen(permission);
    }
}
