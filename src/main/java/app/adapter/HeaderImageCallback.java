/*
 * Holds the URL and view of one liker row, so a failed load can be repeated on that exact view.
 */
package app.adapter;

import android.widget.ImageView;

import com.project.fiveminutesdate.R;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

/**
 * A liker's picture: when the cached copy can't be had, it is loaded again from the network, with
 * the blank picture on error.
 */
public class HeaderImageCallback implements Callback {
    public final String imageUrl;
    public final ImageView imageView;

    public HeaderImageCallback(PostLikeAdapter adapter, String imageUrl, ImageView imageView) {
        this.imageUrl = imageUrl;
        this.imageView = imageView;
    }

    @Override
    public void onSuccess() {
    }

    @Override
    public void onError(Exception exception) {
        // The retry's callback is null, so a second failure ends with the blank error picture and
        // no further attempt.
        Picasso.get().load(imageUrl).error(R.drawable.com_facebook_profile_picture_blank_square).into(imageView, null);
    }
}
