/*
 * Picasso callback for a profile image load. Success does nothing; a failure starts a second load
 * of the same url into the same CircleImageView, with the blank profile picture as placeholder.
 */
package app.featured;

import com.project.fiveminutesdate.R;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import de.hdodenhof.circleimageview.CircleImageView;

public class ProfileImageCallback implements Callback {

    public final String url;
    public final CircleImageView imageView;

    @Override
    public void onSuccess() {

    }

    @Override
    public void onError(Exception e) {
        // Load the image again with the blank profile picture as fallback
        RequestCreator requestCreator = Picasso.get().load(url);
        requestCreator.placeholder(R.drawable.com_facebook_profile_picture_blank_square);
        // The null callback means a second failure is not reported back here, so failed loads
        // cannot repeat endlessly.
        requestCreator.into(imageView, null);
    }

    public ProfileImageCallback(SettingsFragment fragment, String url, CircleImageView imageView) {
        this.url = url;
        this.imageView = imageView;
    }
}
