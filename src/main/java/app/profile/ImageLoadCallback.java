/*
 * Picasso callback attached by ImagePagerAdapter to each page image. On failure it requests the
 * same URL once more into the same view with the blank profile drawable as the error image. The
 * retry passes no callback, so a second failure shows that drawable and stops there.
 */
package app.profile;

import android.widget.ImageView;

import com.project.fiveminutesdate.R;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

public class ImageLoadCallback implements Callback {
    public final String imageUrl;
    public final ImageView imageView;

    public ImageLoadCallback(ImagePagerAdapter adapter, String imageUrl, ImageView imageView) {
        this.imageUrl = imageUrl;
        this.imageView = imageView;
    }

    @Override
    public void onSuccess() {

    }

    // Loads the image again after a failed load
    @Override
    public void onError(Exception e) {
        // A new request is built from the stored URL, since the failed one is not available here.
        RequestCreator request = Picasso.get().load(imageUrl);
        request.error(R.drawable.com_facebook_profile_picture_blank_square);
        request.into(imageView, null);
    }
}
