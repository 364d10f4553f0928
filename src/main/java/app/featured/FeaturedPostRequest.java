/*
 * Volley string request that sends a form-encoded body with a featured id and the signed-in user's
 * id. The caller chooses the HTTP method, URL and both listeners. Volley calls getHeaders and
 * getParams itself when it builds the request.
 */
package app.featured;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

public class FeaturedPostRequest extends StringRequest {
    public final ExploreFragment activity;
    public final String userId;

    public FeaturedPostRequest(ExploreFragment fragment, int method, String url, Response.Listener<String> listener, Response.ErrorListener errorListener, String featuredId) {
        super(method, url, listener, errorListener);
        this.activity = fragment;
        this.userId = featuredId;
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        HashMap<String, String> headers = new HashMap<>();
        headers.put("Content-Type", "application/x-www-form-urlencoded");
        headers.put("Connection", "close");
        return headers;
    }

    @Override
    public Map<String, String> getParams() throws AuthFailureError {
        HashMap<String, String> params = new HashMap<>();
        // Volley URL-encodes this map into the body, and auth.getUid() is read when the body is
        // built rather than when the request is constructed.
        params.put("id", this.userId);
        params.put("uid", this.activity.auth.getUid());
        return params;
    }
}
