/*
 * Picasso callback for a UserListAdapter photo. On failure it loads the same URL once more into
 * the same view, with the blank profile picture as the error image.
 */
package app.adapter;

import android.widget.ImageView;

import com.project.fiveminutesdate.R;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

public class UserListImageCallback
implements Callback
{

	@Override
	public void onError(Exception e) {
		RequestCreator request = Picasso.get().load(url);
		request.error(R.drawable.com_facebook_profile_picture_blank_square);
		request.into(imageView, null);
	}
	
	/**
	 * Success needs no action.
	 */
	@Override
	public void onSuccess() {}
	
	public final String url;
	public final ImageView imageView;
	
	public UserListImageCallback(UserListAdapter owner, String url, ImageView imageView) {
		this.url = url;
		this.imageView = imageView;
	}
}
