/*
 * Volley listener for the feature-profile request. Only the exact body "Insert Successful" counts
 * as success: it charges 12 points, saves the new balance and notifies the fragment. Any other
 * body opens the problem dialog with the already-featured text.
 */
package app.featured;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.widget.Button;
import android.widget.TextView;

import com.android.volley.Response;
import com.project.fiveminutesdate.R;

public class InsertResponseListener implements Response.Listener<String> {
    public final ExploreFragment activity;

    public InsertResponseListener(ExploreFragment fragment) {
        this.activity = fragment;
    }

    @Override
    public void onResponse(String response) {
        if (response.equals("Insert Successful")) {
            // points is held as a string, so "50" becomes 38 and is written both to preferences
            // and to the in-memory profile to keep the two in step. A non-numeric value throws
            // NumberFormatException here.
            int currentPoints = Integer.parseInt(this.activity.getProfile().points);
            currentPoints -= 12;
            activity.preferences.edit().putString("points", currentPoints + "").apply();
            activity.getProfile().points = "" + currentPoints;
            String toastString = activity.getContext().getResources().getString(R.string.your_profile_featured);
            ExploreFragment.showMessage(activity, toastString);
            ExploreFragment.onFeatured(activity);
        } else {
            String problemMess = activity.getContext().getResources().getString(R.string.already_featured);
            activity.problemDialog.setContentView(R.layout.if_problem_featured);
            activity.problemDialog.setCancelable(true);
            ((TextView) activity.problemDialog.findViewById(R.id.textView18)).setText(problemMess);
            ((Button) activity.problemDialog.findViewById(R.id.close)).setOnClickListener(new DismissProblemDialogListener(activity));
            activity.problemDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            activity.problemDialog.show();
        }
        // Runs after either branch, so the button is usable again whether or not featuring
        // succeeded.
        activity.featureButton.setEnabled(true);
    }
}
