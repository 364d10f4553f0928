/*
 * Runs the group-list GET request off the UI thread and always calls the fragment's onResult with
 * a string, either the reply body or "error". The signed-in user's uid, URL-encoded, is the only
 * query parameter.
 */
package app.groupchat;

import android.os.AsyncTask;
import android.util.Log;

import com.google.firebase.auth.FirebaseAuth;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

/**
 * Fetches the group chats the signed-in user may join (get_group_chats; the server leaves out the
 * groups whose age, gender or continent limits exclude the user) and hands the reply, or "error",
 * to the fragment.
 */
public class GroupListTask extends AsyncTask<Void, Void, String> {

    public final GroupChatFragment fragment;

    public GroupListTask(GroupChatFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public String doInBackground(Void... voids) {
        HttpURLConnection connection = null;
        // Stays "error" when the server does not answer with 200
        String result = "error";
        try {
            // The uid is read when the request runs; the whole request sits inside the try, so any
            // failure here ends as "error".
            URL url = new URL("http://203.0.113.10/get_group_chats.php?uid=" + URLEncoder.encode(FirebaseAuth.getInstance().getUid(), "UTF-8"));
            connection = (HttpURLConnection) url.openConnection();
            connection.setDoOutput(false);
            connection.setDoInput(true);
            connection.setUseCaches(false);
            connection.setRequestMethod("GET");
            connection.setRequestProperty("Connection", "close");
            connection.setRequestProperty("User-Agent", "Mozilla");
            connection.setRequestProperty("Accept", "*/*");

            if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream(), StandardCharsets.ISO_8859_1));
                // Reset to empty only once a 200 arrives, so the body takes the place of "error".
                result = "";
                String line;
                // Lines are joined with no separator, since readLine strips the breaks.
                while ((line = reader.readLine()) != null) {
                    result += line;
                }
                reader.close();
            }
        } catch (Exception e) {
            Log.d("GET_GROUPS", "" + e.getMessage());
            // Reset because an exception while reading may leave a partial body in result.
            result = "error";
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
        return result;
    }

    @Override
    public void onPostExecute(String result) {
        // Called even with "error", so the fragment always gets the chance to hide its spinner.
        fragment.onResult(result);
    }
}
