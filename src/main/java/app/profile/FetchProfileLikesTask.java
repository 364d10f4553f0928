/*
 * Downloads the current user's profile likes off the main thread and hands the raw response to
 * ProfileLikes. doInBackground sends a GET carrying likes.auth's uid. onPostExecute, back on the
 * UI thread, calls parseLikes, then swaps the progress bar for either the list or the no-likes
 * text and refreshes the adapter. A network failure is logged and ends in the same path with the
 * initial empty result.
 */
package app.profile;

import android.os.AsyncTask;
import android.util.Log;
import android.view.View;

import com.project.fiveminutesdate.UserActivity.ProfileLikes;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

public class FetchProfileLikesTask extends AsyncTask<Void, Void, String> {

    public final ProfileLikes likes;

    public FetchProfileLikesTask(ProfileLikes likes){
        this.likes = likes;
    }

    @Override
    public String doInBackground(Void... voids) {
        HttpURLConnection urlConnection = null;
        String result = "";
        try {
            String wwwUrl="http://203.0.113.10/get_profile_likes1.php?uid="+likes.auth.getUid();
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
            // Only a 200 response is read; any other status leaves result as initialised, and
            // parseLikes still runs on it.
            if (urlConnection.getResponseCode() == 200) {
                InputStream in = urlConnection.getInputStream();
                // The body is decoded as ISO-8859-1 rather than the platform default, so the same
                // bytes always give the same characters.
                BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.ISO_8859_1));
                String current_line = "";
                String line;
                while ((line = reader.readLine()) != null) {
                    // readLine strips line terminators, so a body spread over several lines
                    // arrives as one joined string.
                    current_line += line;
                }
                reader.close();
                in.close();
                result = current_line;
            }
        } catch (Exception e) {
            // String.valueOf turns a null exception message into the text "null" before it reaches
            // Log.d.
            Log.d("LIKES", String.valueOf(e.getMessage()));
        } finally {
            if (urlConnection != null)
                urlConnection.disconnect();
        }
        return result;
    }

    @Override
    public void onPostExecute(String result) {
        likes.parseLikes(result);
        // The progress bar is hidden in both cases; the size of likes.likes after parsing alone
        // decides whether the empty-state text shows.
        if (likes.likes.size()==0) {
            likes.progressBar.setVisibility(View.GONE);
            likes.noLikesText.setVisibility(View.VISIBLE);
        } else{
            likes.progressBar.setVisibility(View.GONE);
            likes.noLikesText.setVisibility(View.GONE);
        }
        likes.adapter.notifyDataSetChanged();
    }
}
