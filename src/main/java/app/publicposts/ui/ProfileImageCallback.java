package app.publicposts.ui;

import android.widget.ImageView;

import com.project.fiveminutesdate.PublicPosts.CommentsActivity;
import com.project.fiveminutesdate.R;

import f.k.a.e_2;
import f.k.a.u;
import f.k.a.y;

public class ProfileImageCallback implements e_2 {
    public final CommentsActivity activity;
    public final String imageUrl;
    public final ImageView imageView;

    public ProfileImageCallback(CommentsActivity activity, String imageUrl, ImageView imageView) {
        this.activity = activity;
        this.imageUrl = imageUrl;
        this.imageView = imageView;
    }

    @Override
    public void a() {
    }

    @Override
    public void a(Exception exception) {
        y requestCreator = u.a().a(imageUrl);
        requestCreator.a(R.drawable.com_facebook_profile_picture_blank_square);
        requestCreator.a(imageView, null);
    }
}
