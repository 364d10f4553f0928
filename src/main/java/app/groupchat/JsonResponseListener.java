package app.groupchat;

import com.android.volley.Response;
import com.project.fiveminutesdate.GroupChat.GroupConversation;

import org.json.JSONObject;

public class JsonResponseListener implements Response.Listener<JSONObject> {

    public final GroupConversation conversation;

    public JsonResponseListener(GroupConversation conversation) {
        this.conversation = conversation;
    }

    @Override
    public void onResponse(JSONObject response) {
    }
}
