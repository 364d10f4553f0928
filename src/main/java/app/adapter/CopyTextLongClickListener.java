/*
 * Long-press handler on a chat message that copies the message's email field, which holds its
 * text, to the clipboard and confirms with a toast.
 */
package app.adapter;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.Toast;

import app.model.ChatMessage;

public class CopyTextLongClickListener implements View.OnLongClickListener {
    public final ChatMessageAdapter adapter;
    public final ChatMessage post;

    public CopyTextLongClickListener(ChatMessageAdapter adapter, ChatMessage post) {
        this.adapter = adapter;
        this.post = post;
    }

    @Override
    public boolean onLongClick(View view) {
        // Returning true consumes the long press. If the clipboard step throws, false lets the
        // view treat the press as unhandled.
        boolean res;
        try {
            ClipboardManager clipboard = (ClipboardManager) adapter.activity.getSystemService(Context.CLIPBOARD_SERVICE);
            // "Copied Text" is only the clip label; the copied content is post.email.
            ClipData clip = ClipData.newPlainText("Copied Text", post.email);
            clipboard.setPrimaryClip(clip);
            Toast.makeText(adapter.activity, "Copied!", Toast.LENGTH_SHORT).show();
            res = true;
        } catch (Exception e) {
            res = false;
        }
        return res;
    }
}
