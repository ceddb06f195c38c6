package com.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.Patterns;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;
import androidx.core.widget.ImageViewCompat;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.IslamiJindegi;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.dalravik.AudioActivityForMufty;
import com.dalravik.AudioActivityOffline;
import com.dalravik.AudioActivityOthers;
import com.dalravik.AudioItem;
import com.dalravik.Player;
import com.britetec.AudioPlayer;
import com.dordalor.Book;
import com.google.gson.Gson;
import com.draritia.HijriCalendar;
import com.home.HomeActivity;
import com.home.HomeFragment;
import com.languagehandlers.BanglaHandler;
import com.liulishuo.filedownloader.FileDownloader;
import com.liulishuo.filedownloader.model.FileDownloadStatus;
import com.liulishuo.filedownloader.util.FileDownloadUtils;
import com.main.AppsAdvertisement;
import com.main.R;
import com.quatalix.Quatalix;
import com.model.hijri_date.HijriDateAdjust;
import com.model.hijri_date.Value;
import com.model.latest_news.LatestNewsItem;
import com.model.prayer_time.AllLocalizedStrings;
import com.model.prayer_time.Language;
import com.model.prayer_time.LocalizedString;
import com.model.prayer_time.PrayTime;
import com.dranoren.PrayerTimesActivity;
import com.dranoren.utils.MyConstants;
import com.utils.html_image_utils.ImageUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringWriter;
import java.lang.reflect.InvocationTargetException;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Utils {
    /**
     * Developer id placed in both the market: URI and the web fallback URL that showOtherApp
     * builds.
     */
    public static final String DEVELOPER_ID = "Example+Dev+Studio";
    public final int value = 10;
    private static Typeface FONT_BN;
    /**
     * Holds the dialog built by the latest questionDialog call. The send button's listener
     * dismisses it through this field, and each new call replaces it.
     */
    public static Dialog quesDialog;
    public static String LOG_TAG = "DREG";
    /**
     * The toast last shown by the two showToast overloads that cancel before showing. A burst of
     * calls therefore replaces the message on screen instead of queueing each one for its full
     * length.
     */
    private static Toast toast;
    /**
     * ASCII digits in order. getBanglaNumber pairs the character at index i here with the
     * character at the same index of the localized digit string.
     */
    private static String engNumbs = "0123456789";
    /**
     * Filled by workWithNotification and read by the thread that noti starts, so noti needs
     * workWithNotification to have run first.
     */
    static NotificationManager mNotifyManager;
    static NotificationCompat.Builder mBuilder;
    public static final String MIME_TYPE_PDF = "application/pdf";
    /**
     * Created lazily by getRequestQueue and kept for the life of the process.
     */
    private static RequestQueue sharedRequestQueue;

    /**
     * The one request queue of the callers that outlive a screen (widget, header, dropdowns,
     * time zones, questions, Hijri dates), made once on the application context.
     */
    public static synchronized RequestQueue getRequestQueue(Context context) {
        // Checked under the class lock, so two first calls on different threads still build only
        // one queue. The application context keeps the queue from holding a reference to a
        // short-lived Activity.
        if (sharedRequestQueue == null) {
            sharedRequestQueue = Volley.newRequestQueue(context.getApplicationContext());
        }
        return sharedRequestQueue;
    }

    /**
     * Returns true only when there is an active network and it reports connected. With no active
     * network the info is null and the result is false. Reachability of any particular server is
     * not checked.
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        Log.i("DREG", "isNetworkAvailable: " + activeNetworkInfo);
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    /**
     * Goes through getBanglaNumber, so the digits used depend on the loaded language strings
     * rather than always being Bangla.
     */
    public static String getLocalizedNumber(String text) {
        return getBanglaNumber(text);
    }

    public static void setMyBanglaText(Activity activity, TextView textView, String text) {
        // Passing null resets the view to the default typeface, so a font set on the view earlier
        // does not carry over.
        textView.setTypeface(null);
        textView.setText(text);
    }

    public static void setMyToolbarBanglaText(Activity activity, TextView textView, String text) {
        textView.setText(text);
    }

    public static void setMyBanglaHint(TextView textView, String hint) {
        // Applies the shared FONT_BN field in bold, for the hint text only.
        textView.setTypeface(FONT_BN, Typeface.BOLD);
        textView.setHint(hint);
    }


    /**
     * Formats both counts in mebibytes with two decimals. For example, 1572864 and 10485760 bytes
     * give "1.50Mb/10.00Mb".
     */
    public static String getProgressDisplayLine(long currentBytes, long totalBytes) {
        return getBytesToMBString(currentBytes) + "/" + getBytesToMBString(totalBytes);
    }

    private static String getBytesToMBString(long bytes) {
        // Locale.ENGLISH keeps the decimal point and ASCII digits whatever the device language is,
        // so the text can later be passed through the digit substitution helpers.
        return String.format(Locale.ENGLISH, "%.2fMb", bytes / (1024.00 * 1024.00));
    }

    /**
     * Both spans run over the whole text. An empty string gets zero-length spans and renders
     * nothing.
     */
    public static SpannableString spannableBold(String textData, float size) {
        SpannableString spannableString = new SpannableString(textData);
        spannableString.setSpan(new RelativeSizeSpan(size), 0, textData.length(), 0);
        spannableString.setSpan(new StyleSpan(Typeface.BOLD), 0, textData.length(), 0);
        return spannableString;
    }


    /**
     * Reads only the hour before the first colon: "13:05" gives " PM", "09:30" gives " AM", and 12
     * counts as PM. Empty text or text without a colon gives "", while a non-numeric hour throws
     * NumberFormatException. The result starts with a space so it can be appended directly.
     */
    public static String getAMPM(String time) {
        if (!TextUtils.isEmpty(time) && time.contains(":")) {
            int splitNum = Integer.parseInt(time.split(":")[0]);
            if (splitNum < 12) return " AM";
            else return " PM";
        } else return "";
    }


    /**
     * Tries the store app through a market: URI first. When no app handles it
     * (ActivityNotFoundException), opens the store's web page for the same developer id instead.
     * Offline, only a toast appears.
     */
    public static void showOtherApp(Activity activity) {
        if (Utils.isNetworkAvailable(activity)) {
            try {
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://developer?id=" + DEVELOPER_ID)));
            } catch (ActivityNotFoundException anfe) {
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/developer?id=" + DEVELOPER_ID)));
            }
        } else {
            Toast.makeText(activity, "Please check your internet connection.", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Same two-step open as showOtherApp, aimed at this app's own package name so the user lands
     * on its details page.
     */
    public static void rateUs(Activity activity) {
        if (Utils.isNetworkAvailable(activity)) {
            try {
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.getPackageName())));
            } catch (ActivityNotFoundException anfe) {
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + activity.getPackageName())));
            }
        } else {
            Toast.makeText(activity, "Please check your internet connection.", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Loads the localized strings asset, takes the object stored under countryCode and maps it
     * with Gson. A missing key or malformed JSON raises JSONException and yields null, so callers
     * must handle null.
     */
    public static LocalizedString getLocalizedStringValueCountryWise(Activity activity, String countryCode) {
        Gson gson = new Gson();
        LocalizedString localizedStrings;
        String response = com.dranoren.utils.Utils.loadFromAsset(activity, "json_files/localizedStrings.json");
        try {
            JSONObject json = new JSONObject(response);
            localizedStrings = gson.fromJson(json.getJSONObject(countryCode).toString(), LocalizedString.class);
        } catch (JSONException e) {
            e.printStackTrace();
            localizedStrings = null;
        }
        return localizedStrings;

    }

    /**
     * The message/rfc822 type limits handlers to apps that send email. The availability check runs
     * before the chooser, so a device with no such app gets a toast instead of an empty chooser.
     */
    public static void goForEmail(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_EMAIL, new String[]{Constants.EMAIL_FEEDBACK});
        String subjectFeedback = activity.getResources().getString(R.string.app_name) + " Feedback";
        intent.putExtra(Intent.EXTRA_SUBJECT, subjectFeedback);
        intent.setType("message/rfc822");
        if (isIntentAvailable(activity, intent)) {
            activity.startActivity(Intent.createChooser(intent, "Choose an option: "));
        } else {
            Toast.makeText(activity, "No apps can perform this action", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * English Hijri month names in calendar order. Each index lines up with the same index in
     * ismiSuhiriBn, which the replace loops depend on.
     */
    public static String[] ismiSuhiri = {"Muharram", "Safar", "Rabi-Al-Awwal", "Rabi-Al-Thani", "Jumada-Al-Awwal",
            "Jumada-Al-Thani", "Rajab", "Shaban", "Ramadan", "Shawwal", "Zul-Qaadah", "Zul-Hijjah"};
    public static String[] ismiSuhiriBn = {"মুহাররম", "সফর", "রবিউল আউয়াল", "রবিউস সানী", "জুমাদাল উলা",
            "জুমাদাল উখরা", "রজব", "শা'বান", "রমাযান", "শাউয়াল", "যিলক্বদ", "যিলহাজ্জ"};

    /**
     * Swaps "Hijri" and each English month name for its Bangla form in one pass over the twelve
     * names. Digits are left alone, so callers convert them separately.
     */
    public static String getHijriDMonth(String date) {
        date = date.replace("Hijri", "হিজরী");
        for (int i = 0; i < ismiSuhiri.length; i++) {
            date = date.replace(ismiSuhiri[i], ismiSuhiriBn[i]);
        }
        return date;
    }

    /**
     * Seeds the prayer settings in two independent groups. The location group (city, country code,
     * lat, lng, zone) is written only while city_name is empty, and the method group only while
     * calc_method is empty, so a stored user choice is never overwritten. Indices into the
     * MyConstants arrays are: city 0, country 1, method 2; lat 0, lng 1, zone 2; offsets 0 to 5
     * for fajr through isha.
     */
    public static void initSalat(Context context) {

        if (TextUtils.isEmpty(Utils.getString(context, "city_name"))) {
            String cityName = MyConstants.cityCountryCodeCalcMethod[0];
            String countryCode = MyConstants.cityCountryCodeCalcMethod[1];
            float lat = MyConstants.latLngZone[0];
            float lng = MyConstants.latLngZone[1];
            float zone = MyConstants.latLngZone[2];
            Utils.putString(context, "city_name", cityName);
            Utils.putString(context, "country_code", countryCode);
            Utils.putFloat(context, "lat", lat);
            Utils.putFloat(context, "lng", lng);
            Utils.putFloat(context, "zone", zone);
        }

        if (TextUtils.isEmpty(Utils.getString(context, "calc_method"))) {
            String calculationMethod = MyConstants.cityCountryCodeCalcMethod[2];
            int fajrPlusMinus = MyConstants.prayerAdjustments[0];
            int sunrisePlusMinus = MyConstants.prayerAdjustments[1];
            int zuhrPlusMinus = MyConstants.prayerAdjustments[2];
            int asrPlusMinus = MyConstants.prayerAdjustments[3];
            int maghribPlusMinus = MyConstants.prayerAdjustments[4];
            int ishaPlusMinus = MyConstants.prayerAdjustments[5];
            // These key names must match the ones getPrayerTimes reads, including the spellings
            // "dhuhr_plus_minus" and "magrib_plus_minus".
            Utils.putString(context, "calc_method", calculationMethod);
            Utils.putInt(context, "fajr_plus_minus", fajrPlusMinus);
            Utils.putInt(context, "sunrise_plus_minus", sunrisePlusMinus);
            Utils.putInt(context, "dhuhr_plus_minus", zuhrPlusMinus);
            Utils.putInt(context, "asr_plus_minus", asrPlusMinus);
            Utils.putInt(context, "magrib_plus_minus", maghribPlusMinus);
            Utils.putInt(context, "isha_plus_minus", ishaPlusMinus);
        }
    }

    /**
     * MATCH_DEFAULT_ONLY counts only activities that accept the default category, which are the
     * ones an implicit startActivity can resolve. An empty list gives false.
     */
    public static boolean isIntentAvailable(Context context, Intent intent) {
        final PackageManager packageManager = context.getPackageManager();
        List<ResolveInfo> list = packageManager.queryIntentActivities(intent,
                PackageManager.MATCH_DEFAULT_ONLY);
        return list.size() > 0;
    }

    /**
     * Sends this app's store web link as plain text. No chooser is forced and no handler check
     * runs first.
     */
    public static void share(Activity activity) {
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=" + activity.getPackageName());
        sendIntent.setType("text/plain");
        activity.startActivity(sendIntent);
    }


    /**
     * commit writes synchronously and returns whether the write reached storage. Every put helper
     * in this class uses commit, while deletePreferenceData uses apply, which writes in the
     * background and reports nothing.
     */
    public static boolean putBoolean(Context context, String key, boolean value) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        return prefs.edit().putBoolean(key, value).commit();
    }

    /**
     * A missing key reads as false.
     */
    public static boolean getBoolean(Context context, String key) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        return prefs.getBoolean(key, false);
    }

    public static boolean getBoolean(Context context, String key, boolean value) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        return prefs.getBoolean(key, value);
    }

    /**
     * Removing a missing key is harmless. apply queues the write without reporting success.
     */
    public static void deletePreferenceData(Context context, String key) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().remove(key).apply();
    }

    public static boolean putString(Context context, String key, String value) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        return prefs.edit().putString(key, value).commit();
    }

    /**
     * A missing key reads as "", so callers test with TextUtils.isEmpty rather than for null.
     */
    public static String getString(Context context, String key) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        return prefs.getString(key, "");
    }

    public static String getString(Context context, String key, String value) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        return prefs.getString(key, value);
    }

    public static final boolean putFloat(Context context, String key, float value) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        return prefs.edit().putFloat(key, value).commit();
    }

    /**
     * A missing key reads as 0, so an unseeded lat, lng or zone gives 0.
     */
    public static float getFloat(Context context, String key) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        return prefs.getFloat(key, 0);
    }

    /**
     * A missing key falls back to 22.
     */
    public static final float getTitleFontSize(Context context, String key) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        return prefs.getFloat(key, 22);
    }

    /**
     * A missing key falls back to 17.
     */
    public static final float getDetailsFontSize(Context context, String key) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        return prefs.getFloat(key, 17);
    }

    public static final boolean putInt(Context context, String key, int value) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        return prefs.edit().putInt(key, value).commit();
    }

    /**
     * A missing key reads as -1. getMyInt below returns the same.
     */
    public static final int getInt(Context context, String key) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        return prefs.getInt(key, -1);
    }

    public static final int getMyInt(Context context, String key) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        return prefs.getInt(key, -1);
    }

    public static final int getInt(Context context, String key, int value) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        return prefs.getInt(key, value);
    }

    /**
     * Same store-app-then-web-page open as rateUs, for any package name.
     */
    public static void gotoLink(Activity activity, String packageName) {
        if (Utils.isNetworkAvailable(activity)) {
            try {
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
            } catch (ActivityNotFoundException anfe) {
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + packageName)));
            }
        } else {
            Toast.makeText(activity, "Please check your internet connection.", Toast.LENGTH_SHORT).show();
        }
    }


    public static void showToast(Context context, String text) {
        // Cancelling the earlier toast first makes the newest text replace it at once.
        if (toast != null) {
            toast.cancel();
        }
        toast = Toast.makeText(context, text, Toast.LENGTH_LONG);
        if (toast != null) {
            toast.show();
        }
    }

    /**
     * Same replacement behavior as the overload above, with the caller choosing the duration
     * constant.
     */
    public static void showToast(Context context, String text, int length) {
        if (toast != null) {
            toast.cancel();
        }
        toast = Toast.makeText(context, text, length);
        if (toast != null) {
            toast.show();
        }
    }


    /**
     * Shows a new toast on each call without touching the shared toast field, so the other
     * overloads cannot cancel it. true picks LENGTH_SHORT and false picks LENGTH_LONG.
     */
    public static void showToast(Context context, String text, boolean longToast) {
        if (longToast) {
            Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(context, text, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Plays the default notification sound once on the alarm stream. The volume check reads the
     * alarm stream, so with the alarm volume at 0 nothing plays. The stream type is set before
     * prepare because MediaPlayer applies it only before preparing. Errors from setDataSource or
     * prepare propagate to the caller.
     */
    public static void playSound(Context context)
            throws IllegalArgumentException,
            SecurityException,
            IllegalStateException,
            IOException {

        Uri soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        MediaPlayer mMediaPlayer = new MediaPlayer();
        mMediaPlayer.setDataSource(context, soundUri);
        final AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        int volume = audioManager.getStreamVolume(AudioManager.STREAM_ALARM);
        //only play sound if the alarm stream is not muted
        if (volume != 0) {
            mMediaPlayer.setAudioStreamType(AudioManager.STREAM_ALARM);
            mMediaPlayer.setLooping(false);
            mMediaPlayer.prepare();
            mMediaPlayer.start();
        }
    }

    /**
     * getApplicationInfo throws NameNotFoundException for a package that is not installed, which
     * turns the default true into false.
     */
    public static boolean isAppInstalled(Context context, String packageName) {
        boolean found = true;
        try {
            context.getPackageManager().getApplicationInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            found = false;
        }
        return found;
    }

    /**
     * Opens only the market: URI, with no web fallback. When no app can handle the URI a toast
     * appears instead, and offline a toast appears without trying.
     */
    public static void gotoPlaystoreLink(Activity activity, String packageName) {

        if (Utils.isNetworkAvailable(activity)) {
            try {
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
            } catch (ActivityNotFoundException anfe) {
                Toast.makeText(activity, "Please check your internet connection.", Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(activity, "Playstore is not installed on your device.", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Reads the platform dimension "status_bar_height". Returns 0 below KitKat or when the
     * identifier is not found (id 0).
     */
    public static int getStatusBarHeight(Activity activity) {
        int result = 0;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            int resourceId = activity.getResources().getIdentifier("status_bar_height", "dimen",
                    "android");
            if (resourceId > 0) {
                result = activity.getResources().getDimensionPixelSize(resourceId);
            }
        }
        return result;
    }

    /**
     * Replaces each ASCII digit with a fixed Bangla digit regardless of the chosen language, so
     * "305" becomes "৩০৫". Other characters pass through unchanged.
     */
    public static String getMyBanglaNumber(String text) {
        text = text.replace('1', '১');
        text = text.replace('2', '২');
        text = text.replace('3', '৩');
        text = text.replace('4', '৪');
        text = text.replace('5', '৫');
        text = text.replace('6', '৬');
        text = text.replace('7', '৭');
        text = text.replace('8', '৮');
        text = text.replace('9', '৯');
        text = text.replace('0', '০');
        return text;
    }

    /**
     * Replaces month abbreviations, then weekday names, then digits. Only the three-letter month
     * forms are matched, so a full name such as March keeps its trailing letters. For example,
     * "Jan, Friday 5" becomes the Bangla month, the Bangla weekday and "৫".
     */
    public static String getBanglaMonthWeek(String text) {
        text = text.replace("Jan", "জানুয়ারি");
        text = text.replace("Feb", "ফেব্রুয়ারি");
        text = text.replace("Mar", "মার্চ");
        text = text.replace("Apr", "এপ্রিল");
        text = text.replace("May", "মে");
        text = text.replace("Jun", "জুন");
        text = text.replace("Jul", "জুলাই");
        text = text.replace("Aug", "আগষ্ট");
        text = text.replace("Sep", "সেপ্টেম্বর");
        text = text.replace("Oct", "অক্টোবর");
        text = text.replace("Nov", "নভেম্বর");
        text = text.replace("Dec", "ডিসেম্বর");

        text = text.replace("Saturday", "শনিবার");
        text = text.replace("Sunday", "রবিবার");
        text = text.replace("Monday", "সোমবার");
        text = text.replace("Tuesday", "মঙ্গলবার");
        text = text.replace("Wednesday", "বুধবার");
        text = text.replace("Thursday", "বৃহস্পতিবার");
        text = text.replace("Friday", "শুক্রবার");

        text = getMyBanglaNumber(text);

        return text;
    }

    /**
     * Uses the default family in the given style constant, such as Typeface.BOLD, before setting
     * the text.
     */
    public static void setMyBanglaTextNBM(Context context, TextView textView, String text, int typeface) {
        textView.setTypeface(null, typeface);
        textView.setText(text);
    }

    /**
     * Compares the view's drawable with a freshly loaded one by ConstantState reference. Drawables
     * loaded from the same resource normally share one ConstantState. Any null argument or an
     * empty image view gives false. The theme-aware getDrawable is used from Lollipop on.
     */
    public static boolean checkImageResource(Context ctx, AppCompatImageView imageView, int imageResource) {
        boolean result = false;
        if (ctx != null && imageView != null && imageView.getDrawable() != null) {
            Drawable.ConstantState constantState;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                constantState = ctx.getResources().getDrawable(imageResource, ctx.getTheme()).getConstantState();
            } else {
                constantState = ctx.getResources().getDrawable(imageResource).getConstantState();
            }
            if (imageView.getDrawable().getConstantState() == constantState) {
                result = true;
            }
        }
        return result;
    }

    /**
     * Skips dismissal when the activity is destroyed (API 17 and up) or finishing (older
     * versions), because dismissing a dialog whose window is already gone can throw. A null or
     * hidden dialog is left alone.
     */
    public static void dismissDialog(Activity mActivity, Dialog dialog) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            if (mActivity.isDestroyed()) {
                return;
            }
        } else if (mActivity.isFinishing()) {
            return;
        }
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * Returns an unshown spinner dialog with indeterminate progress that ignores outside touches.
     * The caller sets the message and calls show.
     */
    public static ProgressDialog getProgressDialog(Context activity) {
        ProgressDialog dialog = new ProgressDialog(activity);
        dialog.setIndeterminate(true);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        return dialog;
    }

    /**
     * The Ok button only dismisses; no result is reported back to the caller.
     */
    public static void showAlert(Context context, String title, String message) {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);

        alertDialog.setTitle(title);
        alertDialog.setMessage(message);
        alertDialog.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        alertDialog.show();
    }

    /**
     * Any failure, including a missing asset, is printed and turned into "", so callers cannot
     * tell a missing file from an empty one.
     */
    public static String getJsonDataUTF8(Context context, String jsonFile) {
        String json = "";

        try {
            InputStream is = context.getAssets().open(jsonFile);
            json = convertStreamToStringUTF8(is);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
        return json;
    }

    /**
     * Copies the stream in 2048-character chunks until read returns -1. The input stream is closed
     * in finally, even when decoding fails. StandardCharsets exists from API 19, so older devices
     * use Constants.UTF_8 instead.
     */
    public static String convertStreamToStringUTF8(InputStream is) throws java.io.IOException {
        final int DEFAULT_BUFFER_SIZE = 2048;
        final int EOF = -1;
        char[] buffer = new char[DEFAULT_BUFFER_SIZE];
        StringWriter out = new StringWriter();
        Reader in = null;
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                in = new BufferedReader(new InputStreamReader(is, StandardCharsets.UTF_8));
            } else {
                in = new BufferedReader(new InputStreamReader(is, Constants.UTF_8));

            }

            int read;
            while ((read = in.read(buffer)) != EOF) {
                out.write(buffer, 0, read);
            }
        } finally {
            is.close();
        }
        // String preparation
        String prepared = out.toString();
        return prepared;
    }

    /**
     * Tells a missing key apart from one stored with a default-looking value, which the typed
     * getters cannot do.
     */
    public static boolean isSharedPreferencesContains(Context context, String key) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        return prefs.contains(key);
    }

    /**
     * Checks for any activity that can view application/pdf. This is the same query as
     * isIntentAvailable, run on a typed VIEW intent.
     */
    public static boolean canDisplayPdf(Context context) {
        PackageManager packageManager = context.getPackageManager();
        Intent testIntent = new Intent(Intent.ACTION_VIEW);
        testIntent.setType(MIME_TYPE_PDF);
        if (packageManager.queryIntentActivities(testIntent, PackageManager.MATCH_DEFAULT_ONLY).size() > 0) {
            return true;
        }
        return false;
    }


    public static void writeJSONObject(Context context, int newDownloadID, String bookName, String downloadURL, String authorName) throws JSONException {

        ArrayList<Book> bookArrayList;
        downloadURL = downloadURL.substring(downloadURL.lastIndexOf("/"));
        // The list is read twice, once for the null test and once for use. Null means nothing has
        // been stored yet.
        if (Utils.readOfflineData2(context) == null) {
            bookArrayList = new ArrayList<>();
        } else {
            bookArrayList = Utils.readOfflineData2(context);
        }
        Log.e("jdoe book", "" + bookArrayList.size());

        Book book = new Book();
        book.setId(newDownloadID);
        book.setTitle(bookName);
        book.setDownloadUrl(downloadURL);
        book.setAuthor(authorName);

        bookArrayList.add(book);

        JSONArray jsonArray = new JSONArray();

        for (Book books : bookArrayList) {

            JSONObject jsonObject = new JSONObject();

            jsonObject.put("id", books.getId());
            jsonObject.put("bookName", books.getTitle());
            jsonObject.put("authorName", books.getAuthor());
            jsonObject.put("downloadURL", books.getDownloadUrl());
            Log.e("jdoe", "Wr   " + books.getDownloadUrl());

            jsonArray.put(jsonObject);
        }

        // Private file "offline_book", key "kitab_json_data". These are shared with
        // readOfflineData2 and writeKitabAfterDelete, so all three must change together.
        SharedPreferences preferences = context.getSharedPreferences("offline_book", Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("kitab_json_data", jsonArray.toString());
        editor.apply();
    }

    /**
     * Returns null when nothing has been stored, which callers treat differently from an empty
     * list. Ids are written as numbers but read with getString, which turns them into text before
     * parseInt. Every book read here is marked as an offline book.
     */
    public static ArrayList<Book> readOfflineData2(final Context context) throws JSONException {

        SharedPreferences preferences = context.getSharedPreferences("offline_book", Context.MODE_PRIVATE);
        String url = preferences.getString("kitab_json_data", null);
        ArrayList<Book> bookArrayList = null;

        if (url != null) {
            bookArrayList = new ArrayList<>();
            JSONArray jsonArray = new JSONArray(url);
            for (int i = 0; i < jsonArray.length(); i++) {
                Book book = new Book();

                JSONObject jsonObject = jsonArray.getJSONObject(i);
                book.setId(Integer.parseInt(jsonObject.getString("id")));
                book.setDownloadUrl(jsonObject.getString("downloadURL"));
                book.setTitle(jsonObject.getString("bookName"));
                book.setAuthor(jsonObject.getString("authorName"));
                book.setOfflineBook(true);

                Log.e("jdoe Json", "" + book.getTitle());

                bookArrayList.add(book);
            }
        }

        return bookArrayList;
    }

    /**
     * Appends one audio item to the stored list and writes the list back, wrapped in an object
     * with a fixed BOOK_TOTAL of "5" and the items array. The publication date is written from
     * getLongDate and read back only when present.
     */
    public static void writeBoianJSON(Context context, AudioItem audioItem) throws JSONException {

        ArrayList<AudioItem> audioItemArrayList;
        if (readBoianData(context) == null) {
            audioItemArrayList = new ArrayList<>();
        } else {
            audioItemArrayList = readBoianData(context);
        }

        if (audioItemArrayList != null) {
            audioItemArrayList.add(audioItem);
        }

        JSONArray postsArray = new JSONArray();

        JSONObject mainPostObject = new JSONObject();

        if (audioItemArrayList != null) {
            for (AudioItem audioItem1 : audioItemArrayList) {

                JSONObject jsonObject = new JSONObject();

                jsonObject.put(JsonKeys.AUDIO_ID, audioItem1.getId());
                jsonObject.put(JsonKeys.AUDIO_TITLE, audioItem1.getTitle());
                jsonObject.put(JsonKeys.AUDIO_AUTHOR, audioItem1.getAuthor());
                jsonObject.put(JsonKeys.AUDIO_DOWNLOAD_URL, audioItem1.getDownloadUrl());
                jsonObject.put(JsonKeys.AUDIO_PUB_DATE, audioItem1.getLongDate());

                postsArray.put(jsonObject);
            }
        }

        mainPostObject.put(JsonKeys.BOOK_TOTAL, "5");
        mainPostObject.put(JsonKeys.AUDIO_ITEMS, postsArray);


        // Private file "offline_Audio", key "audio_json_data", shared with readBoianData,
        // writeBoinAfterDelete and deleteFile.
        SharedPreferences preferences = context.getSharedPreferences("offline_Audio", Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("audio_json_data", mainPostObject.toString());
        editor.apply();
    }

    /**
     * Rewrites the stored audio list from the given list in the same wrapped layout as
     * writeBoianJSON, replacing what was stored. An empty list stores an empty array.
     */
    private static void writeBoinAfterDelete(Context context, ArrayList<AudioItem> audioItemArrayList) throws JSONException {

        JSONArray postsArray = new JSONArray();

        JSONObject mainPostObject = new JSONObject();

        for (AudioItem audioItem1 : audioItemArrayList) {

            JSONObject jsonObject = new JSONObject();

            jsonObject.put(JsonKeys.AUDIO_ID, audioItem1.getId());
            jsonObject.put(JsonKeys.AUDIO_TITLE, audioItem1.getTitle());
            jsonObject.put(JsonKeys.AUDIO_AUTHOR, audioItem1.getAuthor());
            jsonObject.put(JsonKeys.AUDIO_DOWNLOAD_URL, audioItem1.getDownloadUrl());
            jsonObject.put(JsonKeys.AUDIO_PUB_DATE, audioItem1.getLongDate());
            postsArray.put(jsonObject);
        }

        mainPostObject.put(JsonKeys.BOOK_TOTAL, "5");
        mainPostObject.put(JsonKeys.AUDIO_ITEMS, postsArray);


        SharedPreferences preferences = context.getSharedPreferences("offline_Audio", Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("audio_json_data", mainPostObject.toString());
        editor.apply();
    }


    /**
     * Rewrites the stored book array from the given list in the layout writeJSONObject uses. The
     * offline flag is not stored because readOfflineData2 sets it on read.
     */
    private static void writeKitabAfterDelete(Context context, ArrayList<Book> audioItemArrayList) throws JSONException {

        JSONArray jsonArray = new JSONArray();

        for (Book books : audioItemArrayList) {

            JSONObject jsonObject = new JSONObject();

            jsonObject.put("id", books.getId());
            jsonObject.put("bookName", books.getTitle());
            jsonObject.put("authorName", books.getAuthor());
            jsonObject.put("downloadURL", books.getDownloadUrl());

            jsonArray.put(jsonObject);
        }

        SharedPreferences preferences = context.getSharedPreferences("offline_book", Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("kitab_json_data", jsonArray.toString());
        editor.apply();
    }


    /**
     * Returns null when nothing is stored. Ids are parsed from text and the publication date is
     * optional. A stored value that is not valid JSON, or that lacks the items array, throws
     * JSONException to the caller.
     */
    public static ArrayList<AudioItem> readBoianData(final Context context) throws JSONException {

        SharedPreferences preferences = context.getSharedPreferences("offline_Audio", Context.MODE_PRIVATE);
        String url = preferences.getString("audio_json_data", null);


        ArrayList<AudioItem> audioItemArrayList = null;

        if (url != null) {
            Log.d("DREGDelete", url);
            audioItemArrayList = new ArrayList<>();
            JSONObject mainPostObject = new JSONObject(url);

            JSONArray jsonArray = mainPostObject.getJSONArray(JsonKeys.ARTICLE_ITEMS);
            for (int i = 0; i < jsonArray.length(); i++) {
                AudioItem audioItem = new AudioItem();

                JSONObject jsonObject = jsonArray.getJSONObject(i);
                audioItem.setId(Integer.parseInt(jsonObject.getString(JsonKeys.AUDIO_ID)));
                audioItem.setDownloadUrl(jsonObject.getString(JsonKeys.AUDIO_DOWNLOAD_URL));
                audioItem.setTitle(jsonObject.getString(JsonKeys.AUDIO_TITLE));
                audioItem.setAuthor(jsonObject.getString(JsonKeys.AUDIO_AUTHOR));

                if (jsonObject.has(JsonKeys.AUDIO_PUB_DATE)) {
                    audioItem.setLongDate(Long.valueOf(jsonObject.getString(JsonKeys.AUDIO_PUB_DATE)));
                }

                Log.e("DREGReadBoianData", audioItem.getId() + " - " + audioItem.getDownloadUrl() + " - " + audioItem.getTitle() + " - "
                        + audioItem.getAuthor() + " - "
                        + audioItem.getAuthor() + " - "
                        + audioItem.getLongDate());

                audioItemArrayList.add(audioItem);
            }
        }

        return audioItemArrayList;
    }


    /**
     * Gives the same outcome as isAppInstalled, but through getPackageInfo. The GET_ACTIVITIES
     * flag only widens what is fetched and does not change the result.
     */
    public static boolean appInstalledOrNot(String uri, Context context) {
        PackageManager pm = context.getPackageManager();
        try {
            pm.getPackageInfo(uri, PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException ignored) {
        }

        return false;
    }


    /**
     * Copies the link to the clipboard under the label "Audio" and also opens a share chooser with
     * it. A missing clipboard service skips only the copy.
     */
    public static void linkShare(Context context, String url) {

        Log.e("jdoe", "Url   " + url);

        ClipboardManager clipboardManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clipData = ClipData.newPlainText("Audio", url);
        if (clipboardManager != null) {
            clipboardManager.setPrimaryClip(clipData);
        }

        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        shareIntent.putExtra(Intent.EXTRA_TEXT, url);
        context.startActivity(Intent.createChooser(shareIntent, "Share using"));

    }

    /**
     * Shows a small menu for one audio row at the window's top-start edge, offset down by location
     * pixels, with no dimming and a transparent background. Each action dismisses the menu first.
     * Play starts the audio player at startPosition for url, share sends the fixed
     * Constants.LINK_SHARE text, and delete asks for confirmation before deleteFile runs.
     */
    public static void openAudioDialog(final Activity activity, final Handler handler, final String url, final int startPosition, int location) {
        final Dialog dialog = new Dialog(activity, R.style.leftToRightDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.item_dialog_audio);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // The attributes object is changed in place and reused on the next lines, so the
            // gravity and y offset apply to the same parameters.
            window.getAttributes().dimAmount = 0.0f;
            WindowManager.LayoutParams winParam = window.getAttributes();
            winParam.gravity = Gravity.START | Gravity.TOP;
            winParam.y = location;
        }
        dialog.setCancelable(true);

        LinearLayout list_play_audio = dialog.findViewById(R.id.layout_play_verse);
        LinearLayout list_share = dialog.findViewById(R.id.layout_share);
        LinearLayout list_delete = dialog.findViewById(R.id.layout_delete);

        list_play_audio.setOnClickListener(v -> {
            dialog.dismiss();
            AudioPlayer.getInstance(true).onCreate(activity, startPosition, url);
        });


        list_share.setOnClickListener(v -> {
            dialog.dismiss();
            linkShare(activity, Constants.LINK_SHARE);

        });

        list_delete.setOnClickListener(v -> {

            dialog.dismiss();
            deleteFileDialog(activity, handler, url);
        });

        dialog.show();

    }

    /**
     * Hands the whole list and the start position to the Player singleton, which owns playback
     * from there.
     */
    public static void playerInit(Context activity, ArrayList<AudioItem> audioItemArrayList, int position) {
        Player player = Player.getInstance(true);
        player.onCreate(activity, audioItemArrayList, position);
    }

    /**
     * When the download service is connected, the status for this item's id and file path decides
     * what happens. Pending, started, connected or progress means a download is already running,
     * so only a toast appears. Any other status, or a service that is not yet connected, creates a
     * Player and starts the check-and-download for the item's URL.
     */
    public static void downloadSingleAudio(Context context, ArrayList<AudioItem> audioList, int positionAudio) {

        if (FileDownloader.getImpl().isServiceConnected()) {
            AudioItem audioItem = audioList.get(positionAudio);
            // The path comes from createFilePath and must match the path the download was started
            // with, or the status lookup finds nothing.
            String path = createFilePath(audioItem.getDownloadUrl());
            byte status = FileDownloader.getImpl().getStatus(audioItem.getId(), path);

            if (status == FileDownloadStatus.pending
                    || status == FileDownloadStatus.started
                    || status == FileDownloadStatus.connected
                    || status == FileDownloadStatus.progress
            ) {
                Utils.showToast(context, context.getResources().getString(R.string.downloading_in_background), true);
            } else {

                Player player = new Player();
                player.init(context, audioList, positionAudio);

                player.fileDownloadAndCheck(audioList.get(positionAudio).getDownloadUrl());
            }
        } else {

            Player player = new Player();
            player.init(context, audioList, positionAudio);

            player.fileDownloadAndCheck(audioList.get(positionAudio).getDownloadUrl());
        }
    }


    /**
     * Alternates the menu side by the clicked row. An even Constants.CLICK_ITEM_POSITION such as 4
     * uses the right-hand layout, the right-to-left animation and END gravity; an odd one such as
     * 3 uses the left-hand versions. Play opens the PDF named by Constants.OPENED_BOOK_NAME, share
     * sends Constants.LINK_SHARE, and delete asks before removing that same book.
     */
    public static void openBookDialog(final Activity activity, final Handler handler, int location) {
        Dialog dialog;
        int xmlID;
        if (Constants.CLICK_ITEM_POSITION % 2 == 0) {
            dialog = new Dialog(activity, R.style.rightToLeftDialog);
            xmlID = R.layout.item_dialog_book_right;
        } else {
            dialog = new Dialog(activity, R.style.leftToRightDialog);
            xmlID = R.layout.item_dialog_book_left;
        }

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(xmlID);

        Log.e("jdoe", "top  " + location);


        Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.getAttributes().dimAmount = 0.0f;
            WindowManager.LayoutParams winParam = window.getAttributes();

            if (Constants.CLICK_ITEM_POSITION % 2 == 0) {
                winParam.gravity = Gravity.END | Gravity.TOP;
            } else {
                winParam.gravity = Gravity.START | Gravity.TOP;
            }
            winParam.y = location;
        }
        dialog.setCancelable(true);
        LinearLayout list_play_audio = dialog.findViewById(R.id.layout_play_verse);
        LinearLayout list_share = dialog.findViewById(R.id.layout_share);
        LinearLayout list_delete = dialog.findViewById(R.id.layout_delete);
        final Dialog finalDialog = dialog;
        list_play_audio.setOnClickListener(v -> {
            finalDialog.dismiss();
            PdfViewer.showPdf(activity, Constants.OPENED_BOOK_NAME);

        });


        list_share.setOnClickListener(v -> {
            finalDialog.dismiss();
            linkShare(activity, Constants.LINK_SHARE);
        });


        list_delete.setOnClickListener(v -> {
            finalDialog.dismiss();
            deletePdfBook(activity, handler);
        });

        dialog.show();

    }

    /**
     * Asks in Bangla whether to delete the audio file. Only the positive button goes on to
     * deleteFile.
     */
    private static void deleteFileDialog(Activity activity, Handler handler, String url) {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(activity, R.style.PauseDialog);
        alertDialog.setTitle("ডিলেট");
        alertDialog.setMessage("আপনি কি এই অডিও ফাইলটি ডিলেট করতে চান?");
        alertDialog.setPositiveButton("হ্যাঁ", (dialog, i) -> {
            dialog.dismiss();
            deleteFile(activity, url, handler);
        });
        alertDialog.setNegativeButton("না", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        alertDialog.show();
    }

    /**
     * Same confirmation for a book. The book removed is the one in Constants.OPENED_BOOK_NAME when
     * the button is pressed.
     */
    private static void deletePdfBook(Activity activity, Handler handler) {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(activity, R.style.PauseDialog);
        alertDialog.setTitle("ডিলেট");
        alertDialog.setMessage("আপনি কি এই কিতাব ফাইলটি ডিলেট করতে চান?");
        alertDialog.setPositiveButton("হ্যাঁ", (dialog, i) -> {
            dialog.dismiss();
            deleteKitab(activity, Constants.OPENED_BOOK_NAME, handler);
        });
        alertDialog.setNegativeButton("না", (dialog, which) -> {
            dialog.dismiss();
        });
        alertDialog.show();
    }

    /**
     * Removes one downloaded audio file and its records; url is the file name with its leading
     * slash, such as "/a.mp3". When the file exists, stored items whose URL tail equals url are
     * dropped from the list. The file is then deleted and the flag "is_/a.mp3_file_downloaded"
     * removed. Next, the list is written back, or its key removed when it becomes empty. Finally
     * the handler is told of success and the open audio screen refreshes.
     */
    private static void deleteFile(Activity activity, String url, Handler handler) {

        File file = new File(Files.Dirs.STORAGE_DIRECTORY_AUDIO + url);
        ArrayList<AudioItem> audioItemArrayList = null;

        if (file.exists()) {
            Log.e("DREGDelete", "File Exists");

            try {
                audioItemArrayList = Utils.readBoianData(activity);
                Log.e("DREGDelete", "Array Size " + audioItemArrayList.size());
                if (audioItemArrayList.size() != 0) {
                    // Matches are gathered first and removed afterwards, because removing inside
                    // the for-each loop would throw ConcurrentModificationException.
                    ArrayList<AudioItem> findArrayList = new ArrayList<>();
                    for (AudioItem audioItem1 : audioItemArrayList) {

                        if (audioItem1.getDownloadUrl().substring(audioItem1.getDownloadUrl().lastIndexOf("/")).equals(url)) {
                            findArrayList.add(audioItem1);
                            Log.e("DREGDelete", "FileName Found");
                        }
                    }
                    for (AudioItem audioItem1 : findArrayList) {
                        audioItemArrayList.remove(audioItem1);
                    }
                } else {
                    // An empty stored list has nothing to match, so its key is removed here.
                    SharedPreferences preferences = activity.getSharedPreferences("offline_Audio", Activity.MODE_PRIVATE);
                    SharedPreferences.Editor editor = preferences.edit();
                    editor.remove("audio_json_data").apply();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }


        // Runs whether or not the file existed. The boolean result of delete is not checked.
        file.delete();

        Message msg = new Message();
        Bundle bundle = new Bundle();
        deletePreferenceData(activity, String.format("is_%s_file_downloaded", url));

        try {
            // A null list means the file was missing or reading failed; in that case the stored
            // list is left as it was.
            if (audioItemArrayList != null) {
                if (audioItemArrayList.size() > 0) {
                    writeBoinAfterDelete(activity, audioItemArrayList);
                } else {
                    // the last stored item was removed, so drop the stored list as well
                    activity.getSharedPreferences("offline_Audio", Activity.MODE_PRIVATE).edit().remove("audio_json_data").apply();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        // The flag is always true, since no earlier step reports a failure to this point.
        bundle.putBoolean("has_delete_succeeded", true);
        msg.setData(bundle);
        handler.sendMessage(msg);
        Toast.makeText(activity, "File Deleted", Toast.LENGTH_SHORT).show();
        // Only one of these three screens is refreshed, chosen by the activity's type. Other
        // activities get no refresh call.
        if (activity instanceof AudioActivityForMufty) {
            Log.e("jdoe", "AudioActivityForMufty");
            AudioActivityForMufty.getInstance().dataNotify();
        } else if (activity instanceof AudioActivityOthers) {
            Log.e("jdoe", "AudioActivityOthers");
            AudioActivityOthers.getInstance().dataNotify();
        } else if (activity instanceof AudioActivityOffline) {
            Log.e("jdoe", "AudioActivityOffline");
            AudioActivityOffline.getInstance().dataNotify();
        }
    }

    /**
     * Book counterpart of deleteFile, using the books directory and the "offline_book" list. Here
     * the list is rewritten, or its key removed, only when the file existed.
     */
    private static void deleteKitab(Activity activity, String url, Handler handler) {
        File file = new File(Files.Dirs.STORAGE_DIRECTORY_BOOKS + url);
        ArrayList<Book> bookArrayLis = null;
        if (file.exists()) {
            try {
                bookArrayLis = Utils.readOfflineData2(activity);
                if (bookArrayLis != null) {
                    if (bookArrayLis.size() != 0) {
                        Log.e("jdoe", "Array Size " + bookArrayLis.size());
                        ArrayList<Book> findArrayList = new ArrayList<>();
                        for (Book books : bookArrayLis) {

                            // Same tail comparison as in deleteFile: the stored "/a.pdf" form
                            // equals url for the matching book.
                            if (books.getDownloadUrl().substring(books.getDownloadUrl().lastIndexOf("/")).equals(url)) {
                                findArrayList.add(books);
                                Log.e("jdoe", "FileName Found");
                            }
                        }
                        for (Book books : findArrayList) {
                            bookArrayLis.remove(books);
                        }

                    }

                }

            } catch (JSONException e) {
                Log.e("jdoe Error", "" + e.getMessage());
                e.printStackTrace();
            }

            try {
                if (bookArrayLis != null) {
                    if (bookArrayLis.size() > 0) {
                        writeKitabAfterDelete(activity, bookArrayLis);
                    } else {
                        // the last stored book was removed, so drop the stored list as well
                        activity.getSharedPreferences("offline_book", Activity.MODE_PRIVATE).edit().remove("kitab_json_data").apply();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        file.delete();
        Message msg = new Message();
        Bundle bundle = new Bundle();
        // Removes the "is_<name>_file_downloaded" flag, with url including its leading slash,
        // matching the key deleteFile removes for audio.
        deletePreferenceData(activity, String.format("is_%s_file_downloaded", url));
        bundle.putBoolean("has_delete_succeeded", true);
        msg.setData(bundle);
        handler.sendMessage(msg);
        Toast.makeText(activity, "File Deleted", Toast.LENGTH_SHORT).show();
    }


    /**
     * Index 1 of getLocationInWindow is the y coordinate, in pixels from the top of the window.
     */
    public static int getTop(View view) {
        final int[] locations = new int[2];
        view.getLocationInWindow(locations);
        return locations[1];
    }

    /**
     * getLaunchIntentForPackage returns null when the package is absent or has no launcher
     * activity; in that case nothing happens.
     */
    public static void openAnotherApp(Activity activity, String packageName) {
        Intent LaunchIntent = activity.getPackageManager().getLaunchIntentForPackage(packageName);
        if (LaunchIntent != null) {
            activity.startActivity(LaunchIntent);
        }
    }

    /**
     * Store-app-then-web-page open with no connectivity check. The public gotoLink overload adds
     * that check.
     */
    private static void openAppLink(Activity activity, String packageName) {
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
        } catch (ActivityNotFoundException anfe) {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + packageName)));
        }
    }

    /**
     * Offline, this returns silently, whereas the other gotoLink overload shows a toast.
     */
    public static void gotoLink(Activity activity, AppsAdvertisement appsAdvertisement) {
        if (Utils.isNetworkAvailable(activity)) {
            openAppLink(activity, appsAdvertisement.getPackageName());
        }

    }


    public static void fileDownloadMechanism(ProgressBar progressBar, TextView textView, int position, AudioItem audioItem, Context context) {
        String url = audioItem.getDownloadUrl();
        String filename = url.substring(url.lastIndexOf("/"));

        Log.e("jdoe", "Method " + position);


    }


    /**
     * Builds a tap action that opens HomeActivity and fills the shared builder with a title, text
     * and icon, but posts nothing itself. FLAG_UPDATE_CURRENT makes a later call reuse request
     * code 0 and replace that pending intent's extras.
     */
    public static void workWithNotification(Context context) {

        Intent resultIntent = new Intent(context, HomeActivity.class);
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, resultIntent,
                PendingIntent.FLAG_UPDATE_CURRENT);

        mNotifyManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        mBuilder = new NotificationCompat.Builder(context.getApplicationContext());
        mBuilder.setSmallIcon(R.drawable.ic_launcher)
                .setContentTitle("My notification")
                .setContentText("Hello World!").setContentIntent(pendingIntent);

    }

    /**
     * Posts notification id 0 twenty-one times on a background thread, at 0, 5 and so on up to 100
     * percent, one second apart. It then posts once more with "Download complete" and no progress
     * bar. It reads the shared manager and builder, so workWithNotification must run first.
     */
    private static void noti() {

        // Start a lengthy operation in a background thread
        new Thread(
                new Runnable() {
                    @Override
                    public void run() {
                        int incr;
                        // Advance the progress in steps of 5 up to 100
                        for (incr = 0; incr <= 100; incr += 5) {
                            // Sets the progress indicator to a max value, the
                            // current completion percentage, and "determinate"
                            // state
                            mBuilder.setProgress(100, incr, false);
                            // Issues the notification
                            mNotifyManager.notify(0, mBuilder.build());

                            try {
                                // Sleep for 1 second
                                Thread.sleep(1000);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                        // When the loop is finished, updates the notification
                        mBuilder.setContentText("Download complete")
                                // Removes the progress bar
                                .setProgress(0, 0, false);
                        mNotifyManager.notify(0, mBuilder.build());
                    }
                }
        ).start();
    }

    /**
     * Shows the question form, which outside touches do not close. All four fields must be
     * non-empty, and then the email must match Patterns.EMAIL_ADDRESS. Only then is the request
     * queued and the dialog dismissed; otherwise a toast explains and the form stays open. The
     * server's answer is reported later by jsonErrorMessage.
     */
    public static void questionDialog(Context context) {
        quesDialog = new Dialog(context);
        quesDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        quesDialog.setContentView(R.layout.ask_question_dialog);
        quesDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        quesDialog.setCanceledOnTouchOutside(false);

        final EditText nameEditText, emailEditText, subjectEditText, questionEditText;

        nameEditText = quesDialog.findViewById(R.id.nameEditText);
        emailEditText = quesDialog.findViewById(R.id.emailEditText);
        subjectEditText = quesDialog.findViewById(R.id.subjectEditText);
        questionEditText = quesDialog.findViewById(R.id.questionEditText);


        Button sendButton = quesDialog.findViewById(R.id.sendButton);
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                String senderName = nameEditText.getText().toString();
                String senderEmail = emailEditText.getText().toString();
                String questionSubjects = subjectEditText.getText().toString();
                String questionDetails = questionEditText.getText().toString();


                if (!senderName.isEmpty() && !senderEmail.isEmpty() && !questionSubjects.isEmpty() && !questionDetails.isEmpty()) {
                    if (isValidEmail(senderEmail)) {

                        Quatalix quatalix = new Quatalix(senderName, senderEmail, questionSubjects, questionDetails);
                        questionRequest(context, quatalix);

                        quesDialog.dismiss();


                    } else {
                        Toast.makeText(context, "Insert a valid email address", Toast.LENGTH_SHORT).show();
                    }

                    Log.e("jdoe", " " + senderName + " " + senderEmail + " " + questionSubjects + "  " + questionDetails);
                } else {
                    Toast.makeText(context, "Please Enter All Information", Toast.LENGTH_SHORT).show();
                }
            }
        });
        quesDialog.show();

    }

    /**
     * A null target gives false. Otherwise the whole text, not just a part of it, must match the
     * platform email pattern.
     */
    public static final boolean isValidEmail(CharSequence target) {
        if (target == null) return false;

        return Patterns.EMAIL_ADDRESS.matcher(target).matches();
    }


    /**
     * Queues a POST on the shared queue with the four form fields as parameters. The server's
     * reply goes to jsonErrorMessage. A network failure is only logged, so the user sees nothing
     * in that case.
     */
    private static void questionRequest(final Context context, final Quatalix quatalix) {
        RequestQueue requestQueue = getRequestQueue(context);

        StringRequest objectRequest = new StringRequest(
                Request.Method.POST,
                "https://www.qa-portal.example/wp-admin/admin-ajax.php?action=handle_api_request&web_service_api_key=YOUR_API_KEY&web_service_action=create_question",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        jsonErrorMessage(context, response);


                        Log.e("jdoe", "response  " + response);

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.e("jdoe", " Error " + error.getMessage());
                    }
                }) {
            /**
             * Passing the question form fields as POST parameters
             */

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                // Prefixing "" turns a null getter result into the text "null" instead of a null
                // map value.
                params.put("sender_name", "" + quatalix.getSenderName());
                params.put("sender_email", "" + quatalix.getSenderEmail());
                params.put("subject", "" + quatalix.getQuestionSubject());
                params.put("message", "" + quatalix.getQuestionDetails());

                return params;
            }
        };

        requestQueue.add(objectRequest);
    }

    /**
     * An error_code of 0 shows a Bangla success toast, and any other code shows the server's
     * "error" text. A reply that is not JSON, or that lacks error_code, is only printed, and no
     * toast appears.
     */
    private static void jsonErrorMessage(Context context, String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);

            int error_code = jsonObject.getInt("error_code");

            if (error_code == 0) {
                Toast.makeText(context, "আপনার অনুরোধটি সম্পন্ন হয়েছে।", Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(context, jsonObject.getString("error"), Toast.LENGTH_LONG).show();
            }
            Log.e("jdoe  --", "  " + error_code);


        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static String createFilePath(String url) {
        if (TextUtils.isEmpty(url))
            return null;

        String filename = url.substring(url.lastIndexOf("/"));

        return FileDownloadUtils.generateFilePath(FileDownloadUtils.getDefaultSaveRootPath(), filename);
    }

    /**
     * Truncates toward zero: 10 dp at density 2.625 gives 26.25 and returns 26.
     */
    public static int ConvertDptoPx(Context context, float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, context.getResources().getDisplayMetrics());
    }

    public static int convertDpToPx(Activity activity, int dp) {
        // Scales by the physical horizontal dpi over 160 rather than by the density bucket, with
        // rounding. For example, 10 dp at an xdpi of 420 gives 26.25 and returns 26.
        return Math.round(dp * (activity.getResources().getDisplayMetrics().xdpi / DisplayMetrics.DENSITY_DEFAULT));
    }

    /**
     * Uses system resources, so no Context is needed. Rounds the result, so 10 dp at density 2.625
     * gives 26.
     */
    public static int dpToPx(int dp) {
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }

    /**
     * Rounds to the nearest dp: 1080 px at density 2.625 gives 411.43 and returns 411.
     */
    public static int pxToDp(int px) {
        return Math.round(px / Resources.getSystem().getDisplayMetrics().density);
    }


    /**
     * Resolves the string resource and applies the same proportional size span as the overload
     * below.
     */
    public static SpannableString spannable(Context context, int textID, float sizePropotional) {
        return spannable(context.getResources().getString(textID), sizePropotional);
    }

    /**
     * The factor is relative to the view's text size, so 1.5 draws the whole text at 150 percent.
     */
    public static SpannableString spannable(String text, float sizePropotional) {
        SpannableString spannableString = new SpannableString(text);
        spannableString.setSpan(new RelativeSizeSpan(sizePropotional), 0, text.length(), 0);
        return spannableString;
    }

    /**
     * The two leading spaces make room for the image. Index 0 is replaced by the image span and
     * index 1 stays as a gap. The color span then covers both image and text, using the visible or
     * invisible alpha color.
     */
    public static SpannableString spannable(Activity activity, String text, int drawableId, boolean visible) {
        // spannable string with two leading spaces and a centered image span at position 0-1 (range)
        final SpannableString result = new SpannableString("  " + text);
        result.setSpan(new CenteredImageSpan(activity, drawableId), 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        int color = visible ? R.color.alpha_black_visible : R.color.alpha_black_invisible;
        result.setSpan(new ForegroundColorSpan(ContextCompat.getColor(activity, color)), 0, result.length(), 0); // set color
        return result;
    }


    /**
     * Builds a new Typeface from the asset on every call.
     */
    public static Typeface getBanglaFont(Activity activity) {
        return Typeface.createFromAsset(activity.getAssets(), "fonts/bangla/bangla.ttf");
    }

    /**
     * Parses the html into spans and sets LinkMovementMethod so links in the text respond to taps.
     */
    public static void setMyBanglaTextPAGER(TextView tv, String html) {
        tv.setText(Html.fromHtml(html), TextView.BufferType.SPANNABLE);
        tv.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Full names are replaced before abbreviations so that "January" becomes one Bangla word. Run
     * the other way, "Jan" would match first and leave "uary" behind. The second pass then handles
     * text that already uses three-letter forms.
     */
    public static String getBanglaMonth(String text) {
        text = text.replace("January", "জানুয়ারি");
        text = text.replace("February", "ফেব্রুয়ারি");
        text = text.replace("March", "মার্চ");
        text = text.replace("April", "এপ্রিল");
        text = text.replace("May", "মে");
        text = text.replace("June", "জুন");
        text = text.replace("July", "জুলাই");
        text = text.replace("August", "আগষ্ট");
        text = text.replace("September", "সেপ্টেম্বর");
        text = text.replace("October", "অক্টোবর");
        text = text.replace("November", "নভেম্বর");
        text = text.replace("December", "ডিসেম্বর");

        text = text.replace("Jan", "জানুয়ারি");
        text = text.replace("Feb", "ফেব্রুয়ারি");
        text = text.replace("Mar", "মার্চ");
        text = text.replace("Apr", "এপ্রিল");
        text = text.replace("May", "মে");
        text = text.replace("Jun", "জুন");
        text = text.replace("Jul", "জুলাই");
        text = text.replace("Aug", "আগষ্ট");
        text = text.replace("Sep", "সেপ্টেম্বর");
        text = text.replace("Oct", "অক্টোবর");
        text = text.replace("Nov", "নভেম্বর");
        text = text.replace("Dec", "ডিসেম্বর");

        return text;
    }

    /**
     * Replaces each ASCII digit with the character at the same index of the current language's
     * digit string, so a ten-character string such as "০১২৩৪৫৬৭৮৯" maps 0 through 9. If no
     * language strings are loaded, or the digit string is too short, the exception is printed. The
     * text then comes back with whatever replacements finished.
     */
    public static String getBanglaNumber(String text) {
        try {
            String engNumbersStr = Constants.localizedString.getDigits();
            char[] banglaChars = engNumbersStr.toCharArray();
            char[] engChars = engNumbs.toCharArray();
            for (int i = 0; i < engChars.length; i++) {
                text = text.replace(engChars[i], banglaChars[i]);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return text;
    }

    /**
     * Parses the minute offset first; a non-numeric value throws NumberFormatException.
     */
    public static String getActualTime(String prayerTime, String time, String minusOrPlus) {
        return getActualTime(prayerTime, Integer.parseInt(time), minusOrPlus);
    }

    /**
     * Shifts an "H:MM" time by a number of minutes: "before" subtracts and any other word adds.
     * Lowercase " am" and " pm" are stripped, but the hour is not converted from 12-hour form.
     * Before: "18:05" less 30 gives "17:35". After: "18:50" plus 25 gives 75 minutes, so "19:15".
     * Hours are not wrapped at 0 or 24, and minutes are zero-padded while hours are not, so
     * "07:05" with 0 comes back as "7:05".
     */
    public static String getActualTime(String prayerTime, int time, String minusOrPlus) {
        StringTokenizer tk = null;

        prayerTime = prayerTime.replace(" am", "");
        prayerTime = prayerTime.replace(" pm", "");

        tk = new StringTokenizer(prayerTime, ":");

        int hours = 0;
        int minutes = 0;

        int hourMinus = 0;
        int minMinus = 0;

        // Tokens are read in pairs, so a time without a colon throws NoSuchElementException at the
        // second nextToken.
        while (tk.hasMoreTokens()) {
            String h = tk.nextToken();
            hours = Integer.parseInt(h);
            String m = tk.nextToken();
            minutes = Integer.parseInt(m);
        }

        boolean before = false;
        if (minusOrPlus.equalsIgnoreCase("before")) {
            before = true;
            // Splits the offset into hours and leftover minutes: 90 gives one hour and 30 minutes,
            // and 45 gives zero hours and 45 minutes.
            if (time >= 60) {
                hourMinus = time / 60;
            }

            minMinus = time - hourMinus * 60;
        }


        int actualHour = 0;
        int actualMinute = 0;
        if (before) {
            actualHour = hours - hourMinus;
            Log.d("FFFFFFFF", "before");
            // Borrows an hour when the minutes run short. For 18:05 less 30 the else branch runs,
            // giving hour 17 and 5 + 60 - 30 = 35 minutes.
            if (minutes >= minMinus) {
                actualMinute = minutes - minMinus;
            } else {
                actualHour--;
                actualMinute = minutes + 60 - minMinus;
            }
        } else {
            Log.d("FFFFFFFF", "after");
            actualMinute = minutes + time;

            // Carries whole hours out of the minute sum: 50 + 130 = 180 gives 3 extra hours and 0
            // minutes.
            if (actualMinute >= 60) {
                actualHour = hours + (actualMinute / 60) + 0;
                actualMinute = actualMinute % 60;
            } else {
                actualHour = hours + 0;
            }

        }


        String actualTime = "";
        if (actualMinute < 10) {
            actualTime = actualHour + ":0" + actualMinute;
        } else {
            actualTime = actualHour + ":" + actualMinute;
        }

        Log.d("Actual alarm time", actualTime);

        return actualTime;
    }

    // true when argEndTime is not later than argStartTime
    public static boolean isTimeBetweenTwoTime(String argStartTime, String argEndTime) {
        // Compares hours first and looks at minutes only on an equal hour. With start "18:05", end
        // "17:50" and end "18:05" give true, while "18:10" and "19:00" give false. Any parse
        // failure falls through to false. getHijriDate passes the change time as start and the
        // current time as end.
        try {
            int scheduledHourEnd = Integer.parseInt(argEndTime.split(":")[0]);
            int scheduledHourStart = Integer.parseInt(argStartTime.split(":")[0]);
            if (scheduledHourEnd <= scheduledHourStart) {
                return scheduledHourEnd != scheduledHourStart
                        || Integer.parseInt(argEndTime.split(":")[1]) <= Integer.parseInt(argStartTime.split(":")[1]);
            }
        } catch (Exception e) {
        }
        return false;

    }

    ////////////////////Prayer Specific..................
    public static void setCalcMethod(PrayTime prayTime, String calcMethodS) {
        // Matches names case-insensitively. An unmatched name, including the "" read for an
        // unseeded setting, leaves whatever method PrayTime starts with in place.
        if (calcMethodS.equalsIgnoreCase("Karachi")) {
            prayTime.setCalcMethod(prayTime.Karachi);
        } else if (calcMethodS.equalsIgnoreCase("MWL")) {
            prayTime.setCalcMethod(prayTime.MWL);
        } else if (calcMethodS.equalsIgnoreCase("Makkah")) {
            prayTime.setCalcMethod(prayTime.Makkah);
        } else if (calcMethodS.equalsIgnoreCase("Qatar")) {
            prayTime.setCalcMethod(prayTime.Qatar);
        } else if (calcMethodS.equalsIgnoreCase("Oman")) {
            prayTime.setCalcMethod(prayTime.Oman);
        } else if (calcMethodS.equalsIgnoreCase("UAE")) {
            prayTime.setCalcMethod(prayTime.UAE);
        } else if (calcMethodS.equalsIgnoreCase("MUIS")) {
            prayTime.setCalcMethod(prayTime.MUIS);
        } else if (calcMethodS.equalsIgnoreCase("ISNA")) {
            prayTime.setCalcMethod(prayTime.ISNA);
        } else if (calcMethodS.equalsIgnoreCase("Egypt")) {
            prayTime.setCalcMethod(prayTime.Egypt);
        } else if (calcMethodS.equalsIgnoreCase("France")) {
            prayTime.setCalcMethod(prayTime.France);
        } else if (calcMethodS.equalsIgnoreCase("Bangkok")) {
            prayTime.setCalcMethod(prayTime.Bangkok);
        } else if (calcMethodS.equalsIgnoreCase("Russia")) {
            prayTime.setCalcMethod(prayTime.Russia);
        } else if (calcMethodS.equalsIgnoreCase("London")) {
            prayTime.setCalcMethod(prayTime.London);
        } else if (calcMethodS.equalsIgnoreCase("Custom")) {
            prayTime.setCalcMethod(prayTime.Custom);

        } else if (calcMethodS.equalsIgnoreCase("Tehran")) {
            prayTime.setCalcMethod(prayTime.Tehran);
        }
    }

    /**
     * Reads the keys initSalat seeds and computes times for the current moment. Unseeded keys read
     * as "", -1 for each offset and 0 for the position values.
     */
    public static ArrayList<String> getPrayerTimes(Context context) {
        String calcMethod = Utils.getString(context, "calc_method");

        int fajrPlusMinus = Utils.getInt(context, "fajr_plus_minus");
        int sunrisePlusMinus = Utils.getInt(context, "sunrise_plus_minus");
        int zuhrPlusMinus = Utils.getInt(context, "dhuhr_plus_minus");
        int asrPlusMinus = Utils.getInt(context, "asr_plus_minus");
        int maghribPlusMinus = Utils.getInt(context, "magrib_plus_minus");
        int ishaPlusMinus = Utils.getInt(context, "isha_plus_minus");

        float lat = Utils.getFloat(context, "lat");
        float lng = Utils.getFloat(context, "lng");
        float zone = Utils.getFloat(context, "zone");

        Calendar now = Calendar.getInstance();

        return getPrayerTimes(calcMethod, fajrPlusMinus, sunrisePlusMinus, zuhrPlusMinus, asrPlusMinus, maghribPlusMinus, ishaPlusMinus,
                now, lat, lng, zone);

    }

    /**
     * Computes the times as 24-hour text with the Hanafi Asr rule and angle-based high-latitude
     * handling. The tune array has seven slots, and maghribPlusMinus fills both the fifth and the
     * sixth, so those two entries shift together.
     */
    public static ArrayList<String> getPrayerTimes(String calculationMethod, int fajrPlusMinus, int sunrisePlusMinus, int zuhrPlusMinus,
                                                   int asrPlusMinus, int maghribPlusMinus, int ishaPlusMinus, Calendar calendar,
                                                   double lat, double lng, double zone) {

        PrayTime prayers = new PrayTime();

        prayers.setTimeFormat(prayers.Time24);
        setCalcMethod(prayers, calculationMethod);

        prayers.setAsrJuristic(prayers.Hanafi);
        prayers.setAdjustHighLats(prayers.AngleBased);

        int[] offsets = {fajrPlusMinus, sunrisePlusMinus, zuhrPlusMinus, asrPlusMinus, maghribPlusMinus, maghribPlusMinus, ishaPlusMinus}; // {Fajr,Sunrise,Dhuhr,Asr,Sunset,Maghrib,Isha}
        prayers.tune(offsets);

        ArrayList<String> prayerTimes = prayers.getPrayerTimes(calendar, lat, lng, zone);

        return prayerTimes;
    }

    /**
     * Uses the same setup as getPrayerTimes but with the Shafii Asr rule, and returns only entry
     * 3. Passing it through getActualTime with 0 minutes keeps the value but drops the hour's
     * leading zero, so "09:05" becomes "9:05".
     */
    public static String getAsrTimeShafii(String calculationMethod, int fajrPlusMinus, int sunrisePlusMinus, int zuhrPlusMinus,
                                          int asrPlusMinus, int maghribPlusMinus, int ishaPlusMinus, Calendar calendar,
                                          double lat, double lng, double zone) {
        PrayTime prayers = new PrayTime();
        prayers.setTimeFormat(prayers.Time24);
        setCalcMethod(prayers, calculationMethod);
        prayers.setAsrJuristic(prayers.Shafii);
        prayers.setAdjustHighLats(prayers.AngleBased);

        int[] offsets = {fajrPlusMinus, sunrisePlusMinus, zuhrPlusMinus, asrPlusMinus, maghribPlusMinus, maghribPlusMinus, ishaPlusMinus}; // {Fajr,Sunrise,Dhuhr,Asr,Sunset,Maghrib,Isha}
        prayers.tune(offsets);

        ArrayList<String> prayerTimes = prayers.getPrayerTimes(calendar, lat, lng, zone);

        int indexOfAsrTime = 3;

        String asrTimeShafii = Utils.getActualTime(String.valueOf(prayerTimes.get(indexOfAsrTime)), "0", "after");


        return asrTimeShafii;
    }

    /**
     * Takes entry 4 and normalizes it through getActualTime with a 0-minute "before" shift, which
     * never borrows, so "18:05" stays "18:05". The list must have at least five entries.
     */
    public static String getArabicDateChangeTime(ArrayList<String> prayerTimes) {
        int indexOfMaghribTime = 4;

        Log.d("FAJR", String.valueOf(prayerTimes.get(0)));

        return Utils.getActualTime(String.valueOf(prayerTimes.get(indexOfMaghribTime)), String.valueOf(0), "before");
    }

    /**
     * Looks for the English month name in the unlocalized result, so the check works before any
     * Bangla conversion. An empty result gives false.
     */
    public static boolean isRamadanMonth(Context context) {
        String hijriDate = getHijriDate(context);
        if (TextUtils.isEmpty(hijriDate)) return false;
        return hijriDate.contains("Ramadan");
    }

    /**
     * Same test for a given day. The evening day shift still uses the current clock.
     */
    public static boolean isRamadanMonth(Context context, Calendar calendar) {
        String hijriDate = getHijriDate(context, calendar);
        if (TextUtils.isEmpty(hijriDate)) return false;
        return hijriDate.contains("Ramadan");
    }

    public static String getHijriDate(Context context) {
        Calendar calendar = Calendar.getInstance();
        return getHijriDate(context, calendar);
    }

    /**
     * Letters outside ASCII are not pattern letters for SimpleDateFormat, so the Bangla words pass
     * through as literal text. Formatting in English yields an abbreviated month and a full
     * weekday name, which getEngDate then turns into Bangla along with the digits.
     */
    public static String getCurrentEngDate() {
        Calendar calendar = Calendar.getInstance(); // creates calendar

        SimpleDateFormat gmtDateFormat = new SimpleDateFormat("dd MMM yyyy খ্রিষ্টাব্দ, রোজ EEEE", Locale.ENGLISH);
        String engDate = gmtDateFormat.format(calendar.getTime());

        engDate = Utils.getEngDate(engDate);

        return engDate;
    }


    /**
     * The day, month and year come from calendar, but the comparison uses the current clock and
     * today's prayer times. When the current time is not later than the change time, the Gregorian
     * day is stepped back by one. Calendar.MONTH starts at 0, hence month + 1 for HijriCalendar.
     * The result then goes through getSpecialHijriDate for the country adjustment.
     */
    public static String getHijriDate(Context context, Calendar calendar) {
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        int month = calendar.get(Calendar.MONTH);
        int year = calendar.get(Calendar.YEAR);

        //////////////-----------------
        int cHour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        int cMin = Calendar.getInstance().get(Calendar.MINUTE);
        // Zero-pads to "HH:MM", so 7 hours and 5 minutes become "07:05".
        String currentTime = (cHour < 10 ? "0" + cHour : cHour) + ":" + (cMin < 10 ? "0" + cMin : cMin);

        ArrayList<String> prayerTimes = getPrayerTimes(context);

        Log.d("MY_FAJAR", day + "  " + getArabicDateChangeTime(prayerTimes) + "   " + currentTime);

        String arabicDateChangeTime = getArabicDateChangeTime(prayerTimes);

        if (isTimeBetweenTwoTime(arabicDateChangeTime, currentTime)) {
            day--;
            Log.d(LOG_TAG, "If Day: " + day);
        } else {
            Log.d(LOG_TAG, "Else Day: " + day);
        }

        int hijriMonth;
        String hicriTakvim;

        HijriCalendar hijriCalendar = new HijriCalendar(year, month + 1, day);
        hijriMonth = hijriCalendar.getHijriMonth();
        hicriTakvim = hijriCalendar.getHicriTakvim();

        return getSpecialHijriDate(context, year, month, currentTime, arabicDateChangeTime,
                hicriTakvim, hijriMonth, calendar);
    }

    /**
     * Performs the same substitution as getHijriDMonth.
     */
    public static String getLocalizedHijriMonth(String date) {
        date = date.replace("Hijri", "হিজরী");

        for (int i = 0; i < ismiSuhiri.length; i++) {
            date = date.replace(ismiSuhiri[i], ismiSuhiriBn[i]);
        }
        return date;
    }

    /**
     * Applies the stored country adjustment only in the current year and when the stored reply has
     * status true. The entry at hijriMonth - 1 gives a day offset, so a day of 10 with -1 becomes
     * 9. The evening step-back then applies and the date is rebuilt. If a negative offset moves
     * the date into another Hijri month and that month's day is 29, it is shown as day 30. Any
     * failure keeps the unadjusted text.
     */
    public static String getSpecialHijriDate(Context context, int year, int month,
                                             String currentTime, String arabicDateChangeTime,
                                             String hicriTakvim, int hijriMonth, Calendar calendar) {

        String countryCode = Utils.getString(context, "country_code");

        String hijriDateAdjust = Utils.getString(context, Constants.KEY_HIJRI_DATE_JSON_ + countryCode);

        try {
            if (year == Calendar.getInstance().get(Calendar.YEAR)) {
                if (!TextUtils.isEmpty(hijriDateAdjust)) {
                    Gson gson = new Gson();
                    HijriDateAdjust hijriDateAdjust1 = gson.fromJson(hijriDateAdjust, HijriDateAdjust.class);
                    if (hijriDateAdjust1.getStatus()) {
                        List<Value> data = hijriDateAdjust1.getData().getValue();
                        Value value = data.get(hijriMonth - 1);
                        int adjustDays = Integer.parseInt(value.getAdjust());
                        int currentDay = calendar.get(Calendar.DAY_OF_MONTH);
                        currentDay += adjustDays;

                        int day;
                        if (isTimeBetweenTwoTime(arabicDateChangeTime, currentTime)) {
                            day = currentDay - 1;
                        } else {
                            day = currentDay;
                        }

                        HijriCalendar hijriCalendar = new HijriCalendar(year, month + 1, day);
                        int updatedHijriMonth = hijriCalendar.getHijriMonth();

                        int hijriDay = hijriCalendar.getHijriDay();

                        String hijri = null;
                        if (adjustDays < 0 && hijriMonth != updatedHijriMonth) {
                            if (hijriDay == 29) {
                                hijri = hijriCalendar.getHicriTakvim(30);
                            }
                        }
                        hicriTakvim = hijri != null ? hijri : hijriCalendar.getHicriTakvim(hijriDay);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Only an empty stored value triggers the fetch, and the unadjusted text is returned
        // meanwhile. Once any reply is stored for the country, later calls use it.
        if (TextUtils.isEmpty(hijriDateAdjust)) {
            checkHijriDateVolley(context, year, month, currentTime, arabicDateChangeTime,
                    hicriTakvim, hijriMonth, calendar, countryCode);
        }

        return hicriTakvim;
    }

    /**
     * On success the reply is already stored, because getVolleyResponseForHijriDate saves it
     * before calling back. The recursive getSpecialHijriDate call therefore finds it and does not
     * fetch again. The adjusted text then goes to the prayer-times screen or the home fragment;
     * other contexts and errors change nothing.
     */
    private static void checkHijriDateVolley(Context context, int year, int month, String currentTime,
                                             String arabicDateChangeTime, String hicriTakvim,
                                             int hijriMonth, Calendar calendar, String countryCode) {
        getVolleyResponseForHijriDate(context, countryCode, new VolleyCallback() {
            @Override
            public void onSuccess(String response) {
                if (context instanceof Activity) {
                    Activity activity = (Activity) context;
                    // Builds the text in this order: digits, suffix, then month names. That way
                    // getLocalizedHijriMonth also turns the English "Hijri" inside the date into
                    // Bangla.
                    String hijriDate = getBanglaNumber(
                            getSpecialHijriDate(context, year, month, currentTime, arabicDateChangeTime,
                                    hicriTakvim, hijriMonth, calendar))
                            + " হিজরী";
                    hijriDate = getLocalizedHijriMonth(hijriDate);
                    if (activity instanceof PrayerTimesActivity) {
                        ((PrayerTimesActivity) activity).hijriDateTxtAll.setText(BanglaHandler.formatBangla(hijriDate));
                    } else if (activity instanceof HomeActivity) {
                        HomeFragment homeFragment = HomeFragment.getInstance();
                        if (homeFragment != null) {
                            homeFragment.setHijriDateText(BanglaHandler.formatBangla(hijriDate));
                        }
                    }
                }
            }

            @Override
            public void onError(VolleyError error) {

            }
        });
    }

    /**
     * Sends a GET for the country's adjustment table, with a 10-second initial timeout and at most
     * one retry. The raw reply is stored under KEY_HIJRI_DATE_JSON_ plus the country code before
     * onSuccess runs, so callbacks can read it back. Errors go to onError without touching the
     * stored value.
     */
    private static void getVolleyResponseForHijriDate(final Context context, String countryCode, final VolleyCallback callback) {
        RequestQueue requestQueue = getRequestQueue(context);

        String url = "http://www.qa-portal.example/hijri-date-api/country/" + countryCode;
        Log.d(LOG_TAG, url);
        StringRequest objectRequest = new StringRequest(
                Request.Method.GET,
                url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        putString(context, Constants.KEY_HIJRI_DATE_JSON_ + countryCode, response);
                        callback.onSuccess(response);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        callback.onError(error);
                    }
                });
        //Handle Timeout
        objectRequest.setRetryPolicy(new DefaultRetryPolicy(10000,
                1,
                1.0f));
        requestQueue.add(objectRequest);
    }

    /**
     * Refreshes the stored adjustment table on demand and reports the change. Offline, the two
     * known screens get a toast and their loading animation is stopped; any other context returns
     * without notice. The previous table is read before the request so the toast can compare the
     * old and new offsets for this month.
     */
    public static void volleyRequestForHijriDate(final Context context) {
        if (!Utils.isNetworkAvailable(context)) {
            if (context instanceof PrayerTimesActivity || context instanceof HomeActivity) {
                Utils.showToast(context, Constants.localizedString.getCheckInternet(), Toast.LENGTH_LONG);
                if (context instanceof PrayerTimesActivity) {
                    ((PrayerTimesActivity) context).clearAnimation();
                } else if (context instanceof HomeActivity) {
                    HomeFragment homeFragment = HomeFragment.getInstance();
                    if (homeFragment != null) {
                        homeFragment.clearAnimation();
                    }
                }
            }
            return;
        }
        String countryCode = Utils.getString(context, "country_code");
        final String hijriDateJsonPrevious = Utils.getString(context, Constants.KEY_HIJRI_DATE_JSON_ + countryCode);
        getVolleyResponseForHijriDate(context, countryCode, new VolleyCallback() {
            @Override
            public void onSuccess(final String response) {
                Log.e(LOG_TAG, response);
                if (context instanceof PrayerTimesActivity || context instanceof HomeActivity) {
                    if (context instanceof PrayerTimesActivity) {
                        ((PrayerTimesActivity) context).showHijriDate(false);
                        ((PrayerTimesActivity) context).clearAnimation();
                    } else if (context instanceof HomeActivity) {
                        HomeFragment homeFragment = HomeFragment.getInstance();
                        if (homeFragment != null) {
                            homeFragment.reloadHeader();
                        }
                    }
                    // An empty or unreadable previous value gives 0 through getAdjustmentTime's
                    // catch, so any nonzero new offset is reported as a fresh change.
                    int adjustmentTimePrevious = getAdjustmentTime(context, hijriDateJsonPrevious);
                    int adjustmentTimeNow = getAdjustmentTime(context, response);
                    String message;
                    // Message choice, traced: a new offset of 0 gives "No change of Hijri Date".
                    // Old 1 and new 1 give "Updated a day ahead already". Old 0 and new 2 give
                    // "Updated 2 days ahead". Old 0 and new -1 give "Updated a day behind".
                    if (adjustmentTimeNow == 0) {
                        message = "No change of Hijri Date";
                    } else {
                        String text = "a day";
                        if (adjustmentTimePrevious == adjustmentTimeNow && adjustmentTimeNow >= 1) {
                            if (adjustmentTimeNow != 1) {
                                text = adjustmentTimeNow + " days";
                            }
                            message = String.format("Updated %s ahead already", text);
                        } else if (adjustmentTimePrevious == adjustmentTimeNow) {
                            if (adjustmentTimeNow != -1) {
                                text = adjustmentTimeNow + " days";
                            }
                            message = String.format("Updated %s behind already", text);
                        } else if (adjustmentTimeNow >= 1) {
                            if (adjustmentTimeNow != 1) {
                                text = adjustmentTimeNow + " days";
                            }
                            message = String.format("Updated %s ahead", text);
                        } else {
                            if (adjustmentTimeNow != -1) {
                                text = adjustmentTimeNow + " days";
                            }
                            message = String.format("Updated %s behind", text);
                        }
                    }
                    showToast(context, message, Toast.LENGTH_LONG);

                }
            }

            @Override
            public void onError(VolleyError error) {
                if (context instanceof PrayerTimesActivity || context instanceof HomeActivity) {
                    showToast(context, context.getResources().getString(R.string.unexpected_error), Toast.LENGTH_LONG);
                    if (context instanceof PrayerTimesActivity) {
                        ((PrayerTimesActivity) context).clearAnimation();
                    } else if (context instanceof HomeActivity) {
                        HomeFragment homeFragment = HomeFragment.getInstance();
                        if (homeFragment != null) {
                            homeFragment.clearAnimation();
                        }
                    }
                }
            }
        });
    }

    /**
     * Reads the offset for the current Hijri month from a stored or fresh reply. Status false, a
     * missing month entry, a non-numeric value or unparseable JSON all give 0.
     */
    private static int getAdjustmentTime(Context context, String hijriDateJson) {
        try {
            Gson gson = new Gson();
            HijriDateAdjust hijriDateAdjust1 = gson.fromJson(hijriDateJson, HijriDateAdjust.class);
            if (hijriDateAdjust1.getStatus()) {
                List<Value> data = hijriDateAdjust1.getData().getValue();
                Value value = data.get(getHijriMonth(context) - 1);
                return Integer.parseInt(value.getAdjust());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }


    /**
     * Applies the same evening step-back as getHijriDate, without the country adjustment. The
     * month it returns is used, less one, to index the adjustment list.
     */
    private static int getHijriMonth(Context context) {
        Calendar calendar = Calendar.getInstance();
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        int month = calendar.get(Calendar.MONTH);
        int year = calendar.get(Calendar.YEAR);

        //////////////-----------------
        int cHour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        int cMin = Calendar.getInstance().get(Calendar.MINUTE);
        String currentTime = (cHour < 10 ? "0" + cHour : cHour) + ":" + (cMin < 10 ? "0" + cMin : cMin);

        ArrayList<String> prayerTimes = getPrayerTimes(context);

        Log.d("MY_FAJAR", day + "  " + getArabicDateChangeTime(prayerTimes) + "   " + currentTime);

        String arabicDateChangeTime = getArabicDateChangeTime(prayerTimes);

        if (isTimeBetweenTwoTime(arabicDateChangeTime, currentTime)) {
            day--;
            Log.d(LOG_TAG, "If Day: " + day);
        } else {
            Log.d(LOG_TAG, "Else Day: " + day);
        }

        HijriCalendar hijriCalendar = new HijriCalendar(year, month + 1, day);
        return hijriCalendar.getHijriMonth();
    }

    /**
     * A non-Activity context counts as inactive. From API 17, a destroyed activity also counts as
     * inactive.
     */
    public static boolean isActivityActive(Context context) {
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                return !activity.isFinishing() && !activity.isDestroyed();
            } else {
                return !activity.isFinishing();
            }
        }
        return false;
    }


    /**
     * Colors only the first case-insensitive match black and leaves the rest plain. Apostrophes
     * are removed from the query first, so "don't" searches for "dont". A null or empty query sets
     * the text unchanged.
     */
    public static void setSearchText(TextView txt_name, String text, String query) {
        if (query != null)
            query = query.replace("'", "");
        if (query == null || query.isEmpty()) {
            txt_name.setText(text);
            return;
        }

        SpannableStringBuilder spannable = new SpannableStringBuilder(text);
        // the query is user text, so match it literally
        Pattern pattern = Pattern.compile(Pattern.quote(query), Pattern.CASE_INSENSITIVE);
        Matcher matcher = pattern.matcher(text);

        if (matcher.find()) {
            int start = matcher.start();
            int end = matcher.end();
            spannable.setSpan(new ForegroundColorSpan(Color.BLACK), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        txt_name.setText(spannable, TextView.BufferType.SPANNABLE);
    }


    /**
     * Lets the content lay out under both system bars. KitKat gets the translucent flags. From
     * Lollipop those flags are cleared and the bars are given transparent colors, because
     * setStatusBarColor does not take effect while translucent status is on.
     */
    public static void transparentStatusAndNavigation(Activity activity) {
        // make full transparent statusBar and navigationBar
        Window window = activity.getWindow();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT
                && Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            setWindowFlag(window, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
                    | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION, true);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            );
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            setWindowFlag(window, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
                    | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION, false);
            window.setStatusBarColor(Color.TRANSPARENT);
            window.setNavigationBarColor(Color.TRANSPARENT);
        }
    }

    /**
     * Sets the bits with OR or clears them with AND NOT, leaving other flags untouched.
     * setAttributes then applies the change to the window.
     */
    private static void setWindowFlag(Window win, int bits, boolean on) {
        WindowManager.LayoutParams winParams = win.getAttributes();
        if (on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }

    /**
     * With no focused view there is no window token to pass, so nothing happens.
     */
    public static void hideKeyboard(Activity activity) {
        // Check if no view has focus:
        View view = activity.getCurrentFocus();
        if (view != null) {
            InputMethodManager inputManager = (InputMethodManager) activity
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            if (inputManager != null) {
                inputManager.hideSoftInputFromWindow(view.getWindowToken(), 0);

            }
        }
    }


    /**
     * Tests only the first character; an empty name throws StringIndexOutOfBoundsException.
     */
    public static boolean isFirstCharacterBangla(String name) {
        return isBangla(name.charAt(0));
    }

    /**
     * Gives the current moment, like Calendar.getInstance, but with the English locale's week
     * settings.
     */
    public static Calendar getCurrentDate() {
        Date date = new Date();
        Calendar calendar = Calendar.getInstance(Locale.ENGLISH);
        calendar.setTime(date);

        return calendar;
    }

    /**
     * Returns the timestamp stored under calendarKey. On the first call it writes the current time
     * as "yyyy-MM-dd HH:mm:ss". Once stored, the value is never refreshed here, so later calls
     * return that first moment. The value is read back after the write, so both paths return the
     * stored text.
     */
    public static String setCalendar(Context context, String calendarKey) {
        String currentDate = Utils.getString(context, calendarKey);
        if (TextUtils.isEmpty(currentDate)) {
            //create new currentDate;
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Calendar calendar = Calendar.getInstance();
            Date dateNow = calendar.getTime();
            currentDate = dateFormat.format(dateNow);
            Utils.putString(context, calendarKey, currentDate);
            currentDate = Utils.getString(context, calendarKey);
        }
        return currentDate;
    }

    /**
     * Parses the format that setCalendar writes. An unparseable string leaves date null, and
     * setTime then throws NullPointerException.
     */
    public static Calendar getCalendar(String strDate) {
        Log.d(LOG_TAG, strDate);
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = null;
        try {
            date = dateFormat.parse(strDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // This line converts the given date into a cal
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        return cal;
    }

    public static boolean isBangla(char c) {
        // Covers the Unicode Bengali block, U+0980 to U+09FF.
        return c >= '\u0980' && c <= '\u09FF';
    }

    /**
     * Sunday-first order, index-aligned with banglaDays.
     */
    private static String[] engDays = {"Sunday", "Monday", "Tuesday", "Wednesday", "Thursday", "Friday", "Saturday"};

    private static String[] banglaDays = {"রবিবার", "সোমবার", "মঙ্গলবার", "বুধবার", "বৃহস্পতিবার", "শুক্রবার", "শনিবার"};

    /**
     * Maps day numbers 1 to 7, Sunday first as Calendar counts them, to Bangla names: "1" gives
     * Sunday's name and "7" gives Saturday's. Every matching digit character is replaced, so "12"
     * becomes two names.
     */
    public static String getBanglaDayName(String dayName) {
        for (int i = 0; i < 7; i++) {
            dayName = dayName.replace(String.valueOf(i + 1), banglaDays[i]);
        }
        return dayName;
    }

    /**
     * Converts digits first, then month names, then weekday names; each step only touches its own
     * words.
     */
    public static String getEngDate(String engDate) {
        engDate = getBanglaMonth(getBanglaNumber(engDate));
        return getBanglaDays(engDate);
    }

    private static String getBanglaDays(String engDate) {

        for (int i = 0; i < banglaDays.length; i++) {
            engDate = engDate.replace(engDays[i], banglaDays[i]);
        }
        return engDate;
    }

    public static void menuIconColor(MenuItem menuItem, int color) {
        Drawable drawable = menuItem.getIcon();
        if (drawable != null) {
            // If we don't mutate the drawable, then all drawable's with this id will have a color
            // filter applied to it.
            drawable.mutate();
            // SRC_ATOP paints the color over the icon's opaque pixels and keeps its transparency,
            // so the shape stays intact.
            drawable.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
        }
    }


    /**
     * Loads the saved language code, defaulting to MyConstants.localOrUniversal[0], and fills the
     * language caches only when needToInit finds one missing. While the caches are full, the
     * current strings are not reloaded for a changed code.
     */
    public static void initPrefs(Context context) {
        Constants.LANGUAGE_CODE = Utils.getString(context, Constants.PREFS_LANGUAGE_CODE, MyConstants.localOrUniversal[0]);
        Log.d("DREG", "Universal App");
        if (needToInit()) {
            setLanguageStringValues(context);
            Constants.localizedString = getLocalizedStringValues(Constants.LANGUAGE_CODE);
            if (Constants.localizedString != null) {
                Log.d(LOG_TAG, Constants.localizedString.getLocalizedQuranSharif());
            }
        }
    }

    /**
     * True when the language list, the per-language strings or the current strings are missing or
     * empty. Current strings with an empty language name also count as missing.
     */
    private static boolean needToInit() {
        return Constants.languageArrayList == null || Constants.languageArrayList.size() == 0
                || Constants.allLocalizedStrings == null || Constants.allLocalizedStrings.size() == 0
                || Constants.localizedString == null || TextUtils.isEmpty(Constants.localizedString.getLanguageName())
                ;
    }


    /**
     * Reads two assets: a JSON array of languages and an object keyed by language code. Each
     * language's strings are mapped with Gson in list order. Any failure is only logged. The
     * language list is assigned before the strings are read, so a later failure leaves the new
     * list paired with the earlier string cache.
     */
    public static void setLanguageStringValues(Context context) {
        Gson gson = new Gson();
        String response = com.dranoren.utils.Utils.loadFromAsset(context, "json_files/localizedStrings.json");
        Log.d("DREG", "response: " + response);
        try {
            /*
             * Getting Language name and Lang Code
             */
            ArrayList<Language> languageList = new ArrayList<>();
            languageList.clear();
            JSONArray jsonArray = new JSONArray(com.dranoren.utils.Utils.loadFromAsset(context, "json_files/language_list.json"));
            for (int i = 0; i < jsonArray.length(); i++) {
                languageList.add(gson.fromJson(jsonArray.get(i).toString(), Language.class));
            }
            Constants.languageArrayList = languageList;

            /*
             * Getting all the string values for every language
             */
            ArrayList<AllLocalizedStrings> list = new ArrayList<>();
            list.clear();
            JSONObject mainObject = new JSONObject(response);

            for (int i = 0; i < languageList.size(); i++) {
                String langCode = languageList.get(i).getLangCode();
                LocalizedString localizedString = gson.fromJson(mainObject.getJSONObject(langCode).toString(), LocalizedString.class);
                list.add(new AllLocalizedStrings(langCode, localizedString));
            }
            Constants.allLocalizedStrings = list;
            Log.d("DREG", "language_name: " + Constants.allLocalizedStrings.get(0).getLangCode());

        } catch (Exception e) {
            Log.d("DREG_ERR", e.toString());
        }
    }


    /**
     * Searches linearly for an exact, case-sensitive code match; no match gives null.
     */
    public static LocalizedString getLocalizedStringValues(String languageCode) {
        for (int i = 0; i < Constants.allLocalizedStrings.size(); i++) {
            if (Constants.allLocalizedStrings.get(i).getLangCode().equals(languageCode)) {
                return Constants.allLocalizedStrings.get(i).getLocalizedString();
            }
        }
        return null;
    }


    /**
     * A missing key falls back to 25.
     */
    public static float getTitleTextSizeFloat(Context context, String keyTitle) {
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
        float titleSize = settings.getFloat(keyTitle, 25);
        return titleSize;
    }

    public static float getDuaTextSizeFloat(Context context, String keyTitle) {
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
        float titleSize;
        // The fallback is 28 from API 18 and 30 below it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            titleSize = settings.getFloat(keyTitle, 28);
        } else {
            titleSize = settings.getFloat(keyTitle, 30);
        }

        return titleSize;
    }

    public static float getTransTextSizeFloat(Context context, String keyTitle) {
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
        // A missing key falls back to 17.
        float titleSize = settings.getFloat(keyTitle, 17);
        return titleSize;
    }

    public static float getMeaningTextSizeFloat(Context context, String keyTitle) {
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
        // A missing key falls back to 19.
        float titleSize = settings.getFloat(keyTitle, 19);
        return titleSize;
    }

    public static float getSourceTextSizeFloat(Context context, String keyTitle) {
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
        // A missing key falls back to 15.
        float titleSize = settings.getFloat(keyTitle, 15);
        return titleSize;
    }

    public static float getDetailsNameTextSizeFloat(Context context, String keyTitle) {
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
        // A missing key falls back to 24.
        float titleSize = settings.getFloat(keyTitle, 24);
        return titleSize;
    }

    public static float getDetailsTextSizeFloat(Context context, String keyTitle) {
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
        // A missing key falls back to 18.
        float titleSize = settings.getFloat(keyTitle, 18);
        return titleSize;
    }

    /**
     * Converts the system display width from pixels to dp through pxToDp.
     */
    public static int getScreenWidthDp() {
        return pxToDp(getScreenWidth());
    }

    public static int getScreenHeightDp() {
        return pxToDp(getScreenHeight());
    }

    /**
     * From API 17, uses the real metrics, which include the system bars. Below that, the new
     * DisplayMetrics is never filled and 0 is returned.
     */
    public static int getScreenWidth(Activity mActivity) {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            mActivity.getWindowManager().getDefaultDisplay().getRealMetrics(displayMetrics);
        }
        return displayMetrics.widthPixels;
    }

    /**
     * Reads system resources, so no Context is needed. The value is in pixels.
     */
    public static int getScreenWidth() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight() {
        return Resources.getSystem().getDisplayMetrics().heightPixels;
    }

    /**
     * True only when a magnetic field sensor exists; a missing sensor service also gives false.
     */
    public static boolean isSensorAvailable(Activity activity) {
        SensorManager sensorManager = (SensorManager) activity.getSystemService(Context.SENSOR_SERVICE);
        return sensorManager != null &&
                sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD) != null;


    }

    /**
     * Checks the declared system feature rather than querying the sensor service.
     */
    public static boolean isAccelerometerAvailable(Context ctx) {
        PackageManager pm = ctx.getPackageManager();
        return pm.hasSystemFeature(PackageManager.FEATURE_SENSOR_ACCELEROMETER);
    }

    /**
     * Sets the image first and then the tint, so the tint list applies to the new drawable.
     */
    public static void setImageTint(AppCompatImageView imageView, int drawableRes, int tintColor) {
        imageView.setImageResource(drawableRes);
        ImageViewCompat.setImageTintList(imageView, ColorStateList.valueOf(tintColor));
    }

    /**
     * Sizes a placeholder view to the status bar height from KitKat on, and to 0 before that. It
     * then makes the status bar transparent.
     */
    public static void setStatusBarColor(Activity activity, View statusView) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            statusView.getLayoutParams().height = Utils.getStatusBarHeight(activity);

        } else {
            statusView.getLayoutParams().height = 0;
        }
        transparentStatus(activity);
    }

    /**
     * Status-bar-only form of transparentStatusAndNavigation, with the same version split.
     */
    public static void transparentStatus(Activity activity) {
        // make full transparent statusBar
        Window window = activity.getWindow();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT
                && Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            setWindowFlag(window, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, true);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            setWindowFlag(window, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, false);
            window.setStatusBarColor(Color.TRANSPARENT);
        }
    }

    /**
     * Sizes the navigation placeholder from window insets from Lollipop on, and from screen-size
     * differences on older versions. It then makes both bars transparent.
     */
    public static void setNavBarColor(Activity activity, View navView) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION, WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            setNavBarHeight21(navView);
        } else {
            setNavBarHeight(activity, navView);
        }
        transparentStatusAndNavigation(activity);
    }


    /**
     * Reads the file in a single read sized by available and decodes it as UTF-8. A missing file
     * or a read error gives null.
     */
    public static String loadFileFromSdCard(String templateUrl) {
        FileInputStream fis = null;
        try {
            fis = new FileInputStream(templateUrl);
            //create a byte array from stream
            byte fileContent[] = new byte[fis.available()];
            fis.read(fileContent);
            //close the file
            fis.close();

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                String fileContentStr = new String(fileContent, StandardCharsets.UTF_8);
                return fileContentStr;
            } else {
                return new String(fileContent, Constants.UTF_8);

            }
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }


    /**
     * Sets the view's height to the bottom inset each time insets are dispatched, then consumes
     * them. Views reached later in the dispatch see no system window insets.
     */
    public static void setNavBarHeight21(View settingsItems) {
        ViewCompat.setOnApplyWindowInsetsListener(settingsItems, (v, insets) -> {
            // size the view to the bottom system window inset (navigation bar height)
            int bottomInsets = insets.getSystemWindowInsetBottom();
            Log.d("DREG_NAV_HEIGHT", "height1: " + bottomInsets);
            int height1 = insets.getSystemWindowInsetBottom();
            Log.d("DREG_NAV_HEIGHT", "height2: " + height1);
            settingsItems.getLayoutParams().height = bottomInsets;
            return insets.consumeSystemWindowInsets();
        });
    }

    /**
     * Uses the y of getNavigationBarSize: the bar height for a bottom bar, and 0 when there is no
     * bar.
     */
    public static void setNavBarHeight(Activity activity, View navView) {
        android.graphics.Point point = getNavigationBarSize(activity);
        navView.getLayoutParams().height = point.y;
    }

    /**
     * Helper method to determine the size of Navigation Bar, if there's one
     */
    private static Point getNavigationBarSize(Context context) {

        // Finds the bar by comparing the usable size with the real size. Portrait with a real size
        // of 1080x2340 and a usable size of 1080x2214 gives (1080, 126). A right-hand bar with
        // real 2340x1080 and usable 2214x1080 gives (126, 1080). Equal sizes, or versions below
        // KitKat, give (0, 0).
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Point appUsableSize = getAppUsableScreenSize(context);
            Point realScreenSize = getRealScreenSize(context);

            // navigation bar on the right
            if (appUsableSize.x < realScreenSize.x) {
                return new Point(realScreenSize.x - appUsableSize.x, appUsableSize.y);
            } else if (appUsableSize.y < realScreenSize.y) {

                // navigation bar at the bottom
                return new Point(appUsableSize.x, realScreenSize.y - appUsableSize.y);
            } else {

                // navigation bar is not present
                return new Point();
            }
        } else {
            return new Point();
        }
    }

    /**
     * getSize reports the area available to the app, excluding system decorations such as the
     * navigation bar. A missing window manager gives (0, 0).
     */
    private static Point getAppUsableScreenSize(Context context) {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (windowManager != null) {
            Display display = windowManager.getDefaultDisplay();
            Point size = new Point();
            display.getSize(size);
            return size;
        } else {
            return new Point();
        }
    }

    /**
     * From API 17, getRealSize gives the full panel size. From API 14 to 16, getRawWidth and
     * getRawHeight are called by reflection, and if that fails the size stays 0. Below API 14, or
     * without a window manager, the result is (0, 0).
     */
    private static Point getRealScreenSize(Context context) {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (windowManager != null) {
            Display display = windowManager.getDefaultDisplay();
            Point size = new Point();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                display.getRealSize(size);
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                try {
                    size.x = (Integer) Display.class.getMethod("getRawWidth").invoke(display);
                    size.y = (Integer) Display.class.getMethod("getRawHeight").invoke(display);
                } catch (IllegalAccessException ignored) {
                } catch (InvocationTargetException ignored) {
                } catch (NoSuchMethodException ignored) {
                }
            }
            return size;
        } else {
            return new Point();
        }

    }


    public static void saveLatestNewsText(Context context, ArrayList<LatestNewsItem> latestNewsArrayList) {
        StringBuilder latestNewsStr = new StringBuilder();
        if (latestNewsArrayList != null && latestNewsArrayList.size() > 0) {
            // Concatenates every item's content in list order and replaces the previously stored
            // text on each call.
            for (LatestNewsItem latestNewsItem : latestNewsArrayList) {
                // Each item gets ten "&nbsp;" entities in front of it, so the saved text holds
                // HTML. An empty or null list stores "".
                String space = "&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;";
                latestNewsStr.append(space).append(latestNewsItem.getPostContent());
            }
        }
        Log.d("DREG_LAST_NEWS", "Last News: " + latestNewsStr);
        Utils.putString(context, Constants.KEY_LAST_NEWS_TEXT, latestNewsStr.toString());
    }

    public static Typeface getDetailsTypeface(Context context) {
        // Below API 18 this returns null, and a TextView given null uses the default font.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            return Typeface.createFromAsset(context.getAssets(), "fonts/arabic/UthmanTN1 Ver10.otf");
        } else {
            return null;
        }
    }

    public static void setSwipeToRefreshColor(SwipeRefreshLayout pullToRefresh) {
        // Both colors are resolved through the application context via getActualColor.
        pullToRefresh.setProgressBackgroundColorSchemeColor(Utils.getActualColor(R.color.window_bg));
        pullToRefresh.setColorSchemeColors(Utils.getActualColor(R.color.primaryColor));
    }

    /**
     * Uses the static application instance from IslamiJindegi, so no Context parameter is needed.
     * That instance must be set before the first call.
     */
    public static int getActualColor(int color) {
        return ContextCompat.getColor(IslamiJindegi.islamiJindegi, color);
    }

    public static void setMargins(View view, int left, int top, int right, int bottom) {
        // Only views whose layout params support margins are changed; others are left alone.
        // requestLayout makes the new margins take effect.
        if (view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
            p.setMargins(left, top, right, bottom);
            view.requestLayout();
        }
    }

    /**
     * Returns one "&nbsp;" per whole multiple the image width is of the text width. Example: an
     * image of 120 and text of 40 give a ratio of 3 and three entities. A ratio below 1, or a text
     * width of 0 or less, gives an empty text.
     */
    public static String getWhiteSpace(float widthOfTextView, float widthOfImageView) {
        StringBuilder text = new StringBuilder();
        if (widthOfTextView > 0) {
            float ratio = widthOfImageView / widthOfTextView;
            Log.d( "DREG", "widthOfTextView: "+ widthOfTextView);
            Log.d( "DREG", "ratio: "+ ratio);
            // The float ratio is cut to an int, so 2.9 gives two entities.
            for (int i = 0; i < (int) ratio; i++) {
                    text.append("&nbsp;");
            }
        }
        return text.toString();
    }

    public static void setHtmlText(TextView titleText, String labelTxt) {
        // ImageUtils builds the spans, including images referenced by the html, and
        // LinkMovementMethod makes the links tappable.
        titleText.setText(ImageUtils.getSpannableHtmlWithImageGetter(titleText, labelTxt));
        titleText.setMovementMethod(LinkMovementMethod.getInstance());
    }

    public static void setHtmlTextNormal(TextView detailsText, String labelTxt) {
        // The text is parsed twice. The first pass turns entities into characters, and the second
        // reads the result as markup. Example: "&lt;b&gt;Hi&lt;/b&gt;" becomes "<b>Hi</b>" and is
        // then shown as bold "Hi".
        detailsText.setText(Html.fromHtml(Html.fromHtml(labelTxt).toString()));
    }

    /**
     * Converts bytes to mebibytes, with 1048576 being 1024 × 1024, so 5242880 gives 5.0.
     */
    public static double convertSize(double size) {
        double m = size/1048576;

        return m;
    }
}
