/*
 * Success callback paired with PhotoPushNotificationRequest; it discards the reply, and the
 * conversation passed in is not kept.
 */
package app.chat.listeners;

import com.android.volley.Response;
import com.project.fiveminutesdate.NormalChat.ChatConversation;

import org.json.JSONObject;

/**
 * The push service's answer is not shown: the conversation does not wait for it.
 */
public class PhotoPushResponseListener implements Response.Listener<JSONObject> {

    public PhotoPushResponseListener(ChatConversation conversation) {

    }

    @Override
    public void onResponse(JSONObject response) {
    }
}
