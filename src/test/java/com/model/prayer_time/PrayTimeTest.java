package com.model.prayer_time;

import static org.junit.Assert.assertEquals;

import com.utils.Utils;

import org.junit.Test;

import java.util.ArrayList;
import java.util.GregorianCalendar;

/** Dhaka's times as the app computes them (Bangladesh's stored method and offsets) against the published ones. */
public class PrayTimeTest {
    private static int minutes(String hhmm) {
        return Integer.parseInt(hhmm.split(":")[0]) * 60 + Integer.parseInt(hhmm.split(":")[1]);
    }

    private static void assertNear(String published, ArrayList<String> times, int... indexes) {
        String[] expected = published.split(" ");
        for (int i = 0; i < indexes.length; i++) {
            String got = times.get(indexes[i]);
            assertEquals(expected[i] + " vs " + got, minutes(expected[i]), minutes(got), 2);
        }
    }

    @Test
    public void dhakaMatchesTheIslamicFoundationTimetable() {
        // Karachi method, Hanafi asr, dhuhr +2 and maghrib +3 (the all_countries row of BD);
        // indexes 0 fajr, 1 sunrise, 2 dhuhr, 3 asr, 5 maghrib, 6 isha.
        // Islamic Foundation Bangladesh, Dhaka, 23 December 2024 and 31 January 2024.
        ArrayList<String> december = Utils.getPrayerTimes("Karachi", 0, 0, 2, 0, 3, 0,
                new GregorianCalendar(2024, 11, 23), 23.8103, 90.4125, 6);
        assertNear("05:17 06:37 12:02 15:40 17:21 18:39", december, 0, 1, 2, 3, 5, 6);
        ArrayList<String> january = Utils.getPrayerTimes("Karachi", 0, 0, 2, 0, 3, 0,
                new GregorianCalendar(2024, 0, 31), 23.8103, 90.4125, 6);
        assertNear("05:24 06:40 12:16 16:07 17:47 19:03", january, 0, 1, 2, 3, 5, 6);
        // published sunset (index 4 of the plain calculator, no offsets): 17:18 and 17:45
        PrayTime plain = new PrayTime();
        plain.setCalcMethod(plain.Karachi);
        assertNear("17:18", plain.getPrayerTimes(new GregorianCalendar(2024, 11, 23), 23.8103, 90.4125, 6), 4);
        assertNear("17:45", plain.getPrayerTimes(new GregorianCalendar(2024, 0, 31), 23.8103, 90.4125, 6), 4);
    }
}
