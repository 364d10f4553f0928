/*
 * Loads the signed-in user's matches from a PHP endpoint on a background thread and then updates
 * the matches screen. The raw response goes to MatchesActivity.parseMatches, which is called from
 * doInBackground. onPostExecute then runs on the UI thread: it hides the spinner, shows the
 * empty-state text when the matches list is empty, and refreshes the adapter. Failures and non-200
 * replies leave the list as it was.
 */
package app.profile;

import android.os.AsyncTask;
import android.util.Log;
import android.view.View;

import com.project.fiveminutesdate.UserActivity.MatchesActivity;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

public class MatchesFetchTask extends AsyncTask<Void, Void, Void> {
    private final MatchesActivity matchesActivity;

    protected Void doInBackground(Void... params) {
        HttpURLConnection connection = null;

        try {
            URL url = new URL("http://203.0.113.10/get_profile_matches3.php?uid="+matchesActivity.auth.getUid());
            connection = (HttpURLConnection) url.openConnection();
            connection.setDoOutput(false);
            connection.setDoInput(true);
            connection.setUseCaches(false);
            connection.setRequestMethod("GET");
            connection.setRequestProperty("Connection", "close");
            connection.setRequestProperty("User-Agent", "Mozilla");
            connection.setRequestProperty("Accept","*/*");
            connection.setRequestProperty("Content-Type","application/x-www-form-urlencoded");

            int HttpResult = connection .getResponseCode(); //200
            // Any other status skips parsing without logging anything, so onPostExecute sees the
            // existing list.
            if (HttpResult == HttpURLConnection.HTTP_OK) {
                InputStream inStream = connection.getInputStream();
                // Lines are joined without separators, so a body of "a\nb" reaches the parser as
                // "ab".
                BufferedReader reader = new BufferedReader(new InputStreamReader(inStream, StandardCharsets.ISO_8859_1));
                String temp;
                String response = "";

                while ((temp = reader.readLine()) != null) {
                    response += temp;
                }

                reader.close();
                inStream.close();

                MatchesActivity.parseMatches(matchesActivity, response);
            }
        } catch (Exception e) {
            // String.valueOf turns a null message into the text "null" before it is logged.
            Log.d("MATCHES", String.valueOf(e.getMessage()));
        } finally {
            // connection stays null when the URL or openConnection fails, so the check avoids
            // calling disconnect on null.
            if (connection != null) {
                connection.disconnect();
            }
        }

        return null;
    }

    protected void onPostExecute(Void res) {
        if (matchesActivity.matches.size() == 0) {
            matchesActivity.progressBar.setVisibility(View.GONE);
            matchesActivity.noMatchesText.setVisibility(View.VISIBLE);
        } else {
            matchesActivity.progressBar.setVisibility(View.GONE);
            matchesActivity.noMatchesText.setVisibility(View.GONE);
        }

        matchesActivity.adapter.notifyDataSetChanged();
    }

    public MatchesFetchTask(MatchesActivity matchesActivity) {
        this.matchesActivity = matchesActivity;
    }
}
