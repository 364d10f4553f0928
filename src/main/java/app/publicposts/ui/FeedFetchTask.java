/*
 * Loads the public feed off the main thread and shows it. doInBackground sends a GET with the
 * signed-in uid and returns the whole answer as one string, or "error". onPostExecute then runs on
 * the main thread, hands a good answer to fragment.onResult, and chooses between the list and the
 * empty-feed text by fragment.posts. The fragment's posts, list, empty text and progress bar are
 * shared with this task.
 */
package app.publicposts.ui;

import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.google.firebase.auth.FirebaseAuth;
import com.project.fiveminutesdate.Fragments.PublicFeedFragment;

import app.adapter.PostAdapter;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

/**
 * Fetches the public feed for the signed-in user (get_posts1; the server counts the feed as read
 * by that user) and shows it in the fragment's list.
 */
public class FeedFetchTask extends AsyncTask<Void, Void, String> {
    public final PublicFeedFragment fragment;

    public FeedFetchTask(PublicFeedFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public String doInBackground(Void... voids) {
        HttpURLConnection conn = null;
        // Stays "error" when the server does not answer with 200
        String postResult = "error";
        try {
            // With no signed-in user getUid is null, URLEncoder then throws, and the catch turns
            // that into "error".
            String urlSend = "http://203.0.113.10/get_posts1.php?uid=" + URLEncoder.encode(FirebaseAuth.getInstance().getUid(), "UTF-8");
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

            if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                // Lines are joined without their line breaks, so the answer must not depend on
                // them; the bytes are decoded as ISO-8859-1.
                BufferedReader rd = new BufferedReader(new InputStreamReader(conn.getInputStream(), StandardCharsets.ISO_8859_1));
                postResult = "";
                String line;
                while ((line = rd.readLine()) != null) {
                    postResult += line;
                }
                rd.close();
            }
        } catch (Exception e) {
            Log.d("Get_FEED", "" + e.getMessage());
            postResult = "error";
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
        return postResult;
    }

    @Override
    public void onPostExecute(String result) {
        // The tab may have been left while the feed loaded
        if (!fragment.isAdded())
            return;
        // A server body that is exactly "error" is treated like a failure too.
        if (result.equals("error")) {
            Toast.makeText(fragment.getActivity(), "Error Occured, Try later", Toast.LENGTH_SHORT).show();
        } else {
            fragment.onResult(result);
        }

        // After an error fragment.posts is left untouched here, so posts loaded earlier are shown
        // again; an empty list shows the no-posts text instead.
        if (fragment.posts.size() == 0) {
            fragment.noPostsText.setVisibility(View.VISIBLE);
        } else {
            PostAdapter adapter = new PostAdapter(fragment.getActivity(), fragment.posts);
            fragment.postsList.setAdapter(adapter);
            fragment.noPostsText.setVisibility(View.GONE);
        }
        // Hidden on every path: success, error or empty.
        fragment.progressBar.setVisibility(View.GONE);
    }
}
