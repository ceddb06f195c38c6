package com.draritia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class NewMoonTest {
    private static double centuries(double mjd) {
        return (mjd - 51544.5) / 36525.0;
    }

    @Test
    public void findsTheConjunctionOfJanuary2024() {
        // Published new moon: 2024-01-11 11:57 UT
        double expected = APC_Time.Mjd(2024, 1, 11, 11, 57, 0);
        boolean[] ok = new boolean[1];
        double root = APC_Math.Pegasus(new NewMoon(), centuries(expected - 2.5), centuries(expected + 2.5), 1e-10, ok);
        assertTrue(ok[0]);
        double minutesOff = Math.abs(root * 36525.0 + 51544.5 - expected) * 24 * 60;
        assertTrue("off by " + minutesOff + " minutes", minutesOff < 5);
    }

    @Test
    public void crescentDistanceWrapsPastZeroDegreesOfLongitude() {
        // New moon 2015-03-20 09:36 UT with the Sun at about 359.5 degrees; two hours on, the Moon is past 0
        double phase = new CrescentMoon().calculatePhase(centuries(APC_Time.Mjd(2015, 3, 20, 11, 36, 0)));
        assertTrue("phase " + phase, phase > 0 && phase < 8 * Math.PI / 180);
    }

    @Test
    public void reportsNoRootWhenTheRangeHoldsNoConjunction() {
        // first quarter (2024-01-18) to two days before the full moon: the phase stays positive
        double full = APC_Time.Mjd(2024, 1, 25, 17, 54, 0);
        boolean[] ok = {true};
        double x1 = centuries(full - 7);
        assertEquals(x1, APC_Math.Pegasus(new NewMoon(), x1, centuries(full - 2), 1e-10, ok), 0);
        assertTrue(!ok[0]);
    }
}
