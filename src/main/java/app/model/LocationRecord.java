/*
 * Keeps a user's profile as strings and measures the distance from that user's stored position to
 * a given one. distanceKm parses the stored latitude and longitude as degrees and runs the
 * haversine formula. The mile, nautical-mile and second kilometre methods all call it and only
 * change the unit.
 */
package app.model;

import java.io.Serializable;

/**
 * A user's profile as the server, the local preferences and the realtime database carry it. It
 * travels between screens as the "user" extra, so it is Serializable, and the realtime database
 * maps it by its public fields, so it has a no-argument constructor.
 */
public class LocationRecord implements Serializable {

    // Mean radius of the Earth, used for the great-circle distance.
    private static final double EARTH_RADIUS_KM = 6371.0;
    private static final double KM_PER_MILE = 1.609344;
    private static final double KM_PER_NAUTICAL_MILE = 1.852;

    public String uid;
    public String username;
    // "yyyy-MM-dd"
    public String dateOfBirth;
    public String pictureUrl;
    public String description;
    public String gender;
    public String latitude;
    public String longitude;
    // UTC "yyyy-MM-dd HH:mm:ss"
    public String lastSeen;
    // "yes" unless the user is banned
    public String allowed;
    public String nativeLanguage;
    public String interestedLanguage;
    // "public" or "private"
    public String profileMode;
    public String joinDate;
    public String points;

    public LocationRecord() {
    }

    public LocationRecord(String uid, String username, String dateOfBirth, String pictureUrl,
                          String description, String gender, String latitude, String longitude,
                          String lastSeen, String allowed, String nativeLanguage,
                          String interestedLanguage, String profileMode, String joinDate,
                          String points) {
        this.uid = uid;
        this.username = username;
        this.dateOfBirth = dateOfBirth;
        this.pictureUrl = pictureUrl;
        this.description = description;
        this.gender = gender;
        this.latitude = latitude;
        this.longitude = longitude;
        this.lastSeen = lastSeen;
        this.allowed = allowed;
        this.nativeLanguage = nativeLanguage;
        this.interestedLanguage = interestedLanguage;
        this.profileMode = profileMode;
        this.joinDate = joinDate;
        this.points = points;
    }

    /**
     * Great-circle (haversine) distance in kilometres between this record's position and the
     * given one. A latitude or longitude that is not a number throws NumberFormatException.
     */
    public double distanceKm(double otherLatitude, double otherLongitude) {
        // Both stored coordinates are parsed on every call; a null latitude or longitude throws
        // NullPointerException from parseDouble.
        double lat1 = Math.toRadians(Double.parseDouble(latitude));
        double lat2 = Math.toRadians(otherLatitude);
        double deltaLat = lat2 - lat1;
        // The sign of each difference does not matter, because each half-angle sine is squared.
        double deltaLng = Math.toRadians(otherLongitude - Double.parseDouble(longitude));
        double a = Math.sin(deltaLat / 2) * Math.sin(deltaLat / 2)
                + Math.cos(lat1) * Math.cos(lat2) * Math.sin(deltaLng / 2) * Math.sin(deltaLng / 2);
        // min(1.0, …) keeps rounding from pushing sqrt(a) above 1 near antipodal points, where
        // asin would return NaN. Example: from (0, 0) to (0, 1), deltaLng is 0.017453 rad, a is
        // about 7.615e-5, sqrt(a) is 0.0087265, and 2 × 6371 × asin gives about 111.19 km.
        return 2 * EARTH_RADIUS_KM * Math.asin(Math.min(1.0, Math.sqrt(a)));
    }

    /**
     * Returns distanceKm's result unchanged, so both names give identical values.
     */
    public double distanceInKm(double otherLatitude, double otherLongitude) {
        return distanceKm(otherLatitude, otherLongitude);
    }

    // Statute miles.
    public double distanceInMiles(double otherLatitude, double otherLongitude) {
        // Example: 111.19 km / 1.609344 gives about 69.09 miles.
        return distanceKm(otherLatitude, otherLongitude) / KM_PER_MILE;
    }

    public double distanceNauticalMiles(double otherLatitude, double otherLongitude) {
        // Example: 111.19 km / 1.852 gives about 60.04 nautical miles.
        return distanceKm(otherLatitude, otherLongitude) / KM_PER_NAUTICAL_MILE;
    }
}
