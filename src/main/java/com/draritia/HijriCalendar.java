package com.draritia;

import java.util.TimeZone;

/**
 * The Hijri (lunar) date of a Gregorian date, from the Moon itself: each month begins with the
 * conjunction (NewMoon, found by APC_Math.Pegasus), and its first day begins at sunset of the first
 * evening on which the young crescent stands 8 degrees from the Sun (CrescentMoon), sunset
 * taken as 18:00 in the device's time zone. Months are counted from the conjunction of
 * 2000 January 6, which began Shawwal 1420.
 *
 * A Gregorian date gives the Hijri day that begins at its sunset, as the callers count: before
 * sunset they pass the day before (so on 12 March 2024, before sunset, they pass 11 March and get
 * 1 Ramadan 1445, the date of that day in Bangladesh).
 *
 * The Gregorian day may lie outside its month (0, negative or past the month's end, as when a
 * caller steps back a day after sunset); it is counted on from the month given.
 */
public class HijriCalendar {

    private static final String[] MONTH_NAMES = {"Muharram", "Safar", "Rabi-Al-Awwal", "Rabi-Al-Thani",
            "Jumada-Al-Awwal", "Jumada-Al-Thani", "Rajab", "Shaban", "Ramadan", "Shawwal", "Zul-Qaadah",
            "Zul-Hijjah"};

    /** Mean length of a lunation in days. */
    private static final double SYNODIC_MONTH = 29.530588861;
    /** MJD of the mean new moon of 2000 January 6, lunation 0. */
    private static final double MEAN_NEW_MOON_0 = 51549.59766;
    /** Hijri months before lunation 0: Shawwal (month 10) of 1420. */
    private static final int MONTHS_BEFORE_LUNATION_0 = 1420 * 12 + 9;
    /** MJD of J2000.0, the origin of the time argument of the Sun and Moon series. */
    private static final double MJD_J2000 = 51544.5;
    private static final double DAYS_PER_CENTURY = 36525.0;
    /** Search accuracy: about a minute, in Julian centuries. */
    private static final double ACCURACY = 1.0 / (1440.0 * DAYS_PER_CENTURY);
    /** Elongation of the crescent at its first evening, as CrescentMoon measures it. */
    private static final double CRESCENT_ELONGATION = 8 * Math.PI / 180.0;
    /** Mean daily gain of the Moon on the Sun, in radians. */
    private static final double ELONGATION_PER_DAY = 2 * Math.PI / SYNODIC_MONTH;
    private static final double SUNSET_LOCAL_HOUR = 18.0;

    private final int hijriYear;
    private final int hijriMonth;
    private final int hijriDay;

    /**
     * @param year  Gregorian year
     * @param month Gregorian month, 1 to 12
     * @param day   day of that month
     */
    public HijriCalendar(int year, int month, int day) {
        long date = (long) Math.floor(APC_Time.Mjd(year, month, day, 0, 0, 0));

        int lunation = (int) Math.floor((date - MEAN_NEW_MOON_0) / SYNODIC_MONTH) + 1;
        long monthStart = monthStart(lunation);
        while (monthStart > date) {
            lunation--;
            monthStart = monthStart(lunation);
        }
        long nextMonthStart = monthStart(lunation + 1);
        while (nextMonthStart <= date) {
            lunation++;
            monthStart = nextMonthStart;
            nextMonthStart = monthStart(lunation + 1);
        }

        int months = MONTHS_BEFORE_LUNATION_0 + lunation;
        hijriYear = Math.floorDiv(months, 12);
        hijriMonth = Math.floorMod(months, 12) + 1;
        hijriDay = (int) (date - monthStart) + 1;
    }

    /** 1 (Muharram) to 12 (Zul-Hijjah). */
    public int getHijriMonth() {
        return hijriMonth;
    }

    /** 1 to 30. */
    public int getHijriDay() {
        return hijriDay;
    }


    /**
     * "day Month year", e.g. "12 Ramadan 1445".
     */
    public String getHicriTakvim() {
        return getHicriTakvim(hijriDay);
    }

    /**
     * The same text with another day of this Hijri month.
     */
    public String getHicriTakvim(int day) {
        return day + " " + MONTH_NAMES[hijriMonth - 1] + " " + hijriYear;
    }

    /**
     * MJD (whole day) at whose sunset the month of the given lunation begins.
     */
    private static long monthStart(int lunation) {
        double conjunction = conjunction(lunation);
        double crescent = crescent(conjunction);
        // The first evening: the first day whose sunset (local time) comes at or after the
        // crescent's time. The month's first day begins at that sunset.
        double sunsetUt = (SUNSET_LOCAL_HOUR - utcOffsetHours(crescent)) / 24.0;
        return (long) Math.ceil(crescent - sunsetUt);
    }

    /**
     * MJD of the true conjunction nearest to the mean new moon of the lunation.
     */
    private static double conjunction(int lunation) {
        double mean = MEAN_NEW_MOON_0 + lunation * SYNODIC_MONTH;
        boolean[] ok = new boolean[1];
        double root = APC_Math.Pegasus(new NewMoon(), centuries(mean - 2), centuries(mean + 2), ACCURACY, ok);
        return ok[0] ? mjd(root) : mean;
    }

    /**
     * MJD at which the Moon, after the conjunction, stands CRESCENT_ELONGATION from the Sun.
     */
    private static double crescent(double conjunction) {
        boolean[] ok = new boolean[1];
        double root = APC_Math.Pegasus(new CrescentMoon(), centuries(conjunction + 0.05),
                centuries(conjunction + 2.5), ACCURACY, ok);
        // The root is kept only when the wrapped elongation there (NewMoon's phase) is the
        // crescent's; otherwise the Moon's mean gain on the Sun gives the time.
        if (ok[0] && Math.abs(elongation(root) - CRESCENT_ELONGATION) < 0.5 * Math.PI / 180.0) {
            return mjd(root);
        }
        return conjunction + CRESCENT_ELONGATION / ELONGATION_PER_DAY;
    }

    /**
     * Angular distance of the Moon from the Sun, in radians, at time X (Julian centuries).
     */
    private static double elongation(double x) {
        double longitude = new NewMoon().calculatePhase(x);
        double latitude = EclipticPosition.getMiniMoon(x)[1];
        return Math.sqrt(longitude * longitude + latitude * latitude);
    }

    private static double utcOffsetHours(double mjd) {
        long millis = (long) ((mjd - 40587.0) * 86400000.0);
        return TimeZone.getDefault().getOffset(millis) / 3600000.0;
    }

    private static double centuries(double mjd) {
        return (mjd - MJD_J2000) / DAYS_PER_CENTURY;
    }

    private static double mjd(double centuries) {
        return centuries * DAYS_PER_CENTURY + MJD_J2000;
    }
}
