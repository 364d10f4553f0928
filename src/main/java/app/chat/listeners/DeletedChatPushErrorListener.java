/*
 * Error callback for DeletedChatPushNotificationRequest that ignores every Volley error; the
 * conversation passed to the constructor is not kept.
 */
package app.chat.listeners;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.project.fiveminutesdate.NormalChat.ChatConversation;

/**
 * A push that fails is dropped; the server already holds the change, and nothing is retried.
 */
public class DeletedChatPushErrorListener implements Response.ErrorListener {

    public DeletedChatPushErrorListener(ChatConversation conversation) {

    }

    @Override
    public void onErrorResponse(VolleyError error) {
    }
}
