package app.auth;

import com.facebook.GraphRequest;
import com.project.fiveminutesdate.Authentication.ExplanationActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class NameRequestCallback implements GraphRequest.f_2 {

    public final ExplanationActivity activity;
    public NameRequestCallback(ExplanationActivity activity)
    {
        this.activity = activity;
    }
    @Override
    public void a(JSONObject object, f.e.s response) {
        JSONObject obj = response.b;
        try {
            activity.username = obj.getString("first_name");
            activity.userName.setText(activity.username);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }
}
