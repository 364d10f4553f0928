package app.adapter;

import android.widget.ImageView;

import com.project.fiveminutesdate.R;

import f.k.a.e_2;
import f.k.a.u;
import f.k.a.y;

public class ImageFallbackCallback implements  e_2 {
  public final String url;
  public final ImageView view;
  public ImageFallbackCallback(UserListAdapter2 adapter, String url, ImageView view) {
    this.url = url;
    this.view = view;
  }

  @Override
  public void a() {
  }

  /**
   * On a failed load, requests the same URL into the same view with the blank profile drawable.
   * The null callback keeps a second failure from re-entering here.
   */
  @Override
  public void a(Exception e) {
    y requestLinkCreator =u.a().a(url);
    requestLinkCreator.a(R.drawable.com_facebook_profile_picture_blank_square);
    requestLinkCreator.a(view, null);
  }
}
