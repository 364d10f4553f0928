/*
 * Tells the server that the signed-in user's matches have been seen, with a GET keyed by the
 * MatchesActivity's auth uid. The reply body is read only to be logged; nothing is returned to the
 * activity and there is no onPostExecute. Failures are logged only when they carry a message.
 */
package app.profile;

import android.os.AsyncTask;
import android.util.Log;

import com.project.fiveminutesdate.UserActivity.MatchesActivity;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

public class MarkMatchesSeenTask extends AsyncTask<Void, Void, Void>
{
    public final MatchesActivity activity;

    public MarkMatchesSeenTask(MatchesActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public Void doInBackground(Void... voids)
    {
        HttpURLConnection connection = null;

        try
        {
            URL url = new URL("http://203.0.113.10/mark_matches_seen.php?uid=" + activity.auth.getUid());

            connection = (HttpURLConnection) url.openConnection();
            connection.setDoOutput(false);
            connection.setDoInput(true);
            connection.setUseCaches(false);
            connection.setRequestMethod("GET");
            connection.setRequestProperty("Connection", "close");
            connection.setRequestProperty("User-Agent", "Mozilla");
            connection.setRequestProperty("Accept", "*/*");
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");

            // The status is not checked first; getInputStream throws for an error status such as
            // 404 or 500, and that lands in the catch block.
            InputStream inputStream = connection.getInputStream();

            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream, StandardCharsets.ISO_8859_1));
            String line;
            String result = "";

            // Lines are joined with no separator, so the logged result has no line breaks.
            while ((line = bufferedReader.readLine()) != null)
                result += line;

            bufferedReader.close();
            inputStream.close();

            Log.d("READ", result);
        }
        catch (Exception e)
        {
            // Log.d throws on a null message, so exceptions without one are not logged at all.
            if (e.getMessage() != null)
                Log.d("MARK_READ", e.getMessage());
        }
        finally
        {
            if (connection != null)
                connection.disconnect();
        }

        return null;
    }
}
