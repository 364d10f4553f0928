package app.profile;

import android.widget.ImageView;

import com.project.fiveminutesdate.R;
import com.project.fiveminutesdate.UserActivity.ShowUserImage;

public class ImageLoadFallbackCallback implements f.k.a.e_2 {

    public final ShowUserImage imageActivity;
    public final String imageUrl;
    public final ImageView imageView;

    public ImageLoadFallbackCallback(ShowUserImage imageActivity, String imageUrl, ImageView imageView){
        this.imageActivity = imageActivity;
        this.imageUrl = imageUrl;
        this.imageView = imageView;
    }

    @Override
    public void a() {
    }

    // On failure, loads the image again with the blank profile picture drawable
    @Override
    public void a(Exception e) {
        f.k.a.y requestCreator = f.k.a.u.a().a(imageUrl);
        requestCreator.a(R.drawable.com_facebook_profile_picture_blank_square);
        requestCreator.a(imageView, null);
    }
}
