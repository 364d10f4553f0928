/*
 * Loads the full message list of one group with a GET request in the background and passes the
 * body to GroupConversation.onResult on the UI thread. The group id and the signed-in uid go into
 * the query string. doInBackground returns null for a non-200 status or any exception, and that
 * null is how onPostExecute knows to skip the call.
 */
package app.groupchat;

import android.os.AsyncTask;
import android.util.Log;

import com.project.fiveminutesdate.GroupChat.GroupConversation;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

/**
 * Fetches every message of the conversation's group. The reply, {"success":1,"chat":[...]}, goes
 * to the conversation's onResult; nothing is delivered when the request fails.
 */
public class FetchChatTask extends AsyncTask<Void, Void, String> {

    public final GroupConversation conversation;

    public FetchChatTask(GroupConversation conversation) {
        this.conversation = conversation;
    }

    @Override
    public String doInBackground(Void... voids) {
        HttpURLConnection connection = null;

        try {
            // Each value is URL-encoded, so an id holding '&', '=' or a space cannot break the
            // query string.
            URL url = new URL("http://203.0.113.10/get_group_messages.php?group_id=" + URLEncoder.encode(conversation.group.groupId, "UTF-8")
                    + "&uid=" + URLEncoder.encode(conversation.firebaseAuth.getUid(), "UTF-8"));
            connection = (HttpURLConnection) url.openConnection();
            connection.setDoOutput(false);
            connection.setDoInput(true);
            connection.setUseCaches(false);
            connection.setRequestMethod("GET");
            connection.setRequestProperty("Connection", "close");
            connection.setRequestProperty("User-Agent", "Mozilla");
            connection.setRequestProperty("Accept", "*/*");

            // Only a 200 reply is read; any other status falls through to return null.
            if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                InputStream inputStream = connection.getInputStream();
                BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream, StandardCharsets.ISO_8859_1));
                String response = "";
                String line;

                // readLine drops the line breaks, so a body of "a" and "b" on two lines arrives as
                // "ab", which leaves a JSON reply intact.
                while ((line = reader.readLine()) != null) {
                    response += line;
                }
                reader.close();
                inputStream.close();
                return response;
            }
        } catch (Exception e) {
            // Prefixing "" turns a null exception message into the text "null" for the log.
            Log.d("LOAD_GROUP_CHAT", "" + e.getMessage());
        } finally {
            // connection is still null when building the URL failed, hence the check.
            if (connection != null)
                connection.disconnect();
        }

        return null;
    }

    @Override
    public void onPostExecute(String response) {
        if (response != null) {
            conversation.onResult(response);
        }
    }
}
