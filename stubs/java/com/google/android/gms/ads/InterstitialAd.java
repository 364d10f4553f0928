package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Stands in for Google Mobile Ads' InterstitialAd. A load finds no ad: the listener set at the
 * time the answer arrives on the main thread hears onAdFailedToLoad with a no-fill error, and the
 * ad never becomes loaded.
 */
public class InterstitialAd {

    private AdListener adListener;

    public InterstitialAd(Context context) {
    }

    /**
     * The unit id only names what to ask an ad server for; none is asked here.
     */
    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest adRequest) {
        // Like a real load, the answer comes later on the main thread, so a listener set right
        // after loadAd still hears it.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (adListener != null) {
                    adListener.onAdFailedToLoad(new LoadAdError(AdRequest.ERROR_CODE_NO_FILL, "No ad to show."));
                }
            }
        });
    }

    public boolean isLoaded() {
        return false;
    }

    /**
     * Nothing ever loads, so there is nothing to show.
     */
    public void show() {
    }
}
