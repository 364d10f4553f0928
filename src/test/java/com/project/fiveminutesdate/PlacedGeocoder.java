/*
 * A Robolectric shadow of Geocoder that keeps one static Address shared by every Geocoder
 * instance. place sets that address and reset clears it. getFromLocation returns that address for
 * any coordinates, or an empty list when none is set. Because the field is static, a country that
 * a test places stays set for later tests until reset is called.
 */
package com.project.fiveminutesdate;

import android.location.Address;
import android.location.Geocoder;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * A Geocoder for the tests that places every location in the country last given to place (and
 * none before), since Robolectric's own answers each Geocoder instance apart.
 */
@Implements(Geocoder.class)
public class PlacedGeocoder {

    private static Address address;

    public static void place(String countryCode, String countryName) {
        address = new Address(java.util.Locale.ENGLISH);
        address.setCountryCode(countryCode);
        address.setCountryName(countryName);
    }

    public static void reset() {
        address = null;
    }

    @Implementation
    protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
        List<Address> found = new ArrayList<>();
        if (address != null)
            found.add(address);
        return found;
    }
}
