package com.mopub.common;

import android.app.Activity;

/**
 * Stands in for MoPub's SDK entry class.
 */
public class MoPub {

    /**
     * MoPub pauses its running ads with the activity; none ever run here.
     */
    public static void onPause(Activity activity) {
    }
}
