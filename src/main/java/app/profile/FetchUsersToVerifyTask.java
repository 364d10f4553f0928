/*
 * Loads the profiles waiting for verification and adds them to the VerifyProfiles screen.
 * doInBackground performs a GET and returns the body, or null after a non-200 status or an
 * exception. onPostExecute parses the body as JSON and, when success is 1, turns every element of
 * users into a UserEntry appended to activity.users, then refreshes activity.adapter. Entries are
 * only appended here, so each run adds to whatever the list already holds.
 */
package app.profile;

import android.os.AsyncTask;
import android.util.Log;

import app.model.UserEntry;

import com.project.fiveminutesdate.UserActivity.VerifyProfiles;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.json.JSONArray;
import org.json.JSONObject;

public class FetchUsersToVerifyTask  extends AsyncTask<Void, Void, String> {


    public final VerifyProfiles activity;

    public FetchUsersToVerifyTask(VerifyProfiles activity){
        this.activity = activity;
    }

    @Override
    public String doInBackground(Void... voids) {
        // Null rather than text marks "nothing to parse", and onPostExecute checks for it before
        // touching JSON.
        String result = null;
        String wwwUrl="http://203.0.113.10/get_users_to_verify.php";
        HttpURLConnection urlConnection = null;
        try {
            URL url = new URL(wwwUrl);
            urlConnection = (HttpURLConnection) url.openConnection();
            urlConnection.setDoOutput(false);
            urlConnection.setDoInput(true);
            urlConnection.setUseCaches(false);
            urlConnection.setRequestMethod("GET");
            urlConnection.setRequestProperty("Connection", "close");
            urlConnection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            if (urlConnection.getResponseCode() == 200) {
                InputStream in = urlConnection.getInputStream();
                // The body is decoded as ISO-8859-1 and joined without its line breaks.
                BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.ISO_8859_1));
                String current_line = "";
                String line;
                while ((line = reader.readLine()) != null) {
                    current_line += line;
                }
                reader.close();
                in.close();
                result = current_line;
            }
        } catch (Exception e) {
            Log.d("VerfUsers", e.getMessage());
        } finally {
            if (urlConnection != null)
                urlConnection.disconnect();
        }
        return result;
    }

    @Override
    public void onPostExecute(String response) {
        // After a failed request the list and the adapter are left untouched.
        if (response != null) {
            try {
                JSONObject respObj = new JSONObject(response);
                int success = respObj.getInt("success");
                // Any success value other than 1 skips the loop but still refreshes the adapter.
                if (success == 1) {
                    JSONArray jUsers = respObj.getJSONArray("users");
                    for (int i = 0; i < jUsers.length(); i++) {
                        JSONObject user = jUsers.getJSONObject(i);
                        String uid = user.getString("uid");
                        String verImgUrl = user.getString("verification_img");
                        String dpUrl = user.getString("picture");
                        String name = user.getString("name");
                        String gender = user.getString("gender");
                        // The raw birthdate is kept here and converted to an age by
                        // VerifyProfiles.getAge below; concatenating the result with an empty
                        // string turns it into a String.
                        String age = user.getString("birthdate");
                        String lat = user.getString("latitude");
                        String lng = user.getString("longitude");

                        UserEntry entry = new UserEntry(uid, verImgUrl, dpUrl, name, gender, VerifyProfiles.getAge(activity, age) + "", lat, lng);
                        activity.users.add(entry);
                    }
                }
                activity.adapter.notifyDataSetChanged();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }
}
