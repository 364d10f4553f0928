package app.featured;

import android.os.AsyncTask;
import android.util.Log;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

/**
 * Loads the explore tab's users: those the filters stored by FilterActivity let through, around
 * the user's last saved location. Unset filters go as their defaults there; an empty looking_for
 * lets the server take the opposite of the user's own gender.
 */
public class LoadUsersTask extends AsyncTask<Void, Void, String> {

    public final ProfileActivity activity;

    public LoadUsersTask(ProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    protected String doInBackground(Void... voids) {
        HttpURLConnection connection = null;
        try {
            String query = "uid=" + URLEncoder.encode(activity.auth.getUid(), "UTF-8")
                    + "&latitude=" + URLEncoder.encode(activity.preferences.getString("latitude", "0"), "UTF-8")
                    + "&longitude=" + URLEncoder.encode(activity.preferences.getString("longitude", "0"), "UTF-8")
                    + "&distance=" + activity.preferences.getInt("distanceValue", 1000)
                    + "&distance_param=" + URLEncoder.encode(activity.preferences.getString("distance_param", "km"), "UTF-8")
                    + "&order_by=" + URLEncoder.encode(activity.preferences.getString("order_by", "last_seen"), "UTF-8")
                    + "&language=" + URLEncoder.encode(activity.preferences.getString("filter_language", "all"), "UTF-8")
                    + "&country=" + URLEncoder.encode(activity.preferences.getString("country_filter", "all"), "UTF-8")
                    + "&looking_for=" + URLEncoder.encode(activity.preferences.getString("looking_for", ""), "UTF-8")
                    + "&age_min=" + activity.preferences.getInt("ageMinValue", 18)
                    + "&age_max=" + activity.preferences.getInt("ageMaxValue", 79)
                    + "&verified=" + URLEncoder.encode(activity.preferences.getString("show_verified_profile", "yes"), "UTF-8");
            connection = (HttpURLConnection) new URL("http://203.0.113.10/users_query_new.php?" + query).openConnection();
            connection.setDoOutput(false);
            connection.setDoInput(true);
            connection.setUseCaches(false);
            connection.setRequestMethod("GET");
            connection.setRequestProperty("Connection", "close");
            connection.setRequestProperty("User-Agent", "Mozilla");
            connection.setRequestProperty("Accept", "*/*");
            if (connection.getResponseCode() == 200) {
                InputStream inputStream = connection.getInputStream();
                BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream, StandardCharsets.ISO_8859_1));
                String line;
                String response = "";
                while ((line = reader.readLine()) != null) {
                    response += line;
                }
                reader.close();
                inputStream.close();
                return response;
            }
        } catch (Exception ex) {
            if (ex.getMessage() != null)
                Log.d("USERS_LIST", ex.getMessage());
        } finally {
            if (connection != null)
                connection.disconnect();
        }
        return null;
    }

    /**
     * The list is replaced here, on the main thread, so the RecyclerView never sees it change
     * between two layouts. A failed request keeps the users shown.
     */
    @Override
    protected void onPostExecute(String response) {
        if (response != null) {
            activity.users.clear();
            ProfileActivity.readUsers(response, activity.users);
            activity.usersAdapter.notifyDataSetChanged();
        }
    }
}
