package app.chat.listeners;

import android.os.AsyncTask;
import android.util.Log;

import com.project.fiveminutesdate.NormalChat.ChatConversation;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Asks the server whether the signed-in user has blocked the chat partner. The reply contains
 * "userIsBlocked" if so and goes to the conversation's onResult.
 */
public class UserBlockCheckTask extends AsyncTask<Void, Void, String> {

    public final ChatConversation conversation;
    public final String checkName;

    public UserBlockCheckTask(ChatConversation conversation) {
        this(conversation, "check_user_blocked");
    }

    public UserBlockCheckTask(ChatConversation conversation, String checkName) {
        this.conversation = conversation;
        this.checkName = checkName;
    }

    @Override
    public String doInBackground(Void... voids) {
        HttpURLConnection connection = null;

        try {
            URL url = new URL("http://203.0.113.10/" + checkName + ".php?uid=" + conversation.firebaseAuth.getUid() + "&receiver_uid=" + conversation.chatUser.uid);
            connection = (HttpURLConnection) url.openConnection();
            connection.setDoOutput(false);
            connection.setDoInput(true);
            connection.setUseCaches(false);
            connection.setRequestMethod("GET");
            connection.setRequestProperty("Connection", "close");
            connection.setRequestProperty("User-Agent", "Mozilla");
            connection.setRequestProperty("Accept", "*/*");
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");

            if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                InputStream inputStream = connection.getInputStream();
                BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream, StandardCharsets.ISO_8859_1));
                String response = "";
                String line;

                while ((line = reader.readLine()) != null) {
                    response += line;
                }
                reader.close();
                inputStream.close();
                return response;
            }
        } catch (Exception e) {
            if (e.getMessage() != null)
                Log.d("BLOCK_CHECK", e.getMessage());
        } finally {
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
