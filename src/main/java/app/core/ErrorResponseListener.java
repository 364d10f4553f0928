/*
 * A Volley error callback with an empty body, so the error object is dropped and nothing is
 * logged.
 */
package app.core;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * Takes the failure of a push send; a push that does not go out is not retried or shown.
 */
public class ErrorResponseListener implements Response.ErrorListener {

    @Override
    public void onErrorResponse(VolleyError error) {
    }
}
