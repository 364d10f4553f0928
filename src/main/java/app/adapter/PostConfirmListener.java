/*
 * Confirms a post when a dialog button is clicked by sending an HTTP GET with the post id on a
 * background AsyncTask. doInBackground returns the whole response body, or an exception's message,
 * as a single string. onPostExecute then runs on the main thread and turns that string into a
 * toast on the PostAdapter's activity.
 */
package app.adapter;

import android.content.DialogInterface;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

public class PostConfirmListener
implements DialogInterface.OnClickListener
{

	@Override
	public void onClick(DialogInterface dialog, int which) {
		new AsyncTask<Void, Void, String>() { 		
			@Override
			public String doInBackground(Void... unused)
			{
				HttpURLConnection conn = null;
				InputStream is = null;
				
				try {
					// postId is appended as-is, without URL encoding.
					String cfm_URL = "http://203.0.113.10/confirm_post.php?post_id="+postId;
					URL url = new URL(cfm_URL);
					conn = (HttpURLConnection)url.openConnection();
					conn.setDoOutput(false);
					conn.setDoInput(true);
					conn.setUseCaches(false);
					conn.setRequestMethod("GET");
					conn.setRequestProperty("Connection", "close");
					conn.setRequestProperty("User-Agent", "Mozilla");
					conn.setRequestProperty("Accept", "*/*");
					conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");

					is = conn.getInputStream();
					BufferedReader reader = new BufferedReader(
							new InputStreamReader(is, StandardCharsets.ISO_8859_1));
					String sb="";
					String i;
					// Lines are joined with no separator, so a reply of "con" and "firmed" on two
					// lines still becomes "confirmed".
					while ( (i=reader.readLine()) != null) {
						sb=sb+i;
					}
					reader.close();
					is.close();
					Log.d("READ",sb);
					return sb;

				}
				catch (Exception e) {
					// The failure message becomes the result, so the user sees the error text; an
					// exception with no message falls through to return null.
					if(e.getMessage()!=null){Log.d("MARK_READ",e.getMessage());return e.getMessage();}
				}
				finally {
					if (conn != null) {
						conn.disconnect();
					}
				}
				return null;
			}
			
			@Override
			public void onPostExecute(String result) {
				Toast ret;
				if(result!=null){
					// Only the exact body "confirmed" counts as success; any other reply is shown
					// verbatim.
					if(!result.equals("confirmed")){
						 ret = Toast.makeText(owner.activity,result, Toast.LENGTH_SHORT);}
					else{
						ret = Toast.makeText(owner.activity,"Post Confirmed", Toast.LENGTH_SHORT);}}
				else{ret = Toast.makeText(owner.activity,"Null Result :O :O :O", Toast.LENGTH_SHORT);}
				ret.show();
			}
		}.execute();
	}
	
	public final PostAdapter owner;
	public final String postId;
	
	public PostConfirmListener(PostAdapter owner, String postId) {
		this.owner = owner;
		this.postId = postId;
	}
}
