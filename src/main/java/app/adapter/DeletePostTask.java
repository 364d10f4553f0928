/*
 * Deletes a post on the server in the background, then updates the PostAdapter list on the main
 * thread. doInBackground sends a GET request with the post id in the query string and returns the
 * response body. onPostExecute removes the row when that body is exactly "deleted" and otherwise
 * shows the text as a toast.
 */
package app.adapter;

import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

public class DeletePostTask extends AsyncTask<Void, Void, String> {
    public final PostAdapter adapter;
    public final int position;
    public final String postId;

    public DeletePostTask(PostAdapter postAdapter, int i, String fromUser) {
        adapter = postAdapter;
        position = i;
        postId = fromUser;
    }

    @Override
    public String doInBackground(Void... voids) {
        String result = null;
        HttpURLConnection conn = null;
        URL url;
        String addr = "http://203.0.113.10/delete_post2.php?post_id=" + postId;
        try {
            url = new URL(addr);
            conn = (HttpURLConnection) url.openConnection();
            conn.setDoOutput(false);
            conn.setDoInput(true);
            conn.setUseCaches(false);
            conn.setRequestMethod("GET");
            conn.setRequestProperty("Connection", "close");
            conn.setRequestProperty("User-Agent", "Mozilla");
            conn.setRequestProperty("Accept", "*/*");
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");

            // Response lines are joined without separators, so a body of "deleted" followed by a
            // newline becomes "deleted" and passes the check in onPostExecute.
            InputStream iStream = conn.getInputStream();
            BufferedReader rd = new BufferedReader(new InputStreamReader(iStream, StandardCharsets.ISO_8859_1));
            String line;
            String res = "";
            while ((line = rd.readLine()) != null) {
                res += line;
            }
            rd.close();
            iStream.close();
            Log.d("READ", res);
            return res;
        } catch (Exception e) {
            if (e.getMessage() != null) {
                Log.d("MARK_READ", e.getMessage());
                result = e.getMessage();
            }
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
        return result;
    }

    @Override
    public void onPostExecute(String s) {
        Toast toast;
        if (s != null) {
            // Only the exact string "deleted" counts as success. Anything else, including error
            // text from the server, is shown unchanged.
            if (!s.equals("deleted")) {
                toast = Toast.makeText(adapter.activity, s, Toast.LENGTH_SHORT);
            } else {
                // Removes the item at the position captured at construction, then refreshes the
                // whole list.
                adapter.items.remove(position);
                adapter.notifyDataSetChanged();
                toast = Toast.makeText(adapter.activity, "Post Deleted!", Toast.LENGTH_SHORT);
            }

        } else {
            toast = Toast.makeText(adapter.activity, "Null Result :O :O :O", Toast.LENGTH_SHORT);
        }
        toast.show();
    }
}
