package com.utils;

import android.app.Activity;
import android.view.View;

/**
 * The status and navigation bar helpers under the name most screens use. The work is done by
 * the same methods in Utils, so both names behave alike.
 */
public class StatusToolNav {

    /**
     * Lays the window out under a transparent status bar.
     */
    public static void transparentStatus(Activity activity) {
        Utils.transparentStatus(activity);
    }

    /**
     * Sizes statusView to the status bar height and makes the bar transparent above it.
     */
    public static void setStatusBarColor(Activity activity, View statusView) {
        Utils.setStatusBarColor(activity, statusView);
    }

    /**
     * Sizes navView to the navigation bar and makes both bars transparent.
     */
    public static void setNavBarColor(Activity activity, View navView) {
        Utils.setNavBarColor(activity, navView);
    }
}
