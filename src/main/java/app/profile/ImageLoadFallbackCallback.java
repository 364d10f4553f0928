/*
 * Picasso callback for ShowUserImage that retries a failed image load. onSuccess does nothing.
 * onError issues a second request for the same imageUrl into the same ImageView, this time with
 * the blank profile picture set as the error drawable, so a second failure shows that placeholder.
 */
package app.profile;

import android.widget.ImageView;

import com.project.fiveminutesdate.R;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.project.fiveminutesdate.UserActivity.ShowUserImage;

public class ImageLoadFallbackCallback implements Callback {

    public final ShowUserImage imageActivity;
    public final String imageUrl;
    public final ImageView imageView;

    public ImageLoadFallbackCallback(ShowUserImage imageActivity, String imageUrl, ImageView imageView){
        this.imageActivity = imageActivity;
        this.imageUrl = imageUrl;
        this.imageView = imageView;
    }

    @Override
    public void onSuccess() {
    }

    // On failure, loads the image again with the blank profile picture drawable
    @Override
    public void onError(Exception e) {
        RequestCreator requestCreator = Picasso.get().load(imageUrl);
        requestCreator.error(R.drawable.com_facebook_profile_picture_blank_square);
        // Passing a null callback ends the chain, so a failed retry does not call onError again.
        requestCreator.into(imageView, null);
    }
}
