package com.google.android.gms.location;

/**
 * Stands in for Google Play services' LocationCallback: the type of a location-updates listener
 * (its callers only hold and remove one).
 */
public abstract class LocationCallback {
}
