package com.draritia;

public class NewMoon extends MoonPhases {
    EclipticPosition eclipPos = new EclipticPosition();

    @Override
    public double calculatePhase(double X) {
        final double c = 1.5818693436763253E-7;

        double    Xs = X - c,
                Ls = EclipticPosition.getMiniSunLongitude (Xs), // Sun's true geocentric longitude
                Sb;                                   // wrapped longitude difference
        double[] physicalMoon = EclipticPosition.getMiniMoon(X);
        //Radians
        double Lm = physicalMoon[0]; // Moon's true geocentric longitude
        double Bm = physicalMoon[1]; // Moon's true geocentric latitude

        // The longitude difference is wrapped into [-PI, PI) so that the
        // root finder sees a sign change at conjunction.
        Sb = Modulo((Lm - Ls + Math.PI), (2 * Math.PI));
        return Sb - Math.PI;  // shift the phase origin to zero
    }

    /**
     * Result is in [0, X) for positive X, whatever the sign of Y.
     */
    private double Modulo (double Y, double X) {
        return (X * Frac(Y / (X)));
    }

    /**
     * Uses floor, unlike APC_Math.Frac, so negative input still gives a value in [0, 1). For
     * example, -1.25 gives 0.75.
     */
    private double Frac (double X) {
        double F;
        F = X - Math.floor(X);
        return F;
    }
}
