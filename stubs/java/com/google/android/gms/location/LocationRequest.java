package com.google.android.gms.location;

/**
 * Stands in for Google Play services' LocationRequest: how often and how precisely locations are
 * wanted. The stand-ins ask LocationManager for the last known location only, so the values
 * change nothing.
 */
public final class LocationRequest {

    public static final int PRIORITY_HIGH_ACCURACY = 100;

    public LocationRequest setInterval(long millis) {
        return this;
    }

    public LocationRequest setFastestInterval(long millis) {
        return this;
    }

    public LocationRequest setPriority(int priority) {
        return this;
    }
}
