/*
 * Checks the conversion of Gregorian dates into Bangla calendar strings: the long form, the short
 * form, leap-year Falgun, the year boundary, and the one-day shift when the saved country is
 * India.
 */
package com.quavirel;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.GregorianCalendar;

@RunWith(RobolectricTestRunner.class)
public class EnglishBanglaCalendarMapperTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * GregorianCalendar months start at 0, so April 14 is passed as month 3. Both flags true
     * select the long form.
     */
    private String bangla(int year, int month, int day) {
        return new EnglishBanglaCalendarMapper().getBanglaDate(context, new GregorianCalendar(year, month - 1, day), true, true);
    }

    @Test
    public void revisedBanglaCalendar() {
        assertEquals("রবিবার, 1 বৈশাখ 1431 বঙ্গাব্দ, গ্রীষ্মকাল", bangla(2024, 4, 14));   // Pohela Boishakh
        // The day before the new year is the 30th of Choitro of the previous year.
        assertEquals("শনিবার, 30 চৈত্র 1430 বঙ্গাব্দ, বসন্তকাল", bangla(2024, 4, 13));
        // a leap year: Falgun has 30 days, so 1 March is the 17th and Choitro begins on 15 March
        assertEquals("শুক্রবার, 17 ফাল্গুন 1430 বঙ্গাব্দ, বসন্তকাল", bangla(2024, 3, 1));
        assertEquals("বৃহস্পতিবার, 30 ফাল্গুন 1430 বঙ্গাব্দ, বসন্তকাল", bangla(2024, 3, 14));
        assertEquals("শুক্রবার, 1 চৈত্র 1430 বঙ্গাব্দ, বসন্তকাল", bangla(2024, 3, 15));
        // In 2023, not a leap year, the same 14 March is only the 29th of Falgun.
        assertEquals("মঙ্গলবার, 29 ফাল্গুন 1429 বঙ্গাব্দ, বসন্তকাল", bangla(2023, 3, 14));
        // the short form the prayer screen shows; in India the date is a day behind
        assertEquals("রবি, 1 বৈশাখ 1431 বং, গ্রীষ্ম", new EnglishBanglaCalendarMapper().getBanglaDate(context,
                new GregorianCalendar(2024, 3, 14), true, false));
        // commit writes synchronously, so the next conversion already reads "IN".
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("country_code", "IN").commit();
        // With "IN" saved, the new year falls on 15 April instead of 14 April.
        assertEquals("সোমবার, 1 বৈশাখ 1431 বঙ্গাব্দ, গ্রীষ্মকাল", bangla(2024, 4, 15));
    }
}
