/*
 * Picasso callback for a featured user's photo. When the first load fails, the same URL is
 * requested again into the same ImageView.
 */
package app.adapter;

import android.widget.ImageView;

import com.project.fiveminutesdate.R;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

public class FeaturedUserImageCallback implements Callback {
    public final String imageUrl;
    public final ImageView profileImage;

    @Override
    public void onSuccess() {
    }

    public FeaturedUserImageCallback(FeaturedUserAdapter featuredUserAdapter, String str, ImageView imageView) {
        this.imageUrl = str;
        this.profileImage = imageView;
    }

    @Override
    public void onError(Exception exc) {
        RequestCreator request = Picasso.get().load(this.imageUrl);
        // This retry sets only a placeholder and no error image, so a second failure leaves the
        // blank placeholder on screen.
        request.placeholder(R.drawable.com_facebook_profile_picture_blank_square);
        request.into(this.profileImage, null);
    }
}
