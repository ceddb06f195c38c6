package com.draritia;

/**
 * Numeric helpers used by the moon-phase search and the date conversion.
 */
public class APC_Math {

    // Returns the fractional part
    static double Frac(double X) {
        double F;
        // The cast truncates toward zero, so negative input gives a non-positive result. For
        // example, Frac(-1.25) is -0.25.
        F = X - ((long) X);
        return F;
    }

    // Converts degrees, minutes, seconds to decimal degrees
    static double Ddd(int D, int M, double S){
        double Sign = 1;
        // Any negative part makes the whole value negative. For example, Ddd(0,-30,0) is -0.5 and
        // Ddd(-1,30,0) is -1.5.
        if (D < 0 || M < 0 || S < 0) Sign = -1;
        return Sign * (Math.abs(D) + Math.abs(M) / 60.0 + Math.abs(S) / 3600.0);
    }

    /*** Finds the root of a function between two bounds, where the value of
     * the function is passed in as a Double. Root is found using an
     * improved false-position method (Pegasus).

     * @param Adate an object with a calculate method, such as a Moon object
     * @param X1, X2 bounds between which root is sought
     * @param XAcc Root is found when abs(X2 - X1) <= XAcc
     * @param OK output true means converged
     * returns root between the range X1 and X2.
     * Accuracy is to nearest XAcc day */

    public static double Pegasus(MoonPhases Adate, double X1, double X2, double XAcc, boolean[] Ok)
    {
        // After 30 steps the search stops, reporting Ok false along with the best estimate so far.
        final int MaxTry = 30;  // maximum number of iterations to search for root

        int Count = 0;          // loop counter

        double X3;              // new estimate from the false-position step
        double Root = X1;       // best estimate so far
        // If F1 and F2 share a sign, no iteration runs, and X1 is returned with Ok false.
        double F1 = Adate.calculatePhase(X1); // function reduced by phase offset
        double F2 = Adate.calculatePhase(X2);
        double F3;
        boolean Conv = false;

        if (F1 * F2 < 0) // F and thus Angle can be modulo 2PI away. Root must be bracketed for bisection
        {
            do {
                // improved false-position method
                X3 = X2 - F2 / ((F2 - F1) / (X2 - X1));
                F3 = Adate.calculatePhase(X3); // function reduced by phase offset

                // replace whichever limit was of the same sign
                if (F3 * F2 <= 0) {
                    // If F3 and F2 have opposite signs, the old X2 becomes the kept end. Otherwise
                    // F1 is scaled by F2/(F2+F3), the Pegasus step that stops a stuck end from
                    // slowing convergence.
                    X1 = X2;
                    F1 = F2;
                } else F1 = (F1 * F2) / (F2 + F3);

                // choose as new estimate the point with smallest function value
                Root = (Math.abs(F1) < Math.abs(F3)) ? X1 : X3;

                Conv = Math.abs(X3 - X1) <= XAcc;
                Count++;

                X2 = X3;
                F2 = F3;
            } while (!Conv && Count < MaxTry);
        }

        Ok[0] = Conv;   // false if the root was not bracketed or did not converge
        return Root;    // if Ok, this is the root, otherwise it is the "best" x value
    }
}
