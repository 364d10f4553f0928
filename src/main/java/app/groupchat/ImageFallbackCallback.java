/*
 * Picasso callback for a group image first tried from the cache only: success needs nothing more,
 * and an error starts a second load of the same URL from the network into the same view.
 */
package app.groupchat;

import com.project.fiveminutesdate.GroupChat.GroupConversation;
import com.project.fiveminutesdate.R;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import de.hdodenhof.circleimageview.CircleImageView;

public class ImageFallbackCallback implements Callback {

    public final String url;
    public final CircleImageView imageView;

    public ImageFallbackCallback(GroupConversation conversation, String url, CircleImageView imageView) {
        this.url = url;
        this.imageView = imageView;
    }

    @Override
    public void onSuccess() {
    }

    /**
     * The cache-only load missed: the group image is fetched from the network, with the group
     * placeholder if that fails too.
     */
    @Override
    public void onError(Exception e) {
        RequestCreator requestCreator = Picasso.get().load(url);
        requestCreator.error(R.drawable.imagepublish);
        // A null callback means this second load reports nothing further.
        requestCreator.into(imageView, null);
    }
}
