/*
 * The Dexter listener for MainPage's location permission request. A grant loops back to
 * checkLocationSettings, whose success leads to LastLocationListener again. A refusal ends in a
 * short toast.
 */
package app.core;

import android.widget.Toast;

import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionDeniedResponse;
import com.karumi.dexter.listener.PermissionGrantedResponse;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.single.PermissionListener;
import com.project.fiveminutesdate.MainPage;

/**
 * The answer to MainPage's location permission request: once granted the location is checked and
 * read again; a refusal is told to the user.
 */
public class MainPagePermissionListener implements PermissionListener {

    public final MainPage page;

    public MainPagePermissionListener(MainPage page) {
        this.page = page;
    }

    @Override
    public void onPermissionGranted(PermissionGrantedResponse response) {
        page.checkLocationSettings();
    }

    @Override
    public void onPermissionDenied(PermissionDeniedResponse response) {
        // Nothing is asked again here after a denial.
        Toast.makeText(page, "Please allow access so Fived can locate people near you!", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onPermissionRationaleShouldBeShown(PermissionRequest request, PermissionToken token) {
        // The request goes on at once with no rationale shown first, so the system permission
        // dialog appears directly.
        token.continuePermissionRequest();
    }
}
