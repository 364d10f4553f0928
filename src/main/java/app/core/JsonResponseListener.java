/*
 * Meets Volley's Response.Listener contract for JSON replies with an empty onResponse, so a
 * successful send needs no further handling.
 */
package app.core;

import com.android.volley.Response;

import org.json.JSONObject;

/**
 * Takes the reply of a push send; nothing is done with it.
 */
public class JsonResponseListener implements Response.Listener<JSONObject> {

    @Override
    public void onResponse(JSONObject response) {
    }
}
