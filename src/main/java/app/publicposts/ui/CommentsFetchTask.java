/*
 * Downloads the comment list for the activity's post on a background thread, then on the UI thread
 * hands the text to the activity to parse and shows either the list or the empty-list message. The
 * body is read as ISO-8859-1 with line breaks dropped, and any failure is reported as the string
 * "error".
 */
package app.publicposts.ui;

import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.project.fiveminutesdate.PublicPosts.CommentsActivity;

import app.adapter.CommentAdapter;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

public class CommentsFetchTask extends AsyncTask<Void, Void, String> {
    public final CommentsActivity activity;

    public CommentsFetchTask(CommentsActivity activity) {
        this.activity = activity;
    }

    @Override
    public String doInBackground(Void... voids) {
        HttpURLConnection conn = null;
        InputStream is = null;
        String postResult = "";
        try {
            String urlSend = "http://203.0.113.10/get_comments1.php?post_id=" + activity.post.postId;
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
            is = conn.getInputStream();
            BufferedReader rd = new BufferedReader(new InputStreamReader(is, StandardCharsets.ISO_8859_1));
            String line;
            while ((line = rd.readLine()) != null) {
                // Lines are joined with no separator, so "a\nb" arrives as "ab".
                postResult += line;
            }
            rd.close();
        } catch (Exception e) {
            Log.d("Get_COMMENTS", "" + e.getMessage());
            postResult = "error";
        } finally {
            // Disconnect and close errors are only logged and do not change the result already
            // computed.
            try {
                if (conn != null) {
                    conn.disconnect();
                }
                if (is != null) {
                    is.close();
                }
            } catch (Exception it) {
                Log.d("Get_Comments2", "" + it.getMessage());
            }
        }
        return postResult;
    }

    @Override
    public void onPostExecute(String result) {
        if (result != null) {
            // A server body that is literally "error" is also treated as a failure.
            if (result.equals("error")) {
                Toast.makeText(activity, "Error Occured, Try later", Toast.LENGTH_SHORT).show();
            } else {
                activity.onResult(result);
            }

            // This runs after both branches, so after a failure the current comments list decides
            // which view is shown; an empty list shows the message.
            if (activity.comments.size() == 0) {
                activity.noCommentsText.setVisibility(View.VISIBLE);
            } else {
                CommentAdapter adapter = new CommentAdapter(activity, activity.comments);
                activity.commentsList.setAdapter(adapter);
                activity.noCommentsText.setVisibility(View.GONE);
            }
        }
    }
}
