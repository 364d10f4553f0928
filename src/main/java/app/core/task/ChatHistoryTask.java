/*
 * Background fetch of the signed-in user's chat history during the splash screen. It sends a GET
 * keyed by the SplashScreen's auth uid, reads the whole body and passes the text to
 * SplashScreen.storeChatHistory. Only an HTTP 200 response reaches that call; other statuses and
 * any exception leave the history unstored, and exceptions are only logged. The connection is
 * disconnected in finally on every path.
 */
package app.core.task;

import android.os.AsyncTask;
import android.util.Log;

import com.project.fiveminutesdate.SplashScreen.SplashScreen;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

public class ChatHistoryTask extends AsyncTask<Void, Void, Void>
{
    public final SplashScreen screen;

    public ChatHistoryTask(SplashScreen screen)
    {
        this.screen = screen;
    }

    @Override
    public Void doInBackground(Void... voids)
    {
        HttpURLConnection connection = null;

        try
        {
            // The uid is concatenated into the query string as is, with no encoding.
            URL url = new URL("http://203.0.113.10/chat_history01.php?uid=" + screen.auth.getUid());
            connection = (HttpURLConnection) url.openConnection();
            connection.setDoOutput(false);
            connection.setDoInput(true);
            connection.setUseCaches(false);
            connection.setRequestMethod("GET");
            connection.setRequestProperty("Connection", "close");
            connection.setRequestProperty("User-Agent", "Mozilla");
            connection.setRequestProperty("Accept", "*/*");
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");

            int status = connection.getResponseCode();

            if (status == HttpURLConnection.HTTP_OK)
            {
                InputStream inputStream = connection.getInputStream();
                // Lines are joined with no separator, so line breaks are dropped; a body of two
                // lines a and b is stored as ab.
                BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream, StandardCharsets.ISO_8859_1));
                String DATA = "";
                String line;

                while ((line = reader.readLine()) != null)
                    DATA += line;

                reader.close();
                inputStream.close();

                // This runs on the worker thread, so storeChatHistory is called off the UI thread.
                SplashScreen.storeChatHistory(screen, DATA);
            }
        }
        catch (Exception e)
        {
            Log.d("HISTORY_SPLASH", String.valueOf(e.getMessage()));
        }
        finally
        {
            if (connection != null)
                connection.disconnect();
        }

        return null;
    }
}
