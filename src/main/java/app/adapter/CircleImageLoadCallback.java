package app.adapter;

import com.project.fiveminutesdate.R;

import de.hdodenhof.circleimageview.CircleImageView;
import f.k.a.e_2;
import f.k.a.u;
import f.k.a.y;

public class CircleImageLoadCallback implements e_2 {
  public final String url;
  public final CircleImageView view;
  public CircleImageLoadCallback(GroupChatAdapter adapter, String url, CircleImageView photoView) {
    this.url = url;
    this.view = photoView;
  }

  @Override
  public void a() {
  }

  /**
   * On a failed load, requests the same URL into the same circular view with the blank profile
   * drawable. The null callback stops a repeat failure from coming back here.
   */
  @Override
  public void a(Exception e) {
    y requestLinkCreator =u.a().a(url);
    requestLinkCreator.a(R.drawable.com_facebook_profile_picture_blank_square);
    requestLinkCreator.a(view, null);
  }
}
