/*
 * Sends one like for a post to a remote endpoint off the main thread, then applies the outcome to
 * PostAdapter on the main thread. doInBackground posts a form-encoded body holding the post id,
 * the signed-in uid and a fresh Firebase push key as like_id. It returns the response body with
 * its lines joined, or "error" on any exception. On "Liked", onPostExecute bumps the cached like
 * count at the stored position, refreshes the list, records the like in likesDb and sends a
 * notification. Any other non-error answer is treated as an existing like and only recorded
 * locally.
 */
package app.adapter;

import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import app.model.Post;

import com.google.firebase.database.FirebaseDatabase;
import com.project.fiveminutesdate.MainPage;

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
import java.util.List;

public class PostLikeTask extends AsyncTask<Void, Void, String> {
    public final PostAdapter adapter;
    /**
     * Receives post.brand from PostAdapter and is passed as the second argument of
     * MainPage.sendTopicNotification.
     */
    public final String ownerName;
    public final String postId;
    /**
     * Adapter index captured at tap time; onPostExecute reads items at this index, so it must
     * still point at the same Post when the task finishes.
     */
    public final int position;

    @Override
    public void onPostExecute(String result) {
        if (result != null) {
            if (result.equals("Liked")) {
                List<Object> list = this.adapter.items;
                int i = this.position;
                Post post = (Post) list.get(i);
                // Counts are stored as decimal strings, so "4" becomes "5". A non-numeric value
                // throws here, before the refresh, the local insert and the notification run.
                post.barcode = "" + (Integer.parseInt(post.barcode) + 1);
                this.adapter.notifyDataSetChanged();
                this.adapter.likesDb.insertPostLike(this.postId);
                MainPage.sendTopicNotification("Check out who Liked your Post", this.ownerName);
            } else if (!result.equals("error")) {
                Toast.makeText(this.adapter.activity, "Already liked!", Toast.LENGTH_SHORT).show();
                this.adapter.likesDb.insertPostLike(this.postId);
            }
        }
    }

    public PostLikeTask(PostAdapter postAdapter, int i, String str, String str2) {
        this.adapter = postAdapter;
        this.position = i;
        this.postId = str;
        this.ownerName = str2;
    }

    @Override
    public String doInBackground(Void... params) {
        HttpURLConnection httpURLConnection = null;
        String response = "";
        InputStream inputStream = null;
        try {
            URL url = new URL("http://203.0.113.10/insert_post_like.php");
            StringBuilder sb = new StringBuilder();
            sb.append(URLEncoder.encode("post_id", "UTF-8"));
            sb.append("=");
            sb.append(URLEncoder.encode(this.postId, "UTF-8"));
            sb.append("&");
            sb.append(URLEncoder.encode("uid", "UTF-8"));
            sb.append("=");
            // A signed-out user has a null uid, which makes encode throw, so the task returns
            // "error".
            sb.append(URLEncoder.encode(this.adapter.auth.getUid(), "UTF-8"));
            sb.append("&");
            sb.append(URLEncoder.encode("like_id", "UTF-8"));
            sb.append("=");
            // push().getKey() creates a new unique key on the client without writing anything, so
            // each request carries a distinct like_id.
            sb.append(URLEncoder.encode(FirebaseDatabase.getInstance().getReference("PostLikes").push().getKey(), "UTF-8"));
            String body = sb.toString();
            byte[] bytes = body.getBytes("UTF-8");
            httpURLConnection = (HttpURLConnection) url.openConnection();
            httpURLConnection.setDoOutput(true);
            httpURLConnection.setDoInput(true);
            httpURLConnection.setUseCaches(false);
            httpURLConnection.setChunkedStreamingMode(0);
            httpURLConnection.setRequestMethod("POST");
            httpURLConnection.setRequestProperty("Connection", "close");
            httpURLConnection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            httpURLConnection.setRequestProperty("User-Agent", "Mozilla");
            httpURLConnection.setRequestProperty("Upgrade-Insecure-Requests", "1");
            httpURLConnection.setRequestProperty("Pragma", "no-cache");
            httpURLConnection.setRequestProperty("Cache-Control", "max-age=0, no-cache");
            httpURLConnection.setRequestProperty("Content-Length", "" + bytes.length);
            httpURLConnection.setRequestProperty("Accept", "text/html,application/xhtml+xml,application/xml;q=0.9,image/webp,*/*;q=0.8");
            OutputStream outputStream = httpURLConnection.getOutputStream();
            BufferedWriter bufferedWriter = new BufferedWriter(new OutputStreamWriter(outputStream, StandardCharsets.UTF_8));
            bufferedWriter.write(body);
            bufferedWriter.flush();
            bufferedWriter.close();
            outputStream.close();
            inputStream = httpURLConnection.getInputStream();
            // Reads the reply as ISO-8859-1 and joins lines with no separator, so a one-line reply
            // such as "Liked" compares exactly in onPostExecute.
            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream, StandardCharsets.ISO_8859_1));
            while (true) {
                String line = bufferedReader.readLine();
                if (line == null) {
                    break;
                }
                response = response + line;
            }
            bufferedReader.close();
        } catch (Exception e) {
            Log.d("Get_COMMENTS", "" + e.getMessage());
            response = "error";
        } finally {
            try {
                if (httpURLConnection != null) {
                    httpURLConnection.disconnect();
                }
                if (inputStream != null) {
                    inputStream.close();
                }
            } catch (Exception e) {
                Log.d("Get_Comments2", "" + e.getMessage());
            }
        }
        return response;
    }
}
