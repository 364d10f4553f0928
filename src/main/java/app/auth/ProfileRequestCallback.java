/*
 * Completes the first-name Graph request started by FacebookLoginCallback. It reaches the
 * Authentication activity through that callback's auth field and stores the name in its firstName
 * field.
 */
package app.auth;

import com.facebook.GraphRequest;
import com.facebook.GraphResponse;

import org.json.JSONException;
import org.json.JSONObject;

public class ProfileRequestCallback implements GraphRequest.GraphJSONObjectCallback {



    public final FacebookLoginCallback callback;
    public ProfileRequestCallback(FacebookLoginCallback callback)
    {
        this.callback = callback;
    }

    @Override
    public void onCompleted(JSONObject object, GraphResponse response) {
        JSONObject obj = response.getJSONObject();
        // A failed request has no JSON object.
        if (obj == null)
            return;
        try {
            // If first_name is absent, the JSONException is only printed and firstName keeps its
            // previous value.
            callback.auth.firstName = obj.getString("first_name");

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
