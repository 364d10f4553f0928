/*
 * Adds nothing to AuthorizedJsonRequest beyond pairing it with the photo push's own response and
 * error listener types. The conversation argument is not stored.
 */
package app.chat.listeners;

import com.project.fiveminutesdate.NormalChat.ChatConversation;

import org.json.JSONObject;

import app.core.AuthorizedJsonRequest;

/**
 * The push that tells the other user of a new photo: an authorized request to the push
 * service.
 */
public class PhotoPushNotificationRequest extends AuthorizedJsonRequest {

    public PhotoPushNotificationRequest(ChatConversation conversation, int method, String url, JSONObject body, PhotoPushResponseListener listener, PhotoPushErrorListener errorListener) {
        super(method, url, body, listener, errorListener);
    }
}
