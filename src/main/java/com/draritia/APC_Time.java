package com.draritia;

import java.util.Calendar;

public class APC_Time {
    /* Returns the modified Julian date including time in days, based on input year, month,
     * day, hour, minute, second. Dates up to 1582 Oct 4 are taken as Julian calendar dates.
     * Use CalDat to check result. */
    public static double Mjd(int Y, int M, int D, int H, int Me, double S) {
        // Example: 1858 Nov 17 at 0h gives Day -384, plus 367 for the month term, plus 17, which
        // is MJD 0.
        long Year, Day;
        double MJD;

        /* adjust for January or February */
        if (M <= 2) {
            // January and February count as months 13 and 14 of the previous year, so the leap day
            // falls at the year's end and 30.6001*(M+1) yields month starts.
            M = M + 12;
            Y = Y - 1;
        }
        Year = Y;

        /* Julian or Gregorian calendar correction */
        if ((10000L * Y + 100L * M + D) <= 15821004L) {
            Y = Y + 4716;
            Day = (Y / 4) - 2 - 1179;
        } else {
            Day = (Y / 400) - (Y / 100) + (Y / 4);
        }

        /* Julian date */
        Day = 365 * Year - 679004 + Day;

        /* decimal time-of-day */
        MJD = APC_Math.Ddd(H, Me, S) / 24.0;

        /* modified Julian date including time */
        M = M + 1;
        MJD = Day + (int)(30.6001 * M) + D + MJD;

        return MJD;
    }

    /* Converts a modified Julian date to a Calendar holding year, month,
     * day, hour and minute. */
    public static Calendar CalDat(double MJD) {
        long A, B, C, D, E, Alpha, Offset;
        int Y, M, H, Me;
        double Hours;

        // Seconds and milliseconds are never set, so they keep the current clock values.
        Calendar calendar = Calendar.getInstance();

        // A is the Julian day number. 2299161 is 1582 Oct 15, the first Gregorian day.
        A = (long) (2400001.0 + MJD);
        if (A < 2299161) {
            Offset = 1524;
        } else {
            /* Gregorian calendar correction */
            Alpha = (long) ((A - 1867216.25) / 36524.25);
            A = A + Alpha - Alpha / 4;
            Offset = 1525;
        }

        B = A + Offset;
        C = (long) ((B - 122.1) / 365.25);
        D = B - (365 * C + C / 4);
        E = (long) (D / 30.6001);

        M = (int)(E - 1 - E / 14 * 12);
        Y = (int)(C - 4715 - ((M + 7) / 10));

        /* decimal time of day */
        Hours = (MJD - Math.floor(MJD)) * 24;
        H = (int)Hours;
        // A rounded value of 60 rolls into the next hour through the lenient Calendar.
        Me = (int)Math.round((Hours - H) * 60);

        calendar.set(Calendar.YEAR, Y);
        // Calendar months are zero-based.
        calendar.set(Calendar.MONTH, M - 1);
        calendar.set(Calendar.DAY_OF_MONTH, (int)(D - (int)(30.6001 * E)));
        calendar.set(Calendar.HOUR_OF_DAY, H);
        calendar.set(Calendar.MINUTE, Me);

        return calendar;
    }
}
