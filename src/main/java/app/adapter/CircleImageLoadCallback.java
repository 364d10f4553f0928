/*
 * Picasso callback for a circular profile view: when a load fails, it starts a second load of the
 * same url and shows the blank profile picture if that one fails too. A successful load needs no
 * action.
 */
package app.adapter;

import com.project.fiveminutesdate.R;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import de.hdodenhof.circleimageview.CircleImageView;

public class CircleImageLoadCallback implements Callback {
  public final String url;
  public final CircleImageView view;
  public CircleImageLoadCallback(GroupChatAdapter adapter, String url, CircleImageView photoView) {
    this.url = url;
    this.view = photoView;
  }

  @Override
  public void onSuccess() {
  }

  @Override
  public void onError(Exception e) {
    RequestCreator requestLinkCreator = Picasso.get().load(url);
    requestLinkCreator.error(R.drawable.com_facebook_profile_picture_blank_square);
    // The null callback means a second failure stops at the error drawable and does not start
    // another retry.
    requestLinkCreator.into(view, null);
  }
}
