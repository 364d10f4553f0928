/*
 * Picasso callback used by UserLikesAdapter, whose first request reads only from the cache. On
 * failure it reloads the url with no network policy set, showing the blank profile picture if that
 * fails too.
 */
package app.adapter;

import android.widget.ImageView;

import com.project.fiveminutesdate.R;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

public class ImageLoadCallback implements Callback {
  public final String url;
  public final ImageView view;
  public ImageLoadCallback(UserLikesAdapter adapter, String url, ImageView photoView1) {
    this.url = url;
    this.view = photoView1;
  }

  @Override
  public void onSuccess() {
  }

  @Override
  public void onError(Exception e) {
    RequestCreator requestLinkCreator = Picasso.get().load(url);
    requestLinkCreator.error(R.drawable.com_facebook_profile_picture_blank_square);
    requestLinkCreator.into(view, null);
  }
}
