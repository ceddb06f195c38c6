/*
 * Holds app-wide values in static fields: preference and bundle keys, asset font paths, text-size
 * limits, and loaded language data. Many fields are non-final flags and strings that act as shared
 * state for the whole process, and any writer changes them for every reader. Widget bundle names
 * are paired with request codes in BundleAndReqcode instances. getRoot chooses the storage root by
 * platform level. The order of the static initialisers matters, because some fields read others
 * when the class loads.
 */
package com.utils;

import android.os.Build;
import android.os.Environment;

import com.IslamiJindegi;
import com.model.prayer_time.AllLocalizedStrings;
import com.model.prayer_time.Language;
import com.model.prayer_time.LocalizedString;

import java.io.File;
import java.util.ArrayList;

public class Constants {

	public static String UTF_8 = "UTF-8";

    public static final String COUNTRY = "country",
            KEY_DUA_ID = "key_dua_id",
            KEY_SHARE_DUA_OR_VERSE = "key_share_dua_or_verse";

    public static String PREFS_LANGUAGE_CODE = "prefs_language_code";

    /**
     * Android 10 (Q) is the first level at which getRoot switches from shared external storage to
     * app-specific storage.
     */
    public static final int INTERNAL_STORAGE_DIRECTORY_START_VERSION = Build.VERSION_CODES.Q;

    public static final String TITLE_TEXT_SIZE = "TITLE_TEXT_SIZE",
            MEANING_TEXT_SIZE = "MEANING_TEXT_SIZE",
            DETAILS_TEXT_SIZE = "DETAILS_TEXT_SIZE",
            DETAILS_NAME_TEXT_SIZE = "DETAILS_NAME_TEXT_SIZE",
            TRANS_TEXT_SIZE = "TRANS_TEXT_SIZE",
            SOURCE_TEXT_SIZE = "SOURCE_TEXT_SIZE",
            DUA_TEXT_SIZE = "DUA_TEXT_SIZE",

    FONT_SUTTONNYMJ = "fonts/bangla/SutonnyMJ.ttf",
            FONT_BANGLA_BENSEN = "fonts/bangla/bensen_handwriting.ttf",
            FONT_BANGLA = "fonts/bangla/bangla.ttf",
            FONT_WEATHER = "fonts/weather.ttf",

    SHOW_LORROREX_DURATION = "SHOW_LORROREX_DURATION";

    /**
     * These flags all start false and are plain static fields, so whatever one screen sets stays
     * visible to every other screen until reset.
     */
    public static boolean CONTINUE_PLAY_BUTTON_CLICK = false,
            REPEAT_BUTTON_CLICK = false,
            CANCEL_DOWNLOAD = false,
            CLOSE_DOWNLOAD = false,
            IS_ASK_QUESTION_VISIBLE = false,

    DOWNLOAD_DIALOG_STATUS = false;

    /**
     * These strings are non-final, so they can be rewritten at runtime; most start as empty
     * strings rather than null.
     */
    public static String OPENED_BOOK_NAME = "",
            WEB_URL = "",
            LINK_SHARE = "",

    /**
     * category values to determine contents
     */
    categoryValues = "",

    /**
     * email feedback to receive from users
     */
    EMAIL_FEEDBACK = "feedback@mail.example",

    WRITER_NAME_FOR_BOIAN_SELECTION = "";

    public static int DATE_VIEW_SHOW_HIDE = 0;

    /**
     * Only AUDIO_NAME is initialised here; TITLE and TABLE_NAME start as null.
     */
    public static String TITLE, AUDIO_NAME = "",
            TABLE_NAME;

    public static final String OFFLINE_AUTHOR_NAME = "আব্দুল করিম";

    public static final String DUATOS_DIRECTORY = "duatos";

    /**
     * Built once when the class loads, so the value ends with the directory name and a trailing
     * slash after the host.
     */
    public static final String DUATOS_STANDARD_URL = UrlsParams.URL.HOST + "/" + DUATOS_DIRECTORY + "/";

    /**
     * Show my other apps content
     */
    public final static int[] MORE_APPS_IDS = {
            1
    },

    MORE_APPS_IDS2 = {
            2
    };

    public static final String MORE_APPS_FILE = "json_files/more_apps.json";

    public static final boolean DEVICE_TEST = false;

    /**
     * The font sizes are floats and reassignable, so the limits and defaults can change during a
     * run.
     */
    public static float MIN_FONT_SIZE = 10,
            MAX_FONT_SIZE = 40,
            DETAILS_FONT_SIZE = 17,
            TITLE_FONT_SIZE = 22;

    public static boolean isBanglaFontSupported = true,
            isArabicFontSupported = true,
            isPopupActivityOpen,
            isAdloaded;

    /**
     * These start empty, and the same list and object instances are shared by every caller that
     * reads them.
     */
    public static ArrayList<Language> languageArrayList = new ArrayList<>();
    public static ArrayList<AllLocalizedStrings> allLocalizedStrings = new ArrayList<>();
    public static LocalizedString localizedString = new LocalizedString();

    public static String LANGUAGE_CODE = "bn",
            KEY_OPEN_TIME = "key_open_time";

    public static long OPEN_TIME = 0;

    //this value is -1 when activity is not open and will be other position value when player activity is open
    public static int CLICK_ITEM_POSITION, PLAYING_AUDIO_FILE_POSITION = -1;

    /**
     * Below Android 10 this returns the shared external storage root. From Android 10 on it asks
     * the application instance for its app-specific external files directory, so myApplication
     * must already be set. getExternalFilesDir can return null when that storage is unavailable.
     */
    public static File getRoot() {
        if (Build.VERSION.SDK_INT < INTERNAL_STORAGE_DIRECTORY_START_VERSION) {
            return Environment.getExternalStorageDirectory();
        }

        return IslamiJindegi.myApplication.getExternalFilesDir(null);
    }

    public static String KEY_WIDGET_BUNDLE = "key_widget_bundle";

    public static String BUNDLE_QURAN = "bundle_quran",
            BUNDLE_KITAB = "bundle_kitab",
            BUNDLE_BOYAN = "bundle_boyan",
            BUNDLE_PROBONDHO = "bundle_probondho",
            BUNDLE_MALFUJAT = "bundle_malfujat",
            BUNDLE_QUATALIX = "bundle_quatalix",
            BUNDLE_DUA_DUROOD = "bundle_dua_durood",
            BUNDLE_LATEST_NEWS = "bundle_latest_news",
            BUNDLE_WEATHER = "bundle_weather",
            BUNDLE_SALAT_TIME = "bundle_salat_time",
            BUNDLE_SALAT_CITY = "bundle_salat_city";

    /**
     * The request codes run 0 to 7 and then 10 to 12, and each is paired with the bundle key of
     * the same name. The setters let callers change these shared instances.
     */
    public static BundleAndReqcode BR_QURAN = new BundleAndReqcode(BUNDLE_QURAN, 0),
            BR_KITAB = new BundleAndReqcode(BUNDLE_KITAB, 1),
            BR_BOYAN = new BundleAndReqcode(BUNDLE_BOYAN, 2),
            BR_PROBONDHO = new BundleAndReqcode(BUNDLE_PROBONDHO, 3),
            BR_MALFUJAT = new BundleAndReqcode(BUNDLE_MALFUJAT, 4),
            BR_QUATALIX = new BundleAndReqcode(BUNDLE_QUATALIX, 5),
            BR_DUA_DUROOD = new BundleAndReqcode(BUNDLE_DUA_DUROOD, 6),
            BR_LATEST_NEWS = new BundleAndReqcode(BUNDLE_LATEST_NEWS, 7),
            BR_WEATHER = new BundleAndReqcode(BUNDLE_WEATHER, 10),
            BR_SALAT_TIME = new BundleAndReqcode(BUNDLE_SALAT_TIME, 11),
            BR_SALAT_CITY = new BundleAndReqcode(BUNDLE_SALAT_CITY, 12);

    /**
     * A mutable pair of a bundle key and a request code. Its constructor is package-private, so
     * only code in com.utils can create new pairs.
     */
    public static class BundleAndReqcode {
        String budle;
        int reqCode;

        BundleAndReqcode(String budle, int reqCode) {
            this.budle = budle;
            this.reqCode = reqCode;
        }

        public String getBudle() {
            return budle;
        }

        public void setBudle(String budle) {
            this.budle = budle;
        }

        public int getReqCode() {
            return reqCode;
        }

        public void setReqCode(int reqCode) {
            this.reqCode = reqCode;
        }
    }

    public static String KEY_WEATHER_DATA = "key_weather_data";

    public static String KEY_IS_WIDGET_ENABLED = "key_is_widget_enabled";
    // WEATHER is declared below, so it still holds its default value here
    public static String KEY_WEATHER_CALENDAR_UPDATE_TIME = Constants.WEATHER ? "key_weather_calendar_update_weather" : "key_weather_calendar_update_forecast";

    public static String KEY_HIJRI_DATE_JSON_ = "key_hijri_date_json_";
    /**
     * KEY_WEATHER_CALENDAR_UPDATE_TIME was already computed while this field was still false, so
     * it holds the forecast key. Changing WEATHER later does not recompute it.
     */
    public static boolean WEATHER = true;

    public static String KEY_LAST_NEWS_TEXT = "key_last_news_text";
}
