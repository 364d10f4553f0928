package com.google.android.gms.location;

/**
 * Stands in for Google Play services' LocationSettingsResponse: the answer of a settings check
 * that passed (its callers read nothing from it).
 */
public class LocationSettingsResponse {

    LocationSettingsResponse() {
    }
}
