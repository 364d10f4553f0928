/*
 * Picasso callback that, when a load fails, starts a second load of the same URL into the same
 * ImageView with a blank profile placeholder shown meanwhile; a successful load needs no action.
 */
package app.featured;

import android.widget.ImageView;

import com.project.fiveminutesdate.R;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

public class ImageLoadCallback implements Callback {
    public final String imageUrl;
    public final ImageView imageView;

    @Override
    public void onError(Exception exc) {
        RequestCreator request = Picasso.get().load(imageUrl);
        request.placeholder(R.drawable.com_facebook_profile_picture_blank_square);
        request.into(this.imageView, null);
    }

    @Override
    public void onSuccess() {
    }

    public ImageLoadCallback(ExploreFragment fragment, String str, ImageView imageView) {
        this.imageUrl = str;
        this.imageView = imageView;
    }
}
