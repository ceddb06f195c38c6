/*
 * Stores the last opened page for each Quran type, keying each entry by the type from
 * QuranSettings.
 */
package com.zentadex.utils;

import android.content.Context;

public class QuranPageSettings {

    private static String KEY_QURAN_PAGE_INDEX_ = "key_quran_page_index_";

    public static int getQuranPage(Context context) {
        // The default is getTotalPagesPos() - 2: with 604 pages that is 601. Before QuranSettings
        // is set, the key has an empty type and the default is -3.
        return Utils.getInt(context, getQuranPageKey(), QuranSettings.getTotalPagesPos() - 2);
    }

    public static void setQuranPage(Context context, int page) {
        Utils.putInt(context, getQuranPageKey(), page);
    }

    public static void setHafiziQuranPage(Context context, int page) {
        // Writes the key that getQuranPage reads when the type is "hafizi", whatever type is
        // current.
        Utils.putInt(context, KEY_QURAN_PAGE_INDEX_ + "hafizi", page);
    }

    private static String getQuranPageKey() {
        return KEY_QURAN_PAGE_INDEX_ + QuranSettings.getQuranType();
    }

}
