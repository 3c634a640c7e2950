package com.garmin.health;

import android.util.Log;

/**
 * Vincenty's direct solution on the ellipsoid set by the constants below. Distances are in the
 * same unit as the radii.
 */
public class GeoProjection {
    private static double EQUATORIAL_RADIUS = 6.378137E06; // a
    private static double FLATTENING = 0.00335281066; // f
    private static double POLAR_RADIUS = 6.35675231E06; // b

    /**
     * Computes destination point given start lat and lon (both in degrees), an azimuth in degrees, and a distance in meters.
     *
     * Parameters:
     * slat - start lat in degrees, North +, South -
     * slon - start lon in degrees, East +, West -
     * azimuth - destination azimuth in degrees
     * distance - distance between start and destination
     *
     * @return the end point lat and lon with the same sign convention as slat and slon, dlat, dlon
     */

    public static double[] computeDestination(double slat, double slon, double azimuth, double distance) {

        double theta = Math.toRadians(azimuth);
        double phi1 = Math.toRadians(slat);
        double lamda1 = Math.toRadians(slon);

        double sin_theta = Math.sin(theta);
        double cos_theta = Math.cos(theta);

        // initial values of Vincenty's direct solution on the ellipsoid
        double tan_U1 = (1 - FLATTENING) * Math.tan(phi1);
        // sigma1 is the angular distance along the geodesic from the equator to the start. It
        // stays fixed during the iteration.
        double sigma1 = Math.atan2(tan_U1, cos_theta);
        double U1 = Math.atan(tan_U1);

        double sin_alpha = Math.cos(U1) * sin_theta;
        double cos2_alpha = (1 - sin_alpha) * (1 + sin_alpha);

        // (a² − b²) / b², scaled by cos²α for this azimuth.
        double u2 = ((EQUATORIAL_RADIUS * EQUATORIAL_RADIUS) - POLAR_RADIUS * POLAR_RADIUS) / (POLAR_RADIUS * POLAR_RADIUS) * cos2_alpha;
        double A = 1 + u2 / 16384 * (4096 + u2 * (-768 + u2 * (320 - 175 * u2)));
        double B = u2 / 1024 * (256 + u2 * (-128 + u2 * (74 - 47 * u2)));

        // First guess: the distance over a sphere of radius b·A.
        double sigma = distance / (POLAR_RADIUS * A);

        // iterate sigma until its change between passes drops to the threshold
        int numIter = 0;
        double cos_2mu;
        double cos2_2mu;
        double del;
        double sigmaPrev;
        // Each pass rebuilds sigma from the first guess plus the new correction del. The loop
        // stops once sigma changes by 0.001 rad or less, so a distance of 0 (sigma 0, del 0)
        // leaves after one pass.
        do {
            cos_2mu = Math.cos(2 * sigma1 + sigma);
            cos2_2mu = cos_2mu * cos_2mu;
            double sin_sigma = Math.sin(sigma);
            double cos_sigma = Math.cos(sigma);
            del = B * sin_sigma * (cos_2mu + (B / 4) * (cos_sigma * (-1 + 2 * cos2_2mu)
                    - (1.0 / 6) * B * cos_2mu * (-3 + 4 * sin_sigma * sin_sigma) * (-3 + 4 * cos2_2mu)));

            sigmaPrev = sigma;
            sigma = (distance / (POLAR_RADIUS * A)) + del;
            numIter++;
        } while (Math.abs(sigma - sigmaPrev) > 0.001);

        // Logs on every call.
        Log.i("Projection formula", "Iterations: " + numIter);

        double sin_sigma = Math.sin(sigma);
        double cos_sigma = Math.cos(sigma);

        double tmp = (1 - FLATTENING) * Math.sqrt(sin_alpha * sin_alpha + Math.pow(Math.sin(U1) * sin_sigma - Math.cos(U1) * cos_sigma * cos_theta, 2));

        double dlat = Math.atan2((Math.sin(U1) * cos_sigma + Math.cos(U1) * sin_sigma * cos_theta), tmp);
        double lamda = Math.atan2(sin_sigma * sin_theta, Math.cos(U1) * cos_sigma - Math.sin(U1) * sin_sigma * cos_theta);

        double C = (FLATTENING / 16)  * cos2_alpha * (4 + FLATTENING * (4 - (3 * cos2_alpha)));
        double L = lamda - (1 - C) * FLATTENING * sin_alpha * (sigma + C * sin_sigma * (cos_2mu + C * cos_sigma * (-1 + 2 * cos2_2mu)));

        // Longitude is not wrapped: a start at 179° heading east can return a value above 180°.
        double lambda2 = lamda1 + L;

        dlat = Math.toDegrees(dlat);
        double dlon = Math.toDegrees(lambda2);
        return new double[]{dlat, dlon};
    }
}
