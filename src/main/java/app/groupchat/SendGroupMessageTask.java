/*
 * Builds a form-encoded POST with the message's id, text, group, sender and time, sends it in the
 * background and hands back one string. doInBackground returns the reply body on a 200 and "error"
 * on any other status or exception, so onPostExecute always calls onResult. SendMessageListener
 * sets conversation.selectedMessage before it starts this task, and onResult works on that field,
 * not on the message held here.
 */
package app.groupchat;

import android.os.AsyncTask;
import android.util.Log;

import com.project.fiveminutesdate.GroupChat.GroupConversation;

import app.model.GroupMessage;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

/**
 * Posts one message to its group. The server answers "sent", or "not_sent" when it refuses the
 * message; a request that gets no answer is reported as "error". The answer goes to the
 * conversation's onResult.
 */
public class SendGroupMessageTask extends AsyncTask<Void, Void, String> {

    public final GroupConversation conversation;
    /**
     * Its fields are read on the background thread, so it should not be changed while the task
     * runs.
     */
    public final GroupMessage message;

    public SendGroupMessageTask(GroupConversation conversation, GroupMessage message) {
        this.conversation = conversation;
        this.message = message;
    }

    @Override
    public String doInBackground(Void... voids) {
        HttpURLConnection connection = null;

        try {
            URL url = new URL("http://203.0.113.10/send_group_message.php");
            // Each name and value is URL-encoded, so text with '&' or '=' cannot split a field;
            // "a&b" is sent as a%26b.
            String urlParameters = URLEncoder.encode("message_id", "UTF-8") + "=" + URLEncoder.encode(message.messageId, "UTF-8") + "&" +
                    URLEncoder.encode("message_content", "UTF-8") + "=" + URLEncoder.encode(message.message, "UTF-8") + "&" +
                    URLEncoder.encode("group_id", "UTF-8") + "=" + URLEncoder.encode(message.groupId, "UTF-8") + "&" +
                    URLEncoder.encode("uid", "UTF-8") + "=" + URLEncoder.encode(message.userId, "UTF-8") + "&" +
                    URLEncoder.encode("time", "UTF-8") + "=" + URLEncoder.encode(message.timestamp, "UTF-8");
            // Content-Length must count bytes, not chars, so the body is encoded once and its byte
            // length is used.
            byte[] postData = urlParameters.getBytes(StandardCharsets.UTF_8);
            connection = (HttpURLConnection) url.openConnection();
            connection.setDoOutput(true);
            connection.setDoInput(true);
            connection.setUseCaches(false);
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Connection", "close");
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            connection.setRequestProperty("User-Agent", "Mozilla");
            connection.setRequestProperty("Content-Length", "" + postData.length);

            // The body is written and closed before the status is read.
            OutputStream output = connection.getOutputStream();
            output.write(postData);
            output.close();

            // Only a 200 reply is read; any other status falls through to "error".
            if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                InputStream inStream = connection.getInputStream();
                BufferedReader reader = new BufferedReader(new InputStreamReader(inStream, StandardCharsets.ISO_8859_1));
                String result = "";
                String line;

                while ((line = reader.readLine()) != null) {
                    result += line;
                }
                reader.close();
                inStream.close();
                return result;
            }
        } catch (Exception e) {
            Log.d("SEND_GROUP_MESSAGE", "" + e.getMessage());
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }

        // Reached for a non-200 status as well as for any exception.
        return "error";
    }

    @Override
    public void onPostExecute(String result) {
        // Runs on the UI thread, where the conversation can update its views.
        conversation.onResult(result);
    }
}
