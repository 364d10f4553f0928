/*
 * Sends a GET to the server's mark_visits_seen endpoint on a background thread, using the uid from
 * the fragment's auth. The reply body is read in full and only logged. Nothing in the fragment
 * changes, and the task has no onPostExecute.
 */
package app.featured;

import android.os.AsyncTask;
import android.util.Log;

import com.project.fiveminutesdate.Fragments.VisitsFragment;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

public class MarkVisitsReadTask extends AsyncTask<Void, Void, Void> {

    public final VisitsFragment fragment;

    public MarkVisitsReadTask(VisitsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    protected Void doInBackground(Void... voids) {
        HttpURLConnection connection = null;

        try {
            URL url = new URL("http://203.0.113.10/mark_visits_seen.php?uid=" + fragment.auth.getUid());
            connection = (HttpURLConnection) url.openConnection();
            connection.setDoOutput(false);
            connection.setDoInput(true);
            connection.setUseCaches(false);
            connection.setRequestMethod("GET");

            connection.setRequestProperty("Connection", "close");
            connection.setRequestProperty("User-Agent", "Mozilla");
            connection.setRequestProperty("Accept", "*/*");
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            // Open input stream and read data
            InputStream inputStream = connection.getInputStream();
            // Unlike LoadVisitsTask there is no status check here: for an error status
            // getInputStream throws, so the request ends in the catch and is logged under
            // MARK_READ.
            BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream, StandardCharsets.ISO_8859_1));
            String line;
            String response = "";

            while((line = reader.readLine()) != null) {
                response += line;
            }
            reader.close();
            inputStream.close();
            // The body is logged under READ with its line breaks removed by readLine.
            Log.d("READ", response);
        } catch (Exception ex) {
            if (ex.getMessage() != null)
                Log.d("MARK_READ", ex.getMessage());
        } finally {
            // Releases the connection whether reading succeeded or threw.
            if (connection != null)
                connection.disconnect();
        }

        return null;
    }
}
