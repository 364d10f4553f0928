/*
 * Sends a GET query for the explore users. doInBackground reads every filter and the saved
 * coordinates from the fragment's preferences into a query string and fetches the reply.
 * onPostExecute parses that reply through ExploreFragment.readUsers into the fragment's users list
 * and notifies its adapter. A null return marks failure. The fragment's auth, preferences, users
 * and usersAdapter must be set before execute.
 */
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

    public final ExploreFragment fragment;

    public LoadUsersTask(ExploreFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    protected String doInBackground(Void... voids) {
        HttpURLConnection connection = null;
        try {
            // Strings are URL-encoded, while the three ints are appended as plain digits. With
            // nothing stored, the query sends latitude and longitude 0, distance=1000,
            // distance_param=km, age_min=18, age_max=79, verified=yes, and all for language and
            // country. With no signed-in user, getUid is null and encode throws, so the task
            // returns null.
            String query = "uid=" + URLEncoder.encode(fragment.auth.getUid(), "UTF-8")
                    + "&latitude=" + URLEncoder.encode(fragment.preferences.getString("latitude", "0"), "UTF-8")
                    + "&longitude=" + URLEncoder.encode(fragment.preferences.getString("longitude", "0"), "UTF-8")
                    + "&distance=" + fragment.preferences.getInt("distanceValue", 1000)
                    + "&distance_param=" + URLEncoder.encode(fragment.preferences.getString("distance_param", "km"), "UTF-8")
                    + "&order_by=" + URLEncoder.encode(fragment.preferences.getString("order_by", "last_seen"), "UTF-8")
                    + "&language=" + URLEncoder.encode(fragment.preferences.getString("filter_language", "all"), "UTF-8")
                    + "&country=" + URLEncoder.encode(fragment.preferences.getString("country_filter", "all"), "UTF-8")
                    + "&looking_for=" + URLEncoder.encode(fragment.preferences.getString("looking_for", ""), "UTF-8")
                    + "&age_min=" + fragment.preferences.getInt("ageMinValue", 18)
                    + "&age_max=" + fragment.preferences.getInt("ageMaxValue", 79)
                    + "&verified=" + URLEncoder.encode(fragment.preferences.getString("show_verified_profile", "yes"), "UTF-8");
            // The whole query travels in the URL, so the request has no body.
            connection = (HttpURLConnection) new URL("http://203.0.113.10/users_query_new.php?" + query).openConnection();
            connection.setDoOutput(false);
            connection.setDoInput(true);
            connection.setUseCaches(false);
            connection.setRequestMethod("GET");
            connection.setRequestProperty("Connection", "close");
            connection.setRequestProperty("User-Agent", "Mozilla");
            connection.setRequestProperty("Accept", "*/*");
            // Only a 200 reply is read; any other status falls through to null.
            if (connection.getResponseCode() == 200) {
                InputStream inputStream = connection.getInputStream();
                // Lines are joined without breaks, the same way ServerRequestTask joins its reply.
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
            // Log.d throws on a null message, so only exceptions that carry one are logged; either
            // way the task returns null.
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
            // Clearing before parsing means that a 200 reply that is not a success object empties
            // the list.
            fragment.users.clear();
            ExploreFragment.readUsers(response, fragment.users);
            // A single full notify covers both the clear and the additions.
            fragment.usersAdapter.notifyDataSetChanged();
        }
    }
}
