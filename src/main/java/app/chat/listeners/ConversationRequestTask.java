/*
 * Shared GET plumbing for the conversation's server calls. A subclass supplies url(),
 * doInBackground reads a 200 reply into one string, and onPostExecute passes it to
 * ChatConversation.onResult on the main thread. Every subclass reports through that same onResult,
 * so onResult must tell replies apart by their content. A failure or a non-200 status produces
 * null, and no callback follows.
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
 * A GET request of the conversation's whose reply goes to the conversation's onResult; nothing is
 * delivered when the request fails. Subclasses give the URL, built when the task runs.
 */
public abstract class ConversationRequestTask extends AsyncTask<Void, Void, String> {

    public final ChatConversation conversation;
    /**
     * Tag for the debug log entry written when the request throws.
     */
    public final String logTag;

    public ConversationRequestTask(ChatConversation conversation, String logTag) {
        this.conversation = conversation;
        this.logTag = logTag;
    }

    public abstract String url();

    @Override
    public String doInBackground(Void... voids) {
        HttpURLConnection connection = null;

        try {
            // url() runs here on the background thread, so subclasses read conversation fields at
            // run time, not when the task is constructed.
            URL url = new URL(url());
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
                    // readLine strips line endings, so a JSON reply spread over several lines is
                    // joined into one string with no separators.
                    response += line;
                }
                reader.close();
                inputStream.close();
                return response;
            }
        } catch (Exception e) {
            // An exception with no message is dropped without logging, because Log.d is skipped.
            if (e.getMessage() != null)
                Log.d(logTag, e.getMessage());
        } finally {
            if (connection != null)
                connection.disconnect();
        }

        // Reached after a non-200 status or an exception.
        return null;
    }

    @Override
    public void onPostExecute(String response) {
        if (response != null) {
            conversation.onResult(response);
        }
    }
}
