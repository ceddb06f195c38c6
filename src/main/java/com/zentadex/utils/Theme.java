/*
 * Saves the light or dark theme choice as a string under "key_theme" through Utils, and switches
 * it from a menu item.
 */
package com.zentadex.utils;

import android.content.Context;
import android.view.MenuItem;

import androidx.core.content.ContextCompat;

import com.main.R;

public class Theme {

    public static void setLightTheme(Context context) {
        setTheme(context, "theme_light");
    }

    public static void setDarkTheme(Context context) {
        setTheme(context, "theme_dark");
    }

    private static void setTheme(Context context, String theme) {
        Utils.putString(context, "key_theme", theme);
    }

    private static String getTheme(Context context) {
        // An unset value reads as light, so on first run isLightTheme is true and isDarkTheme is
        // false.
        return Utils.getString(context, "key_theme", "theme_light");
    }

    public static boolean isLightTheme(Context context) {
        return getTheme(context).equals("theme_light");
    }

    public static boolean isDarkTheme(Context context) {
        return getTheme(context).equals("theme_dark");
    }

    /**
     * Any stored value other than "theme_light" counts as not light and is switched to light. The
     * icon matches the theme just chosen: the night icon after switching to dark, the day icon
     * after switching to light.
     */
    public static void changeTheme(Context context, MenuItem item) {
        if(isLightTheme(context)) {
            setDarkTheme(context);
            item.setIcon(ContextCompat.getDrawable(context, R.mipmap.ic_night_mode));
        }
        else {
            setLightTheme(context);
            item.setIcon(ContextCompat.getDrawable(context, R.mipmap.ic_day_mode));
        }

    }
}
