package com.melvolio.quran.necessary;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.preference.PreferenceManager;
import android.text.Html;
import android.text.Spanned;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.model.prayer_time.LocalizedString;

import java.io.File;
import java.util.ArrayList;
import java.util.Locale;

/**
 * Helpers of the text Quran screens. Everything is kept in the default SharedPreferences, the same
 * store com.utils.Utils uses, so the members that behave alike hand over to it. The one difference
 * kept here is getInt: a missing int reads as 0 (first-run and "unset" checks rely on it), while
 * getMyInt reads a missing int as -1.
 */
public class Utils {

    private static Typeface arabicQuranFont;
    private static Typeface arabicTextFont;

    // ---------------------------------------------------------------- preferences

    public static boolean putInt(Context context, String key, int value) {
        return com.utils.Utils.putInt(context, key, value);
    }

    public static int getInt(Context context, String key) {
        return com.utils.Utils.getInt(context, key, 0);
    }

    public static int getMyInt(Context context, String key) {
        return com.utils.Utils.getMyInt(context, key);
    }

    public static boolean putBoolean(Context context, String key, boolean value) {
        return com.utils.Utils.putBoolean(context, key, value);
    }

    public static boolean getBoolean(Context context, String key) {
        return com.utils.Utils.getBoolean(context, key);
    }

    public static boolean getBoolean(Context context, String key, boolean defaultValue) {
        return com.utils.Utils.getBoolean(context, key, defaultValue);
    }

    public static boolean putString(Context context, String key, String value) {
        return com.utils.Utils.putString(context, key, value);
    }

    public static String getString(Context context, String key) {
        return com.utils.Utils.getString(context, key);
    }

    /**
     * Used as a change stamp (for example the bookmark listeners watch these keys), so each call
     * writes a new value.
     */
    public static boolean putLongValue(Context context, String key, long value) {
        return PreferenceManager.getDefaultSharedPreferences(context).edit().putLong(key, value).commit();
    }

    public static boolean getBoolValue(Context context, String key) {
        return com.utils.Utils.getBoolean(context, key);
    }

    /**
     * The chosen reciter's name; "" when none was chosen yet, never null.
     */
    public static String getReciterValue(Context context, String key) {
        return com.utils.Utils.getString(context, key, "");
    }

    public static boolean putReciterValue(Context context, String key, String value) {
        return com.utils.Utils.putString(context, key, value);
    }

    public static boolean putTranslatorValue(Context context, String key, String value) {
        return com.utils.Utils.putString(context, key, value);
    }

    /**
     * State of a check box of the play dialog (bismillah, repeat); unchecked when never stored.
     */
    public static boolean getheckBoolValue(Context context, String key) {
        return com.utils.Utils.getBoolean(context, key, false);
    }

    public static boolean putCheckBoolValue(Context context, String key, boolean value) {
        return com.utils.Utils.putBoolean(context, key, value);
    }

    // ---------------------------------------------------------------- numbers and text

    /**
     * Zero-padded to three digits, as the audio file and folder names are: 1 gives "001".
     */
    public static String getThreeDigits(int number) {
        return String.format(Locale.US, "%03d", number);
    }

    /**
     * Section labels for a list of count rows: "1" to "count", one per row. The list adapters
     * turn label n back into row n - 1.
     */
    public static ArrayList<String> getSelections(int count) {
        ArrayList<String> sections = new ArrayList<>();
        for (int i = 1; i <= count; i++) {
            sections.add(String.valueOf(i));
        }
        return sections;
    }

    public static String getBanglaNumber(int number) {
        return getBanglaNumber(String.valueOf(number));
    }

    /**
     * Replaces the ASCII digits with Bengali ones (০ to ৯) and leaves every other character.
     */
    public static String getBanglaNumber(String text) {
        if (text == null) {
            return "";
        }
        return com.utils.Utils.getMyBanglaNumber(text);
    }

    public static Spanned fromHtml(String html) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY);
        }
        return Html.fromHtml(html);
    }

    public static void setMyBanglaText(Activity activity, TextView textView, String text) {
        com.utils.Utils.setMyBanglaText(activity, textView, text);
    }

    // ---------------------------------------------------------------- audio files

    /**
     * Whether the per-ayat recitation of the current reciter is already on the device.
     * ayatIndex is 0-based; the file is <ROOT>/Quran_APP/<RECITER_FOLDER>/NNN(sura)/NNN(ayat).mp3,
     * or the translation folder when isTranslation is set.
     */
    public static boolean does_ayat_exists(int ayatIndex, boolean isTranslation, int suraId) {
        String suraID = getThreeDigits(suraId);
        String fileName = getThreeDigits(ayatIndex + 1) + ".mp3";
        File file = Downloader.getFile(suraID, fileName, isTranslation, Constants.RECITER_FOLDER);
        return file != null && file.exists() && file.isFile();
    }

    // ---------------------------------------------------------------- resources

    /**
     * The drawable as a bitmap. Bitmap resources are returned as they are; shapes and vectors are
     * drawn at their own size (48x48 px when they have none).
     */
    public static Bitmap getBitmapFromResource(Context context, int drawableId) {
        Drawable drawable = ContextCompat.getDrawable(context, drawableId);
        if (drawable == null) {
            return null;
        }
        if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        int width = drawable.getIntrinsicWidth() > 0 ? drawable.getIntrinsicWidth() : 48;
        int height = drawable.getIntrinsicHeight() > 0 ? drawable.getIntrinsicHeight() : 48;
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        return bitmap;
    }

    /**
     * The Quran text font of the reading screens.
     */
    public static Typeface getArabicFont2(Activity activity) {
        if (arabicQuranFont == null) {
            arabicQuranFont = Typeface.createFromAsset(activity.getAssets(), "fonts/arabic/me_quran.ttf");
        }
        return arabicQuranFont;
    }

    /**
     * The plain Arabic font, for single words such as the search suggestions.
     */
    public static Typeface getArabicTypeface(Context context) {
        if (arabicTextFont == null) {
            arabicTextFont = Typeface.createFromAsset(context.getAssets(), "fonts/arabic/DroidNaskhRegular.ttf");
        }
        return arabicTextFont;
    }

    // ---------------------------------------------------------------- system

    public static boolean isNetworkAvailable(Context context) {
        return com.utils.Utils.isNetworkAvailable(context);
    }

    public static boolean isIntentAvailable(Activity activity, Intent intent) {
        return com.utils.Utils.isIntentAvailable(activity, intent);
    }

    public static void showToast(String text, Context context) {
        com.utils.Utils.showToast(context, text);
    }

    public static void showToast(Context context, String text, boolean longToast) {
        com.utils.Utils.showToast(context, text, longToast);
    }

    public static void dismissDialog(Activity activity, ProgressDialog dialog) {
        com.utils.Utils.dismissDialog(activity, dialog);
    }

    public static LocalizedString getLocalizedStringValues(String languageCode) {
        return com.utils.Utils.getLocalizedStringValues(languageCode);
    }

    /**
     * Switches the app's resources to the language, e.g. "bn".
     */
    public static void setLocale(Activity activity, String languageCode) {
        Locale locale = new Locale(languageCode);
        Locale.setDefault(locale);
        Resources resources = activity.getResources();
        Configuration configuration = new Configuration(resources.getConfiguration());
        configuration.setLocale(locale);
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
    }

    /**
     * The interstitial shown before a download. No ad network is part of this build (the ad unit
     * ids in the code are placeholders), so only the count of requests is kept, under
     * Constants.adLogicKey, for the frequency rule of a network that gets added.
     */
    public static void loadAdvertisement(Activity activity) {
        int requests = getInt(activity, Constants.adLogicKey) + 1;
        putInt(activity, Constants.adLogicKey, requests);
        Constants.adLogicValue = requests;
        Constants.isAdloaded = false;
    }
}
