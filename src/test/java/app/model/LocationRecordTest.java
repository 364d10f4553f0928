/*
 * Checks the four distance methods on Paris to London: about 343.5 km both ways, 343.5 / 1.609 ≈
 * 213.4 statute miles and 343.5 / 1.852 ≈ 185.5 nautical miles.
 */
package app.model;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class LocationRecordTest {

    @Test
    public void distancesFromParisToLondonInTheUnitsTheNamesSay() {
        LocationRecord paris = new LocationRecord("u1", "Ann", "1990-01-01", "", "", "female",
                "48.8566", "2.3522", "", "yes", "French", "", "public", "", "8");
        assertEquals(343.5, paris.distanceKm(51.5074, -0.1278), 0.5);
        assertEquals(343.5, paris.distanceInKm(51.5074, -0.1278), 0.5);
        assertEquals(213.4, paris.distanceInMiles(51.5074, -0.1278), 0.3);
        assertEquals(185.5, paris.distanceNauticalMiles(51.5074, -0.1278), 0.3);
    }
}
