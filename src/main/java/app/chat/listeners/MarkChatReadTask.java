/*
 * Fire-and-forget GET to mark_chat_read.php with the chat id and the signed-in uid, run off the
 * main thread. There is no onPostExecute, so the caller learns nothing about success or failure.
 * Unlike ConversationRequestTask it does not check the response code: getInputStream throws on an
 * error status, and the catch only logs that.
 */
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
 * Tells the server that the signed-in user has read the other user's messages in this chat. The
 * reply is not used.
 */
public class MarkChatReadTask extends AsyncTask<Void, Void, Void> {

    public final ChatConversation conversation;

    public MarkChatReadTask(ChatConversation conversation) {
        this.conversation = conversation;
    }

    @Override
    public Void doInBackground(Void... voids) {
        HttpURLConnection urlConnection = null;
        try {
            // The URL is built when the task runs, from the conversation's chatId and the uid that
            // is current at that moment.
            URL url = new URL("http://203.0.113.10/mark_chat_read.php?chat_id=" + conversation.chatId + "&uid=" + conversation.firebaseAuth.getUid());
            urlConnection = (HttpURLConnection) url.openConnection();
            urlConnection.setDoOutput(false);
            urlConnection.setDoInput(true);
            urlConnection.setUseCaches(false);
            urlConnection.setRequestMethod("GET");
            urlConnection.setRequestProperty("Connection", "close");
            urlConnection.setRequestProperty("User-Agent", "Mozilla");
            urlConnection.setRequestProperty("Accept", "*/*");
            urlConnection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            InputStream in = urlConnection.getInputStream();
            BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.ISO_8859_1));
            String line;
            // The body is only written to the debug log under READ, one entry per line.
            while ((line = reader.readLine()) != null) {
                Log.d("READ", line);
            }
            reader.close();
            in.close();
        } catch (Exception e) {
            if (e.getMessage() != null)
                Log.d("MARK_CHAT_READ", e.getMessage());
        } finally {
            if (urlConnection != null)
                urlConnection.disconnect();
        }
        // The task's result type is Void, so null is the only value it can return.
        return null;
    }
}
