package com.google.ads.mediation.admob;

/**
 * Stands in for the AdMob mediation adapter class, which callers name only as the key of network
 * extras in an ad request.
 */
public final class AdMobAdapter {

    private AdMobAdapter() {
    }
}
