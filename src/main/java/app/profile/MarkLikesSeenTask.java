/*
 * Tells the server that the current user's likes have been seen, using a background GET with
 * likes.auth's uid. The response is read only to be logged. doInBackground returns null and there
 * is no onPostExecute, so nothing on screen changes when it finishes.
 */
package app.profile;

import android.os.AsyncTask;
import android.util.Log;

import com.project.fiveminutesdate.UserActivity.ProfileLikes;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

public class MarkLikesSeenTask extends AsyncTask<Void, Void, Void> {

    public final ProfileLikes likes;

    public MarkLikesSeenTask(ProfileLikes likes){
        this.likes = likes;
    }

    @Override
    public Void doInBackground(Void... voids) {
        HttpURLConnection urlConnection = null;
        String result = "";
        try {
            String wwwUrl="http://203.0.113.10/mark_likes_seen.php?uid="+likes.auth.getUid();
            URL url = new URL(wwwUrl);
            urlConnection = (HttpURLConnection) url.openConnection();
            urlConnection.setDoOutput(false);
            urlConnection.setDoInput(true);
            urlConnection.setUseCaches(false);
            urlConnection.setRequestMethod("GET");
            urlConnection.setRequestProperty("Connection", "close");
            urlConnection.setRequestProperty("User-Agent", "Mozilla");
            urlConnection.setRequestProperty("Accept", "*/*");
            urlConnection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            // On an error status, getInputStream throws, so control goes straight to the catch
            // block and the body is not logged.
            InputStream in = urlConnection.getInputStream();
            BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.ISO_8859_1));
            String current_line = "";
            String line;
            while ((line = reader.readLine()) != null) {
                // readLine strips line breaks, so the logged text is the whole body joined into
                // one line.
                current_line += line;
            }
            reader.close();
            in.close();
            result = current_line;
            Log.d("READ", result);
        } catch (Exception e) {
            // Guarded because Log.d rejects a null message; failures that carry no message are
            // dropped without a log line.
            if(e.getMessage()!=null)
                Log.d("MARK_READ", e.getMessage());
        } finally {
            // Disconnects on both the success and the failure path.
            if (urlConnection != null)
                urlConnection.disconnect();
        }
        return null;
    }
}
