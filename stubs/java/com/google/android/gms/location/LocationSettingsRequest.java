package com.google.android.gms.location;

import java.util.Collection;

/**
 * Stands in for Google Play services' LocationSettingsRequest: the location requests whose
 * settings are to be checked. The stand-in's check asks only whether a provider is on (see
 * SettingsClient), so the requests change nothing.
 */
public final class LocationSettingsRequest {

    private LocationSettingsRequest() {
    }

    public static final class Builder {

        public Builder addLocationRequest(LocationRequest request) {
            return this;
        }

        public Builder addAllLocationRequests(Collection<LocationRequest> requests) {
            return this;
        }

        public LocationSettingsRequest build() {
            return new LocationSettingsRequest();
        }
    }
}
