/*
 * Fetches the signed-in user's visits over HTTP on a background thread and hands the whole reply
 * body to VisitsFragment.parseVisits. Afterwards, on the UI thread, it hides the progress bar and
 * shows either the list or the no-visits text. The fragment is the shared state: its auth supplies
 * the uid, and its visits list and adapter are read once the request is over.
 */
package app.featured;

import android.os.AsyncTask;
import android.util.Log;
import android.view.View;

import com.project.fiveminutesdate.Fragments.VisitsFragment;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

public class LoadVisitsTask extends AsyncTask<Void, Void, Void> {

    public final VisitsFragment fragment;

    public LoadVisitsTask(VisitsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    protected Void doInBackground(Void... voids) {

        HttpURLConnection connection = null;

        try {
            URL url = new URL("http://203.0.113.10/get_visits3.php?uid=" + fragment.auth.getUid());
            connection = (HttpURLConnection) url.openConnection();
            connection.setDoOutput(false);
            connection.setDoInput(true);
            connection.setUseCaches(false);
            connection.setRequestMethod("GET");

            connection.setRequestProperty("Connection", "close");
            connection.setRequestProperty("User-Agent", "Mozilla");
            connection.setRequestProperty("Accept", "*/*");
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");

            // Response was 200
            if(connection.getResponseCode() == 200) {
                // Read the response back
                InputStream inputStream = connection.getInputStream();
                // ISO-8859-1 maps every byte to one char, so decoding cannot fail; readLine drops
                // line breaks, so a two-line body "a\nb" reaches the parser as "ab".
                BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream, StandardCharsets.ISO_8859_1));
                String line;
                String response = "";

                while((line = reader.readLine()) != null) {
                    response += line;
                }
                reader.close();
                inputStream.close();

                // Reached only on status 200; any other status, or an exception, skips parsing and
                // leaves visits as it was.
                VisitsFragment.parseVisits(fragment, response);
            }
        } catch (Exception ex) {
            // An exception whose message is null is swallowed without any log entry.
            if (ex.getMessage() != null)
                Log.d("VISITS", ex.getMessage());
        } finally {
            // Runs on success and failure alike, so an opened connection is always released.
            if (connection != null)
                connection.disconnect();
        }

        return null;
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        // Runs even after a failed request, so an empty list shows the no-visits text instead of a
        // spinning progress bar.
        if(fragment.visits.size()==0) {
            fragment.progressBar.setVisibility(View.GONE);
            fragment.noVisitsText.setVisibility(View.VISIBLE);
        } else {
            fragment.progressBar.setVisibility(View.GONE);
            fragment.noVisitsText.setVisibility(View.GONE);
        }

        fragment.visitsAdapter.notifyDataSetChanged();
    }
}
