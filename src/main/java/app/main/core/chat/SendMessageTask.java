/*
 * Sends one chat message as a form-encoded POST in the background and gives the answer to
 * ChatConversation.onResult on the UI thread. The form fields come from the ChatMessage in a fixed
 * mapping: name as message_id, email as the content, address as seen, phone as uid, city as
 * timestamp, notes as chat_id and country as attachment. The receiver's uid comes from
 * conversation.chatUser. Only a 200 reply is returned as read; any other status or exception gives
 * "not_sent", so onResult always gets a string.
 */
package app.main.core.chat;

import android.os.AsyncTask;
import android.util.Log;

import com.project.fiveminutesdate.NormalChat.ChatConversation;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import app.model.ChatMessage;

/**
 * Posts one message of the conversation to the server. The server answers "sent" for a text,
 * "attachment_sent" for a photo and "not_sent" when it refuses the message; a request that gets
 * no answer is reported as "not_sent" too. The answer goes to the conversation's onResult.
 */
public class SendMessageTask extends AsyncTask<Void, Void, String> {

    public final ChatConversation conversation;
    public final ChatMessage message;

    public SendMessageTask(ChatConversation conversation, ChatMessage message) {
        this.conversation = conversation;
        this.message = message;
    }

    @Override
    public String doInBackground(Void... voids) {
        // Starts empty so the reply lines can be appended; an empty 200 body is returned as "".
        String result = "";
        HttpURLConnection connection = null;

        try {
            URL url = new URL("http://203.0.113.10/send_message.php");
            // Each value is URL-encoded, so content such as "x=1&y" cannot add fields of its own.
            String urlParameters = URLEncoder.encode("message_id", "UTF-8") + "=" + URLEncoder.encode(message.name, "UTF-8") + "&" +
                    URLEncoder.encode("message_content", "UTF-8") + "=" + URLEncoder.encode(message.email, "UTF-8") + "&" +
                    URLEncoder.encode("seen", "UTF-8") + "=" + URLEncoder.encode(message.address, "UTF-8") + "&" +
                    URLEncoder.encode("uid", "UTF-8") + "=" + URLEncoder.encode(message.phone, "UTF-8") + "&" +
                    URLEncoder.encode("timestamp", "UTF-8") + "=" + URLEncoder.encode(message.city, "UTF-8") + "&" +
                    URLEncoder.encode("chat_id", "UTF-8") + "=" + URLEncoder.encode(message.notes, "UTF-8") + "&" +
                    URLEncoder.encode("attachment", "UTF-8") + "=" + URLEncoder.encode(message.country, "UTF-8") + "&" +
                    URLEncoder.encode("receiver_uid", "UTF-8") + "=" + URLEncoder.encode(conversation.chatUser.uid, "UTF-8");
            // Used only for the Content-Length value; the body itself is written as text through
            // the writer below.
            byte[] postData = urlParameters.getBytes("UTF-8");
            connection = (HttpURLConnection) url.openConnection();
            connection.setDoOutput(true);
            connection.setDoInput(true);
            connection.setUseCaches(false);
            // A chunk length of 0 selects the default chunk size.
            connection.setChunkedStreamingMode(0);
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Connection", "close");
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            connection.setRequestProperty("User-Agent", "Mozilla");
            connection.setRequestProperty("Content-Length", "" + postData.length);

            OutputStream output = connection.getOutputStream();
            // The writer encodes as UTF-8, the charset used for postData, so the bytes sent match
            // the count taken there.
            BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(output, StandardCharsets.UTF_8));

            writer.write(urlParameters);
            // Flushed and closed before the status is read, so the whole body goes out first.
            writer.flush();
            writer.close();
            output.close();

            if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                InputStream inStream = connection.getInputStream();
                BufferedReader reader = new BufferedReader(new InputStreamReader(inStream, StandardCharsets.ISO_8859_1));
                String temp;

                // readLine strips the trailing line break, so a reply of "sent" followed by a
                // newline still equals "sent".
                while ((temp = reader.readLine()) != null) {
                    result += temp;
                }

                reader.close();
                inStream.close();
                return result;
            }
        } catch (Exception e) {
            // Only a non-null message is logged.
            if (e.getMessage() != null)
                Log.d("SEND_MESSAGE", e.getMessage());
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }

        // Also the result of a non-200 status, so the caller cannot tell a refusal from a lost
        // request.
        return "not_sent";
    }

    @Override
    public void onPostExecute(String result) {
        // Called for every outcome, on the UI thread.
        conversation.onResult(result);
    }
}
