/*
 * Converts a Gregorian date into a Bangla calendar date string with day, month name, Bangla year
 * and season, optionally preceded by the weekday name. The Gregorian day of the year is computed
 * from fixed month-length tables and shifted by a fixed offset into the Bangla year. The shifted
 * day is then looked up in cumulative Bangla month lengths to find month and day. When
 * isForNotification is true the text is returned whole; otherwise isNotFull shortens it.
 */
package com.quavirel;

import android.content.Context;

import com.utils.Utils;

import java.util.Calendar;
import java.util.GregorianCalendar;

public class EnglishBanglaCalendarMapper {

    /**
     * Subtracted from the Gregorian year; dates early in the year lower the result by one more.
     */
    private final Integer BanglaEnglishYearDifference = 593;
    /**
     * Number of Gregorian days before the Bangla year starts, 103.
     */
    private final Integer BanglaEnglishDayDifference = 14 + 89;

    private final Integer[] BanglaMonths = {31, 31, 31, 31, 31, 31, 30, 30, 30, 30, 29, 30};
    private final Integer[] BanglaMonthsSums = {31, 62, 93, 124, 155, 186, 216, 246, 276, 306, 335, 365};

    private final Integer[] EnglishMonths = {31, 28, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31};
    /**
     * Running totals of a non-leap year; leap years are handled only by the later day adjustment.
     */
    private final Integer[] EnglishMonthsSums = {31, 59, 90, 120, 151, 181, 212, 243, 273, 304, 334, 365};

    private final String[] BanglaMonthNames = {"বৈশাখ", "জৈষ্ঠ্য", "\u0986\u09b7\u09be\u09dd", "শ্রাবণ", "ভাদ্র", "আশ্বিন", "কার্তিক", "\u0985\u0997\u09cd\u09b0\u09b9\u09be\u09df\u09a3", "পৌষ", "মাঘ", "ফাল্গুন", "চৈত্র"};
    private final String[] BanglaSeasonNames = {"গ্রীষ্ম", "বর্ষা", "শরৎ", "হেমন্ত", "শীত", "বসন্ত"};


    /**
     * Works on a copy of cal's date, so the "IN" shift leaves the caller's calendar alone. The
     * weekday is read before the "IN" shift, so that shift does not change it.
     */
    public String getBanglaDate(Context context, Calendar cal, boolean withDay, boolean isForNotification) {
        Calendar calendar = (Calendar) cal.clone();

        String bnDayString = "";
        if (withDay) {
            bnDayString = Utils.getBanglaDayName(String.valueOf(calendar.get(Calendar.DAY_OF_WEEK)));
        }

        String countryCode = Utils.getString(context, "country_code");
        if (countryCode.equalsIgnoreCase("IN")) {
            calendar.add(Calendar.DAY_OF_MONTH, -1);
        }

        // The clone must be a GregorianCalendar, or this cast throws ClassCastException.
        GregorianCalendar gcalendar = (GregorianCalendar) calendar;
        int currenYear = gcalendar.get(GregorianCalendar.YEAR);
        int currenMonth = gcalendar.get(GregorianCalendar.MONTH);
        int currenDay = gcalendar.get(GregorianCalendar.DAY_OF_MONTH);

        System.out.printf("English Date: %d-%d-%d%n", currenYear, currenMonth, currenDay);
        boolean isLeapYear = gcalendar.isLeapYear(currenYear);
        System.out.println("Leap Yera : " + isLeapYear);

        // Convert full date to day passed in this year
        int totalDaysPassedEnglish = 0;
        if (currenMonth > 0) {
            // Calendar.MONTH is zero-based, so the total of all earlier months sits at index
            // currenMonth - 1: currenMonth 3 with currenDay 20 gives 90 + 20 = 110.
            totalDaysPassedEnglish = EnglishMonthsSums[currenMonth - 1] + currenDay;
        } else {
            totalDaysPassedEnglish = currenDay;
        }

        System.out.printf("Day Passed (English) : %d%n", totalDaysPassedEnglish);

        int MonthIndex = 0;
        String monthName = "";
        int finalDay = 0;
        int finalYear = currenYear - BanglaEnglishYearDifference;

        // Convert day to Bangla day
        int BanglaDayPassed = totalDaysPassedEnglish;
        // Days up to 103 belong to the previous Bangla year: day 10 becomes 10 + 262 = 272 and the
        // year drops by one, while day 110 becomes 110 - 103 = 7.
        if (totalDaysPassedEnglish <= BanglaEnglishDayDifference) {
            BanglaDayPassed = totalDaysPassedEnglish + (365 - BanglaEnglishDayDifference);
            finalYear = finalYear - 1;
        } else {
            BanglaDayPassed = totalDaysPassedEnglish - BanglaEnglishDayDifference;
        }

        System.out.printf("Day Passed (Bangla)  : %d%n", BanglaDayPassed);
        String banglaSeason = "";
        for (int i = 0; i < BanglaMonthsSums.length; i++) {
            // Takes the first month whose running total reaches the day: 7 lands in index 0 as day
            // 7, and 272 passes 246 and lands in index 8 as day 272 - 246 = 26.
            if (BanglaMonthsSums[i] >= BanglaDayPassed) {
                MonthIndex = i;
                System.out.printf("Index: %d%n", MonthIndex);
                finalDay = i != 0 ? BanglaDayPassed - BanglaMonthsSums[i - 1] : BanglaDayPassed;
                monthName = BanglaMonthNames[i];
                // Integer division pairs the twelve months into six seasons, so index 8 gives
                // season 4.
                int seasonIndex = (int) Math.floor(i / 2);
                banglaSeason = BanglaSeasonNames[seasonIndex];
                break;
            }
        }

        System.out.println("-------------------------");
        // Adds one day only in leap years, in zero-based month 2, up to day 14.
        if (isLeapYear && currenMonth == 2 && currenDay <= 14) {
            finalDay += 1;
        }

        StringBuilder banglaDate;
        if (withDay) {
            String date = String.format("%s, %d %s %d বঙ্গাব্দ, %sকাল", bnDayString, finalDay, monthName, finalYear, banglaSeason);
            date = isNotFull(isForNotification, date);
            banglaDate = new StringBuilder(date);
        } else {
            String date = String.format("%d %s %d বঙ্গাব্দ, %sকাল", finalDay, monthName, finalYear, banglaSeason);
            date = isNotFull(isForNotification, date);
            banglaDate = new StringBuilder(date);
        }

        System.out.println(banglaDate.toString());
        return banglaDate.toString();
    }

    // Shortens the date text unless the full form is requested
    private String isNotFull(boolean isForNotification, String date) {
        // Fixed words are removed and the year word is swapped for a short form.
        if (!isForNotification){
            return date.replace("বার","")
                    .replace("বঙ্গাব্দ","বং")
                    .replace("কাল","");
        }

        return date;
    }
}
