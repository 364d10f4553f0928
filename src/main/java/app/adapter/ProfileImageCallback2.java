package app.adapter;

import android.widget.ImageView;

import com.project.fiveminutesdate.R;

public class ProfileImageCallback2 implements f.k.a.e_2 {
    public final String imageUrl;
    public final ImageView profileImage;

    @Override
    public void a() {
    }

    public ProfileImageCallback2(FeaturedUserAdapter featuredUserAdapter, String str, ImageView imageView) {
        this.imageUrl = str;
        this.profileImage = imageView;
    }

    @Override
    public void a(Exception exc) {
        f.k.a.y request = f.k.a.u.a().a(this.imageUrl);
        request.a((int) R.drawable.com_facebook_profile_picture_blank_square);
        request.a(this.profileImage, null);
    }
}
