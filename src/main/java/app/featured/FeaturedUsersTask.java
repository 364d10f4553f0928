/*
 * Background task that fetches the featured-user list with a plain GET and reads the whole body
 * into one string. It passes that string to ExploreFragment.parseFeaturedUsers, which runs on the
 * worker thread, and only the adapter refresh runs on the main thread in onPostExecute. Any
 * failure is logged and swallowed, so onPostExecute still fires and redraws whatever data the
 * adapter already holds.
 */
package app.featured;

import android.os.AsyncTask;
import android.util.Log;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

public class FeaturedUsersTask extends AsyncTask<Void, Object, Void> {
    public final ExploreFragment activity;

    public FeaturedUsersTask(ExploreFragment fragment)
    {
        this.activity = fragment;
    }

    @Override // android.os.AsyncTask
    public Void doInBackground(Void... params) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL("http://203.0.113.10/featured_users_query_new.php").openConnection();
            connection.setDoOutput(false);
            connection.setDoInput(true);
            connection.setUseCaches(false);
            connection.setRequestMethod("GET");
            connection.setRequestProperty("Connection", "close");
            connection.setRequestProperty("User-Agent", "Mozilla");
            connection.setRequestProperty("Accept", "*/*");
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            // Only a 200 response is read; any other status code skips parsing without logging
            // anything.
            if (connection.getResponseCode() == 200) {
                InputStream in = connection.getInputStream();
                BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.ISO_8859_1));
                String response = "";
                while (true) {
                    String line = reader.readLine();
                    if (line == null) {
                        break;
                    }
                    // readLine strips line breaks, so the lines of a multi-line body are joined
                    // with nothing between them.
                    response = response + line;
                }
                reader.close();
                in.close();
                ExploreFragment.parseFeaturedUsers(activity, response);
            }
        } catch (Exception e) {
            Log.d("FEATURED_LIST", String.valueOf(e.getMessage()));
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
        return null;
    }

    @Override // android.os.AsyncTask
    public void onPostExecute(Void result) {
        this.activity.featuredAdapter.notifyDataSetChanged();
    }
}
