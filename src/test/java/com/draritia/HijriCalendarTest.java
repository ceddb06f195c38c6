package com.draritia;

import static org.junit.Assert.assertEquals;

import org.junit.After;
import org.junit.Test;

import java.util.TimeZone;

/**
 * The Hijri date that begins at sunset of a Gregorian day (the callers pass the day before while the
 * sun is up), in Bangladesh.
 */
public class HijriCalendarTest {
    private final TimeZone zone = TimeZone.getDefault();

    @After
    public void restoreZone() {
        TimeZone.setDefault(zone);
    }

    @Test
    public void knownDatesInBangladesh() {
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Dhaka"));
        // Ramadan 1445 began in Bangladesh on 12 March 2024, Ramadan 1446 on 2 March 2025,
        // Eid al-Adha 1444 (10 Zul-Hijjah) fell on 29 June 2023, Ramadan 1440 began on 7 May 2019.
        assertEquals("30 Shaban 1445", new HijriCalendar(2024, 3, 10).getHicriTakvim());
        HijriCalendar ramadan = new HijriCalendar(2024, 3, 11);
        assertEquals("1 Ramadan 1445", ramadan.getHicriTakvim());
        assertEquals(9, ramadan.getHijriMonth());
        assertEquals(1, ramadan.getHijriDay());
        assertEquals("1 Ramadan 1446", new HijriCalendar(2025, 3, 1).getHicriTakvim());
        assertEquals("10 Zul-Hijjah 1444", new HijriCalendar(2023, 6, 28).getHicriTakvim());
        assertEquals("1 Ramadan 1440", new HijriCalendar(2019, 5, 6).getHicriTakvim());
        // day 0 is the last day of the month before, as a caller stepping back from the 1st gives
        assertEquals(new HijriCalendar(2024, 2, 29).getHicriTakvim(), new HijriCalendar(2024, 3, 0).getHicriTakvim());
        assertEquals("30 Ramadan 1445", ramadan.getHicriTakvim(30));
    }
}
