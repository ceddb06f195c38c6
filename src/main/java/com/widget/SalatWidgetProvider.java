/*
 * Renders a home-screen widget that shows the clock with a day-period label, Hijri, English and
 * Bengali dates, the current prayer window, the place name, weather and shortcut icons, and draws
 * every text as a bitmap with bundled fonts. Each update runs updateAppWidget, which loads
 * preferences, builds a fresh RemoteViews through setWidgetData, attaches click intents and pushes
 * the result. setWidgetData must run first because it sets the shared fields calendar,
 * prayerTimes, currentTime and the *_checking boundaries, which the label, date and prayer-window
 * helpers read. Weather comes from a response string cached in preferences. When the device is
 * online and the cache is due, a Volley request refreshes it, and its callback redraws the weather
 * views on the same RemoteViews and pushes them a second time.
 */
package com.widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.widget.RemoteViews;

import com.Splash;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;
import com.quavirel.EnglishBanglaCalendarMapper;
import com.db.DatabaseAccessor;
import com.google.gson.Gson;
import com.draritia.HijriCalendar;
import com.main.R;
import com.model.prayer_time.Countries;
import com.utils.Constants;
import com.utils.Utils;
import com.widget.weather.UnitConvertor;
import com.widget.weather.WeatherConfigure;
import com.widget.weather.model.forecast.ForecastFull;
import com.widget.weather.model.forecast.WeatherList;
import com.widget.weather.model.weather.WeatherFull;

import java.io.InputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.Locale;

/**
 * State lives in instance fields that one render sets and the asynchronous weather callback reads
 * again. The callback therefore sees the values of the render that sent the request, unless a
 * later render on the same instance has replaced them.
 */
public class SalatWidgetProvider extends AppWidgetProvider {

    /**
     * Set to now at the start of each setWidgetData. The date helpers, forecast matching, weather
     * icon hour and stored refresh time all read this one instant.
     */
    private Calendar calendar;
    /**
     * Loaded from Utils.getPrayerTimes. setPrayersForChecking reads indexes 0 to 6, so the list
     * needs at least seven entries.
     */
    private ArrayList<String> prayerTimes;
    /**
     * A zero-padded 24-hour "HH:mm" string, so 7:05 in the morning becomes "07:05". It is compared
     * against the boundary strings and reformatted by getTime.
     */
    private String currentTime;
    private String cityName;
    private Context mContext;
    /**
     * Boundary times derived from prayerTimes in setPrayersForChecking. getTimeLevel and
     * getDranoRen test currentTime against them, and getDranoRen also prints them as window ends.
     */
    private String
            tahajjud_checking,
            fajr_checking,
            sunrise_checking,
            ishraq_checking,
            juhr_checking,
            asr_checking,
            sunset_checking,
            magrib_checking,
            isha_checking,
            diprohor_checking
    ;
    private String LOG_TAG = "DREG";
    /**
     * 10 when there is no temperature and 0 when there is. It sizes the blank spacer drawn into
     * ivBnEn, and 0 makes getFontBitmap return null.
     */
    private int extraHeightForWeather = 0;

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        // Each id gets its own freshly built RemoteViews and, if the cache is due, its own weather
        // request.
        for (int appWidgetId : appWidgetIds) {
            updateAppWidget(context, appWidgetManager, appWidgetId);
        }
    }

    @Override
    public void onEnabled(Context context) {
        // Renders every existing instance right away, then records in preferences that the widget
        // is placed; onDisabled clears the flag again.
        ComponentName provider = new ComponentName(context, SalatWidgetProvider.class);
        AppWidgetManager mgr = AppWidgetManager.getInstance(context);
        int[] ids = mgr.getAppWidgetIds(provider);
        onUpdate(context, mgr, ids);
        Utils.putBoolean(context, Constants.KEY_IS_WIDGET_ENABLED, true);
    }

    @Override
    public void onDisabled(Context context) {
        Utils.putBoolean(context, Constants.KEY_IS_WIDGET_ENABLED, false);
    }

    @Override
    public void onAppWidgetOptionsChanged(Context context, AppWidgetManager appWidgetManager, int appWidgetId, Bundle newOptions) {
        // A size change re-renders with the same layout; newOptions is not read.
        updateAppWidget(context, appWidgetManager, appWidgetId);
    }

    public void updateAppWidget(Context context, AppWidgetManager appWidgetManager, int appWidgetId) {
        // Every helper reads mContext, so it must be set before anything else runs.
        this.mContext = context;

        // Must come before getRemoteViews, because setWidgetData reads cityName, which initValues
        // loads.
        initValues();

        RemoteViews remoteViews = getRemoteViews(context);

        // Click intents are set before the weather step, so the RemoteViews that the weather
        // callback pushes later carries them as well.
        remoteViews.setOnClickPendingIntent(R.id.ivCity, getPendingIntent(Constants.BR_SALAT_CITY));
        remoteViews.setOnClickPendingIntent(R.id.ivDranoRen, getPendingIntent(Constants.BR_SALAT_TIME));

        remoteViews.setOnClickPendingIntent(R.id.ivQuran, getPendingIntent(Constants.BR_QURAN));
        remoteViews.setOnClickPendingIntent(R.id.ivKitab, getPendingIntent(Constants.BR_KITAB));
        remoteViews.setOnClickPendingIntent(R.id.ivBoyan, getPendingIntent(Constants.BR_BOYAN));
        remoteViews.setOnClickPendingIntent(R.id.ivLorrorex, getPendingIntent(Constants.BR_MALFUJAT));
        remoteViews.setOnClickPendingIntent(R.id.ivDuaDurood, getPendingIntent(Constants.BR_DUA_DUROOD));
        remoteViews.setOnClickPendingIntent(R.id.ivLatestNews, getPendingIntent(Constants.BR_LATEST_NEWS));

        // All four weather views open the weather configuration screen with the same bundle.
        remoteViews.setOnClickPendingIntent(R.id.ivWeatherTemp, getPendingIntentWeatherConfigure(Constants.BR_WEATHER));
        remoteViews.setOnClickPendingIntent(R.id.ivCelsius, getPendingIntentWeatherConfigure(Constants.BR_WEATHER));
        remoteViews.setOnClickPendingIntent(R.id.ivWeatherIcon, getPendingIntentWeatherConfigure(Constants.BR_WEATHER));
        remoteViews.setOnClickPendingIntent(R.id.ivRefreshWeather, getPendingIntentWeatherConfigure(Constants.BR_WEATHER));

        // The push below shows cached weather at once. A fresh answer, if one is requested,
        // arrives later and the callback pushes again.
        updateWeatherAutometically(appWidgetManager, appWidgetId, remoteViews);

        // Instruct the widget manager to update the widget
        appWidgetManager.updateAppWidget(appWidgetId, remoteViews);
    }

    private void updateWeatherAutometically(AppWidgetManager appWidgetManager, int appWidgetId, RemoteViews remoteViews) {
        // Offline, no request is made and the cached weather already drawn by setWeatherData
        // stays.
        if (!Utils.isNetworkAvailable(mContext)) return;

        // An empty stored update time means no answer has been stored yet, so the request goes out
        // without a time check.
        if (TextUtils.isEmpty(Utils.getString(mContext, Constants.KEY_WEATHER_CALENDAR_UPDATE_TIME))) {
            // Calling api first time
            getWeatherDataApi(appWidgetManager, appWidgetId, remoteViews);
        } else {
            // setWidgetData has already set calendar on this path, so initCalendar keeps the
            // render time rather than creating a new one.
            initCalendar();
            Calendar updatedCalendar = Utils.getCalendar(Utils.setCalendar(mContext, Constants.KEY_WEATHER_CALENDAR_UPDATE_TIME));
            // The stored time is the fetch time plus 15 minutes, so adding 45 puts the next fetch
            // one hour after the last. For example, a fetch at 10:00 stores 10:15, and a new fetch
            // is due from 11:00 on.
            updatedCalendar.add(Calendar.MINUTE, 45); // Update after 45 minutes later
            // The request is due when now is at or past that point; before it nothing is
            // requested.
            if (calendar.after(updatedCalendar) || calendar.equals(updatedCalendar)) {
                // Call weather API again
                getWeatherDataApi(appWidgetManager, appWidgetId, remoteViews);
            }
        }
    }

    /**
     * Creates calendar only when no render has set it; an existing value is never replaced here.
     */
    private void initCalendar() {
        if (calendar == null) {
            calendar = Calendar.getInstance();
        }
    }

    private void getWeatherDataApi(AppWidgetManager appWidgetManager, int appWidgetId, RemoteViews remoteViews) {
        // The coordinates come from preferences as floats, and the request is sent with whatever
        // values are stored there.
        float lat = Utils.getFloat(mContext, "lat");
        float lng = Utils.getFloat(mContext, "lng");
        Log.d(LOG_TAG, "lat: " + lat + ", lng: " + lng);

        String weatherUrl = "http://api.openweathermap.org/data/2.5/";
        // Constants.WEATHER picks the current-weather or forecast endpoint here, and
        // setWeatherData uses the same flag to pick the parser for the stored response.
        weatherUrl += Constants.WEATHER ? "weather" : "forecast";
        weatherUrl += "?lat=" + lat + "&lon=" + lng + "&mode=json&cnt=" + 365 + "&appid=YOUR_OPENWEATHERMAP_APP_ID";

        // The error listener is empty. On failure nothing is stored, the previous cache and update
        // time remain, and the next due check decides again.
        StringRequest apiRequest = new StringRequest(Request.Method.GET, weatherUrl, response -> {
                    Log.d(LOG_TAG, "onResponse: " + response);
                    // The raw response is cached. setWeatherData reads it back from preferences
                    // rather than from this variable, and later renders reuse it until a new
                    // answer arrives.
                    Utils.putString(mContext, Constants.KEY_WEATHER_DATA, response);
                    // This moves a copy of calendar, so later reads of calendar in this instance,
                    // including the icon hour in setWeatherData, keep the render time. The stored
                    // value is the fetch time plus 15 minutes.
                    Calendar refreshCalendar = (Calendar) calendar.clone();
                    refreshCalendar.add(Calendar.MINUTE, 15); // Enable refresh button after 15 minutes later
                    try {
                        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        Utils.putString(mContext, Constants.KEY_WEATHER_CALENDAR_UPDATE_TIME, dateFormat.format(refreshCalendar.getTime()));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Redraws only the weather views on the RemoteViews of the render that sent
                    // the request, then pushes that whole layout again. The refresh button icon is
                    // not redrawn here; it changes on the next full render.
                    setWeatherData(remoteViews, mContext.getResources().getColor(R.color.white_color));
                    appWidgetManager.updateAppWidget(appWidgetId, remoteViews);
                }
                , error -> {
                }
        );
        // Volley retry policy with an initial timeout of 0 ms and the library's default retry
        // count and backoff multiplier.
        apiRequest.setRetryPolicy(new DefaultRetryPolicy(
                0,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Adding Tag
        apiRequest.setTag("weather_tag");
        // Volley runs the request off the main thread and delivers both listeners on the main
        // thread; the tag lets pending weather requests be cancelled on this queue.
        Utils.getRequestQueue(mContext).add(apiRequest);
    }

    private RemoteViews getRemoteViews(Context context) {
        RemoteViews remoteViews;
        // A new RemoteViews is built and fully filled on every update, so no bitmap carries over
        // from an earlier render.
        remoteViews = new RemoteViews(context.getPackageName(), R.layout.layout_app_widget);
        setWidgetData(remoteViews);
        return remoteViews;
    }

    private void initValues() {
        // Preferences and prayer utilities are initialised before the city name is read from
        // preferences.
        Utils.initPrefs(mContext);
        com.dranoren.utils.Utils.initSalat(mContext);
        cityName = Utils.getString(mContext, "city_name");
    }

    private void setWeatherData(RemoteViews remoteViews, int textColor) {
        String temperature = "";
        String weatherId = "0";
        // weather[0] is the localised temperature text and weather[1] the numeric condition id as
        // text. Only getWeather returns an empty temperature. getForecast falls back to "----", so
        // in forecast mode the filled branch always runs, with id "0" and an empty icon when
        // nothing matched.
        String[] weather = Constants.WEATHER ? getWeather() : getForecast();
        temperature = weather[0];
        weatherId = weather[1];

        if (TextUtils.isEmpty(temperature)) {
            // In the blank branch, single-space bitmaps at 7 dp keep the weather views nearly
            // empty, and a 10 dp spacer is drawn into ivBnEn.
            extraHeightForWeather = 10;
            Bitmap bitmap = getFontBitmap(" ", textColor, 7, 0);
            remoteViews.setImageViewBitmap(R.id.ivWeatherTemp, bitmap);
            remoteViews.setImageViewBitmap(R.id.ivCelsius, getFontBitmap(" ", textColor, 7, 0));
            remoteViews.setImageViewBitmap(R.id.ivWeatherIcon, getFontBitmap(" ", textColor, 7, 0));
            remoteViews.setImageViewBitmap(R.id.ivBnEn, getFontBitmap(" ", textColor, extraHeightForWeather, 0));
        } else {
            extraHeightForWeather = 0;
            // Style 1 is Typeface.BOLD; the unit label beside it is a fixed Bangla string at 18 dp
            // in the normal style.
            Bitmap bitmap = getFontBitmap(temperature, textColor, 25, 1);
            remoteViews.setImageViewBitmap(R.id.ivWeatherTemp, bitmap);
            remoteViews.setImageViewBitmap(R.id.ivCelsius, getFontBitmap("সে", textColor, 18, 0));

            // weatherId is always String.valueOf of an int or "0", so parseInt succeeds. The hour
            // comes from the render-time calendar and decides between day and night for id 800.
            String weatherIcon = setWeatherIcon(Integer.parseInt(weatherId), calendar.get(Calendar.HOUR_OF_DAY));
            // weather=true switches to the bundled weather glyph font, because the icon strings
            // are glyphs in that font, drawn in the widget colour.
            remoteViews.setImageViewBitmap(R.id.ivWeatherIcon, getFontBitmap(weatherIcon, mContext.getResources().getColor(R.color.widget_color), 25, 1, true));
            remoteViews.setImageViewBitmap(R.id.ivBnEn, getFontBitmap(" ", textColor, extraHeightForWeather, 0));
        }
    }

    private void ivDranoRen(RemoteViews remoteViews, int textColor) {
        // This runs after setWeatherData and overwrites ivBnEn with the same blank spacer. With
        // extraHeightForWeather at 0, getFontBitmap returns null.
        remoteViews.setImageViewBitmap(R.id.ivBnEn, getFontBitmap(" ", textColor, extraHeightForWeather, 0));
        // The prayer-window line is drawn at 19 dp in the toolbar colour that setWidgetData passes
        // in.
        remoteViews.setImageViewBitmap(R.id.ivDranoRen, getFontBitmap(getDranoRen(), textColor, 19, 0));
    }

    private void setImageBitmapFromAssets(RemoteViews remoteViews, int imageView, String name) {
        // Loads images/home/ic_<name>.png from assets, and try-with-resources closes the stream. A
        // missing or unreadable asset is only logged, leaving the layout's own image in place.
        try (InputStream in = mContext.getAssets().open("images/home/ic_" + name + ".png")) {
            remoteViews.setImageViewBitmap(imageView, BitmapFactory.decodeStream(in));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setWidgetData(RemoteViews remoteViews) {
        // A new Calendar is created on each render, and everything below reads this one instant.
        calendar = Calendar.getInstance();
        String mBengaliDate = Utils.getLocalizedNumber(new EnglishBanglaCalendarMapper().getBanglaDate(mContext, calendar, false, true));
        // prayerTimes and currentTime must be set before setPrayersForChecking, getTimeLevel,
        // getDranoRen and getHijriDate, all of which read them.
        prayerTimes = Utils.getPrayerTimes(mContext);
        int h = calendar.get(Calendar.HOUR_OF_DAY);
        int mi = calendar.get(Calendar.MINUTE);
        // Pads single digits, so hour 7 and minute 5 give "07:05".
        String hour = h < 10 ? "0" + h : "" + h;
        String minute = mi < 10 ? "0" + mi : "" + mi;
        currentTime = hour + ":" + minute;
        int textColor = mContext.getResources().getColor(R.color.white_color);

        int blackColor = mContext.getResources().getColor(R.color.toolbar_text_color);

        setPrayersForChecking();
        // The day-period label from getTimeLevel, then the 12-hour clock from getTime. An empty
        // label leaves a leading space.
        Bitmap bitmap = getFontBitmap(getTimeLevel() + " " + getTime(), textColor, 18, 0);
        remoteViews.setImageViewBitmap(R.id.ivTime, bitmap);
        remoteViews.setImageViewBitmap(R.id.ivDateHijri, getFontBitmap(getHijriDate(calendar), textColor, 18, 0));
        remoteViews.setImageViewBitmap(R.id.ivDateEng, getFontBitmap(getEngDate(calendar), textColor, 13, 0));
        remoteViews.setImageViewBitmap(R.id.ivDateBng, getFontBitmap(mBengaliDate, textColor, 13, 0));

        // setWeatherData runs before ivDranoRen, which draws ivBnEn again with the spacer height
        // chosen here.
        setWeatherData(remoteViews, textColor);

        // Refresh Button
        String calendarUpdateTime = Utils.getString(mContext, Constants.KEY_WEATHER_CALENDAR_UPDATE_TIME);
        // With no stored time, calendar is compared with itself, is not before itself, and the
        // enabled icon shows. Since the stored time is the fetch time plus 15 minutes, after a
        // fetch at 10:00 a render at 10:10 shows the disabled icon and a render at 10:20 the
        // enabled one.
        Calendar lastUpdatedCalendar = TextUtils.isEmpty(calendarUpdateTime) ? calendar : Utils.getCalendar(calendarUpdateTime);
        if (calendar.before(lastUpdatedCalendar)) {
            remoteViews.setImageViewResource(R.id.ivRefreshWeather, R.drawable.ic_refresh_disabled);
        } else {
            remoteViews.setImageViewResource(R.id.ivRefreshWeather, R.drawable.ic_refresh_menu);
        }
        // Refresh button end
        String placeName = getPlaceName();
        Log.d(LOG_TAG, "Place Name: " + placeName);
        // The place name is drawn small, at 12 dp, because getPlaceName keeps it within 14
        // characters.
        remoteViews.setImageViewBitmap(R.id.ivCity, getFontBitmap(placeName, textColor, 12, 0));

        ivDranoRen(remoteViews, blackColor);

        // Shortcut icons, each matching a click intent set in updateAppWidget on the same view id.
        setImageBitmapFromAssets(remoteViews, R.id.ivQuran, "quran");
        setImageBitmapFromAssets(remoteViews, R.id.ivKitab, "kitab");
        setImageBitmapFromAssets(remoteViews, R.id.ivBoyan, "boyan");
        setImageBitmapFromAssets(remoteViews, R.id.ivLorrorex, "lorrorex");
        setImageBitmapFromAssets(remoteViews, R.id.ivDuaDurood, "dua");
        setImageBitmapFromAssets(remoteViews, R.id.ivLatestNews, "latest_news");
    }

    /**
     * Each boundary is Utils.getActualTime of one prayer time, with an offset count and a
     * direction word. Index 0 gives tahajjud (5, before) and fajr (4, after); index 1 gives
     * sunrise (2, before) and ishraq (14, after); index 2 gives diprohor (0, before) and juhr (5,
     * after). Index 5 gives magrib (2, after), and indexes 3, 4 and 6 give asr, sunset and isha
     * (1, before).
     */
    private void setPrayersForChecking() {

        tahajjud_checking = Utils.getActualTime(prayerTimes.get(0), 5, "before");
        fajr_checking = Utils.getActualTime(prayerTimes.get(0), 4, "after");

        sunrise_checking = Utils.getActualTime(prayerTimes.get(1), 2, "before");
        ishraq_checking = Utils.getActualTime(prayerTimes.get(1), 14, "after");

        diprohor_checking = Utils.getActualTime(prayerTimes.get(2), 0, "before");
        juhr_checking = Utils.getActualTime(prayerTimes.get(2), 5, "after");
        asr_checking = Utils.getActualTime(prayerTimes.get(3), 1, "before");
        sunset_checking = Utils.getActualTime(prayerTimes.get(4), 1, "before");
        magrib_checking = Utils.getActualTime(prayerTimes.get(5), 2, "after");
        isha_checking = Utils.getActualTime(prayerTimes.get(6), 1, "before");

    }

    /**
     * The tests run top to bottom and the first true one picks the label, so reordering them
     * changes the result whenever several hold. The last test passes its arguments swapped. If
     * none holds, the label is empty and only the time shows.
     */
    private String getTimeLevel() {
        String result = "";
        if (Utils.isTimeBetweenTwoTime(fajr_checking, currentTime)) {
            result = "রাত";
        } else if (Utils.isTimeBetweenTwoTime(sunrise_checking, currentTime)) {
            result = "ভোররাত্র";
        } else if (Utils.isTimeBetweenTwoTime(diprohor_checking, currentTime)) {
            result = "সকাল";
        } else if (Utils.isTimeBetweenTwoTime(asr_checking, currentTime)) {
            result = "দুপুর";
        } else if (Utils.isTimeBetweenTwoTime(sunset_checking, currentTime)) {
            result = "বিকাল";
        } else if (Utils.isTimeBetweenTwoTime(isha_checking, currentTime)) {
            result = "সন্ধ্যা";
        } else if (Utils.isTimeBetweenTwoTime(currentTime, isha_checking)) {
            result = "রাত";
        }
        return result;
    }

    private String getDranoRen() {
        // In a month where Utils.isRamadanMonth holds, the text always shows two times whatever
        // the clock: tahajjud_checking, and magrib_checking moved by "1" after. Otherwise the
        // tests run in day order and the first true one wins. Each label shows either a window
        // from one boundary moved by "1" after up to the next boundary, or a single start time. No
        // match gives an empty string.
        return Utils.isRamadanMonth(mContext) ?
                "সাহরিঃ " + Utils.getLocalizedNumber(convertTime(tahajjud_checking)) + ", ইফতারঃ " + Utils.getLocalizedNumber(convertTime(Utils.getActualTime(magrib_checking, "1", "after")))
                : Utils.isTimeBetweenTwoTime(tahajjud_checking, currentTime) ?
                "ইশা "
                + Utils.getLocalizedNumber(convertTime(Utils.getActualTime(isha_checking, "1", "after"))) + "-"
                + Utils.getLocalizedNumber(convertTime(tahajjud_checking))

                : Utils.isTimeBetweenTwoTime(fajr_checking, currentTime) ?
                "ফজর শুরু " + Utils.getLocalizedNumber(convertTime(Utils.getActualTime(fajr_checking, "1", "after")))

                : Utils.isTimeBetweenTwoTime(sunrise_checking, currentTime) ?
                "ফজর "
                    + Utils.getLocalizedNumber(convertTime(Utils.getActualTime(fajr_checking, "1", "after"))) + "-"
                    + Utils.getLocalizedNumber(convertTime(sunrise_checking))

                : Utils.isTimeBetweenTwoTime(ishraq_checking, currentTime) ?
                "\u09b8\u09c2\u09b0\u09cd\u09af\u09cb\u09a6\u09df " + Utils.getLocalizedNumber(convertTime(Utils.getActualTime(sunrise_checking, "1", "after"))) + "-"
                + Utils.getLocalizedNumber(convertTime(ishraq_checking))

                : Utils.isTimeBetweenTwoTime(diprohor_checking, currentTime) ?
                "ইশরাক-চাশত " + Utils.getLocalizedNumber(convertTime(Utils.getActualTime(ishraq_checking, "1", "after"))) + "-"
                + Utils.getLocalizedNumber(convertTime(diprohor_checking))

                : Utils.isTimeBetweenTwoTime(juhr_checking, currentTime) ?
                "মাকরূহ " + Utils.getLocalizedNumber(convertTime(Utils.getActualTime(diprohor_checking, "1", "after"))) + "-"
                + Utils.getLocalizedNumber(convertTime(juhr_checking))

                : Utils.isTimeBetweenTwoTime(asr_checking, currentTime) ?
                "যুহর " + Utils.getLocalizedNumber(convertTime(Utils.getActualTime(juhr_checking, "1", "after"))) + "-"
                + Utils.getLocalizedNumber(convertTime(asr_checking))

                : Utils.isTimeBetweenTwoTime(sunset_checking, currentTime) ?
                "আসর " + Utils.getLocalizedNumber(convertTime(Utils.getActualTime(asr_checking, "1", "after"))) + "-"
                + Utils.getLocalizedNumber(convertTime(sunset_checking))

                : Utils.isTimeBetweenTwoTime(magrib_checking, currentTime) ?
                "সূর্যাস্ত " + Utils.getLocalizedNumber(convertTime(Utils.getActualTime(sunset_checking, "1", "after")))

                : Utils.isTimeBetweenTwoTime(isha_checking, currentTime) ?
                "মাগরিব " + Utils.getLocalizedNumber(convertTime(Utils.getActualTime(magrib_checking, "1", "after"))) + "-"
                + Utils.getLocalizedNumber(convertTime(isha_checking))

                : Utils.isTimeBetweenTwoTime(currentTime, tahajjud_checking) ?
                "ইশা " + Utils.getLocalizedNumber(convertTime(Utils.getActualTime(isha_checking, "1", "after"))) + "-"
                + Utils.getLocalizedNumber(convertTime(tahajjud_checking))

                : "";
    }

    private String getTime() {
        // currentTime is "HH:mm", so convertTime turns "15:40" into "03:40" before the digits are
        // localised.
        String localizedNumber = Utils.getLocalizedNumber(convertTime(currentTime));
        return localizedNumber;
    }

    /**
     * Strips " am" or " pm", parses the rest as 24-hour "H:mm" and reformats it with "K:mm" (hours
     * 0 to 11), padding one-digit results with "0". So "22:15" gives "10:15", "13:05" gives
     * "01:05", "00:10" gives "00:10" and "09:30" stays "09:30". Hour 12 keeps the input text, so
     * "12:40" stays "12:40". A " pm" marker is dropped before parsing, so "7:00 pm" becomes
     * "07:00".
     */
    private String convertTime(String time) {
        String suffix = " am";
        time = time.replace(suffix, "").replace(" pm", "");
        String localizeName;
        try {
            Date d = new SimpleDateFormat("H:mm").parse(time);
            Log.d("MROG", d.getHours() + " " + time);

            if (d.getHours() != 12) {
                Log.d("FFFFF", "" + d.getHours());
                String timePrefix = "";
                // Hours 10, 11, 22 and 23 already give two-digit K values; every other hour except
                // 12 gets a "0" prefix.
                if (d.getHours() >= 10 && d.getHours() < 13 || d.getHours() >= 22) {
                    timePrefix = "";
                } else {
                    timePrefix = "0";
                }
                time = new SimpleDateFormat("K:mm").format(d);
                localizeName = timePrefix + time;
                time = Utils.getLocalizedNumber(localizeName);
            } else {
                time = Utils.getLocalizedNumber(time);
            }

            // Recomputes the same zero-padded value for hours 0 to 9 and 13 to 21, overwriting the
            // first result with an equal string.
            if (d.getHours() < 10 || d.getHours() >= 13 && d.getHours() < 22) {
                localizeName = new SimpleDateFormat("K:mm").format(d);
                time = Utils.getLocalizedNumber("0" + localizeName);
            }

        } catch (ParseException e) {
            // An unparsable string is returned after passing through Utils.getLocalizedNumber with
            // no other change.
            e.printStackTrace();
            time = Utils.getLocalizedNumber(time);
        }
        return time;
    }

    private String getEngDate(Calendar calendar) {
        // English-locale pattern with the full weekday, two-digit day, short month and four-digit
        // year; Utils.getEngDate then processes the string.
        SimpleDateFormat sdf = new SimpleDateFormat("EEEE dd MMM, yyyy", Locale.ENGLISH);
        String engDate = sdf.format(calendar.getTime());
        return Utils.getEngDate(engDate);
    }

    /**
     * Builds "city, country" and keeps it within 14 characters. For example, an 8-character city
     * with a 10-character country gives 20 characters, so only the city is shown. A 16-character
     * city is cut to its first 12 characters plus "…".
     */
    private String getPlaceName() {
        String shortCode = Utils.getString(mContext, "country_code");
        String placeName = "";
        String countryName = "";
        // A Bangla-script city with country code "BD" uses the fixed Bangla country name without
        // touching the database; any other pair looks the code up.
        if (Utils.isFirstCharacterBangla(cityName) && Utils.getString(mContext, "country_code").equals("BD")) {
            countryName = "বাংলাদেশ";
        } else {
            try {
                // A failed init is only logged; getCountry is still tried, and a null result
                // leaves the country out.
                DatabaseAccessor.initDB(mContext);
            } catch (Exception e) {
                e.printStackTrace();
            }
            Countries country = DatabaseAccessor.getCountry(shortCode);
            if (country != null)
                countryName = country.getCountryName();
        }
        placeName += cityName;
        if (!TextUtils.isEmpty(countryName))
            placeName += ", " + countryName;

        if (placeName.length() > 14) {
            placeName = cityName;
            if (placeName.length() > 14) {
                return placeName.substring(0, 12) + "…";
            }
        }
        return placeName;
    }

    private String getHijriDate(Calendar calendar) {
        // These hold the Gregorian year, the 0-based month and the day of calendar.
        int mHijriYear = calendar.get(Calendar.YEAR);
        int mHijriMonth = calendar.get(Calendar.MONTH);
        int mHijriDay = calendar.get(Calendar.DATE);

        // Calculate actual Day
        String arabicDateChangeTime = Utils.getArabicDateChangeTime(prayerTimes);
        // When Utils.isTimeBetweenTwoTime holds for the date-change time and currentTime, the
        // Gregorian day is lowered by one before conversion.
        if (Utils.isTimeBetweenTwoTime(arabicDateChangeTime, currentTime)) {
            mHijriDay = mHijriDay - 1;
            Log.d(LOG_TAG, "If Day: " + mHijriDay);
        } else {
            Log.d(LOG_TAG, "Else Day: " + mHijriDay);
        }

        // Adding 1 turns Calendar's 0-based month into 1 to 12 for HijriCalendar.
        HijriCalendar hijriCalendar = new HijriCalendar(mHijriYear, mHijriMonth + 1, mHijriDay);

        String mHdate = hijriCalendar.getHicriTakvim();
        int mHmonth = hijriCalendar.getHijriMonth();

        // Receives the unadjusted year and 0-based month along with the converted date, the Hijri
        // month and the change time.
        String mHijriDate = Utils.getSpecialHijriDate(mContext, mHijriYear, mHijriMonth, currentTime, arabicDateChangeTime, mHdate, mHmonth, calendar);

        String mArabicDate = Utils.getLocalizedNumber(mHijriDate) + " Hijri";
        mArabicDate = Utils.getLocalizedHijriMonth(mArabicDate);

        return mArabicDate;
    }

    /**
     * Parses the cached current-weather JSON. Bad JSON is caught and leaves "" and "0". A failure
     * only at the condition list keeps the temperature but leaves id "0", which draws no icon.
     */
    private String[] getWeather() {
        String temperature = "";
        String weatherId = "0";
        try {
            Gson gson = new Gson();
            String weatherData = Utils.getString(mContext, Constants.KEY_WEATHER_DATA);
            Log.d(LOG_TAG, "weatherData: " + weatherData);
            if (!TextUtils.isEmpty(weatherData)) {
                WeatherFull weatherFull = gson.fromJson(weatherData, WeatherFull.class);
                if (weatherFull.getMain() != null && weatherFull.getMain().getTemp() != null) {
                    // Math.round gives whole degrees, so 26.5 becomes 27.
                    temperature = String.valueOf(Math.round(UnitConvertor.kelvinToCelsius(Float.valueOf(weatherFull.getMain().getTemp().toString()))));
                    weatherId = String.valueOf(weatherFull.getWeather().get(0).getId());
                }
            }
        } catch (Exception e) {
            // Error on temp
            e.printStackTrace();
        }
        // The degree sign is added only to a non-empty value, so setWeatherData can still detect
        // the empty case.
        return new String[]{Utils.getLocalizedNumber(TextUtils.isEmpty(temperature) ? temperature : temperature + "°"), weatherId};
    }

    /**
     * Takes the first entry, in reversed order, whose dt_txt is at or before now. Its values are
     * used only if that entry falls on today's date; otherwise "----" stays. The loop breaks
     * either way, so an entry from an earlier day ends the search.
     */
    private String[] getForecast() {
        String temperature = "----";
        String weatherId = "0";
        try {
            Gson gson = new Gson();
            String weatherData = Utils.getString(mContext, Constants.KEY_WEATHER_DATA);
            Log.d(LOG_TAG, "weatherData: " + weatherData);
            if (!TextUtils.isEmpty(weatherData)) {
                ForecastFull forecastFull = gson.fromJson(weatherData, ForecastFull.class);
                ArrayList<WeatherList> weatherList = forecastFull.getWeatherList();
                // After reversing, the loop walks the received entries from the last to the first.
                Collections.reverse(weatherList);
                for (int index = 0; index < weatherList.size(); index++) {
                    WeatherList weather = weatherList.get(index);
                    Calendar weatherCalendar = Utils.getCalendar(weather.getDtTxt());
                    if (calendar.equals(weatherCalendar) || calendar.after(weatherCalendar)) {

                        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        String calendarDate = dateFormat.format(calendar.getTime());
                        String weatherDate = weather.getDtTxt();
                        Log.d("DREG_TEMP", "calendarDate: " + calendarDate + ", weatherDate: " + weatherDate + ", temperature: " + weather.getTemperature().getTemp());
                        // Compares only the "yyyy-MM-dd" parts of the two strings.
                        if (calendarDate.split(" ")[0].equals(weatherDate.split(" ")[0])) {
                            temperature = String.valueOf(Math.round(UnitConvertor.kelvinToCelsius(weather.getTemperature().getTemp())));
                            weatherId = String.valueOf(weather.getWeather().get(0).getId());
                        }
                        break;
                    }
                }
            }
        } catch (Exception e) {
            // Error on temp
            e.printStackTrace();
        }
        // Never empty, since it is at least "----" with the degree sign.
        return new String[]{Utils.getLocalizedNumber(temperature + "°"), weatherId};
    }

    /**
     * Groups condition ids by hundreds: 521 gives 5 and rainy, and 801 to 804 give 8 and cloudy.
     * Only 800 is split by hour, sunny from 7 to 19 and clear night otherwise, so 800 at hour 20
     * shows night. Groups 0, 1, 4 and 9 match no case and return "".
     */
    private String setWeatherIcon(int actualId, int hourOfDay) {
        int id = actualId / 100;
        String icon = "";
        if (actualId == 800) {
            if (hourOfDay >= 7 && hourOfDay < 20) {
                icon = mContext.getString(R.string.weather_sunny);
            } else {
                icon = mContext.getString(R.string.weather_clear_night);
            }
        } else {
            switch (id) {
                case 2:
                    icon = mContext.getString(R.string.weather_thunder);
                    break;
                case 3:
                    icon = mContext.getString(R.string.weather_drizzle);
                    break;
                case 7:
                    icon = mContext.getString(R.string.weather_foggy);
                    break;
                case 8:
                    icon = mContext.getString(R.string.weather_cloudy);
                    break;
                case 6:
                    icon = mContext.getString(R.string.weather_snowy);
                    break;
                case 5:
                    icon = mContext.getString(R.string.weather_rainy);
                    break;
            }
        }
        return icon;
    }

    /**
     * Each target has its own request code, so the PendingIntents do not replace one another.
     * FLAG_UPDATE_CURRENT swaps in fresh extras on every update and keeps the intents valid that a
     * late weather answer re-applies. The open time lets the receiver tell taps apart.
     */
    private PendingIntent getPendingIntent(Constants.BundleAndReqcode bundleAndReqcode) {
        Intent launchIntent = new Intent(mContext, Splash.class);
        Bundle bundle = new Bundle();
        bundle.putString(Constants.KEY_WIDGET_BUNDLE, bundleAndReqcode.getBudle());
        bundle.putLong(Constants.KEY_OPEN_TIME, System.currentTimeMillis());
        launchIntent.putExtras(bundle);
        launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        return PendingIntent.getActivity(mContext, bundleAndReqcode.getReqCode(), launchIntent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    private PendingIntent getPendingIntentWeatherConfigure(Constants.BundleAndReqcode bundleAndReqcode) {
        // Unlike getPendingIntent, this adds no open time and keeps the activity out of recents.
        Intent launchIntent = new Intent(mContext, WeatherConfigure.class);
        Bundle bundle = new Bundle();
        bundle.putString(Constants.KEY_WIDGET_BUNDLE, bundleAndReqcode.getBudle());
        launchIntent.putExtras(bundle);
        launchIntent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // the four weather views share this request code: updating keeps the one intent valid for all
        return PendingIntent.getActivity(mContext, bundleAndReqcode.getReqCode(), launchIntent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    private Bitmap getFontBitmap(String text, int color, float dp, int textStyle) {
        // Non-weather overload, where the font is chosen from the text's first character.
        return getFontBitmap(text, color, dp, textStyle, false);
    }

    /**
     * dp 0 returns null, which blanks the target view. A Bangla first character selects the
     * handwriting asset font and enlarges the size by a tenth, so 18 dp becomes 19.8 dp. The asset
     * Typeface is loaded again on every call.
     */
    private Bitmap getFontBitmap(String text, int color, float dp, int textStyle, boolean weather) {
        if (dp == 0) {
            return null;
        }
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        Typeface font;
        if (weather) {
            font = Typeface.createFromAsset(mContext.getAssets(), "fonts/weather.ttf");
            font = Typeface.create(font, textStyle);
        } else {
            if (Utils.isFirstCharacterBangla(text)) {
                font = Typeface.createFromAsset(mContext.getAssets(), "fonts/bangla/bensen_handwriting.ttf");
                font = Typeface.create(font, textStyle);
                dp = dp * 1.1f;
            } else {
                font = Typeface.create(Typeface.DEFAULT, textStyle);
            }
        }
        int pxValue = Utils.ConvertDptoPx(mContext, dp);

        // Padding of a ninth of the text size is added on both sides of the measured width.
        int leftEdge = pxValue / 9; // to care left edge;

        paint.setTypeface(font);
        paint.setColor(color);
        paint.setTextSize(pxValue);
        float width = paint.measureText(text);

        int widthPlusEdges = (int) (width + (leftEdge * 2));

        // Height is pxValue / 0.75, a third more than the text size. The baseline at pxValue
        // leaves that third below it for descenders. If ConvertDptoPx returns 36, the edge is 4,
        // the width is the measured width plus 8, and the height is 48.
        Bitmap image = Bitmap.createBitmap(widthPlusEdges, (int) (pxValue / .75), Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(image);

        c.drawText(text, leftEdge, pxValue, paint);
        return image;
    }
}
