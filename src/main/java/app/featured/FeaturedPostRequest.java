package app.featured;

import f.b.c.q_2;

import java.util.HashMap;
import java.util.Map;

public class FeaturedPostRequest extends f.b.c.w.j_2 {
    public final ProfileActivity activity;
    public final String userId;

    public FeaturedPostRequest(ProfileActivity profileActivity, int method, String url, q_2.b<String> listener, q_2.a errorListener, String featuredId) {
        super(method, url, listener, errorListener);
        this.activity = profileActivity;
        this.userId = featuredId;
    }

    @Override  // f.b.c.w.j_2
    public Map<String, String> i() throws f.b.c.a {
        HashMap<String, String> headers = new HashMap<>();
        headers.put("Content-Type", "application/x-www-form-urlencoded");
        headers.put("Connection", "close");
        return headers;
    }

    @Override  // f.b.c.w.j_2
    public Map<String, String> j() throws f.b.c.a {
        HashMap<String, String> params = new HashMap<>();
        params.put("id", this.userId);
        params.put("uid", this.activity.auth.a());
        return params;
    }
}
