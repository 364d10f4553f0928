package com.google.android.gms.location;

import android.content.Context;

/**
 * Stands in for Google Play services' LocationServices: the entry to the location clients, which
 * hand on to Android's LocationManager.
 */
public final class LocationServices {

    private LocationServices() {
    }

    public static FusedLocationProviderClient getFusedLocationProviderClient(Context context) {
        return new FusedLocationProviderClient(context);
    }

    public static SettingsClient getSettingsClient(Context context) {
        return new SettingsClient(context);
    }
}
