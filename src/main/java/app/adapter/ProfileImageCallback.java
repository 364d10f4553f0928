/*
 * Each instance serves one photo view and keeps its URL, so the failure path can rebuild the
 * request without going through the adapter.
 */
package app.adapter;

import android.widget.ImageView;

import com.project.fiveminutesdate.R;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

/**
 * Picasso callback of UserMatchesAdapter's photos: a failed load is requested once more into the
 * same view, with the blank profile picture on error.
 */
public class ProfileImageCallback implements Callback {
    public final String url;
    public final ImageView view;

    public ProfileImageCallback(UserMatchesAdapter adapter, String url, ImageView view) {
        this.url = url;
        this.view = view;
    }

    @Override
    public void onSuccess() {
    }

    @Override
    public void onError(Exception e) {
        RequestCreator requestLinkCreator = Picasso.get().load(url);
        requestLinkCreator.error(R.drawable.com_facebook_profile_picture_blank_square);
        // Passing a null callback stops the chain: if this load fails too, only the error drawable
        // appears and no third request is made.
        requestLinkCreator.into(view, null);
    }
}
