package app.profile;

import android.widget.ImageView;

import com.project.fiveminutesdate.R;

public class ImageLoadCallback implements f.k.a.e_2 {
    public final String imageUrl;
    public final ImageView imageView;

    public ImageLoadCallback(ImagePagerAdapter adapter, String imageUrl, ImageView imageView) {
        this.imageUrl = imageUrl;
        this.imageView = imageView;
    }

    @Override
    public void a() {

    }

    // Loads the image again after a failed load
    @Override
    public void a(Exception e) {
        f.k.a.y request = f.k.a.u.a().a(imageUrl);
        request.a(R.drawable.com_facebook_profile_picture_blank_square);
        request.a(imageView, null);
    }
}
