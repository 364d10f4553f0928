/*
 * Receives a Graph API response and shows the user's first name on ExplanationActivity. It stores
 * the name in the activity's username field and writes it into the userName view.
 */
package app.auth;

import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.project.fiveminutesdate.Authentication.ExplanationActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class NameRequestCallback implements GraphRequest.GraphJSONObjectCallback {

    public final ExplanationActivity activity;
    public NameRequestCallback(ExplanationActivity activity)
    {
        this.activity = activity;
    }
    @Override
    public void onCompleted(JSONObject object, GraphResponse response) {
        JSONObject obj = response.getJSONObject();
        // A failed request has no JSON object.
        if (obj == null)
            return;
        try {
            // A response without first_name throws JSONException here, which is only printed,
            // leaving both username and the view unchanged.
            activity.username = obj.getString("first_name");
            activity.userName.setText(activity.username);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }
}
