/*
 * Picasso callback tied to one chat picture URL and its ImageView. Only the failure path does
 * anything: it starts a second load of the same URL into the same view.
 */
package app.adapter;

import android.widget.ImageView;

import com.project.fiveminutesdate.R;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

public class ChatImageCallback implements Callback {

    public final String url;
    public final ImageView imageView;

    public ChatImageCallback(ChatHistoryAdapter adapter, String url, ImageView imageView) {
        this.url = url;
        this.imageView = imageView;
    }

    @Override
    public void onSuccess() {

    }

    /**
     * The cache-only load missed: the image is fetched from the network, with the blank profile
     * picture if that fails too.
     */
    @Override
    public void onError(Exception e) {
        RequestCreator request = Picasso.get().load(url);
        request.error(R.drawable.com_facebook_profile_picture_blank_square);
        // The second load passes a null callback, so a failure here shows the error drawable and
        // stops there instead of retrying again.
        request.into(imageView, null);
    }
}
