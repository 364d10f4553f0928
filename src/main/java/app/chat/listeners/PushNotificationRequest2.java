package app.chat.listeners;

import com.project.fiveminutesdate.NormalChat.ChatConversation;

import org.json.JSONObject;

import app.core.AuthorizedJsonRequest;

/**
 * The push that tells the other user of a new photo: an authorized request to the push
 * service.
 */
public class PushNotificationRequest2 extends AuthorizedJsonRequest {

    public PushNotificationRequest2(ChatConversation conversation, int method, String url, JSONObject body, ChatResponseListener2 listener, ChatErrorListener2 errorListener) {
        super(method, url, body, listener, errorListener);
    }
}
