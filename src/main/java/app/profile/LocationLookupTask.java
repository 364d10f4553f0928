/*
 * Reverse-geocodes the viewed user's stored coordinates off the UI thread and shows the result as
 * "City, Country" in the profile's city label.
 */
package app.profile;

import android.location.Address;
import android.location.Geocoder;
import android.os.AsyncTask;

import com.project.fiveminutesdate.UserActivity.UserProfil;

import java.util.List;
import java.util.Locale;

public class LocationLookupTask extends AsyncTask<Void, Void, String> {
    private final UserProfil profile;

    protected String doInBackground(Void... params) {
        String loc = "Unknown Location";

        try {
            Geocoder geocoder = new Geocoder(profile, Locale.getDefault());
            // Coordinates are kept as strings. A parse error, a geocoder failure or an empty
            // result list throws, is swallowed below, and leaves "Unknown Location".
            List<Address> addresses = geocoder.getFromLocation(Double.parseDouble(profile.user.latitude), Double.parseDouble(profile.user.longitude), 1);
            loc = addresses.get(0).getLocality() + ", " + addresses.get(0).getCountryName();
        }catch (Exception ignored){}

        return loc;
    }

    protected void onPostExecute(String res) {
        profile.cityText.setText(res);
    }

    public LocationLookupTask(UserProfil profile) {
        this.profile = profile;
    }
}
