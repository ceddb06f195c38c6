package com.dranoren.utils;

/**
 * Defaults used until the user picks a place in the prayer-time city list (see
 * com.utils.Utils.initSalat), and the app's default language.
 */
public class MyConstants {

    /**
     * {city name, country code, calculation method name as matched by Utils.setCalcMethod}.
     */
    public static String[] cityCountryCodeCalcMethod = {"ঢাকা", "BD", "Karachi"};

    /**
     * {latitude, longitude, time zone in hours}.
     */
    public static float[] latLngZone = {23.8103f, 90.4125f, 6.0f};

    /**
     * Minutes added to {fajr, sunrise, dhuhr, asr, maghrib, isha}.
     */
    public static int[] prayerAdjustments = {0, 0, 0, 0, 0, 0};

    /**
     * Language codes the app ships; the first is the default.
     */
    public static String[] localOrUniversal = {"bn"};
}
