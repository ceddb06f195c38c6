/*
 * Drives the home screen header: it binds the date, city, current-prayer and news-ticker views,
 * then fills them. init binds the views and starts a news fetch. Success, failure or the offline
 * delay all end in loadMovingText, which scrolls the stored news text only when it is wider than
 * the screen. initHeaderDatas must run before setHeaderDatas, because it loads cityName and the
 * Bangla typeface that setHeaderDatas reads. setHeaderDatas reads the prayer times and derives
 * boundary times in setDranoRen. It then picks the current slot in getPrayers and writes the
 * labels; the Hijri date depends on the prayerTimes and currentTime it sets.
 */
package com.home;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.draritia.HijriCalendar;
import com.main.R;
import com.model.latest_news.LatestNews;
import com.model.latest_news.LatestNewsItem;
import com.dranoren.PrayerTimesActivity;
import com.utils.Constants;
import com.utils.Keys;
import com.utils.UrlsParams;
import com.utils.Utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Only the reload icon is routed through onClick; the city layout uses its own lambda set in init.
 */
public class HomeHeader implements View.OnClickListener {

    private Activity activity;

    private AppCompatTextView tvHijriDate;
    private AppCompatTextView tvDateEng;
    private AppCompatTextView tvText;
    private AppCompatTextView tvMarqueeText;
    private AppCompatImageView ivReloadHijriDate;

    private AppCompatTextView tvCity;
    private AppCompatTextView tvPrayerTime;
    private AppCompatTextView tvPrayerName;
    private AppCompatTextView tvNextPrayer;

    private String LOG_TAG = "DREG";
    private String cityName;
    /**
     * Zero-padded 24-hour "HH:mm" text of the clock at the last setHeaderDatas, e.g. 9:05 becomes
     * "09:05"; getPrayers and getHijriDate compare boundary times against it.
     */
    private String currentTime;

    /**
     * Slot boundaries derived from prayerTimes by setDranoRen; getPrayers tests them in this day
     * order.
     */
    private String tahajjud, fajr, sunrise, ishraq, diprohor, juhr, asr, sunset, magrib, isha;

    private LinearLayout layoutCity;

    /**
     * Refreshed on every pre-draw of tvText, so it stays 0 until that view has been laid out;
     * Utils.getWhiteSpace uses it to build the ticker's leading padding.
     */
    private float widthOfTextView = 0;
    private Typeface typefaceBangla = null;
    /**
     * Read from Constants.LANGUAGE_CODE in the constructor and again in initHeaderDatas, so a
     * language change between the two calls is picked up.
     */
    private boolean isBangla = true;

    /**
     * Stays null until the first reload click; clearAnimation checks it so it does nothing before
     * then.
     */
    private Animation rotateAnimation;
    /**
     * Pixels added to the measured ticker text width; the fit test in setTextViewAnimation
     * subtracts it again.
     */
    private int EXTRA_WIDTH = 250;
    /**
     * Null until setHeaderDatas runs, which showHijriDate checks; setDranoRen reads indices 0 to
     * 6, so the list must hold at least seven entries.
     */
    private ArrayList<String> prayerTimes;

    HomeHeader(Activity activity) {
        this.activity = activity;
        isBangla = Constants.LANGUAGE_CODE.equals("bn");
    }

    /**
     * Must be called before initHeaderDatas and setHeaderDatas, since both write to the views
     * bound here; it also starts the news ticker load.
     */
    void init(View view) {
        tvHijriDate = view.findViewById(R.id.tvHijriDate);
        tvDateEng = view.findViewById(R.id.tvDateEng);
        tvText = view.findViewById(R.id.tvText);
        tvMarqueeText = view.findViewById(R.id.tvMarqueeText);
        ivReloadHijriDate = view.findViewById(R.id.ivReloadHijriDate);
        ivReloadHijriDate.setOnClickListener(this);

        layoutCity = view.findViewById(R.id.layoutCity);
        tvCity = view.findViewById(R.id.tvCity);
        tvPrayerTime = view.findViewById(R.id.tvPrayerTime);
        tvPrayerName = view.findViewById(R.id.tvPrayerName);
        tvNextPrayer = view.findViewById(R.id.tvNextPrayer);

        // Opens PrayerTimesActivity only when the host is a HomeActivity, after storing true under
        // the country-list key; in any other host a tap does nothing.
        layoutCity.setOnClickListener(v -> {
            if (activity instanceof HomeActivity) {
                // This local shadows the field, so the preference write uses this.activity
                // explicitly.
                HomeActivity activity = (HomeActivity) this.activity;
                Utils.putBoolean(this.activity, Keys.WILL_KEY_SHOW_SALAT_COUNTRY_LIST, true);
                activity.openOtherActivity(null, PrayerTimesActivity.class);
            }
        });

        setMovingText();
    }

    /**
     * Loads the city name from the "city_name" preference and the Bangla font asset; the font is
     * loaded in every language because tvCity may still need it for a Bangla city name.
     */
    void initHeaderDatas() {
        Utils.initPrefs(activity);
        isBangla = Constants.LANGUAGE_CODE.equals("bn");

        Utils.initSalat(activity);
        cityName = Utils.getString(activity, "city_name");
        typefaceBangla = Typeface.createFromAsset(activity.getAssets(), "fonts/bangla/bensen_handwriting.ttf");

        // tvCity and tvPrayerTime are not set here; setHeaderDatas picks their typefaces on each
        // refresh.
        if (isBangla) {
            tvHijriDate.setTypeface(typefaceBangla);
            tvDateEng.setTypeface(typefaceBangla);

            tvPrayerName.setTypeface(typefaceBangla);
            tvNextPrayer.setTypeface(typefaceBangla);
        }
    }

    /**
     * Redraws the Hijri date, as the reload icon needs after a new correction arrives; before the
     * first setHeaderDatas there are no times yet and setHeaderDatas draws it.
     */
    void showHijriDate() {
        // The calendar is fresh, but currentTime stays as the last setHeaderDatas left it, so the
        // day-change test uses that older clock time.
        if (prayerTimes != null)
            tvHijriDate.setText(Utils.spannable(getHijriDate(Calendar.getInstance()), isBangla ? 1.0f : 0.9f));
    }

    /**
     * Sets the text as given, without the size scaling that showHijriDate applies.
     */
    void setHijriDateText(String hijriDate) {
        tvHijriDate.setText(hijriDate);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ivReloadHijriDate) {
            reloadHijriDateWithLoadingImage();
        }
    }

    /**
     * The spinner keeps turning until clearAnimation is called; the Hijri request itself is handed
     * to Utils.
     */
    private void reloadHijriDateWithLoadingImage() {
        // Start Loading Rotate Animation
        rotateAnimation = AnimationUtils.loadAnimation(activity, R.anim.rotate);
        // These values replace the duration and repeat count the animation resource may define:
        // each turn takes 600 ms and repeats without end.
        rotateAnimation.setDuration(600);
        rotateAnimation.setRepeatCount(Animation.INFINITE);
        ivReloadHijriDate.startAnimation(rotateAnimation);

        Utils.volleyRequestForHijriDate(activity);

    }

    /**
     * The animation is only cleared from the view and rotateAnimation keeps its reference, so
     * later calls clear again harmlessly.
     */
    void clearAnimation() {
        if (rotateAnimation != null) {
            ivReloadHijriDate.clearAnimation();
        }
    }

    private void setMovingText() {
        // A single space gives tvText content; the listener returns true so each draw proceeds,
        // and it is never removed, so the width is re-read every frame.
        tvText.setText(" ");
        ViewTreeObserver vto = tvText.getViewTreeObserver();
        vto.addOnPreDrawListener(() -> {
            widthOfTextView = tvText.getWidth();
            return true;
        });

        // The fetch starts right away, so a fast response may be handled while widthOfTextView is
        // still 0.
        callApi();
    }

    /**
     * Online, success parses and stores the news and an error just shows whatever text was stored
     * earlier; offline, the stored text is shown after a 300 ms delay.
     */
    private void callApi() {
        if (Utils.isNetworkAvailable(activity)) {
            StringRequest stringRequest = new StringRequest(Request.Method.GET, UrlsParams.URL.URL_FETCH_LAST_NEWS, this::parseLastNewsList, error -> {
                loadMovingText();
            });

            Utils.getRequestQueue(activity).add(stringRequest);
        } else {
            loadMovingTextDelay();
        }
    }

    /**
     * Any exception while parsing or saving is caught and printed, and loadMovingText still runs
     * with whatever text was stored before.
     */
    private void parseLastNewsList(String response) {
        try {
            Gson gson = new Gson();
            LatestNews latestNews = gson.fromJson(response, LatestNews.class);
            ArrayList<LatestNewsItem> latestNewsItems = (ArrayList<LatestNewsItem>) latestNews.getLatestNewsItems();
            Utils.saveLatestNewsText(activity, latestNewsItems);

        } catch (Exception e) {
            e.printStackTrace();
        }
        loadMovingText();
    }

    private void loadMovingTextDelay() {
        // The no-argument Handler posts to the looper of the calling thread.
        new Handler().postDelayed(this::loadMovingText, 300);
    }

    private void loadMovingText() {
        // TextUtils.isEmpty is true for both null and "", so with no stored news the ticker stays
        // blank and unanimated.
        if (!TextUtils.isEmpty(Utils.getString(activity, Constants.KEY_LAST_NEWS_TEXT))) {
            setMovingTextAnimation();
        }
    }

    private void setMovingTextAnimation() {
        float screenWidth = Utils.getScreenWidth(activity);

        // The text is set before the animation because setTextViewAnimation measures the view's
        // current text, padding included.
        setTextViewText(screenWidth);
        setTextViewAnimation(screenWidth);
    }

    private void setTextViewText(float screenWidth) {
        String whiteSpace = Utils.getWhiteSpace(widthOfTextView, screenWidth);
        String lastNewsText = Utils.getString(activity, Constants.KEY_LAST_NEWS_TEXT);
        lastNewsText = whiteSpace + lastNewsText;
        Log.d("DREG_LAST_NEWS_2", "Last News: " + lastNewsText);
        // The padded news text is handed to Utils as HTML-formatted text.
        Utils.setHtmlTextNormal(tvMarqueeText, lastNewsText);
    }

    private void setTextViewAnimation(float screenWidth) {
        // The width in pixels is measured with the view's own paint, so font and size are taken
        // into account.
        int textLength = Math.round(tvMarqueeText.getPaint().measureText(tvMarqueeText.getText().toString()));
        textLength += EXTRA_WIDTH;

        ViewGroup.LayoutParams lp = tvMarqueeText.getLayoutParams();
        // The view is widened to the text plus EXTRA_WIDTH so the whole string lies in one line
        // instead of being clipped to the screen.
        lp.width = textLength;
        tvMarqueeText.setLayoutParams(lp);

        // Example: screenWidth 1080 and text 900 px give textLength 1150; 1150 - 250 = 900 <=
        // 1080, so the text stays still. Text of 2000 px gives textLength 2250 and scrolls.
        if (textLength - EXTRA_WIDTH <= screenWidth) {
            return;
        }

        // Moving left by the full padded width makes the text leave the screen entirely before
        // RESTART jumps it back to the start.
        TranslateAnimation translateAnimation = new TranslateAnimation(0.0f, -textLength, 0.0f, 0.0f);
        // 10 ms per pixel keeps a steady 100 px per second whatever the length; 2250 px takes 22.5
        // s per pass.
        translateAnimation.setDuration(textLength * 10);
        translateAnimation.setRepeatCount(Animation.INFINITE);
        translateAnimation.setRepeatMode(Animation.RESTART);
        translateAnimation.setInterpolator(new LinearInterpolator());
        tvMarqueeText.startAnimation(translateAnimation);
    }

    void setHeaderDatas() {
        Calendar cal = Calendar.getInstance();
        prayerTimes = Utils.getPrayerTimes(activity);

        // Hours and minutes below 10 get a leading zero, so 7:03 becomes "07:03".
        String hour = cal.get(Calendar.HOUR_OF_DAY) < 10 ? "0" + cal.get(Calendar.HOUR_OF_DAY) : cal.get(Calendar.HOUR_OF_DAY) + "";
        String min = cal.get(Calendar.MINUTE) < 10 ? "0" + cal.get(Calendar.MINUTE) : cal.get(Calendar.MINUTE) + "";
        currentTime = hour + ":" + min;

        // The boundary fields must be filled before getPrayers runs; getHijriDate also needs
        // prayerTimes and currentTime, which are set above.
        setDranoRen();

        String hDate = getHijriDate(cal);
        String date = getEngDate(cal);

        tvHijriDate.setText(Utils.spannable(hDate, isBangla ? 1.0f : 0.9f));
        tvDateEng.setText(Utils.spannable(date, isBangla ? 1.0f : 0.9f));

        // Names longer than the resource limit are cut to limit minus 2 characters plus "…". With
        // a limit of 10, "Chittagong Sadar" becomes "Chittago…", 9 characters in all.
        int LENGTH_CONFIG = activity.getResources().getInteger(R.integer.home_city_length);
        String city;
        if (cityName.length() > LENGTH_CONFIG) {
            city = cityName.substring(0, LENGTH_CONFIG - 2) + "…";
        } else {
            city = cityName;
        }
        // The font follows the city name's first character rather than the app language;
        // setTypeface(null) restores the default, because the view keeps its last typeface between
        // refreshes.
        if (Utils.isFirstCharacterBangla(city)) {
            tvCity.setTypeface(typefaceBangla);
            tvCity.setText(Utils.spannable(city, 1.0f));
        } else {
            tvCity.setTypeface(null);
            tvCity.setText(Utils.spannable(city, 0.9f));
        }

        // Array order is current time, current name, next name, next time; all four are "" when no
        // slot matched.
        String[] prayers = getPrayers();
        String prayerTime = prayers[0];
        String prayerName = prayers[1];
        String nextPrayerName = prayers[2];
        String nextPrayerTime = prayers[3];

        tvPrayerTime.setTypeface(isBangla ? typefaceBangla : null, Typeface.BOLD);

        // Text such as "5:30 AM" is split at the first space: "5:30" takes the larger scale and
        // "AM" the smaller one.
        if (prayerTime.contains(" AM") || prayerTime.contains(" PM")) {
            tvPrayerTime.setText(TextUtils.concat(Utils.spannable(prayerTime.split(" ")[0], isBangla ? 1.1f : 0.9f), " ", Utils.spannable(prayerTime.split(" ")[1], isBangla ? 0.92f : 0.88f)));
        } else {
            tvPrayerTime.setText(Utils.spannable(prayerTime, isBangla ? 1.1f : 0.9f));
        }


        tvPrayerName.setText(Utils.spannable(prayerName, isBangla ? 0.9f : 0.8f));

        // Only the Bangla label is compared here, so the smaller 27 sp sizes apply only in Bangla;
        // every other slot resets to 35 and 30 sp.
        if (prayerName.equalsIgnoreCase("ইশরাক-চাশত")) {
            tvPrayerName.setTextSize(27);
            tvPrayerTime.setTextSize(27);
        } else {
            tvPrayerName.setTextSize(35);
            tvPrayerTime.setTextSize(30);
        }

        // The name is empty in the Fajr Start slot and when no slot matched; VISIBLE must be set
        // again on other refreshes because the view keeps its last state.
        if (TextUtils.isEmpty(nextPrayerName)) {
            tvNextPrayer.setVisibility(View.GONE);
        } else {
            tvNextPrayer.setVisibility(View.VISIBLE);
            if (nextPrayerTime.contains(" AM") || nextPrayerTime.contains(" PM")) {

                // The label already ends with a space from getPrayers, so the bold time follows it
                // without an extra separator.
                tvNextPrayer.setText(TextUtils.concat(Utils.spannable((isBangla ? "পরবর্তীতে " : "Next ") + nextPrayerName, isBangla ? 0.92f : 0.88f),
                        Utils.spannableBold(nextPrayerTime.split(" ")[0], isBangla ? 1.1f : 0.9f), " ", Utils.spannable(nextPrayerTime.split(" ")[1], isBangla ? 0.92f : 0.88f)));
            } else {
                tvNextPrayer.setText(TextUtils.concat(Utils.spannable((isBangla ? "পরবর্তীতে " : "Next ") + nextPrayerName, isBangla ? 0.92f : 0.88f),
                        Utils.spannableBold(nextPrayerTime, isBangla ? 1.1f : 0.9f)));
            }

        }

    }

    /**
     * Each boundary is one raw prayer time shifted by the given count before or after via
     * Utils.getActualTime. Index 0 feeds tahajjud and fajr, 1 sunrise and ishraq, 2 diprohor and
     * juhr, and 3 to 6 feed asr, sunset, magrib and isha. String.valueOf turns a null entry into
     * the text "null".
     */
    private void setDranoRen() {
        tahajjud = Utils.getActualTime(String.valueOf(prayerTimes.get(0)), 5, "before");
        fajr = Utils.getActualTime(String.valueOf(prayerTimes.get(0)), 4, "after");
        sunrise = Utils.getActualTime(String.valueOf(prayerTimes.get(1)), 2, "before");
        ishraq = Utils.getActualTime(String.valueOf(prayerTimes.get(1)), 14, "after");
        diprohor = Utils.getActualTime(String.valueOf(prayerTimes.get(2)), 0, "before");
        juhr = Utils.getActualTime(String.valueOf(prayerTimes.get(2)), 5, "after");
        asr = Utils.getActualTime(String.valueOf(prayerTimes.get(3)), 1, "before");
        sunset = Utils.getActualTime(String.valueOf(prayerTimes.get(4)), 1, "before");
        magrib = Utils.getActualTime(String.valueOf(prayerTimes.get(5)), 2, "after");
        isha = Utils.getActualTime(String.valueOf(prayerTimes.get(6)), 1, "before");
    }

    /**
     * Boundaries are tested in day order and the first one for which
     * Utils.isTimeBetweenTwoTime(boundary, currentTime) holds wins. Most branches show a range
     * from the previous boundary plus one to this boundary, plus the next slot's start.
     */
    private String[] getPrayers() {
        String prayerTime = "", prayerName = "", nextPrayerName = "", nextPrayerTime = "";
        if (Utils.isTimeBetweenTwoTime(tahajjud, currentTime)) {
            String startTime = Utils.getLocalizedNumber(convertTime(tahajjud)) + Utils.getAMPM(tahajjud);
            prayerName = isBangla ? "তাহাজ্জুদ, সাহরি শেষ" : "Tahajjud, Sahri End";
            prayerTime = startTime;
            String nextStartTime = Utils.getActualTime(fajr, "1", "after");
            nextPrayerName = (isBangla ? "ফজর" : "Fajr") + " ";
            nextPrayerTime = Utils.getLocalizedNumber(convertTime(nextStartTime)) + Utils.getAMPM(nextStartTime);
        } else if (Utils.isTimeBetweenTwoTime(fajr, currentTime)) {
            String startTimeFajr = Utils.getActualTime(fajr, "1", "after");
            String startTime = Utils.getLocalizedNumber(convertTime(startTimeFajr));
            prayerName = isBangla ? "ফজর শুরু" : "Fajr Start";
            prayerTime = startTime;
        } else if (Utils.isTimeBetweenTwoTime(sunrise, currentTime)) {
            String startTimeFajr = Utils.getActualTime(fajr, "1", "after");
            String startTime = Utils.getLocalizedNumber(convertTime(startTimeFajr)) + "-" + Utils.getLocalizedNumber(convertTime(sunrise));
            prayerName = isBangla ? "ফজর" : "Fajr";
            prayerTime = startTime;
            String nextStartTime = Utils.getActualTime(sunrise, "1", "after");
            nextPrayerName = (isBangla ? "সূর্যোদয়" : "Sunrise") + " ";
            nextPrayerTime = Utils.getLocalizedNumber(convertTime(nextStartTime)) + Utils.getAMPM(nextStartTime);
        } else if (Utils.isTimeBetweenTwoTime(ishraq, currentTime)) {
            String startTimeFajr = Utils.getActualTime(sunrise, "1", "after");
            String startTime = Utils.getLocalizedNumber(convertTime(startTimeFajr)) + "-" + Utils.getLocalizedNumber(convertTime(ishraq));
            prayerName = isBangla ? "সূর্যোদয়" : "Sunrise";
            prayerTime = startTime;
            String nextStartTime = Utils.getActualTime(ishraq, "1", "after");
            nextPrayerName = (isBangla ? "ইশরাক-চাশত" : "Ishraq-Chast") + " ";
            nextPrayerTime = Utils.getLocalizedNumber(convertTime(nextStartTime)) + Utils.getAMPM(nextStartTime);
        } else if (Utils.isTimeBetweenTwoTime(diprohor, currentTime)) {
            String startTimeFajr = Utils.getActualTime(ishraq, "1", "after");
            String startTime = Utils.getLocalizedNumber(convertTime(startTimeFajr)) + "-" + Utils.getLocalizedNumber(convertTime(diprohor));
            prayerName = isBangla ? "ইশরাক-চাশত" : "Ishraq-Chast";
            prayerTime = startTime;
            String nextStartTime = Utils.getActualTime(juhr, "1", "after");
            nextPrayerName = (isBangla ? "যুহর" : "Dhuhr") + " ";
            nextPrayerTime = Utils.getLocalizedNumber(convertTime(nextStartTime)) + Utils.getAMPM(nextStartTime);
        } else if (Utils.isTimeBetweenTwoTime(juhr, currentTime)) {
            String startTimeFajr = Utils.getActualTime(diprohor, "1", "after");
            String startTime = Utils.getLocalizedNumber(convertTime(startTimeFajr)) + "-" + Utils.getLocalizedNumber(convertTime(juhr));
            prayerName = isBangla ? "মাকরূহ" : "Makruh";
            prayerTime = startTime;
            String nextStartTime = Utils.getActualTime(juhr, "1", "after");
            nextPrayerName = (isBangla ? "যুহর" : "Dhuhr") + " ";
            nextPrayerTime = Utils.getLocalizedNumber(convertTime(nextStartTime)) + Utils.getAMPM(nextStartTime);
        } else if (Utils.isTimeBetweenTwoTime(asr, currentTime)) {
            String startTimeFajr = Utils.getActualTime(juhr, "1", "after");
            String startTime = Utils.getLocalizedNumber(convertTime(startTimeFajr)) + "-" + Utils.getLocalizedNumber(convertTime(asr));
            prayerName = isBangla ? "যুহর" : "Dhuhr";
            prayerTime = startTime;
            String nextStartTime = Utils.getActualTime(asr, "1", "after");
            nextPrayerName = (isBangla ? "আসর" : "Asr") + " ";
            nextPrayerTime = Utils.getLocalizedNumber(convertTime(nextStartTime)) + Utils.getAMPM(nextStartTime);
        } else if (Utils.isTimeBetweenTwoTime(sunset, currentTime)) {
            String startTimeFajr = Utils.getActualTime(asr, "1", "after");
            String startTime = Utils.getLocalizedNumber(convertTime(startTimeFajr)) + "-" + Utils.getLocalizedNumber(convertTime(sunset));
            prayerName = isBangla ? "আসর" : "Asr";
            prayerTime = startTime;
            String nextStartTime = Utils.getActualTime(magrib, "1", "after");
            nextPrayerName = (isBangla ? "মাগরিব" : "Magrib") + " ";
            nextPrayerTime = Utils.getLocalizedNumber(convertTime(nextStartTime)) + Utils.getAMPM(nextStartTime);
        } else if (Utils.isTimeBetweenTwoTime(magrib, currentTime)) {
            String startTimeFajr = Utils.getActualTime(sunset, "1", "after");
            String startTime = Utils.getLocalizedNumber(convertTime(startTimeFajr));
            prayerName = isBangla ? "সূর্যাস্ত" : "Sunset";
            prayerTime = startTime;
            String nextStartTime = Utils.getActualTime(magrib, "1", "after");
            nextPrayerName = (isBangla ? "মাগরিব" : "Magrib") + " ";
            nextPrayerTime = Utils.getLocalizedNumber(convertTime(nextStartTime)) + Utils.getAMPM(nextStartTime);
        } else if (Utils.isTimeBetweenTwoTime(isha, currentTime)) {
            String startTimeFajr = Utils.getActualTime(magrib, "1", "after");
            String startTime = Utils.getLocalizedNumber(convertTime(startTimeFajr)) + "-" + Utils.getLocalizedNumber(convertTime(isha));
            prayerName = isBangla ? "মাগরিব" : "Magrib";
            prayerTime = startTime;
            String nextStartTime = Utils.getActualTime(isha, "1", "after");
            nextPrayerName = (isBangla ? "ইশা" : "Isha") + " ";
            nextPrayerTime = Utils.getLocalizedNumber(convertTime(nextStartTime)) + Utils.getAMPM(nextStartTime);
        } else if (Utils.isTimeBetweenTwoTime(currentTime, tahajjud)) {
            String startTimeFajr = Utils.getActualTime(isha, "1", "after");
            prayerName = isBangla ? "ইশা" : "Isha";
            prayerTime = Utils.getLocalizedNumber(convertTime(startTimeFajr)) + Utils.getAMPM(startTimeFajr);
            String nextStartTime = Utils.getActualTime(fajr, "1", "after");
            nextPrayerName = (isBangla ? "ফজর" : "Fajr") + " ";
            nextPrayerTime = Utils.getLocalizedNumber(convertTime(nextStartTime)) + Utils.getAMPM(nextStartTime);
        }

        return new String[]{prayerTime, prayerName, nextPrayerName, nextPrayerTime};
    }

    /**
     * Lowercase " am"/" pm" is stripped, then the text is parsed as 24-hour "H:mm" and rewritten
     * in 12-hour form. Examples: "13:05" gives "01:05", "22:15" gives "10:15", "9:00" gives
     * "09:00", and "11:30" and "12:10" stay as they are.
     */
    private String convertTime(String input) {
        input = input.replace(" am", "");
        input = input.replace(" pm", "");

        SimpleDateFormat oldFormatter = new SimpleDateFormat("H:mm");
        Date d;
        try {
            d = oldFormatter.parse(input);
            Log.d("MROG", d.getHours() + " " + input);
            // "K:mm" would turn 12 into 0, so noon hours skip it and keep their input.
            if (d.getHours() != 12) {
                Log.d("FFFFF", d.getHours() + "");
                SimpleDateFormat twelveHour = new SimpleDateFormat("K:mm");
                input = twelveHour.format(d);
                input = Utils.getLocalizedNumber(input);
            } else {
                input = Utils.getLocalizedNumber(input);
            }

            // Hours 10 to 12 and 22 and up already have two-digit 12-hour values; all others get a
            // leading "0", so 0:20 becomes "00:20".
            if (d.getHours() >= 10 && d.getHours() < 13) {

            } else if (d.getHours() >= 22) {

            } else {
                input = "0" + new SimpleDateFormat("K:mm").format(d);
                input = Utils.getLocalizedNumber(input);
            }
        } catch (ParseException e) {
            e.printStackTrace();
            // Text that cannot be parsed is returned unchanged except for number localization.
            input = Utils.getLocalizedNumber(input);
        }
        return input;
    }

    private String getEngDate(Calendar cal) {
        // The English pattern gives the full weekday, two-digit day, short month and four-digit
        // year, which Utils.getEngDate then reworks.
        SimpleDateFormat dfBan = new SimpleDateFormat("EEEE dd MMM, yyyy", Locale.ENGLISH);
        String date = dfBan.format(cal.getTime());
        date = Utils.getEngDate(date);
        return date;
    }

    private String getHijriDate(Calendar cal) {
        int yr = cal.get(Calendar.YEAR);
        int m = cal.get(Calendar.MONTH);
        int d = cal.get(Calendar.DATE);

        // When currentTime falls in the window defined by the day-change time from Utils, the
        // Gregorian day is moved back by one before conversion.
        String arabicDateChangeTime = Utils.getArabicDateChangeTime(prayerTimes);
        if (Utils.isTimeBetweenTwoTime(arabicDateChangeTime, currentTime)) {
            d = d - 1;
            Log.d(LOG_TAG, "If Day: " + d);
        } else {
            Log.d(LOG_TAG, "Else Day: " + d);
        }

        // Calendar.MONTH is zero-based, so 1 is added before handing the month to HijriCalendar.
        HijriCalendar hijriCalendar = new HijriCalendar(yr, (m + 1), d);
        String hadis = hijriCalendar.getHicriTakvim();
        int aof = hijriCalendar.getHijriMonth();

        // Utils builds the final text from both the raw Gregorian values and the converted
        // results.
        String date = Utils.getSpecialHijriDate(activity, yr, m, currentTime, arabicDateChangeTime, hadis, aof, cal);

        // Only the date is localized; the " Hijri" suffix is added afterwards, and
        // Utils.getHijriDMonth then reworks the whole string.
        String hijriDate = Utils.getLocalizedNumber(date) + " Hijri";
        hijriDate = Utils.getHijriDMonth(hijriDate);

        return hijriDate;
    }
}
