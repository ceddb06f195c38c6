package com.melrozo;

import android.content.Context;

import com.utils.Utils;

/**
 * Direction and distance from a place to the Kaaba in Makkah, on a sphere (great circle).
 */
public class QuiblaCalculator {

    private static final double KAABA_LATITUDE = 21.422487;
    private static final double KAABA_LONGITUDE = 39.826206;
    private static final double EARTH_RADIUS_KM = 6371.0088;

    private QuiblaCalculator() {
    }

    /**
     * Initial great-circle bearing from (lat, lng) to the Kaaba, in degrees clockwise from true
     * north, 0 to 360. Dhaka (23.81, 90.41) gives about 277.
     */
    public static double doCalculate(float lat, float lng) {
        double phi1 = Math.toRadians(lat);
        double phi2 = Math.toRadians(KAABA_LATITUDE);
        double deltaLambda = Math.toRadians(KAABA_LONGITUDE - lng);

        double y = Math.sin(deltaLambda) * Math.cos(phi2);
        double x = Math.cos(phi1) * Math.sin(phi2) - Math.sin(phi1) * Math.cos(phi2) * Math.cos(deltaLambda);
        double bearing = Math.toDegrees(Math.atan2(y, x));
        return (bearing + 360.0) % 360.0;
    }

    /**
     * Great-circle (haversine) distance in whole kilometres from the stored place (prefs lat/lng)
     * to the Kaaba. Dhaka gives about 5,200 km.
     */
    public static long distanceFromQuibla(Context context) {
        float lat = Utils.getFloat(context, "lat");
        float lng = Utils.getFloat(context, "lng");
        return Math.round(distanceKm(lat, lng, KAABA_LATITUDE, KAABA_LONGITUDE));
    }

    private static double distanceKm(double lat1, double lng1, double lat2, double lng2) {
        double phi1 = Math.toRadians(lat1);
        double phi2 = Math.toRadians(lat2);
        double dPhi = Math.toRadians(lat2 - lat1);
        double dLambda = Math.toRadians(lng2 - lng1);

        double a = Math.sin(dPhi / 2) * Math.sin(dPhi / 2)
                + Math.cos(phi1) * Math.cos(phi2) * Math.sin(dLambda / 2) * Math.sin(dLambda / 2);
        double c = 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
        return EARTH_RADIUS_KM * c;
    }
}
