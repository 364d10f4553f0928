/*
 * Updates the chat badge count on MainPage. doInBackground requests the user's activity totals
 * from the server with the Firebase uid and returns the raw body. onPostExecute parses it as JSON
 * on the main thread and sets or hides page.chatBadge. A connection failure or a status other than
 * 200 returns null instead of a body.
 */
package app.core;

import android.os.AsyncTask;
import android.util.Log;

import com.project.fiveminutesdate.MainPage;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.json.JSONArray;
import org.json.JSONObject;

public class BadgeCountTask extends AsyncTask<Void, Void, String> {



    public final MainPage page;
    public BadgeCountTask(MainPage paged)
    {
        page=paged;
    }


    @Override
    public String doInBackground(Void... params) {

        String url="";
        HttpURLConnection connection = null;
        try{
            url = "http://203.0.113.10/account_total.php?uid="+page.firebaseAuth.getUid();
            URL targetURL = new URL(url);
            connection = (HttpURLConnection) targetURL.openConnection();
        }
        catch (Exception E)
        {
            Log.d("GETBADGEMAINPAGE",E.getMessage());
            return null;
        }
        InputStream is=null;
        // null marks an error or a non-200 status; only a 200 response replaces it with text.
        String final_res=null;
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


            if(connection.getResponseCode() == 200)
            {
                is = connection.getInputStream();
                // Lines are decoded as ISO-8859-1 and joined without separators.
                BufferedReader reader = new BufferedReader(new InputStreamReader(is, StandardCharsets.ISO_8859_1));
                String line= "";
                // Reset from null to empty only once a body is available, so an empty 200 body
                // yields "" rather than null.
                final_res = "";
                while((line = reader.readLine()) != null)
                {
                    final_res+=line;
                }
                reader.close();
                is.close();

            }



        }
        catch (Exception E)
        {
            Log.d("GETBADGEMAINPAGE",E.getMessage());
            final_res = null;
        }
        finally {
            if (connection != null) {
                connection.disconnect();
            }
        }

        return final_res;
    }

    @Override
    public void onPostExecute(String output) {
        try {
            JSONObject json = new JSONObject(output);
            // The badge is touched only when counter equals 1; any other value leaves it alone,
            // and a missing key throws into the catch below.
            if (json.getInt("counter") == 1) {
                JSONArray temp = json.getJSONArray("activity");
                // Every entry writes to the same badge, so the last entry in activity decides the
                // final state: totals "3" then "0" end with the badge hidden.
                for (int i = 0; i < temp.length(); i++) {

                        String total = temp.getJSONObject(i).getString("total");
                        int count_1 = 0;
                        try {
                            // A non-numeric total leaves count_1 at 0, so it hides the badge just
                            // as a zero total does.
                            count_1 = Integer.parseInt(total);
                        } catch (Exception E) {
                        }

                        if (count_1 > 0)
                            page.chatBadge.setNumber(count_1);
                        else
                            page.chatBadge.setVisible(false, false);

                }

            }
        }
        catch (Exception E)
        {
            E.printStackTrace();
        }
        return;

    }
}
