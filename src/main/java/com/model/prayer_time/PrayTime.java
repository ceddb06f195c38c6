package com.model.prayer_time;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * Astronomical prayer-time calculator. For one date and place it gives seven times in the order
 * Fajr, Sunrise, Dhuhr, Asr, Sunset, Maghrib, Isha.
 * <p>
 * The sun's declination and the equation of time come from the usual low-precision solar
 * formulas (about one minute of accuracy). Fajr and Isha are the moments the sun is a given angle
 * below the horizon (or, for some methods, Isha is a fixed number of minutes after Maghrib).
 * Sunrise and sunset use 0.833 degrees for refraction and the sun's radius. Asr is when an
 * object's shadow is its noon shadow plus one (Shafii) or two (Hanafi) times its length.
 * <p>
 * Usage: set the method, the Asr juristic, the high-latitude rule and the time format, optionally
 * tune the seven times by whole minutes, then call getPrayerTimes.
 */
public class PrayTime {

    // Calculation methods
    public int Karachi = 0;     // University of Islamic Sciences, Karachi
    public int MWL = 1;         // Muslim World League
    public int Makkah = 2;      // Umm al-Qura, Makkah
    public int Qatar = 3;       // Qatar
    public int Oman = 4;        // Ministry of Awqaf, Oman
    public int UAE = 5;         // General Authority of Islamic Affairs, UAE
    public int MUIS = 6;        // Majlis Ugama Islam Singapura
    public int ISNA = 7;        // Islamic Society of North America
    public int Egypt = 8;       // Egyptian General Authority of Survey
    public int France = 9;      // Union des Organisations Islamiques de France
    public int Bangkok = 10;    // Thailand
    public int Russia = 11;     // Spiritual Administration of Muslims of Russia
    public int London = 12;     // London (Muslim World League angles)
    public int Custom = 13;     // Custom setting
    public int Tehran = 14;     // Institute of Geophysics, University of Tehran

    // Asr juristic methods
    public int Shafii = 0;      // Shafii, Maliki, Hanbali: shadow factor 1
    public int Hanafi = 1;      // Hanafi: shadow factor 2

    // Adjusting methods for higher latitudes
    public int None = 0;        // no adjustment
    public int MidNight = 1;    // at most half of the night
    public int OneSeventh = 2;  // at most 1/7 of the night
    public int AngleBased = 3;  // at most angle/60 of the night

    // Time formats
    public int Time24 = 0;      // 24-hour "HH:mm"
    public int Time12 = 1;      // 12-hour "hh:mm am"
    public int Time12NS = 2;    // 12-hour "hh:mm" without suffix
    public int Floating = 3;    // decimal hours

    private static final String INVALID_TIME = "-----";
    private static final int TIMES_COUNT = 7;
    private static final double SUNRISE_ANGLE = 0.833;

    /**
     * Per method: {fajr angle, maghrib selector (0 = angle, 1 = minutes after sunset), maghrib
     * value, isha selector (0 = angle, 1 = minutes after maghrib), isha value}.
     */
    private final double[][] methodParams = {
            {18.0, 1, 0, 0, 18.0},   // Karachi
            {18.0, 1, 0, 0, 17.0},   // MWL
            {18.5, 1, 0, 1, 90.0},   // Makkah
            {18.0, 1, 0, 1, 90.0},   // Qatar
            {18.0, 1, 0, 0, 18.0},   // Oman
            {18.2, 1, 0, 0, 18.2},   // UAE
            {20.0, 1, 0, 0, 18.0},   // MUIS
            {15.0, 1, 0, 0, 15.0},   // ISNA
            {19.5, 1, 0, 0, 17.5},   // Egypt
            {12.0, 1, 0, 0, 12.0},   // France
            {20.0, 1, 0, 0, 18.0},   // Bangkok
            {16.0, 1, 0, 0, 15.0},   // Russia
            {18.0, 1, 0, 0, 17.0},   // London
            {18.0, 1, 0, 0, 17.0},   // Custom
            {17.7, 0, 4.5, 0, 14.0}, // Tehran
    };

    private int calcMethod = MWL;
    private int asrJuristic = Shafii;
    private int adjustHighLats = MidNight;
    private int timeFormat = Time24;
    private int dhuhrMinutes = 0;
    private final int[] offsets = new int[TIMES_COUNT];

    private double lat;
    private double lng;
    private double timeZone;
    private double jDate;

    public PrayTime() {
    }

    public void setCalcMethod(int calcMethod) {
        if (calcMethod >= 0 && calcMethod < methodParams.length) {
            this.calcMethod = calcMethod;
        }
    }

    public void setAsrJuristic(int asrJuristic) {
        this.asrJuristic = asrJuristic;
    }

    public void setAdjustHighLats(int adjustHighLats) {
        this.adjustHighLats = adjustHighLats;
    }

    public void setTimeFormat(int timeFormat) {
        this.timeFormat = timeFormat;
    }

    /**
     * Minutes added to each time, in the order Fajr, Sunrise, Dhuhr, Asr, Sunset, Maghrib, Isha.
     * Missing entries count as 0.
     */
    public void tune(int[] offsetTimes) {
        for (int i = 0; i < TIMES_COUNT; i++) {
            offsets[i] = (offsetTimes != null && i < offsetTimes.length) ? offsetTimes[i] : 0;
        }
    }

    /**
     * The seven times for the calendar's date at the given place; timeZone is in hours east of
     * UTC (e.g. 6 for Dhaka). A time that does not occur (polar day or night, no high-latitude
     * rule) is "-----".
     */
    public ArrayList<String> getPrayerTimes(Calendar date, double latitude, double longitude, double tZone) {
        int year = date.get(Calendar.YEAR);
        int month = date.get(Calendar.MONTH) + 1;
        int day = date.get(Calendar.DAY_OF_MONTH);
        return getDatePrayerTimes(year, month, day, latitude, longitude, tZone);
    }

    private ArrayList<String> getDatePrayerTimes(int year, int month, int day, double latitude, double longitude, double tZone) {
        lat = latitude;
        lng = longitude;
        timeZone = tZone;
        // Julian date at local noon-free midnight, shifted so the sun formulas run in local
        // solar time.
        jDate = julianDate(year, month, day) - longitude / (15.0 * 24.0);
        return computeDayTimes();
    }

    // ---------------------------------------------------------------- astronomy

    private static double julianDate(int year, int month, int day) {
        if (month <= 2) {
            year -= 1;
            month += 12;
        }
        double a = Math.floor(year / 100.0);
        double b = 2 - a + Math.floor(a / 4.0);
        return Math.floor(365.25 * (year + 4716)) + Math.floor(30.6001 * (month + 1)) + day + b - 1524.5;
    }

    /**
     * {declination in degrees, equation of time in hours} for a Julian date.
     */
    private static double[] sunPosition(double jd) {
        double d = jd - 2451545.0;
        double g = fixAngle(357.529 + 0.98560028 * d);
        double q = fixAngle(280.459 + 0.98564736 * d);
        double l = fixAngle(q + 1.915 * dSin(g) + 0.020 * dSin(2 * g));
        double e = 23.439 - 0.00000036 * d;

        double declination = dArcSin(dSin(e) * dSin(l));
        double rightAscension = dArcTan2(dCos(e) * dSin(l), dCos(l)) / 15.0;
        rightAscension = fixHour(rightAscension);
        double equationOfTime = q / 15.0 - rightAscension;
        return new double[]{declination, equationOfTime};
    }

    private double equationOfTime(double dayPortion) {
        return sunPosition(jDate + dayPortion)[1];
    }

    private double sunDeclination(double dayPortion) {
        return sunPosition(jDate + dayPortion)[0];
    }

    /**
     * Solar noon, in hours of local solar time.
     */
    private double computeMidDay(double dayPortion) {
        double t = equationOfTime(dayPortion);
        return fixHour(12 - t);
    }

    /**
     * Time at which the sun is the given angle below the horizon; before noon when ccw is true.
     */
    private double computeTime(double angle, double dayPortion, boolean ccw) {
        double declination = sunDeclination(dayPortion);
        double noon = computeMidDay(dayPortion);
        double cosHourAngle = (-dSin(angle) - dSin(declination) * dSin(lat)) / (dCos(declination) * dCos(lat));
        double hourAngle = dArcCos(cosHourAngle) / 15.0;
        return noon + (ccw ? -hourAngle : hourAngle);
    }

    /**
     * Asr: the sun's altitude at which a shadow equals its noon length plus factor times the
     * object's length.
     */
    private double computeAsr(double factor, double dayPortion) {
        double declination = sunDeclination(dayPortion);
        double angle = -dArcCot(factor + dTan(Math.abs(lat - declination)));
        return computeTime(angle, dayPortion, false);
    }

    // ---------------------------------------------------------------- prayer times

    private ArrayList<String> computeDayTimes() {
        // Starting guesses in hours; one refinement pass is enough for minute precision.
        double[] times = {5, 6, 12, 13, 18, 18, 18};
        times = computeTimes(times);
        times = computeTimes(times);
        times = adjustTimes(times);
        times = tuneTimes(times);
        return formatTimes(times);
    }

    private double[] computeTimes(double[] times) {
        double[] t = new double[TIMES_COUNT];
        for (int i = 0; i < TIMES_COUNT; i++) {
            t[i] = times[i] / 24.0;
        }
        double[] params = methodParams[calcMethod];

        double fajr = computeTime(params[0], t[0], true);
        double sunrise = computeTime(SUNRISE_ANGLE, t[1], true);
        double dhuhr = computeMidDay(t[2]);
        double asr = computeAsr(asrJuristic == Hanafi ? 2 : 1, t[3]);
        double sunset = computeTime(SUNRISE_ANGLE, t[4], false);
        double maghrib = computeTime(params[2], t[5], false);
        double isha = computeTime(params[4], t[6], false);

        return new double[]{fajr, sunrise, dhuhr, asr, sunset, maghrib, isha};
    }

    private double[] adjustTimes(double[] times) {
        // From local solar time to the requested zone.
        for (int i = 0; i < TIMES_COUNT; i++) {
            times[i] += timeZone - lng / 15.0;
        }
        times[2] += dhuhrMinutes / 60.0;

        double[] params = methodParams[calcMethod];
        if (params[1] == 1) {
            // Maghrib a number of minutes after sunset.
            times[5] = times[4] + params[2] / 60.0;
        }
        if (params[3] == 1) {
            // Isha a number of minutes after maghrib.
            times[6] = times[5] + params[4] / 60.0;
        }

        if (adjustHighLats != None) {
            adjustHighLatTimes(times);
        }
        return times;
    }

    /**
     * Where the sun never gets deep enough below the horizon (or the twilight lasts most of the
     * night), Fajr and Isha are limited to a portion of the night before sunrise and after sunset.
     */
    private void adjustHighLatTimes(double[] times) {
        double[] params = methodParams[calcMethod];
        double nightTime = timeDiff(times[4], times[1]);

        double fajrDiff = nightPortion(params[0]) * nightTime;
        if (Double.isNaN(times[0]) || timeDiff(times[0], times[1]) > fajrDiff) {
            times[0] = times[1] - fajrDiff;
        }

        double ishaAngle = (params[3] == 0) ? params[4] : 18;
        double ishaDiff = nightPortion(ishaAngle) * nightTime;
        if (Double.isNaN(times[6]) || timeDiff(times[4], times[6]) > ishaDiff) {
            times[6] = times[4] + ishaDiff;
        }

        double maghribAngle = (params[1] == 0) ? params[2] : 4;
        double maghribDiff = nightPortion(maghribAngle) * nightTime;
        if (Double.isNaN(times[5]) || timeDiff(times[4], times[5]) > maghribDiff) {
            times[5] = times[4] + maghribDiff;
        }
    }

    private double nightPortion(double angle) {
        if (adjustHighLats == AngleBased) {
            return angle / 60.0;
        } else if (adjustHighLats == OneSeventh) {
            return 1.0 / 7.0;
        }
        return 0.5;
    }

    private double[] tuneTimes(double[] times) {
        for (int i = 0; i < TIMES_COUNT; i++) {
            times[i] += offsets[i] / 60.0;
        }
        return times;
    }

    private ArrayList<String> formatTimes(double[] times) {
        ArrayList<String> result = new ArrayList<>();
        for (double time : times) {
            if (timeFormat == Time12) {
                result.add(floatToTime12(time, false));
            } else if (timeFormat == Time12NS) {
                result.add(floatToTime12(time, true));
            } else if (timeFormat == Floating) {
                result.add(Double.isNaN(time) ? INVALID_TIME : String.valueOf(time));
            } else {
                result.add(floatToTime24(time));
            }
        }
        return result;
    }

    // ---------------------------------------------------------------- formatting

    /**
     * Rounded to the nearest minute, e.g. 5.2583 hours gives "05:16".
     */
    private static String floatToTime24(double time) {
        if (Double.isNaN(time)) {
            return INVALID_TIME;
        }
        int totalMinutes = (int) Math.round(fixHour(time) * 60.0) % (24 * 60);
        int hours = totalMinutes / 60;
        int minutes = totalMinutes % 60;
        return twoDigits(hours) + ":" + twoDigits(minutes);
    }

    private static String floatToTime12(double time, boolean noSuffix) {
        if (Double.isNaN(time)) {
            return INVALID_TIME;
        }
        int totalMinutes = (int) Math.round(fixHour(time) * 60.0) % (24 * 60);
        int hours = totalMinutes / 60;
        int minutes = totalMinutes % 60;
        String suffix = hours >= 12 ? " pm" : " am";
        int hours12 = ((hours + 11) % 12) + 1;
        return twoDigits(hours12) + ":" + twoDigits(minutes) + (noSuffix ? "" : suffix);
    }

    private static String twoDigits(int n) {
        return (n < 10 ? "0" : "") + n;
    }

    // ---------------------------------------------------------------- math helpers

    private static double timeDiff(double from, double to) {
        return fixHour(to - from);
    }

    private static double fixAngle(double a) {
        a = a - 360.0 * Math.floor(a / 360.0);
        return a < 0 ? a + 360.0 : a;
    }

    private static double fixHour(double a) {
        a = a - 24.0 * Math.floor(a / 24.0);
        return a < 0 ? a + 24.0 : a;
    }

    private static double dSin(double d) {
        return Math.sin(Math.toRadians(d));
    }

    private static double dCos(double d) {
        return Math.cos(Math.toRadians(d));
    }

    private static double dTan(double d) {
        return Math.tan(Math.toRadians(d));
    }

    private static double dArcSin(double x) {
        return Math.toDegrees(Math.asin(x));
    }

    private static double dArcCos(double x) {
        return Math.toDegrees(Math.acos(x));
    }

    private static double dArcTan2(double y, double x) {
        return Math.toDegrees(Math.atan2(y, x));
    }

    private static double dArcCot(double x) {
        return Math.toDegrees(Math.atan(1.0 / x));
    }
}
