package app.featured;

import com.android.volley.Response;
import com.android.volley.VolleyError;

public class NoOpErrorListener implements Response.ErrorListener {
    public NoOpErrorListener(ProfileActivity profileActivity) {

    }

    @Override
    public void onErrorResponse(VolleyError error) {
    }
}
