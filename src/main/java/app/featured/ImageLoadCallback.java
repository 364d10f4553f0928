package app.featured;

import android.widget.ImageView;

import com.project.fiveminutesdate.R;

import f.k.a.u;
import f.k.a.y;

public class ImageLoadCallback implements f.k.a.e_2 {
    public final String imageUrl;
    public final ImageView imageView;

    @Override // f.k.a.e_2
    public void a(Exception exc) {
        y request = u.a().a(imageUrl);
        request.a(R.drawable.com_facebook_profile_picture_blank_square);
        request.a(this.imageView, null);
    }

    @Override // f.k.a.e_2
    public void a() {
    }

    public ImageLoadCallback(ProfileActivity profileActivity, String str, ImageView imageView) {
        this.imageUrl = str;
        this.imageView = imageView;
    }
}
