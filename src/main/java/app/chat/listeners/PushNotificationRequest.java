/*
 * Adds nothing to AuthorizedJsonRequest beyond pairing it with the text-message push's own
 * response and error listener types. The conversation argument is not stored.
 */
package app.chat.listeners;

import com.project.fiveminutesdate.NormalChat.ChatConversation;

import org.json.JSONObject;

import app.core.AuthorizedJsonRequest;

/**
 * The push that tells the other user of a new text message: an authorized request to the push
 * service.
 */
public class PushNotificationRequest extends AuthorizedJsonRequest {

    public PushNotificationRequest(ChatConversation conversation, int method, String url, JSONObject body, PushResponseListener listener, PushErrorListener errorListener) {
        super(method, url, body, listener, errorListener);
    }
}
