/*
 * Computes the great-circle distance in meters between two latitude/longitude points given in
 * degrees, using the haversine formula on a sphere with the Earth's equatorial radius.
 */
package com.example.justinaszableckisand.familylocatorv2.zUtils;

public class DistanceCalculator {
    private final static double EQUATORIAL_EARTH_RADIUS = 6378.1370D;
    private final static double DEG_TO_RAD = 0.017453292519943295769236907685D;

    public static double distance(double startLat, double startLong,
                                  double endLat, double endLong) {

        double dLat = (endLat - startLat) * DEG_TO_RAD;
        double dLong = (endLong - startLong) * DEG_TO_RAD;

        // Here a is the squared half-chord between the points, and c is the central angle in
        // radians. For example, two equator points 90° of longitude apart give c = π/2, so d ≈
        // 10018.75 km and the method returns about 10,018,754 m.
        double a = Math.pow(Math.sin(dLat / 2D), 2D) + Math.cos(startLat * DEG_TO_RAD)
                * Math.cos(endLat * DEG_TO_RAD) * Math.pow(Math.sin(dLong / 2D), 2D);
        double c = 2D * Math.atan2(Math.sqrt(a), Math.sqrt(1D - a));
        double d = EQUATORIAL_EARTH_RADIUS * c;

        return (d * 1000); // meters
    }
}
