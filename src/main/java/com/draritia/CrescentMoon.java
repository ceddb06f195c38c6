package com.draritia;

/**
 * Its phase value crosses zero where the Moon is 8 degrees from the Sun, which gives Pegasus a
 * root to find.
 */
public class CrescentMoon extends MoonPhases {
    EclipticPosition eclipPos;

    @Override
    public double calculatePhase(double X) {
        final double c = 1.5818693436763253E-7;
        final double DegToRad = Math.PI / 180.0;

        double    Xs = X - c,
                Ls = EclipticPosition.getMiniSunLongitude (Xs), // Sun's true geocentric longitude
                Sb;                             // angular distance between Moon and Sun
        double[] physicalMoon = EclipticPosition.getMiniMoon(X);
        //Radians
        double Lm = physicalMoon[0]; // Moon's true geocentric longitude
        double Bm = physicalMoon[1]; // Moon's true geocentric latitude

        //Radians
        Sb = Math.sqrt(Math.pow(Math.IEEEremainder(Lm - Ls, 2 * Math.PI), 2) + Bm * Bm);
        return (8 * DegToRad) - Sb; // zero when the Moon is 8 degrees from the Sun
    }
}
