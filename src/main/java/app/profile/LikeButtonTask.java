/*
 * Sends a like from the signed-in user to the profile being viewed and passes the server's reply
 * to UserProfil.onResult. The POST body carries the sender and receiver uids plus three fresh push
 * keys, two under Matches and one under Likes. A network or encoding exception makes
 * doInBackground return null, and nothing is reported. A non-200 status returns the empty string,
 * which is still delivered to onResult.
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

public class LikeButtonTask extends AsyncTask<Void, Void, String>
{
    public final UserProfil profile;

    public LikeButtonTask(UserProfil profil)
    {
        profile = profil;
    }

    @Override
    public String doInBackground(Void... voids)
    {
        HttpURLConnection con = null;
        String data = "";

        try
        {
            URL url = new URL("http://203.0.113.10/set_like_button3.php");
            String postData;

            // Each push().getKey() only generates a new unique key locally; these calls write
            // nothing under Matches or Likes.
            postData = URLEncoder.encode("match_id1", "UTF-8") + "=" + URLEncoder.encode(FirebaseDatabase.getInstance().getReference("Matches").push().getKey(), "UTF-8") + "&" +
                       URLEncoder.encode("sender_uid", "UTF-8") + "=" + URLEncoder.encode(profile.firebaseAuth.getUid(),"UTF-8") + "&" +
                       URLEncoder.encode("match_id2", "UTF-8") + "=" + URLEncoder.encode(FirebaseDatabase.getInstance().getReference("Matches").push().getKey(), "UTF-8") + "&" +
                       URLEncoder.encode("like_id", "UTF-8") + "=" + URLEncoder.encode(FirebaseDatabase.getInstance().getReference("Likes").push().getKey(), "UTF-8") + "&" +
                       URLEncoder.encode("receiver_uid", "UTF-8") + "=" + URLEncoder.encode(profile.user.uid, "UTF-8");


            // The length is counted in UTF-8 bytes, the same charset the writer uses, so the
            // header matches the bytes sent.
            byte[] postDataBytes = postData.getBytes("UTF-8");

            con = (HttpURLConnection) url.openConnection();
            con.setDoOutput(true);
            con.setDoInput(true);
            con.setUseCaches(false);
            // A chunk length of 0 makes the connection use its default chunk size and stream the
            // body in chunks.
            con.setChunkedStreamingMode(0);
            con.setRequestMethod("POST");
            con.setRequestProperty("Connection", "close");
            con.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            con.setRequestProperty("User-Agent", "Mozilla");
            con.setRequestProperty("Upgrade-Insecure-Requests", "1");
            con.setRequestProperty("Pragma", "no-cache");
            con.setRequestProperty("Cache-Control", "max-age=0, no-cache");
            con.setRequestProperty("Content-Length", "" + postDataBytes.length);
            con.setRequestProperty("Accept", "text/html,application/xhtml+xml,application/xml;q=0.9,image/webp,*/*;q=0.8");

            // Every request property above has to be set before the output stream is opened,
            // because headers cannot change once the body starts.
            OutputStream outputStream = con.getOutputStream();
            BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(outputStream, StandardCharsets.UTF_8));

            writer.write(postData);
            writer.flush();
            writer.close();
            outputStream.close();

            // Reading the status code completes the request after the body has been written and
            // closed.
            int status = con.getResponseCode();

            if (status == HttpURLConnection.HTTP_OK)
            {
                InputStream inputStream = con.getInputStream();
                BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream, StandardCharsets.ISO_8859_1));
                String line;

                // Lines are joined with no separator, so a multi-line reply reaches onResult as
                // one line.
                while ((line = reader.readLine()) != null)
                    data += line;

                reader.close();
                inputStream.close();
            }
        }
        catch (Exception e)
        {
            Log.d("SET_LIKE_BUTTON", String.valueOf(e.getMessage()));
            e.printStackTrace();
            // Returning null instead of data lets onPostExecute tell a failure apart from an empty
            // reply.
            return null;
        }
        finally
        {
            if (con != null)
                con.disconnect();
        }

        return data;
    }

    @Override
    public void onPostExecute(String s)
    {
        // onPostExecute runs on the UI thread, so onResult is called there, and only when the
        // request did not throw.
        if (s != null)
            profile.onResult(s);
    }
}
