package com.dranoren.utils;

import android.content.Context;

/**
 * The prayer-time screens' helpers. The shared ones (initSalat, isActivityActive, getInt and the
 * rest) are those of com.utils.Utils, inherited here, so both names call the same code.
 */
public class Utils extends com.utils.Utils {

    /**
     * The text of an asset file read as UTF-8, or "" when it cannot be read.
     */
    public static String loadFromAsset(Context context, String fileName) {
        return getJsonDataUTF8(context, fileName);
    }
}
