package app.auth;

import com.facebook.GraphRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class ProfileRequestCallback implements GraphRequest.f_2 {



    public final FacebookLoginCallback callback;
    public ProfileRequestCallback(FacebookLoginCallback callback)
    {
        this.callback = callback;
    }

    @Override
    public void a(JSONObject object, f.e.s response) {
        JSONObject obj = response.b;
        try {
            callback.auth.userKey = obj.getString("first_name");

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
