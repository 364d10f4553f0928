/*
 * Picasso callback for a profile-picture load. On success it leaves the image as loaded; on error
 * it starts a second load of the same url into the same view. The conversation argument is not
 * stored; only the url and view are kept for that retry.
 */
package app.chat.listeners;

import com.project.fiveminutesdate.NormalChat.ChatConversation;
import com.project.fiveminutesdate.R;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import de.hdodenhof.circleimageview.CircleImageView;

public class ProfileImageCallback implements Callback {

    public final String url;
    public final CircleImageView imageView;

    public ProfileImageCallback(ChatConversation conversation, String url, CircleImageView imageView) {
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
        RequestCreator requestCreator = Picasso.get().load(url);
        requestCreator.error(R.drawable.com_facebook_profile_picture_blank_square);
        // Passing a null callback ends the chain, so a failed network load shows the placeholder
        // without calling back into this class again.
        requestCreator.into(imageView, null);
    }
}
