package app.adapter;

import android.widget.ImageView;

import com.project.fiveminutesdate.R;

import f.k.a.e_2;
import f.k.a.u;
import f.k.a.y;

public class ImageLoadCallback implements e_2 {
  public final String url;
  public final ImageView view;
  public ImageLoadCallback(UserLikesAdapter adapter, String url, ImageView photoView1) {
    this.url = url;
    this.view = photoView1;
  }

  @Override
  public void a() {
  }

  @Override
  public void a(Exception e) {
    y requestLinkCreator =u.a().a(url);
    requestLinkCreator.a(R.drawable.com_facebook_profile_picture_blank_square);
    requestLinkCreator.a(view, null);
  }
}
