/*
 * Adds nothing to AuthorizedJsonRequest: the caller gives the method, URL and JSON body. The typed
 * listener parameters pair this request with its own response and error listeners, and the
 * conversation argument is not stored.
 */
package app.chat.listeners;

import com.project.fiveminutesdate.NormalChat.ChatConversation;

import org.json.JSONObject;

import app.core.AuthorizedJsonRequest;

/**
 * The push that tells the other user of a deleted conversation: an authorized request to the push
 * service.
 */
public class DeletedChatPushNotificationRequest extends AuthorizedJsonRequest {

    public DeletedChatPushNotificationRequest(ChatConversation conversation, int method, String url, JSONObject body, DeletedChatPushResponseListener listener, DeletedChatPushErrorListener errorListener) {
        super(method, url, body, listener, errorListener);
    }
}
