/*
 * Maps a tap on FilterActivity's sort buttons to the activity's orderBy and stores it.
 * LoadUsersTask sends it as order_by, with last_seen as the default.
 */
package app.core;

import co.ceryle.segmentedbutton.SegmentedButtonGroup;

import com.project.fiveminutesdate.FilterActivity;

/**
 * Position 0 orders the users by last seen, 1 by join date; stored as the order_by filter.
 */
public class SortOrderListener implements SegmentedButtonGroup.OnClickedButtonListener {

    public final FilterActivity activity;

    public SortOrderListener(FilterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClickedButton(int position) {
        // Another position keeps the previous orderBy and stores it again.
        if (position == 0)
            activity.orderBy = "last_seen";
        else if (position == 1)
            activity.orderBy = "join_date";
        activity.prefs.edit().putString("order_by", activity.orderBy).apply();
    }
}
