/*
 * Reports a profile visit to a PHP endpoint on a background thread and passes the server's reply
 * back to the profile screen. The POST form names the viewed user as receiver, the signed-in user
 * as sender, and a newly generated key as the visit id. Only an HTTP 200 body reaches
 * UserProfil.onResult; any other status or an exception yields null, which onPostExecute drops.
 */
package app.profile;

import android.os.AsyncTask;
import android.util.Log;

import com.google.firebase.database.FirebaseDatabase;
import com.project.fiveminutesdate.UserActivity.UserProfil;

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

public class VisitLogTask extends AsyncTask<Void, Void, String> {
    private final UserProfil profile;

    protected String doInBackground(Void... voids) {
        String result = "";
        HttpURLConnection connection = null;

        try {
            URL url = new URL("http://203.0.113.10/add_user_visit_new.php");
            String urlParameters = URLEncoder.encode("receiver_uid","UTF-8") + "=" + URLEncoder.encode(profile.user.uid,"UTF-8") + "&" +
                    URLEncoder.encode("sender_uid", "UTF-8") + "=" + URLEncoder.encode(profile.firebaseAuth.getUid(), "UTF-8") + "&" +
                    URLEncoder.encode("visit_id", "UTF-8") + "=" + URLEncoder.encode(FirebaseDatabase.getInstance().getReference("Views").push().getKey(), "UTF-8");
            byte[] postData = urlParameters.getBytes("UTF-8");
            connection = (HttpURLConnection) url.openConnection();
            connection.setDoOutput(true);
            connection.setDoInput(true);
            connection.setUseCaches(false);
            // With the default chunk size the body is sent as it is written, without being
            // buffered first.
            connection.setChunkedStreamingMode(0);
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Connection", "close");
            connection.setRequestProperty("Content-Type","application/x-www-form-urlencoded");
            connection.setRequestProperty("User-Agent","Mozilla");
            connection.setRequestProperty("Upgrade-Insecure-Requests", "1");
            connection.setRequestProperty("Pragma", "no-cache");
            connection.setRequestProperty("Cache-Control", "max-age=0, no-cache");
            connection.setRequestProperty("Content-Length", ""+postData.length);
            connection.setRequestProperty("Accept","text/html,application/xhtml+xml,application/xml;q=0.9,image/webp,*/*;q=0.8");

            OutputStream output = connection.getOutputStream();
            BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(output, StandardCharsets.UTF_8));

            writer.write(urlParameters);
            writer.flush();
            writer.close();
            output.close();

            int HttpResult = connection .getResponseCode(); //200
            // Any other status falls through to the final return null without logging.
            if (HttpResult == HttpURLConnection.HTTP_OK) {
                InputStream inStream = connection.getInputStream();
                BufferedReader reader = new BufferedReader(new InputStreamReader(inStream, StandardCharsets.ISO_8859_1));
                String temp;

                while ((temp = reader.readLine()) != null) {
                    result += temp;
                }

                reader.close();
                inStream.close();
                // Returning from inside try still runs the finally block, so the connection is
                // disconnected on this path too.
                return result;
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Failures are only logged under the CHECK_USER_VISIT tag, and the task then returns
            // null.
            Log.d("CHECK_USER_VISIT", e.getMessage());
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }

        return null;
    }

    protected void onPostExecute(String res) {
        // Null means there was no usable reply, so onResult receives only a 200 body, which may be
        // an empty string.
        if (res != null) {
            profile.onResult(res);
        }
    }

    public VisitLogTask(UserProfil profile) {
        this.profile = profile;
    }
}
