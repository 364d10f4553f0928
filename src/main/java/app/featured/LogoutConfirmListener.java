/*
 * Positive-button handler of the logout confirmation dialog: a tap on yes hands over to the
 * fragment's logout, which signs the user out.
 */
package app.featured;

import android.content.DialogInterface;

public class LogoutConfirmListener implements DialogInterface.OnClickListener {

    public final SettingsFragment fragment;

    public LogoutConfirmListener(SettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        fragment.logout();
    }
}
