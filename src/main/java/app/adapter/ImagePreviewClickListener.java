/*
 * Click handler on an image message that opens ShowUserImage with the message's country field as
 * the "pic" extra and a fixed "Image Preview" title.
 */
package app.adapter;

import android.content.Intent;
import android.view.View;

import app.model.ChatMessage;

import com.project.fiveminutesdate.UserActivity.ShowUserImage;

public class ImagePreviewClickListener implements View.OnClickListener {
    public final ChatMessageAdapter adapter;
    public final ChatMessage post;

    public ImagePreviewClickListener(ChatMessageAdapter adapter, ChatMessage post) {
        this.adapter = adapter;
        this.post = post;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(adapter.activity, ShowUserImage.class);
        // For image messages, country carries the picture reference passed to the viewer, since
        // their email is empty.
        intent.putExtra("pic", post.country);
        intent.putExtra("username", "Image Preview");
        adapter.activity.startActivity(intent);
    }
}
