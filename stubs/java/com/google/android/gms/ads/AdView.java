package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Stands in for Google Mobile Ads' banner AdView: an empty frame that loads no ad.
 */
public class AdView extends FrameLayout {

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * No ad is served here, so the banner stays empty; no listener is set to hear of it.
     */
    public void loadAd(AdRequest adRequest) {
    }
}
