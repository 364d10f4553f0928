package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stands in for the Facebook SDK's GraphRequest, for the "/me" request: it is answered from the
 * current Profile that the login stored, for the "fields" asked (id, first_name, name; "id,name"
 * when none are asked), provided the request's token is the current one. Otherwise the response
 * has no JSON object.
 */
public class GraphRequest {

    private final AccessToken accessToken;
    private final GraphJSONObjectCallback callback;
    private Bundle parameters = new Bundle();

    private GraphRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        this.accessToken = accessToken;
        this.callback = callback;
    }

    public static GraphRequest newMeRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        return new GraphRequest(accessToken, callback);
    }

    public void setParameters(Bundle parameters) {
        this.parameters = parameters;
    }

    /**
     * The callback runs later on the main thread, as after a network round trip.
     */
    public void executeAsync() {
        // This is answered locally from the current Profile, with no network call, whereas the
        // SDK's executeAsync sends the request to the Graph API and returns a
        // GraphRequestAsyncTask.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                JSONObject me = answerMe();
                callback.onCompleted(me, new GraphResponse(me));
            }
        });
    }

    private JSONObject answerMe() {
        AccessToken current = AccessToken.getCurrentAccessToken();
        Profile profile = Profile.getCurrentProfile();
        if (accessToken == null || current == null || profile == null
                || !accessToken.getToken().equals(current.getToken())) {
            return null;
        }
        JSONObject me = new JSONObject();
        try {
            for (String field : parameters.getString("fields", "id,name").split(",")) {
                switch (field.trim()) {
                    case "id": me.put("id", profile.getId()); break;
                    case "first_name": me.put("first_name", profile.getFirstName()); break;
                    case "name": me.put("name", profile.getName()); break;
                    default: break;
                }
            }
        } catch (JSONException e) {
            return null;
        }
        return me;
    }

    public interface GraphJSONObjectCallback {
        void onCompleted(JSONObject object, GraphResponse response);
    }
}
