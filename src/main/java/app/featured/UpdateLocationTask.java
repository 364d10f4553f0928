/*
 * Background task that turns the stored coordinates into a country and continent, saves both to
 * preferences and the fragment, then posts them with the user's location and match filters as a
 * form-encoded body. The continent comes from continentsJson, a JSON object keyed by the
 * geocoder's country code. Geocoding and the upload are in separate try blocks, so a lookup
 * failure still lets the upload run, using "Unknown" for both values. The response is never read,
 * and the task has no onPostExecute.
 */
package app.featured;

import android.location.Address;
import android.location.Geocoder;
import android.os.AsyncTask;
import android.util.Log;

import java.io.BufferedWriter;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;

public class UpdateLocationTask extends AsyncTask<Void, Object, Void> {
    public final ExploreFragment activity;

    public UpdateLocationTask(ExploreFragment fragment) {
        this.activity = fragment;
    }

    @Override // android.os.AsyncTask
    public Void doInBackground(Void... params) {
        HttpURLConnection connection = null;
        try {
            JSONObject obj = new JSONObject(this.activity.continentsJson);
            // Missing coordinates default to "0.0". A max of 1 asks the geocoder for at most one
            // address.
            List<Address> countryRegion = new Geocoder(activity.getContext(), Locale.ENGLISH).
                    getFromLocation(Double.parseDouble(activity.preferences.getString("latitude", "0.0")), Double.parseDouble(activity.preferences.getString("longitude", "0.0")), 1);
            // When no address is found, country and continent keep whatever values the fragment
            // already held.
            if (countryRegion.size() > 0) {
                Address addr = countryRegion.get(0);
                String countryCode = addr.getCountryCode();
                this.activity.country = addr.getCountryName();
                Log.d("CountryName: ", this.activity.country);
                // getString throws JSONException when the code is not in the table. The catch then
                // overwrites country with "Unknown" as well, even though it was just set.
                this.activity.continent = obj.getString(countryCode);
            }
        } catch (Exception e) {
            this.activity.continent = "Unknown";
            this.activity.country = "Unknown";
            e.printStackTrace();
        }
        // Runs after either outcome, so preferences hold the same country and continent that are
        // posted below.
        this.activity.preferences.edit().putString("country", this.activity.country).apply();
        this.activity.preferences.edit().putString("continent", this.activity.continent).apply();
        try {
            //getting parameters
            int ageMin = this.activity.preferences.getInt("ageMinRestr", 18);
            int ageMax = this.activity.preferences.getInt("ageMaxRestr", 79);
            // With both defaults this yields "18-79".
            String ageString = ageMin + "-" + ageMax;
            String continentRestr = this.activity.preferences.getString("continent_restr", "all");
            String gender = this.activity.preferences.getString("gender_limit", "both");


            String blocked_countries = this.activity.preferences.getString("blocked_countries", "");


            URL url = new URL("http://203.0.113.10/update_location3.php");
            // Each key and value is URL-encoded as UTF-8 and joined with = and &, so a value such
            // as "North America" is sent as North+America. A null continent or country makes
            // URLEncoder.encode throw, which the catch below logs.
            String postData = URLEncoder.encode("uid", "UTF-8") + "=" + URLEncoder.encode(this.activity.auth.getUid(), "UTF-8") + "&" + URLEncoder.encode("latitude", "UTF-8") + "=" + URLEncoder.encode(this.activity.preferences.getString("latitude", "0.0"), "UTF-8") + "&" + URLEncoder.encode("longitude", "UTF-8") + "=" + URLEncoder.encode(this.activity.preferences.getString("longitude", "0.0"), "UTF-8") + "&" + URLEncoder.encode("last_seen", "UTF-8") + "=" + URLEncoder.encode(this.activity.getLastSeen(), "UTF-8") + "&" + URLEncoder.encode("continent", "UTF-8") + "=" + URLEncoder.encode(this.activity.continent, "UTF-8") + "&" + URLEncoder.encode("country", "UTF-8") + "=" + URLEncoder.encode(this.activity.country, "UTF-8") + "&" + URLEncoder.encode("age_restr", "UTF-8") + "=" + URLEncoder.encode(ageString, "UTF-8") + "&" + URLEncoder.encode("continent_restr", "UTF-8") + "=" + URLEncoder.encode(continentRestr, "UTF-8") + "&" + URLEncoder.encode("gender_restr", "UTF-8") + "=" + URLEncoder.encode(gender, "UTF-8") + "&" + URLEncoder.encode("blocked_countries", "UTF-8") + "=" + URLEncoder.encode(blocked_countries, "UTF-8");
            byte[] postDataBytes = postData.getBytes("UTF-8");
            connection = (HttpURLConnection) url.openConnection();
            // The fixed length must be set before the stream opens and must equal the bytes
            // written. The byte count is used rather than the character count because UTF-8 can
            // take several bytes per character.
            connection.setFixedLengthStreamingMode(postDataBytes.length);
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Connection", "close");
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            connection.setRequestProperty("Accept-Encoding", "identity");
            connection.setRequestProperty("Content-Length", "" + postDataBytes.length);
            connection.setRequestProperty("User-Agent", "Mozilla");
            connection.setRequestProperty("Accept", "*/*");
            connection.setDoOutput(true);
            connection.setDoInput(false);
            connection.setUseCaches(false);
            OutputStream os = connection.getOutputStream();

            BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(os, StandardCharsets.UTF_8));
            writer.write(postData);
            // The body is sent as it is written; no response code is read afterwards.
            writer.flush();
            writer.close();
            os.close();
        } catch (Exception e2) {
            Log.d("UPDATE_LOCATION", String.valueOf(e2.getMessage()));
        } finally {
            if (connection != null) {
                try {
                    connection.disconnect();
                } catch (Exception e4) {
                    Log.d("UPDATE_LOCATION2", String.valueOf(e4.getMessage()));
                }
            }
        }
        return null;
    }
}
