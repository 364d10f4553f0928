/*
 * When a feature request fails, shows a short toast and re-enables the ExploreFragment feature
 * button that the click disabled.
 */
package app.featured;

import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;

public class FeatureErrorListener implements Response.ErrorListener {
    public final ExploreFragment activity;

    public FeatureErrorListener(ExploreFragment fragment) {
        this.activity = fragment;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        Toast.makeText(activity.getContext(), "Error Occured, Try later", Toast.LENGTH_SHORT).show();
        // Without this, the button would stay off until the view is recreated.
        activity.featureButton.setEnabled(true);
    }
}
