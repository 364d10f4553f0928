/*
 * Posts the verification photo to a PHP endpoint and reacts to the reply on the UI thread. The
 * form body carries the user's uid, the Base64 image text prepared by ImageUploadRunnable and the
 * generated image name. doInBackground returns the response body on HTTP 200 and the status code
 * otherwise; on an exception it returns the exception's message, which can be null. onPostExecute
 * treats any reply containing "success" as accepted, marks the user as pending verification and
 * closes the activity; any other non-null reply shows an error toast.
 */
package app.profile;

import android.os.AsyncTask;
import android.widget.Toast;

import com.project.fiveminutesdate.UserActivity.VerificationActivity;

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

public class VerificationUploadTask extends AsyncTask<Void, Void, String> {
    private final String imageName;
    private final VerificationActivity verificationActivity;

    protected String doInBackground(Void... voids) {
        String result = "";
        HttpURLConnection connection = null;

        try {
            // Each name and value is URL-encoded, so the line breaks Base64.DEFAULT inserts every
            // 76 characters travel as %0A and "+" signs travel as %2B.
            String data = URLEncoder.encode("uid", "UTF-8") + "=" + URLEncoder.encode(verificationActivity.auth.getUid(), "UTF-8") + "&" +
                    URLEncoder.encode("encoded_string", "UTF-8") + "=" + URLEncoder.encode(verificationActivity.encodedImage, "UTF-8") + "&" +
                    URLEncoder.encode("image_name", "UTF-8") + "=" + URLEncoder.encode(imageName,"UTF-8");
            // After URL encoding the text is pure ASCII, so this byte count equals data.length()
            // and is sent as Content-Length.
            byte[] output = data.getBytes("UTF-8");
            URL url = new URL("http://203.0.113.10/upload_verification_img.php");
            connection = (HttpURLConnection) url.openConnection();
            // Chunk length 0 asks HttpURLConnection for its default chunk size, so the body is
            // streamed rather than buffered whole.
            connection.setChunkedStreamingMode(0);
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Connection", "close");
            connection.setRequestProperty("Content-Type","application/x-www-form-urlencoded");
            connection.setRequestProperty("Accept-Encoding", "identity");
            connection.setRequestProperty("Content-Length", "" + output.length);
            connection.setRequestProperty("User-Agent", "Mozilla");
            connection.setRequestProperty("Accept","*/*");
            connection.setDoOutput(true);
            connection.setDoInput(true);
            connection.setUseCaches(false);
            OutputStream outputStream = connection.getOutputStream();
            BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(outputStream, StandardCharsets.UTF_8));
            writer.write(data);
            writer.flush();
            writer.close();
            outputStream.close();

            int HttpResult = connection .getResponseCode(); //200
            if (HttpResult == HttpURLConnection.HTTP_OK) {
                InputStream inStream = connection.getInputStream();
                BufferedReader reader = new BufferedReader(new InputStreamReader(inStream, StandardCharsets.ISO_8859_1));
                String temp;

                while ((temp = reader.readLine()) != null) {
                    result += temp;
                }

                reader.close();
            } else {
                // A 500 reply, for example, becomes "500", which lacks "success" and so leads to
                // the error toast.
                result = "" + connection.getResponseCode();
            }
        } catch (Exception e) {
            // If the message is null, onPostExecute runs neither branch and the progress dialog
            // stays open.
            result = e.getMessage();
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }

        return result;
    }

    protected void onPostExecute(String res) {
        if (res != null) {
            if (res.contains("success")) {
                verificationActivity.progressDialog.dismiss();
                // "p" records in shared preferences that verification is pending.
                verificationActivity.prefs.edit().putString("verified", "p").apply();
                Toast.makeText(verificationActivity, "Pending Verification !", Toast.LENGTH_SHORT).show();

                verificationActivity.finish();
            } else {
                verificationActivity.progressDialog.dismiss();
                Toast.makeText(verificationActivity, "Error Occured, Try Again!", Toast.LENGTH_SHORT).show();
            }
        }
    }

    public VerificationUploadTask(VerificationActivity verificationActivity, String imageName) {
        this.verificationActivity = verificationActivity;
        this.imageName = imageName;
    }
}
