/*
 * Holds the current Quran type and page count in static fields shared across the process; they
 * stay empty and 0 until setQuranSettings is called.
 */
package com.zentadex.utils;

public class QuranSettings {

    private static String quranType = "";
    private static int totalPages;

    public static void setQuranSettings(String mQuranType, int mTotalPage) {
        quranType = mQuranType;
        totalPages = mTotalPage;
    }

    public static int getTotalPages() {
        return totalPages;
    }

    public static int getTotalPagesPos() {
        // Last zero-based page index: 604 pages give 603.
        return totalPages - 1;
    }

    public static String getQuranType() {
        return quranType;
    }
}
