/*
 * Fetches the users who liked a post in the background, then on the UI thread fills the likes
 * screen with them and hides its progress bar. The request yields either the concatenated body or
 * the marker "error". onPostExecute turns the marker into a toast before choosing between the list
 * and the empty-state text.
 */
package app.publicposts.ui;

import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.project.fiveminutesdate.PublicPosts.PostLikes;

import app.adapter.PostLikeAdapter;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

public class LikesFetchTask extends AsyncTask<Void, Void, String> {
    public final PostLikes postLikes;

    public LikesFetchTask(PostLikes postLikes) {
        this.postLikes = postLikes;
    }

    @Override
    public String doInBackground(Void... voids) {
        HttpURLConnection conn = null;
        InputStream is = null;
        // Stays "error" when the server does not answer with 200
        String postResult = "error";
        try {
            String urlSend = "http://203.0.113.10/get_likers1.php?post_id=" + postLikes.postId;
            URL url = new URL(urlSend);
            conn = (HttpURLConnection) url.openConnection();
            conn.setDoOutput(false);
            conn.setDoInput(true);
            conn.setUseCaches(false);
            conn.setRequestMethod("GET");
            conn.setRequestProperty("Connection", "close");
            conn.setRequestProperty("User-Agent", "Mozilla");
            conn.setRequestProperty("Accept", "*/*");
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");

            int responseCode = conn.getResponseCode();
            // Only an exact 200 reads the body; any other status, including other 2xx codes, keeps
            // the "error" marker without throwing.
            if (responseCode == HttpURLConnection.HTTP_OK) {
                is = conn.getInputStream();
                BufferedReader rd = new BufferedReader(new InputStreamReader(is, StandardCharsets.ISO_8859_1));
                // Reset here so that a successful but empty body yields "" rather than "error",
                // and postLikes.onResult receives it.
                postResult = "";
                String line;
                while ((line = rd.readLine()) != null) {
                    // Lines are concatenated with no separator, so the line breaks are lost.
                    postResult += line;
                }
                rd.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Overwrites any partly read body, so a failure mid-read is never passed on as data.
            postResult = "error";
        } finally {
            try {
                if (conn != null) {
                    conn.disconnect();
                }
                if (is != null) {
                    is.close();
                }
            } catch (Exception it) {
                Log.d("get_Likes2", "" + it.getMessage());
            }
        }
        return postResult;
    }

    @Override
    public void onPostExecute(String result) {
        if (result != null) {
            if (result.equals("error")) {
                Toast.makeText(postLikes, "Error Occured, Try later", Toast.LENGTH_SHORT).show();
            } else {
                postLikes.onResult(result);
            }

            // Checked after either branch, so after an error the existing likers list still
            // decides which view is shown.
            if (postLikes.likers.size() == 0) {
                postLikes.noLikesText.setVisibility(View.VISIBLE);
            } else {
                PostLikeAdapter adapter = new PostLikeAdapter(postLikes, postLikes.likers);
                postLikes.likesList.setAdapter(adapter);
                postLikes.noLikesText.setVisibility(View.GONE);
            }
            // Hidden in every case that reaches here, whether error or success.
            postLikes.progressBar.setVisibility(View.GONE);
        }
    }
}
