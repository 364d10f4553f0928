package com.google.android.gms.ads;

/**
 * Stands in for Google Mobile Ads' AdListener. Ads load nothing here, so the failed load is the
 * one event there is.
 */
public abstract class AdListener {

    public void onAdFailedToLoad(LoadAdError error) {
    }
}
