/*
 * Picasso callback for a plain ImageView: on a failed load it loads the same url again into the
 * same view, with the blank profile picture as the error image. It does nothing on success.
 */
package app.adapter;

import android.widget.ImageView;

import com.project.fiveminutesdate.R;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

public class ImageFallbackCallback implements Callback {
  public final String url;
  public final ImageView view;
  public ImageFallbackCallback(UserVisitsAdapter adapter, String url, ImageView view) {
    this.url = url;
    this.view = view;
  }

  @Override
  public void onSuccess() {
  }

  @Override
  public void onError(Exception e) {
    RequestCreator requestLinkCreator = Picasso.get().load(url);
    requestLinkCreator.error(R.drawable.com_facebook_profile_picture_blank_square);
    // Passing no callback keeps a second failure from triggering yet another retry.
    requestLinkCreator.into(view, null);
  }
}
