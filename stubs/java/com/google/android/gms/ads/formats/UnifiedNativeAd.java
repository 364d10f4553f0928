package com.google.android.gms.ads.formats;

/**
 * Stands in for Google Mobile Ads' UnifiedNativeAd. No ad loads here, so no instance is ever made;
 * the type carries what callers and the TemplateView use.
 */
public abstract class UnifiedNativeAd {

    public abstract String getHeadline();

    public abstract void setUnconfirmedClickListener(UnconfirmedClickListener listener);

    public interface OnUnifiedNativeAdLoadedListener {
        void onUnifiedNativeAdLoaded(UnifiedNativeAd ad);
    }

    public interface UnconfirmedClickListener {
        void onUnconfirmedClickReceived(String assetName);

        void onUnconfirmedClickCancelled();
    }
}
