package com.draritia;

/**
 * Low-precision Sun and Moon series. Time X is in Julian centuries and results are in radians.
 */
public class EclipticPosition {
    /* Returns the approximate true longitude of the Sun at time X,
    * X being measured in Julian centuries.
    * @returns the longitude in radians */
    static double getMiniSunLongitude(double X) {
        double LRad, M;

        /* approximate Sun's mean anomaly */
        M = APC_Math.Frac(0.993133 + 99.997361 * X) * 2 * Math.PI;

        /* approximate Sun's true longitude */
        LRad = 2 * Math.PI * APC_Math.Frac(0.7859453 + M / 2 / Math.PI
            + (6893 * Math.sin(M) + 72 * Math.sin(2 * M) + 6191.2 * X) / 1296e3);

        return LRad;
    }

    /* Returns the approximate true longitude and latitude of the geocentric
    * Moon at time X, X being measured in Julian centuries.
    * @returns {longitude, latitude} in radians */
    static double[] getMiniMoon(double X) {
        // Equals 180*3600/PI and converts arcseconds to radians.
        final double Arcs = 206264.80624709636; // arc seconds per radian
        // A new array is returned on each call.
        double[] LmRad = new double[2];
        double Lm, Mm, Ms, De, Fm, De2, Mm2, Fm2, MmMs, dL, S, H, N;

        /* approximate Moon's mean longitude, as fraction of a revolution */
        Lm = APC_Math.Frac(0.606433 + 1336.855225 * X); // L'

        /* approximate Moon's mean anomaly */
        Mm = 2 * Math.PI * APC_Math.Frac(0.374897 + 1325.552410 * X); // M'

        /* approximate Sun's mean anomaly */
        Ms = 2 * Math.PI * APC_Math.Frac(0.993133 + 99.997361 * X); // M

        /* approximate Moon's mean elongation */
        De = 2 * Math.PI * APC_Math.Frac(0.827361 + 1236.853086 * X); // D

        /* approximate Moon's argument of latitude */
        Fm = 2 * Math.PI * APC_Math.Frac(0.259086 + 1342.227825 * X); // F

        // These multiples are computed once because the series below reuse them.
        De2 = 2 * De;
        Mm2 = 2 * Mm;
        Fm2 = 2 * Fm;
        MmMs = Mm + Ms;

        /*********************************************************
         LONGITUDE perturbations, in arc seconds
         *********************************************************/
        dL = 22640 * Math.sin(Mm) - 4586 * Math.sin(Mm - De2) + 2370 * Math.sin(De2)
            + 769 * Math.sin(Mm2) - 668 * Math.sin(Ms)
            - 412 * Math.sin(Fm2) - 212 * Math.sin(Mm2 - De2)
            - 206 * Math.sin(MmMs - De2) + 192 * Math.sin(Mm + De2) - 165 * Math.sin(Ms - De2)
            - 125 * Math.sin(De) - 110 * Math.sin(MmMs) + 148 * Math.sin(Mm - Ms)
            - 55 * Math.sin(Fm2 - De2);

        /*********************************************************
         LATITUDE
         *********************************************************/
        S = Fm + (dL + 412 * Math.sin(Fm2) + 541 * Math.sin(Ms)) / Arcs;
        H = Fm - De2;
        N = -526 * Math.sin(H) + 44 * Math.sin(Mm + H) - 31 * Math.sin(-Mm + H)
            - 23 * Math.sin(Ms + H) + 11 * Math.sin(-Ms + H)
            - 25 * Math.sin(-2 * Mm + Fm) + 21 * Math.sin(-Mm + Fm);

        LmRad[0] = 2 * Math.PI * APC_Math.Frac(Lm + dL / 1296e3);
        // The 18520-arcsecond main term plus the N corrections, converted to radians.
        LmRad[1] = (18520 * Math.sin(S) + N) / Arcs;

        return LmRad;
    }
}
