/*
 * Picasso callback for a profile image load. Success needs nothing, while a failure retries the
 * same URL once with a blank-profile placeholder as the error image, so a second failure shows the
 * placeholder.
 */
package app.publicposts.ui;

import android.widget.ImageView;

import com.project.fiveminutesdate.PublicPosts.CommentsActivity;
import com.project.fiveminutesdate.R;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

public class ProfileImageCallback implements Callback {
    public final CommentsActivity activity;
    public final String imageUrl;
    public final ImageView imageView;

    public ProfileImageCallback(CommentsActivity activity, String imageUrl, ImageView imageView) {
        this.activity = activity;
        this.imageUrl = imageUrl;
        this.imageView = imageView;
    }

    @Override
    public void onSuccess() {
    }

    @Override
    public void onError(Exception exception) {
        RequestCreator requestCreator = Picasso.get().load(imageUrl);
        requestCreator.error(R.drawable.com_facebook_profile_picture_blank_square);
        // Passing a null callback here keeps the retry from looping back into onError.
        requestCreator.into(imageView, null);
    }
}
