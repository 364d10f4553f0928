/*
 * Fetches the signed-in user's server record off the main thread. doInBackground sends a GET with
 * the Firebase uid as a query parameter, joins the response lines into one string and hands it to
 * auth.onResult. The returned string reaches onPostExecute on the main thread, where only the
 * value "error" produces a toast. A successful read returns null, so nothing is shown then.
 */
package app.auth;

import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import com.project.fiveminutesdate.Authentication.Authentication;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

public class AuthStatusTask extends AsyncTask<Void, Void, String> {



    public final Authentication auth;
    public AuthStatusTask(Authentication pageResult)
    {
        auth = pageResult;
    }


    @Override
    public String doInBackground(Void... voids) {


        // final_ becomes the value onPostExecute receives; it is set only on the failure paths.
        String final_ = null, url="";
        HttpURLConnection connection = null;
        InputStream is = null;
        try{
            url = "http://203.0.113.10/get_current_user02.php?uid="+auth.firebaseAuth.getUid();
            URL targetURL = new URL(url);
            connection = (HttpURLConnection) targetURL.openConnection();
        }
        catch (Exception E)
        {
            // String.valueOf keeps a null exception message from reaching Log.d.
            Log.d("SPLASHSCREEN",String.valueOf(E.getMessage()));
            E.printStackTrace();
            return "error";
        }
        String final_res="";

        try{
            connection.setDoOutput(false);
            connection.setDoInput(true);
            connection.setUseCaches(false);
            connection.setRequestMethod("GET");
            connection.setRequestProperty("Connection", "close");
            connection.setRequestProperty("User-Agent", "Mozilla");
            connection.setRequestProperty("Accept", "*/*");
            connection.setRequestProperty("Content-Type",
                    "application/x-www-form-urlencoded");
            // Any status other than 200 skips the body and reports "error" without calling
            // onResult.
            if(connection.getResponseCode() == 200)
            {
                is = connection.getInputStream();
                // The body is decoded as ISO-8859-1, and readLine drops the line breaks, so a
                // multi-line body arrives as one joined line.
                BufferedReader reader = new BufferedReader(new InputStreamReader(is, StandardCharsets.ISO_8859_1));
                String line= "";
                while((line = reader.readLine()) != null)
                {
                    final_res+=line;
                }
                reader.close();
                Log.d("DATA: ",final_res);
                // Called from inside doInBackground, so it runs on the worker thread with the
                // complete joined body.
                auth.onResult(final_res);
            }
            else
                final_ = "error";


        }
        catch (Exception E)
        {
            Log.d("SPLASHSCREEN",String.valueOf(E.getMessage()));
            E.printStackTrace();
            final_ = "error";
        }
        finally {
            // Cleanup errors are only logged, so they cannot replace the result already chosen.
            try {
                if (connection != null) {
                    connection.disconnect();
                }
                if(is != null)
                    is.close();
            } catch (Exception e) {
                Log.d("SPLASH_2",String.valueOf(e.getMessage()));

            }
        }


        return final_;





    }

    @Override
    public void onPostExecute(String output) {


        // Only the literal "error" triggers the toast; null, the success result, shows nothing.
        if(output != null && output.equals("error"))
        {
            Toast.makeText(auth, "Error Occured, Please try again later!", Toast.LENGTH_SHORT).show();
        }




    }
}
