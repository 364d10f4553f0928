package com.google.android.ads.nativetemplates;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.android.gms.ads.formats.UnifiedNativeAd;

/**
 * Stands in for the Google native ad templates' TemplateView: a frame showing a native ad's
 * headline on the style's background. No native ad loads here, so in practice it stays empty.
 */
public class TemplateView extends FrameLayout {

    private final TextView headlineView;

    public TemplateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        headlineView = new TextView(context);
        addView(headlineView);
    }

    /**
     * A style without a main background colour keeps the current background.
     */
    public void setStyles(NativeTemplateStyle styles) {
        if (styles.getMainBackgroundColor() != null) {
            setBackground(styles.getMainBackgroundColor());
        }
    }

    public void setNativeAd(UnifiedNativeAd nativeAd) {
        // Shows only the headline, unlike the templates, which also fill body, icon, media, rating
        // and call to action.
        headlineView.setText(nativeAd.getHeadline());
    }
}
