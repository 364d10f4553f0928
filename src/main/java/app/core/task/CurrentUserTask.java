/*
 * Loads the signed-in user's record at splash time, hands it to SplashScreen.handleLoginResponse
 * and reports failure back on the UI thread. doInBackground returns null on success and the string
 * error on a non-200 status or any exception. onPostExecute uses that marker to show a toast and
 * open the NoInternetConnection screen. Success handling therefore happens entirely inside
 * handleLoginResponse on the worker thread, not in onPostExecute.
 */
package app.core.task;

import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import com.project.fiveminutesdate.Settings.NoInternetConnection;
import com.project.fiveminutesdate.SplashScreen.SplashScreen;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

public class CurrentUserTask extends AsyncTask<Void, Void, Object>
{
    public final SplashScreen screen;

    public CurrentUserTask(SplashScreen screen)
    {
        this.screen = screen;
    }

    @Override
    public Object doInBackground(Void... voids)
    {
        HttpURLConnection connection = null;
        InputStream inputStream = null;
        // Stays null on the success path, so onPostExecute does nothing then.
        String response = null;

        try
        {
            URL url = new URL("http://203.0.113.10/get_current_user1.php?uid=" + screen.auth.getUid());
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
                inputStream = connection.getInputStream();

                BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream, StandardCharsets.ISO_8859_1));
                String DATA = "";
                String line;

                while ((line = reader.readLine()) != null)
                    DATA += line;

                reader.close();

                Log.d("DATA: ", DATA);

                // Called from the worker thread with the joined body, whose line breaks have been
                // removed.
                SplashScreen.handleLoginResponse(screen, DATA);
            }
            else
                response = "error";
        }
        catch (Exception e)
        {
            Log.d("SPLASHSCREEN", String.valueOf(e.getMessage()));
            e.printStackTrace();

            // Any exception, including one thrown from inside handleLoginResponse, is reported the
            // same way as a bad status.
            response = "error";
        }
        finally
        {
            // Close errors are caught and logged here so they cannot replace the response already
            // chosen.
            try
            {
                if (connection != null)
                    connection.disconnect();
                if (inputStream != null)
                    inputStream.close();
            }
            catch (Exception e)
            {
                Log.d("SPLASH_2", String.valueOf(e.getMessage()));
            }
        }

        return response;
    }

    @Override
    public void onPostExecute(Object object)
    {
        String response = (String) object;

        // The null check covers the success path; only the exact marker string leads to the error
        // screen.
        if (response != null && response.equals("error"))
        {
            Toast.makeText(screen, "Error Occured, Please try again later!", Toast.LENGTH_SHORT).show();
            screen.startActivity(new Intent(screen, NoInternetConnection.class));
        }
    }
}
