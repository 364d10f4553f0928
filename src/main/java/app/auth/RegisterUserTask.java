/*
 * Builds a form-encoded POST from profile fields held on ExplanationActivity, sends it on a
 * background thread and hands the reply back on the main thread. doInBackground reads the
 * activity's fields only when it runs, so they must all be set before execute(). A null field
 * makes URLEncoder.encode throw, and the catch turns that into a null result. onPostExecute then
 * calls onResult exactly once, with either the reply or the error text.
 */
package app.auth;

import android.os.AsyncTask;
import android.util.Log;

import com.project.fiveminutesdate.Authentication.ExplanationActivity;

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

/**
 * Sends the new user's profile to register_user.php. The reply text goes to
 * ExplanationActivity.onResult, which looks for "Successful".
 */
public class RegisterUserTask extends AsyncTask<Void, Void, String> {
    private final ExplanationActivity activity;

    public RegisterUserTask(ExplanationActivity activity) {
        this.activity = activity;
    }

    @Override
    protected String doInBackground(Void... voids) {
        String result = "";
        HttpURLConnection connection = null;

        try {
            URL url = new URL("http://203.0.113.10/register_user.php");
            // Each key and value is percent-encoded and the pairs are joined with "&"; for example
            // a name "Ana Li" is sent as name=Ana+Li, because URLEncoder turns spaces into plus
            // signs.
            String urlParameters = URLEncoder.encode("uid", "UTF-8") + "=" + URLEncoder.encode(activity.auth.getUid(), "UTF-8") + "&" +
                    URLEncoder.encode("name", "UTF-8") + "=" + URLEncoder.encode(activity.username, "UTF-8") + "&" +
                    URLEncoder.encode("birthdate", "UTF-8") + "=" + URLEncoder.encode(activity.dateOfBirth, "UTF-8") + "&" +
                    URLEncoder.encode("picture", "UTF-8") + "=" + URLEncoder.encode(activity.profilePictureUrl, "UTF-8") + "&" +
                    URLEncoder.encode("description", "UTF-8") + "=" + URLEncoder.encode(activity.description.getText().toString(), "UTF-8") + "&" +
                    URLEncoder.encode("gender", "UTF-8") + "=" + URLEncoder.encode(activity.gender, "UTF-8") + "&" +
                    URLEncoder.encode("language", "UTF-8") + "=" + URLEncoder.encode(activity.nativeLanguage, "UTF-8") + "&" +
                    URLEncoder.encode("interested_lang", "UTF-8") + "=" + URLEncoder.encode(activity.interestedLanguage, "UTF-8") + "&" +
                    URLEncoder.encode("mode", "UTF-8") + "=" + URLEncoder.encode(activity.profileModeSwitch, "UTF-8");
            // After URL encoding the string holds only ASCII, so its UTF-8 byte count equals the
            // number of characters the writer sends below, and the Content-Length header matches
            // the body.
            byte[] postData = urlParameters.getBytes("UTF-8");
            connection = (HttpURLConnection) url.openConnection();
            connection.setDoOutput(true);
            connection.setDoInput(true);
            connection.setUseCaches(false);
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Connection", "close");
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            connection.setRequestProperty("User-Agent", "Mozilla");
            connection.setRequestProperty("Content-Length", "" + postData.length);

            OutputStream output = connection.getOutputStream();
            BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(output, StandardCharsets.UTF_8));

            writer.write(urlParameters);
            writer.flush();
            writer.close();
            output.close();

            // Only a 200 reply is read; any other status falls through to the null return, which
            // onPostExecute replaces with the error text.
            if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                InputStream inStream = connection.getInputStream();
                BufferedReader reader = new BufferedReader(new InputStreamReader(inStream, StandardCharsets.ISO_8859_1));
                String temp;

                while ((temp = reader.readLine()) != null) {
                    // readLine drops line breaks, so a reply of several lines reaches onResult as
                    // one joined string.
                    result += temp;
                }

                reader.close();
                inStream.close();
                return result;
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.d("REGISTER_USER", "" + e.getMessage());
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }

        // Reached after an exception or a non-200 status.
        return null;
    }

    // A failed request reaches onResult as the app's usual error text, which it shows as a toast.
    @Override
    protected void onPostExecute(String res) {
        activity.onResult(res != null ? res : "Error Occured, Please try again later!");
    }
}
