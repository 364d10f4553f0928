/*
 * Closes FilterActivity with finish() and sets no result, because each filter listener has already
 * written its change to prefs.
 */
package app.core;

import android.view.View;

import com.project.fiveminutesdate.FilterActivity;

/**
 * The OK button: the filters are already stored, so FilterActivity just closes.
 */
public class CloseClickListener implements View.OnClickListener {

    public final FilterActivity activity;

    public CloseClickListener(FilterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
