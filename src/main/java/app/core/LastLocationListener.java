/*
 * The success callback of a location task that MainPage starts. It either passes the coordinates
 * to MainPage.saveLocation or, when there is no fix, starts the permission request.
 */
package app.core;

import android.Manifest;
import android.content.pm.PackageManager;
import android.location.Location;

import androidx.core.content.ContextCompat;

import com.google.android.gms.tasks.OnSuccessListener;
import com.project.fiveminutesdate.MainPage;

/**
 * Receives the last known location once MainPage's location settings check passed: a location
 * is saved; none while the location permission is missing asks for it.
 */
public class LastLocationListener implements OnSuccessListener<Location> {

    public final MainPage page;

    public LastLocationListener(MainPage page) {
        this.page = page;
    }

    @Override
    public void onSuccess(Location location) {
        // A null location while the permission is granted falls through with nothing saved and
        // nothing asked.
        if (location != null) {
            MainPage.saveLocation(page, location.getLatitude(), location.getLongitude());
        } else if (ContextCompat.checkSelfPermission(page, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            MainPage.requestLocationPermission(page);
        }
    }
}
