/*
 * Subclass of Volley's JsonObjectRequest whose only change is the header map. The three push
 * request types extend it, so every push is sent with the same key and content type.
 */
package app.core;

import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * A JSON request to Firebase Cloud Messaging's legacy HTTP send endpoint: the JSON body with the
 * headers the endpoint needs, Content-Type application/json and Authorization "key=<server key>".
 */
public class AuthorizedJsonRequest extends JsonObjectRequest {

    // The project's FCM server key. The source does not carry it; a build that sends pushes
    // puts it here.
    private static final String SERVER_KEY = "";

    public AuthorizedJsonRequest(int method, String url, JSONObject body,
                                 Response.Listener<JSONObject> listener,
                                 Response.ErrorListener errorListener) {
        super(method, url, body, listener, errorListener);
    }

    @Override
    public Map<String, String> getHeaders() {
        // A new map is built on every call and returned in place of the base getHeaders result, so
        // headers set by the superclass are not merged in.
        Map<String, String> headers = new HashMap<>();
        headers.put("Content-Type", "application/json");
        headers.put("Authorization", "key=" + SERVER_KEY);
        return headers;
    }
}
