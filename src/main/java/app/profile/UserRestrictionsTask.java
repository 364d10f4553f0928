/*
 * Fetches the viewed user's restriction settings and photo fields, then fills the UserProfil's
 * filter fields and restriction text views on the UI thread. doInBackground yields the raw JSON
 * text, or null on an exception or a non-200 status. onPostExecute parses it: success 1 copies
 * each info entry into the profile and then calls applyFilters and loadPhotos, while any other
 * success value shows None everywhere and marks the profile visible. The loading dialog is
 * dismissed in every case, including null data and parse errors.
 */
package app.profile;

import android.os.AsyncTask;
import android.util.Log;

import com.project.fiveminutesdate.UserActivity.UserProfil;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.json.JSONArray;
import org.json.JSONObject;

public class UserRestrictionsTask extends AsyncTask<Void, Void, String> {
    public final UserProfil profile;

    public UserRestrictionsTask(UserProfil profil) {
        profile = profil;
    }

    @Override
    public String doInBackground(Void... voids) {
        // Stays null unless a 200 response is read, so a bad status and an exception look the same
        // to onPostExecute.
        String data = null;
        HttpURLConnection con = null;

        try {
            // Keyed by the viewed user's uid, not the signed-in user's.
            URL url = new URL("http://203.0.113.10/get_user_restr1.php?uid=" + profile.user.uid);
            con = (HttpURLConnection) url.openConnection();
            con.setDoOutput(false);
            con.setDoInput(true);
            con.setUseCaches(false);
            con.setRequestMethod("GET");
            con.setRequestProperty("Connection", "close");
            con.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");

            int status = con.getResponseCode();

            if (status == HttpURLConnection.HTTP_OK) {
                InputStream inputStream = con.getInputStream();
                BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream, StandardCharsets.ISO_8859_1));
                data = "";
                String line;

                while ((line = reader.readLine()) != null)
                    data += line;

                reader.close();
                inputStream.close();
            }
        } catch (Exception e) {
            Log.d("FEED", String.valueOf(e.getMessage()));
            return null;
        } finally {
            if (con != null)
                con.disconnect();
        }

        return data;
    }

    @Override
    public void onPostExecute(String data) {
        if (data != null) {
            try {
                JSONObject jsonObject = new JSONObject(data);

                // A missing success key throws and goes to the catch below, the same as malformed
                // JSON.
                if (jsonObject.getInt("success") == 1) {
                    JSONArray jsonArray = jsonObject.getJSONArray("info");

                    // Each entry overwrites the profile's fields, so with two entries the second
                    // one's values win. The text views get both entries' values appended one after
                    // the other.
                    for (int i = 0; i < jsonArray.length(); i++) {
                        jsonObject = jsonArray.getJSONObject(i);
                        profile.genderFilter = jsonObject.getString("gender_restr");
                        profile.continentFilter = jsonObject.getString("continent_restr");
                        profile.countryFilter = jsonObject.getString("blocked_countries");
                        profile.ageFilter = jsonObject.getString("age_restr");
                        profile.verifiedFlag = jsonObject.getString("verified");
                        profile.primaryPhotoUrl = jsonObject.getString("img2");
                        profile.secondaryPhotoUrl = jsonObject.getString("img3");

                        profile.ageRestrictionText.append(profile.ageFilter);

                        // The value all is shown as None; the other filters are shown exactly as
                        // the server sent them.
                        if (profile.continentFilter.equals("all"))
                            profile.continentRestrictionText.append("None");
                        else
                            profile.continentRestrictionText.append(profile.continentFilter);

                        profile.genderRestrictionText.append(profile.genderFilter);
                        profile.countriesRestrictionText.append(profile.countryFilter);
                    }

                    // Called after the loop so they see the final field values; both are skipped
                    // if any getString above throws.
                    UserProfil.applyFilters(profile);
                    UserProfil.loadPhotos(profile);
                } else {
                    profile.ageRestrictionText.append("None");
                    profile.continentRestrictionText.append("None");
                    profile.genderRestrictionText.append("None");
                    profile.countriesRestrictionText.append("None");

                    // No restriction row is treated as no restriction, so the profile is marked
                    // visible without applying filters or loading photos.
                    profile.visibleToUser = true;
                }
            } catch (Exception e) {
                // A parse failure can leave the text views partly filled, and applyFilters and
                // loadPhotos are not called.
                e.printStackTrace();
            }
        }

        // Placed outside the null check so the dialog closes on every path.
        profile.loadingDialog.dismiss();
    }
}
