/*
 * Shows one day's prayer and related times for a stored city as a list, with Hijri and, for
 * Bangla, Bangla calendar dates above it, and lets the user pick a date, pick a country and city,
 * switch between start and end times, and pass a time to the system alarm app. Location,
 * calculation method and per-prayer adjustments are read from preferences by getCities into fields
 * that every time computation reads, so getCities must run before any of those computations.
 * getTimeFromDB and getMyTimeFromDB turn seven computed base times into a key-to-time map, and
 * setNamajAdapter rebuilds the list with the inner SalatRVAdapter, which highlights the row that
 * getPrayers reports as current. Row taps lead through openDialog or setShowAlarm to AlarmClock
 * intents or to RenneRexActivity. The country and city picker is a single Dialog whose views
 * initDialog binds and selectCountryCity refills.
 */
package com.dranoren;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.AlarmClock;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.ScrollingMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quavirel.EnglishBanglaCalendarMapper;
import com.db.DatabaseAccessor;
import com.github.angads25.toggle.widget.LabeledSwitch;
import com.draritia.HijriCalendar;
import com.languagehandlers.BanglaHandler;
import com.main.R;
import com.model.prayer_time.Cities;
import com.model.prayer_time.Countries;
import com.model.prayer_time.LocalizedString;
import com.model.prayer_time.NamajList;
import com.rennerex.RenneRexActivity;
import com.utils.AppCompatActivityAnimation;
import com.utils.Constants;
import com.utils.Keys;
import com.utils.Utils;
import com.utils.layout_manager.LinearLayoutManagerWithSmoothScroller;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Also serves as the date picker's OnDateSetListener and as a SharedPreferences change listener,
 * and both callbacks recompute the list through getTimeFromDB(false), so neither of them ever
 * triggers the once-a-day toasts.
 */
public class PrayerTimesActivity extends AppCompatActivityAnimation implements SharedPreferences.OnSharedPreferenceChangeListener, DatePickerDialog.OnDateSetListener {

    private Context context;
    private Activity activity;
    private LocalizedString localizedString;
    private LinearLayout dateButton;
    private AppCompatTextView dateBtnText;
    private TextView banglaDateTxtAll;
    public TextView hijriDateTxtAll;
    private NestedScrollView nestedScrollView;
    private RecyclerView salatRV;
    /**
     * Loaded once in init from the bundled asset and reused for the toggle, the three date texts
     * and every row's name and time.
     */
    private Typeface font_bangla = null;
    private String LOG_TAG = "DREG";
    private Toolbar toolbar;
    private TextView toolbar_title, tvTitleDialog;
    private RecyclerView recyclerView;
    private ProgressDialog progress;
    /**
     * cityName and countryCode are refilled by getCities on every refresh; langCode is copied from
     * Constants.LANGUAGE_CODE in onCreate() and compared with it again in onResume to detect a
     * language switch.
     */
    private String cityName, countryCode = "", langCode = "";
    /**
     * Read by getCities from float preferences and passed, together with calculation and the six
     * adjustments, into every Utils.getPrayerTimes call in this class.
     */
    private double lat, lng, zone;
    private String calculation;
    /**
     * Per-prayer plus/minus values from preferences; until getCities has run they hold the int
     * field default of 0.
     */
    private int fajrPM, sunrisePM, dhuhrPM, asrPM, magribPM, ishaPM;
    /**
     * The day whose times are listed. Set in init, replaced by onDateSet, and reset to today by
     * showHijriDate(true), which getMyTimeFromDB triggers on every resume.
     */
    private Calendar currentDate;
    private DatePickerDialog datePickerDialog;
    public Dialog dialog;
    public ProgressBar progressBarForDialog;
    /**
     * isFirstTimeProgress lets onResume show its progress dialog only on the first run;
     * isFirstLaunch, set when the country list opens by itself, keeps getTimeFromDB from running
     * its daily toasts for this activity instance.
     */
    private boolean isFirstTimeProgress = true, isFirstLaunch;
    private TextView tvAllCountry, tvBangladesh;
    private AppCompatEditText etSearchDialog;
    /**
     * The watcher currently attached to etSearchDialog, kept so selectCountryCity can detach it
     * before attaching one bound to the newly shown list.
     */
    private TextWatcher searchWatcher;
    private Animation rotateAnimation;
    private AppCompatImageView ivBackPressDialog, ivReloadHijriDate;
    /**
     * Last chosen date parts with a 0-based month as in Calendar; set from the clock in init and
     * overwritten by onDateSet.
     */
    private int day, month, year;
    /**
     * Width in dp cached by screenWidth(); -1 means it has not been read yet.
     */
    private int screenWidth = -1;
    /**
     * Reference times for the now/next check, filled by setPrayersForChecking and read by
     * getPrayers; they use their own offsets and are separate from the displayed map.
     */
    private String tahajjud, fajr, sunrise, ishraq, diprohor, juhr, asr, sunset, magrib, isha;
    /**
     * Clock time as zero-padded HH:mm, for example 07:05, set together with the reference times
     * above.
     */
    private String currentTime;

    /**
     * Rows from the database in display order; the adapter receives this same list instance, so
     * positions reported by row clicks index directly into it.
     */
    private ArrayList<NamajList> namajLists = new ArrayList<>();

    /**
     * Only logs the dp sizes of the current configuration; nothing else in this class reads them.
     */
    private void getDeviceWH() {
        // helpful to get width/height dimensions for different devices
        Configuration config = getResources().getConfiguration();
        int screenWidthDp = config.screenWidthDp; //The current width of the available screen space, in dp units, corresponding to screen width resource qualifier.
        int smallestScreenWidthDp = config.smallestScreenWidthDp; //The smallest screen size an application will see in normal operation, corresponding to smallest screen width resource qualifier.
        int screenHeightDp = config.screenHeightDp; //The current height of the available screen space, in dp units, corresponding to screen height resource qualifier.

        Log.d(LOG_TAG, "screenWidthDp: " + screenWidthDp);
        Log.d(LOG_TAG, "smallestScreenWidthDp: " + smallestScreenWidthDp);
        Log.d(LOG_TAG, "screenHeightDp: " + screenHeightDp);
    }

    @SuppressLint({"CutPasteId", "SetTextI18n"})
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getDeviceWH();
        activity = this;
        context = this;
        setContentView(R.layout.activity_prayer_time);

        // The private onCreate() overload does the setup after the layout is set, because
        // initializeFirst finds its views with findViewById; onResume calls the overload again to
        // rebuild the screen after a language change.
        onCreate();

    }

    /**
     * Shows a language-dependent notice only while the KEY_IS_WIDGET_ENABLED preference is false;
     * getTimeFromDB calls this at most once per calendar day.
     */
    private void setWidgetAlert() {
        final boolean herePowerOn = Utils.getBoolean(context, Constants.KEY_IS_WIDGET_ENABLED);
        if (!herePowerOn) {
            if (langCode.equals("bn"))
                showToast("অ্যাপটিতে উইজেট সংযুক্ত করা হয়েছে।\nআপনি চাইলে হোমস্ক্রিন থেকে উইজেট ব্যবহার করতে পারবেন।");
            else
                showToast("Widget is added.\nYou can set widget from home screen.");
        }
    }

    private void onCreate() {
        activity = this;
        context = this;

        // getCities must run before init, because init reaches showHijriDate, whose
        // getArabicDateChangeTime needs calculation, lat, lng, zone and the adjustments already
        // loaded.
        getCities();


        // langCode must be set before init, since initializeFirst shows or hides the Bangla date
        // line based on it and several later calls compare it with "bn".
        langCode = Constants.LANGUAGE_CODE;
        localizedString = Constants.localizedString;

        init();


        // The preference defaults to true and is cleared immediately, so the country list opens by
        // itself only on the very first visit; isFirstLaunch then suppresses the daily toasts for
        // this instance.
        if (Utils.getBoolean(activity, Keys.WILL_KEY_SHOW_SALAT_COUNTRY_LIST, true)) {
            Utils.putBoolean(activity, Keys.WILL_KEY_SHOW_SALAT_COUNTRY_LIST, false);
            isFirstLaunch = true;
            showCountryList();
        }
    }


    /**
     * Applies window styling, fonts, views, listeners and the visible dates synchronously, then
     * hands the first list build and the toolbar setup to an AsyncTask whose background step does
     * nothing.
     */
    @SuppressLint("StaticFieldLeak")
    private void init() {
        activity = this;
        context = this;

        // isBanglaFontSupported is true from API 16 (Jelly Bean) upward.
        Constants.isAdloaded = false;
        Constants.isBanglaFontSupported = android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN;
        // setStatusBarColor only takes effect when FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is set, so
        // the flag is added first; both calls need API 21.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            {
                // let the window draw the system bar backgrounds
                activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

                // finally change the color
                activity.getWindow().setStatusBarColor(getResources().getColor(R.color.primaryColorDark));
            }
        }

        currentDate = Utils.getCurrentDate();

        font_bangla = Typeface.createFromAsset(activity.getAssets(), "fonts/bangla/bangla.ttf");

        // initializeFirst binds the views that defineClickListener and showHijriDate use, so these
        // three calls must keep this order.
        initializeFirst();

        defineClickListener();

        Calendar calendar = Calendar.getInstance(Locale.ENGLISH);
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH); // start calendar from 0 - 11, so print 1 more than month
        day = calendar.get(Calendar.DAY_OF_MONTH);

        showHijriDate(false);

        // Because doInBackground returns immediately, onPostExecute runs on the main thread after
        // init has already returned, so the list build and toolbar setup happen outside the
        // current call.
        new AsyncTask<String, String, String>() {

            @Override
            protected String doInBackground(String... strings) {
                return null;
            }

            @Override
            protected void onPostExecute(String s) {
                super.onPostExecute(s);

                // true lets getTimeFromDB run its once-a-day widget and sunset checks.
                getTimeFromDB(true);

                // toolbar is assigned inside initActionBar1, so its click listener can only be
                // attached after that call returns.
                initActionBar1();
                toolbar.setOnClickListener(view -> showCountryList());
            }

        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // Overflow icons are made visible through MenuBuilder, which only applies when the
        // framework supplies that class.
        if (menu instanceof MenuBuilder) {
            ((MenuBuilder) menu).setOptionalIconsVisible(true);
        }

        getMenuInflater().inflate(R.menu.menu_prayer, menu);

        final MenuItem quatalixItem = menu.findItem(R.id.action_quatalix);
        // The quatalix entry is shown only for Bangla.
        quatalixItem.setVisible(langCode.equals("bn"));
        final MenuItem action_city = menu.findItem(R.id.action_city);
        final MenuItem update_hijri_date = menu.findItem(R.id.action_update_hijri_date);

        action_city.setTitle(localizedString.getChangeCity());
        update_hijri_date.setTitle(localizedString.getUpdateHijriDate());


        // One colour value is applied to all three menu icons.
        int menuIconColor = -9539986;
        Utils.menuIconColor(action_city, menuIconColor);
        Utils.menuIconColor(update_hijri_date, menuIconColor);
        Utils.menuIconColor(quatalixItem, menuIconColor);


        return true;

    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        return true;
    }

    /**
     * Every handled item still falls through to super.onOptionsItemSelected, and its return value
     * is what this method returns.
     */
    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {

        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;

            case R.id.action_city:
                showCountryList();
                break;

            case R.id.action_quatalix:

                final Intent namazInfoIntent = new Intent(PrayerTimesActivity.this, RenneRexActivity.class);
                startActivity(namazInfoIntent);

                break;

            case R.id.action_update_hijri_date:
                reloadHijriDateWithLoadingImage();
                break;
        }

        return super.onOptionsItemSelected(item);

    }

    @Override
    public void onResume() {
        super.onResume();

        // A date picker restored by the fragment manager after a configuration change has no
        // listener; it is found by the same tag used in defineClickListener and pointed back at
        // this activity.
        DatePickerDialog dpd = (DatePickerDialog) getSupportFragmentManager().findFragmentByTag("Datepickerdialog");

        if (dpd != null) {
            dpd.setOnDateSetListener(this);
        }


        new AsyncTask<String, String, String>() {

            // Any earlier progress dialog is dismissed and a new one built, but it is shown only
            // on the first resume and only while Utils.isActivityActive(activity) returns true.
            @Override
            protected void onPreExecute() {
                if (progress != null && progress.isShowing()) progress.dismiss();
                progress = new ProgressDialog(context);

                progress.setMessage(getResources().getString(R.string.processing_database));
                if (isFirstTimeProgress && Utils.isActivityActive(activity)) {
                    isFirstTimeProgress = false;
                    progress.show();
                }
            }

            // Database setup runs off the main thread; an exception is only printed, and
            // onPostExecute still continues.
            @Override
            protected String doInBackground(String... params) {
                try {
                    DatabaseAccessor.initDB(activity);

                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;
            }

            @Override
            protected void onPostExecute(String s) {
                super.onPostExecute(s);
                if (progress != null && progress.isShowing()) progress.dismiss();

                // If the app language changed while the activity was away, the whole screen is
                // rebuilt through onCreate(); otherwise getMyTimeFromDB(true) refreshes it, which
                // also resets currentDate to today through showHijriDate(true).
                if (!langCode.equals(Constants.LANGUAGE_CODE))
                    onCreate();
                else
                    try {
                        getMyTimeFromDB(true);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }


            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

    }


    /**
     * Binds the main views, configures the start/end toggle, wires the button to RenneRexActivity
     * and loads the row list from the database.
     */
    public void initializeFirst() {
        LabeledSwitch labeledSwitch = findViewById(R.id.swOnOff);

        // The toggle state lives in the "is_salat_on" preference, default false; onDestroy writes
        // false back, so each new instance opens in start-time mode.
        boolean yesNo = Utils.getBoolean(context, "is_salat_on", false);
        labeledSwitch.setOn(yesNo);

        labeledSwitch.setLabelOff("ওয়াক্ত শুরু");
        labeledSwitch.setLabelOn("ওয়াক্ত শেষ");


        // Text size scales with screen width: on screens of at least 400 dp it is 16 × 1.26 =
        // 20.16, rounded to 20.
        labeledSwitch.setTextSize(Math.round(16 * getFontSpanSize()));
        labeledSwitch.setTypeface(font_bangla);

        labeledSwitch.setColorOff(ContextCompat.getColor(context, R.color.primaryColor));
        labeledSwitch.setColorOn(ContextCompat.getColor(context, R.color.grary_color));
        labeledSwitch.setColorBorder(ContextCompat.getColor(context, R.color.primaryColor));

        // A toggle stores the new state and recomputes with false, so no daily toast appears; rows
        // then switch between start and end titles and times.
        labeledSwitch.setOnToggledListener((toggleableView, isOn) -> {
            Utils.putBoolean(context, "is_salat_on", isOn);
            getTimeFromDB(false);
        });

        dateButton = findViewById(R.id.dateButton);
        dateBtnText = findViewById(R.id.dateBtnText);
        banglaDateTxtAll = findViewById(R.id.bangladatetextAll);
        hijriDateTxtAll = findViewById(R.id.hijridatetext_all);
        nestedScrollView = findViewById(R.id.nestedScrollView);
        salatRV = findViewById(R.id.salatRV);


        final Button btnQuatalix = findViewById(R.id.btnQuatalix);
        btnQuatalix.setTypeface(Utils.getBanglaFont(activity));
        btnQuatalix.setText(Utils.spannable(context, R.string.quatalix, 1.25f));
        btnQuatalix.setOnClickListener(view -> {
            Intent namazInfoIntent = new Intent(activity, RenneRexActivity.class);
            startActivity(namazInfoIntent);

        });

        namajLists = DatabaseAccessor.getAllNamajLists(context);
        hijriDateTxtAll.setVisibility(View.VISIBLE);

        // The Bangla calendar line is shown only when langCode is "bn", while the Hijri line is
        // always shown.
        if (langCode.equals("bn"))
            banglaDateTxtAll.setVisibility(View.VISIBLE);
        else
            banglaDateTxtAll.setVisibility(View.GONE);


        ivReloadHijriDate = findViewById(R.id.ivReloadHijriDate);

    }

    /**
     * The date button only gets a listener on API 16 and up; the reload icon always gets one.
     */
    public void defineClickListener() {

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
            dateButton.setOnClickListener(v -> {
                // A single picker instance is kept and re-initialised with currentDate on later
                // taps, so it always opens on the day being shown.
                if (datePickerDialog == null)
                    datePickerDialog = DatePickerDialog.newInstance(PrayerTimesActivity.this, currentDate.get(Calendar.YEAR), currentDate.get(Calendar.MONTH), currentDate.get(Calendar.DAY_OF_MONTH));
                else
                    datePickerDialog.initialize(PrayerTimesActivity.this, currentDate.get(Calendar.YEAR), currentDate.get(Calendar.MONTH), currentDate.get(Calendar.DAY_OF_MONTH));

                datePickerDialog.setThemeDark(false);
                datePickerDialog.setVersion(DatePickerDialog.Version.VERSION_2);
                datePickerDialog.setAccentColor(getResources().getColor(R.color.primaryColor));
                datePickerDialog.setOkColor(getResources().getColor(R.color.accentColor));
                datePickerDialog.setCancelColor(getResources().getColor(R.color.accentColor));

                // dismissOnPause closes the picker whenever the activity pauses.
                datePickerDialog.dismissOnPause(true);

                datePickerDialog.show(getSupportFragmentManager(), "Datepickerdialog");
            });
        }


        ivReloadHijriDate.setOnClickListener(v -> reloadHijriDateWithLoadingImage());


    }

    /**
     * Starts an endless spin on the reload icon and asks Utils for a fresh Hijri date; the icon
     * keeps turning until clearAnimation is called.
     */
    private void reloadHijriDateWithLoadingImage() {

        rotateAnimation = AnimationUtils.loadAnimation(activity, R.anim.rotate);
        rotateAnimation.setDuration(600);
        rotateAnimation.setRepeatCount(Animation.INFINITE);
        ivReloadHijriDate.startAnimation(rotateAnimation);

        Utils.volleyRequestForHijriDate(activity);
    }

    /**
     * Does nothing until a reload has created rotateAnimation.
     */
    public void clearAnimation() {
        if (rotateAnimation != null)
            ivReloadHijriDate.clearAnimation();
    }

    /**
     * Stores the picked parts and makes currentDate that day; the Calendar keeps the current time
     * of day because only year, month and day are set. Recomputing with false means picking a date
     * never triggers the daily toasts.
     */
    @Override
    public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
        this.year = year;
        this.month = monthOfYear;
        this.day = dayOfMonth;

        Calendar cal = Calendar.getInstance();
        cal.set(this.year, this.month, this.day);

        Log.d("FAJR", "YEAR: " + this.year + " : " + cal.get(Calendar.YEAR));

        currentDate = cal;
        getTimeFromDB(false);

    }

    /**
     * Side dialog for one row, anchored at the start edge with its y offset set to top; its two
     * entries lead to the alarm flow or to RenneRexActivity scrolled to the row's getScrollsTo
     * value.
     */
    private void openDialog(final int position, final int top) {

        final Dialog dialog = new Dialog(context, R.style.leftToRightDialog);

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_alram_or_info);

        dialog.setCancelable(true);

        Window window = dialog.getWindow();

        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.getAttributes().dimAmount = 0.3f;
            WindowManager.LayoutParams wlp = window.getAttributes();
            wlp.gravity = Gravity.START | Gravity.CENTER_VERTICAL;
            wlp.y = top;
        }

        final NamajList namajList = namajLists.get(position);

        final AppCompatTextView tvAlarm = dialog.findViewById(R.id.tv_alarm);

        // The alarm entry's label depends on whether this row's "is_<key>_alarm_set" preference is
        // "yes", matching the branch setShowAlarm will take.
        if (Utils.getString(activity, "is_" + namajList.getKey() + "_alarm_set").equals("yes")) {
            tvAlarm.setText(localizedString.getSeeAlarm());
        } else {
            tvAlarm.setText(localizedString.getSetAlarm());
        }

        final AppCompatTextView tvInfo = dialog.findViewById(R.id.tv_info);
        tvInfo.setText(namajList.getTitleEr() + " " + localizedString.getTimeTable());


        final LinearLayout layoutAlarm = dialog.findViewById(R.id.layout_alarm);
        // Each entry dismisses this dialog before starting its own flow.
        layoutAlarm.setOnClickListener(view -> {
            dialog.dismiss();
            setShowAlarm(position);
        });

        final LinearLayout layoutInfo = dialog.findViewById(R.id.layout_info);
        layoutInfo.setOnClickListener(view -> {
            dialog.dismiss();
            showRenneRex(namajList.getScrollsTo());
        });

        dialog.show();

    }

    private void showRenneRex(int scrollsTo) {

        final Intent namazInfoIntent = new Intent(activity, RenneRexActivity.class);

        Bundle bundle = new Bundle();
        // The target is passed as the "scrolls_to" int extra.
        bundle.putInt("scrolls_to", scrollsTo);

        namazInfoIntent.putExtras(bundle);

        startActivity(namazInfoIntent);

    }

    /**
     * On first use for a row, shows an explanation dialog with the computed time; confirming
     * records the row as alarmed and sends ACTION_SET_ALARM. Once the flag is "yes", taps open the
     * system alarm list instead, and nothing in this class resets the flag.
     */
    private void setShowAlarm(final int position) {

        final String key = namajLists.get(position).getKey();
        final String title_en = namajLists.get(position).getTitleEr();

        if (!Utils.getString(activity, "is_" + key + "_alarm_set").equals("yes")) {
            final Dialog dialog = new Dialog(context, R.style.PauseDialog);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.layout_open_share);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setCancelable(true);

            TextView tvSiteName = dialog.findViewById(R.id.tvSiteName);
            tvSiteName.setTypeface(getBanglaTypeface(), Typeface.BOLD);
            tvSiteName.setText(BanglaHandler.formatBangla(title_en + " " + localizedString.getAlarm()));

            ImageView ivClose = dialog.findViewById(R.id.iv_close);
            ivClose.setOnClickListener(view -> dialog.dismiss());

            TextView tvReadMe = dialog.findViewById(R.id.tvReadMe);
            tvReadMe.setText(beforeSetAlarm(position));
            tvReadMe.setMovementMethod(new ScrollingMovementMethod());

            Button buttonOpen = dialog.findViewById(R.id.buttonOpen);
            buttonOpen.setText(localizedString.getSetAlarm());
            buttonOpen.setOnClickListener(view -> {
                dialog.dismiss();

                Utils.putString(activity, "is_" + key + "_alarm_set", "yes");

                Intent intent = new Intent(AlarmClock.ACTION_SET_ALARM);
                intent.putExtra(AlarmClock.EXTRA_MESSAGE, title_en + " " + localizedString.getAlarm());

                // EXTRA_DAYS takes Calendar weekday constants, and listing all seven makes the
                // alarm repeat every day.
                ArrayList<Integer> list = new ArrayList<>();

                list.add(Calendar.SATURDAY);
                list.add(Calendar.SUNDAY);
                list.add(Calendar.MONDAY);
                list.add(Calendar.TUESDAY);
                list.add(Calendar.WEDNESDAY);
                list.add(Calendar.THURSDAY);
                list.add(Calendar.FRIDAY);

                intent.putExtra(AlarmClock.EXTRA_DAYS, list);


                // setAlarmTime adds hour and minutes and shows the confirmation toast; when no
                // time is found for the key it returns without adding them.
                setAlarmTime(intent, position, title_en);


                startActivity(intent);
            });

            dialog.show();

        } else {
            Intent intent = new Intent(AlarmClock.ACTION_SHOW_ALARMS);
            startActivity(intent);
        }

    }

    /**
     * Recomputes the times for the real current day from Calendar.getInstance, not for
     * currentDate, builds its own offset map, and looks up this row's key.
     */
    private void setAlarmTime(Intent intent, int position, String title_en) {

        // The seven entries are, in the order the log in getMyTimeFromDB labels them, fajr,
        // sunrise, dhuhr, asr, sunset, magrib and isha.
        ArrayList<String> prayerTimes = Utils.getPrayerTimes(calculation, fajrPM, sunrisePM, dhuhrPM, asrPM, magribPM, ishaPM, Calendar.getInstance(), lat, lng, zone);
        Log.d("FAJR", prayerTimes.get(0));

        String fajr_hanafi = Utils.getActualTime(prayerTimes.get(0), 25, "before");
        String fajr_shafi = Utils.getActualTime(prayerTimes.get(0), 25, "after");
        String ishraq = Utils.getActualTime(prayerTimes.get(1), 21, "before");
        String chast = Utils.getActualTime(prayerTimes.get(1), 15, "after");
        String makruh = "11:00";
        String juhr = Utils.getActualTime(prayerTimes.get(2), 9, "before");
        String asarHanafi = Utils.getActualTime(prayerTimes.get(2), 26, "after");
        String asarShafi = Utils.getActualTime(prayerTimes.get(3), 10, "after");
        String asr_shafii = Utils.getAsrTimeShafii(calculation, fajrPM, sunrisePM, dhuhrPM, asrPM, magribPM, ishaPM, Calendar.getInstance(), lat, lng, zone);
        String sunSet = Utils.getActualTime(prayerTimes.get(4), 10, "before");
        String magrib = Utils.getActualTime(prayerTimes.get(5), 3, "after");
        String isha = Utils.getActualTime(prayerTimes.get(6), 20, "after");


        // getPrayerTimesHashMaps stores its arguments by position, so the first always becomes
        // "tahajjud", the second "fajr", and so on, whatever the local variable names here; makruh
        // is the literal "11:00" and is stored unchanged.
        HashMap<String, String> prayerTimesHashMaps = getPrayerTimesHashMaps(fajr_hanafi, fajr_shafi, ishraq, chast, makruh, juhr, asarHanafi, asarShafi, asr_shafii, sunSet, magrib, isha);

        String fullTime = getPrayTime(position, prayerTimesHashMaps);

        // An empty result means the key is not in the map, and the intent then carries no time.
        if (TextUtils.isEmpty(fullTime)) return;

        // fullTime must be plain HH:mm so both halves parse as integers, because Integer.parseInt
        // throws on any other text.
        String getHourMin = fullTime.split(":")[0];
        String getMin = fullTime.split(":")[1];

        int hour = Integer.parseInt(getHourMin);
        int minute = Integer.parseInt(getMin);

        // EXTRA_HOUR takes 0 to 23, so the 24-hour value is sent; the 12-hour form below is only
        // for the message.
        intent.putExtra(AlarmClock.EXTRA_HOUR, hour);
        intent.putExtra(AlarmClock.EXTRA_MINUTES, minute);


        // 13 becomes 1, 0 becomes 12 and 12 stays 12; for example 17:05 becomes 05:05 after
        // padding.
        int hour12 = hour;
        if (hour12 > 12) {
            hour12 -= 12;
        } else if (hour12 == 0) {
            hour12 = 12;
        }

        String h12 = (hour12 < 10) ? "0" + hour12 : hour12 + "";
        String m12 = (minute < 10) ? "0" + minute : minute + "";


        // getLocalizedNumber converts the digits to the app's language before they go into the
        // message.
        String time12 = Utils.getLocalizedNumber(h12 + ":" + m12);

        // The placeholders are replaced including their single quotes, so the template must
        // contain '%alarm_time_am_pm%' and '%prayer_name_er%' exactly as written.
        String alarmToastMessage = localizedString.getAlarmToastMessage().replace("'%alarm_time_am_pm%'", time12).replace("'%prayer_name_er%'", title_en);

        Toast toast = Toast.makeText(activity, alarmToastMessage, Toast.LENGTH_LONG);
        toast.show();
        toast = Toast.makeText(activity, alarmToastMessage, Toast.LENGTH_SHORT);
        toast.show();
    }

    /**
     * Scans the map entries for a key equal to the row's key and returns its time, or "" when none
     * matches; both callers treat "" as having no time.
     */
    private String getPrayTime(int position, HashMap<String, String> prayerTimesHashMaps) {
        NamajList namajList = namajLists.get(position);
        String key = namajList.getKey();
        String fullTime = "";

        for (Map.Entry<String, String> entry : prayerTimesHashMaps.entrySet()) {
            String currentKey = entry.getKey();

            Log.d("DREG_NOW_NEXT", "PrayerTimesHashMap Key: " + currentKey + ", Value: " + prayerTimesHashMaps.get(currentKey));

            if (currentKey.equals(key)) {
                fullTime = prayerTimesHashMaps.get(currentKey);
                break;
            }
        }

        return fullTime;
    }

    /**
     * Builds the explanation text for the alarm dialog from the same current-day times as
     * setAlarmTime, showing the time in 12-hour form with AM/PM, styled bold, dark blue and 1.1
     * times larger.
     */
    private SpannableStringBuilder beforeSetAlarm(int position) {
        ArrayList<String> prayerTimes = Utils.getPrayerTimes(calculation, fajrPM, sunrisePM, dhuhrPM, asrPM, magribPM, ishaPM, Calendar.getInstance(), lat, lng, zone);
        Log.d("FAJR", prayerTimes.get(0));

        String fajr_hanafi = Utils.getActualTime(prayerTimes.get(0), 25, "before");
        String fajr_shafi = Utils.getActualTime(prayerTimes.get(0), 25, "after");
        String ishraq = Utils.getActualTime(prayerTimes.get(1), 21, "before");
        String chast = Utils.getActualTime(prayerTimes.get(1), 15, "after");
        String makruh = "11:00";
        String juhr = Utils.getActualTime(prayerTimes.get(2), 9, "before");
        String asarHanafi = Utils.getActualTime(prayerTimes.get(2), 26, "after");
        String asrShafi = Utils.getActualTime(prayerTimes.get(3), 10, "after");

        String asr_shafii = Utils.getAsrTimeShafii(calculation, fajrPM, sunrisePM, dhuhrPM, asrPM, magribPM, ishaPM, Calendar.getInstance(), lat, lng, zone);
        String sunSet = Utils.getActualTime(prayerTimes.get(4), 10, "before");
        String magrib = Utils.getActualTime(prayerTimes.get(5), 3, "after");
        String isha = Utils.getActualTime(prayerTimes.get(6), 20, "after");


        HashMap<String, String> prayerTimesHashMaps = getPrayerTimesHashMaps(fajr_hanafi, fajr_shafi, ishraq, chast, makruh, juhr, asarHanafi, asrShafi, asr_shafii, sunSet, magrib, isha);

        String fullTime = getPrayTime(position, prayerTimesHashMaps);

        // When there is no time for the key, the dialog gets empty text.
        if (TextUtils.isEmpty(fullTime)) return new SpannableStringBuilder("");

        String getHourMin = fullTime.split(":")[0];
        String getMin = fullTime.split(":")[1];

        int hour = Integer.parseInt(getHourMin);
        int minute = Integer.parseInt(getMin);

        // AM or PM is chosen from the 24-hour value before conversion: 12:10 gives 12:10 PM, 00:10
        // gives 12:10 AM and 18:45 gives 06:45 PM.
        String pmOrAm = (hour >= 12) ? "PM" : "AM";

        if (hour > 12) {
            hour -= 12;
        } else if (hour == 0) {
            hour = 12;
        }

        String h12 = (hour < 10) ? "0" + hour : hour + "";
        String m12 = (minute < 10) ? "0" + minute : minute + "";

        String time12 = h12 + ":" + m12 + " " + pmOrAm;

        String setAlarmMessage = localizedString.getSetAlarmMessage().replace("'%alarm_time_am_pm%'", time12);

        SpannableStringBuilder cs = new SpannableStringBuilder(setAlarmMessage);

        // The spans cover the first occurrence of time12; the template must contain the
        // placeholder so that indexOf finds it and the span range is valid.
        int time12StartIndex = setAlarmMessage.indexOf(time12);
        int time12EndIndex = time12StartIndex + time12.length();

        cs.setSpan(new StyleSpan(Typeface.BOLD), time12StartIndex, time12EndIndex, 0);
        cs.setSpan(new ForegroundColorSpan(Color.parseColor("#003374")), time12StartIndex, time12EndIndex, 0);
        cs.setSpan(new RelativeSizeSpan(1.1f), time12StartIndex, time12EndIndex, 0);


        return cs;
    }

    /**
     * Refreshes the visible dates and the list for currentDate with the current preferences; the
     * flag enables the daily widget and sunset toasts. It is called from init, the toggle, the
     * date picker and preference changes.
     */
    public void getTimeFromDB(final boolean isWillCalculateNowNextFoNamajTime) {

        // false keeps currentDate, so a picked date stays in place.
        showHijriDate(false);

        getCities();

        dateBtnText.setTypeface(font_bangla);


        // The button shows month and day, for example Mar-07, with its digits and month name
        // converted for the app's language and then resized by getFontSpanSize; showHijriDate has
        // just set the same text.
        SimpleDateFormat dateFormat = new SimpleDateFormat("MMM-dd", Locale.ENGLISH);
        dateBtnText.setText(BanglaHandler.formatBangla(Utils.getBanglaMonth(Utils.getLocalizedNumber(dateFormat.format(currentDate.getTime())))));


        dateBtnText.setText(Utils.spannable(dateBtnText.getText().toString(), getFontSpanSize()));


        // Every time below is derived from these seven base times for currentDate.
        ArrayList<String> prayerTimes = Utils.getPrayerTimes(calculation, fajrPM, sunrisePM, dhuhrPM, asrPM, magribPM, ishaPM, currentDate, lat, lng, zone);

        Log.d("FAJR", currentDate.getTime() + "\n" + prayerTimes.get(0));

        // tahajjud time is the same for start and end mode
        String fajr_hanafi = Utils.getActualTime(prayerTimes.get(0), 5, "before");
        String fajr_shafi, sunrise, ishraq, chast, makruh, juhr, asr_hanafi, asr_shafii, sunset, magrib, isha;


        // "is_salat_on" shows the end times of the prayers instead of the start times
        if (Utils.getBoolean(context, "is_salat_on")) {

            // End mode shows when each row ends: fajr is taken from the sunrise entry and juhr
            // from the asr entry, ishraq and chasht get the same value, and isha uses the fajr
            // entry with the same offset as tahajjud, so both rows show one time.
            fajr_shafi = Utils.getActualTime(prayerTimes.get(1), 2, "before");
            sunrise = Utils.getActualTime(prayerTimes.get(1), 14, "after");
            ishraq = Utils.getActualTime(prayerTimes.get(2), 0, "before");
            chast = Utils.getActualTime(prayerTimes.get(2), 0, "before");
            makruh = Utils.getActualTime(prayerTimes.get(2), 5, "after");
            juhr = Utils.getActualTime(prayerTimes.get(3), 1, "before");
            asr_hanafi = Utils.getActualTime(prayerTimes.get(4), 1, "before");
            asr_shafii = Utils.getActualTime(prayerTimes.get(4), 1, "before");
            sunset = Utils.getActualTime(prayerTimes.get(4), 0, "before");
            magrib = Utils.getActualTime(prayerTimes.get(6), 1, "before");
            isha = Utils.getActualTime(prayerTimes.get(0), 5, "before");
        } else {
            // Start mode takes each row from its own base entry with a small offset; ishraq and
            // chasht again share a value, and asr_shafii comes from a separate
            // Utils.getAsrTimeShafii call.
            fajr_shafi = Utils.getActualTime(prayerTimes.get(0), 5, "after");
            sunrise = Utils.getActualTime(prayerTimes.get(1), 1, "before");
            ishraq = Utils.getActualTime(prayerTimes.get(1), 15, "after");
            chast = Utils.getActualTime(prayerTimes.get(1), 15, "after");
            makruh = Utils.getActualTime(prayerTimes.get(2), 1, "after");
            juhr = Utils.getActualTime(prayerTimes.get(2), 6, "after");
            asr_hanafi = Utils.getActualTime(prayerTimes.get(3), 0, "after");
            asr_shafii = Utils.getAsrTimeShafii(calculation, fajrPM, sunrisePM, dhuhrPM, asrPM, magribPM, ishaPM, currentDate, lat, lng, zone);
            sunset = Utils.getActualTime(prayerTimes.get(4), 0, "before");
            magrib = Utils.getActualTime(prayerTimes.get(5), 3, "after");
            isha = Utils.getActualTime(prayerTimes.get(6), 0, "after");
        }

        // Runs only when toasts are requested and the country list did not open by itself in this
        // instance.
        if (!isFirstLaunch && isWillCalculateNowNextFoNamajTime) {
            String currentDateString = new SimpleDateFormat("yyyy-MM-dd").format(Calendar.getInstance().getTime());
            // The first qualifying call on a new day stores the date and may show the widget
            // notice; the sunset check is left for a later call that same day.
            if (!currentDateString.equals(Utils.getString(activity, "calendarDateWidget"))) {

                Utils.putString(activity, "calendarDateWidget", currentDateString);
                setWidgetAlert();

            } else {
                // The sunset check runs at most once per day, and the date is stored even when no
                // toast is shown.
                if (!currentDateString.equals(Utils.getString(activity, "calendarDateAfterSunset"))) {
                    Utils.putString(activity, "calendarDateAfterSunset", currentDateString);
                    Calendar cal = Calendar.getInstance();
                    int hour = cal.get(Calendar.HOUR_OF_DAY);
                    int minute = cal.get(Calendar.MINUTE);
                    // Zero-pads the clock, so 9:05 becomes 09:05, the same HH:mm form compared
                    // with sunset.
                    String nowForSunset = (hour < 10 ? "0" + hour : hour + "") + ":" + (minute < 10 ? "0" + minute : minute + "");

                    // Passes now first and the computed sunset for currentDate second; a true
                    // result shows the after-sunset toast in the app's language.
                    boolean isTime = Utils.isTimeBetweenTwoTime(nowForSunset, sunset);
                    if (isTime) {
                        if (langCode.equals("bn")) {
                            showToast(getResources().getString(R.string.after_sunset_toast_bn));
                        } else {
                            showToast(getResources().getString(R.string.after_sunset_toast));
                        }
                    }
                }
            }
        }


        // The argument order matches the keys in getPrayerTimesHashMaps: fajr_hanafi is stored as
        // "tahajjud" and fajr_shafi as "fajr".
        HashMap<String, String> prayerTimesHashMaps = getPrayerTimesHashMaps(fajr_hanafi, fajr_shafi, sunrise, ishraq, chast, makruh, juhr, asr_hanafi, asr_shafii, sunset, magrib, isha);


        setNamajAdapter(prayerTimesHashMaps);

    }

    /**
     * Works out now/next for the present clock time, passes both keys to the adapter, and returns
     * the list index of the now row, or -1 when now is empty or not in the list.
     */
    private int setNowNext(SalatRVAdapter adapter) {

        // This must run first, because getPrayers reads the fields it fills.
        setPrayersForChecking();

        // it's for get current now and next salat

        String[] prayers = getPrayers();

        String now = prayers[0];
        String next = prayers[1];

        Log.d("DREG_NOW_NEXT", now + "_" + next);

        adapter.setNowNext(now, next);

        int currentPos = -1;

        for (int i = 0; i < namajLists.size(); i++) {
            if (namajLists.get(i).getKey().equals(now)) {
                currentPos = i;
                break;
            }
        }

        Log.d("DREG_NOW_NEXT", "currentPos: " + currentPos);

        return currentPos;

    }


    /**
     * Does the same computation as getTimeFromDB without the daily toasts, and also sets the
     * toolbar title; onResume calls it with true, so currentDate is reset to today. toolbar_title
     * must already be bound by initActionBar1.
     */
    @SuppressLint({"CutPasteId", "SetTextI18n"})
    public void getMyTimeFromDB(boolean isLangChange) {

        showHijriDate(isLangChange);

        getCities();

        // Only the part before the first comma is shown, so "Town, Region" shows "Town", while a
        // name without a comma is shown whole.
        String[] cityArr = this.cityName.split(",");

        String cityName = this.cityName;
        if (cityName.contains(",")) {
            cityName = cityArr[0];
        }

        toolbar_title.setText(Utils.spannable(cityName, 1.1f));

        setToolbarTitleTypeface();
        ArrayList<String> prayerTimes = Utils.getPrayerTimes(calculation, fajrPM, sunrisePM, dhuhrPM, asrPM, magribPM, ishaPM, currentDate, lat, lng, zone);
        Log.d(LOG_TAG, "values\ncityName: " + this.cityName + "\ncalculation: " + calculation + "\ncurrentDate: " + currentDate.getTime() + "\nlat: " + lat + "\nlng: " + lng + "\nzone: " + zone);
        Log.d("DREG Before", "\nfajr: " + prayerTimes.get(0) + "\nsunrise: " + prayerTimes.get(1) + "\ndhuhr: " + prayerTimes.get(2) + "\nasar_hanafi: " + prayerTimes.get(3) + "\nasar_shafii: " + Utils.getAsrTimeShafii(calculation, fajrPM, sunrisePM, dhuhrPM, asrPM, magribPM, ishaPM, currentDate, lat, lng, zone) + "\nsunset: " + prayerTimes.get(4) + "\nmagrib: " + prayerTimes.get(5) + "\nisha: " + prayerTimes.get(6) + "\n");


        Log.d("FAJR", currentDate.getTime() + "\n" + prayerTimes.get(0));

        // tahajjud time is the same for start and end mode
        String fajr_hanafi = Utils.getActualTime(prayerTimes.get(0), 5, "before");
        String fajr_shafi, sunrise, ishraq, chast, makruh, juhr, asr_hanafi, asr_shafii, sunset, magrib, isha;


        // Same start/end offsets as in getTimeFromDB; a change to one must be made in the other
        // too, or the two refresh paths will show different times.
        if (Utils.getBoolean(context, "is_salat_on")) {

            fajr_shafi = Utils.getActualTime(prayerTimes.get(1), 2, "before");
            sunrise = Utils.getActualTime(prayerTimes.get(1), 14, "after");
            ishraq = Utils.getActualTime(prayerTimes.get(2), 0, "before");
            chast = Utils.getActualTime(prayerTimes.get(2), 0, "before");
            makruh = Utils.getActualTime(prayerTimes.get(2), 5, "after");
            juhr = Utils.getActualTime(prayerTimes.get(3), 1, "before");
            asr_hanafi = Utils.getActualTime(prayerTimes.get(4), 1, "before");
            asr_shafii = Utils.getActualTime(prayerTimes.get(4), 1, "before");
            sunset = Utils.getActualTime(prayerTimes.get(4), 0, "before");
            magrib = Utils.getActualTime(prayerTimes.get(6), 1, "before");
            isha = Utils.getActualTime(prayerTimes.get(0), 5, "before");
        } else {
            fajr_shafi = Utils.getActualTime(prayerTimes.get(0), 5, "after");
            sunrise = Utils.getActualTime(prayerTimes.get(1), 1, "before");
            ishraq = Utils.getActualTime(prayerTimes.get(1), 15, "after");
            chast = Utils.getActualTime(prayerTimes.get(1), 15, "after");
            makruh = Utils.getActualTime(prayerTimes.get(2), 1, "after");
            juhr = Utils.getActualTime(prayerTimes.get(2), 6, "after");
            asr_hanafi = Utils.getActualTime(prayerTimes.get(3), 0, "after");
            asr_shafii = Utils.getAsrTimeShafii(calculation, fajrPM, sunrisePM, dhuhrPM, asrPM, magribPM, ishaPM, currentDate, lat, lng, zone);
            sunset = Utils.getActualTime(prayerTimes.get(4), 0, "before");
            magrib = Utils.getActualTime(prayerTimes.get(5), 3, "after");
            isha = Utils.getActualTime(prayerTimes.get(6), 0, "after");
        }


        Log.d("DREG After", "\nfajr: " + fajr_shafi + "\nsunrise: " + sunrise + "\nishraq: " + ishraq + "\ndiprohor: " + makruh + "\njuhr: " + juhr + "\nasar_hanafi: " + asr_hanafi + "\nasar_shafii: " + asr_shafii + "\nsunset: " + sunset + "\nmagrib: " + magrib + "\nisha: " + isha + "\n");

        HashMap<String, String> prayerTimesHashMaps = getPrayerTimesHashMaps(fajr_hanafi, fajr_shafi, sunrise, ishraq, chast, makruh, juhr, asr_hanafi, asr_shafii, sunset, magrib, isha);

        setNamajAdapter(prayerTimesHashMaps);

    }

    /**
     * Key names must match NamajList.getKey() values from the database, because row binding,
     * getPrayTime and the now/next highlight all look times up by these strings.
     */
    private HashMap<String, String> getPrayerTimesHashMaps(String fajr_hanafi, String fajr_shafi, String sunrise, String ishraq, String chast, String makruh, String juhr, String asr_hanafi, String asr_shafii, String sunset, String magrib, String isha) {

        HashMap<String, String> hashMap = new HashMap<>();

        hashMap.put("tahajjud", fajr_hanafi);
        hashMap.put("fajr", fajr_shafi);
        hashMap.put("sunrise", sunrise);
        hashMap.put("ishraq", ishraq);
        hashMap.put("chasht", chast);
        hashMap.put("makruh", makruh);
        hashMap.put("juhr", juhr);
        hashMap.put("asar_hanafi", asr_hanafi);
        hashMap.put("asar_shafii", asr_shafii);
        hashMap.put("sunset", sunset);
        hashMap.put("magrib", magrib);
        hashMap.put("isha", isha);

        return hashMap;
    }

    /**
     * Reloads the rows from the database and replaces namajLists, so click positions and the new
     * adapter share one list; a new layout manager and adapter are created on every refresh.
     */
    private void setNamajAdapter(HashMap<String, String> prayerTimesHashMaps) {

        namajLists = DatabaseAccessor.getAllNamajLists(context);
        LinearLayoutManagerWithSmoothScroller layoutManager = new LinearLayoutManagerWithSmoothScroller(activity);
        salatRV.setLayoutManager(layoutManager);
        SalatRVAdapter salatRVAdapter = new SalatRVAdapter(activity, namajLists, prayerTimesHashMaps);
        // now/next must be set before setAdapter so the first bind already knows which row to
        // highlight.
        setNowNext(salatRVAdapter);
        salatRV.setAdapter(salatRVAdapter);

        // The list takes no part in nested scrolling, and setHasFixedSize tells RecyclerView that
        // adapter changes do not change its own size.
        salatRV.setNestedScrollingEnabled(false);
        salatRV.setHasFixedSize(true);

    }

    /**
     * Picks the font from the title's first character: Bangla text gets the bundled font and the
     * width-based span size, anything else the default face at size 1.
     */
    private void setToolbarTitleTypeface() {
        if (Utils.isFirstCharacterBangla(toolbar_title.getText().toString())) {
            toolbar_title.setTypeface(Typeface.createFromAsset(activity.getAssets(), "fonts/bangla/bangla.ttf"));
            toolbar_title.setText(Utils.spannable(toolbar_title.getText().toString(), getFontSpanSize()));

        } else {
            toolbar_title.setTypeface(null);

            toolbar_title.setText(Utils.spannable(toolbar_title.getText().toString(), 1f));


        }
    }

    /**
     * Text scale by screen width in dp, for example 420 gives 1.26, 380 gives 1.24 and 320 gives
     * 1.20.
     */
    private float getFontSpanSize() {
        if (screenWidth() >= 400) {
            return 1.26f;
        } else if (screenWidth() >= 350) {
            return 1.24f;
        } else {
            return 1.20f;
        }
    }

    /**
     * Reads the width once and caches it, so later calls return the cached value even after a
     * configuration change.
     */
    private int screenWidth() {
        if (screenWidth == -1) {
            screenWidth = Utils.getScreenWidthDp();
        }
        Log.d("DREG_SCREEN", "screenWidth: " + screenWidth);
        return screenWidth;
    }

    /**
     * Closes any open picker and reopens it fresh on the country list, which recreates the dialog.
     */
    private void showCountryList() {


        if (dialog != null && dialog.isShowing()) dialog.dismiss();

        selectCountryCity(activity, "country", true, false);
    }

    /**
     * Fills the picker with countries when countryOrCode is "country", or with the cities of that
     * country code otherwise. isInitDialog creates a new dialog, while false reuses the bound
     * views; isLoadBdCities selects the Bangladesh tab and hides the back arrow. The tab and back
     * listeners call this method again with isInitDialog false.
     */
    protected void selectCountryCity(final Activity activity, final String countryOrCode, final boolean isInitDialog, final boolean isLoadBdCities) {

        if (isInitDialog) initDialog(activity);

        // The search box is cleared on every switch, so each list starts unfiltered.
        etSearchDialog.setText("");

        if (countryOrCode.equals("country")) {
            ivBackPressDialog.setVisibility(View.GONE);
            tvTitleDialog.setText(localizedString.getSelectCountry());

            // The stored countryCode is passed to the query with empty search text.
            ArrayList<Countries> allCountries = DatabaseAccessor.getAllCountries(countryCode, "");

            CountryAdapter adapter = new CountryAdapter(activity, allCountries);
            recyclerView.setAdapter(adapter);
        } else {

            // The back arrow returns from a country's cities to the country list; it is hidden on
            // the Bangladesh tab, which opens straight on the "BD" cities.
            if (isLoadBdCities) ivBackPressDialog.setVisibility(View.GONE);
            else ivBackPressDialog.setVisibility(View.VISIBLE);

            // When the code is not found, the title is hidden rather than left showing the
            // previous name.
            Countries country = DatabaseAccessor.getCountry(countryOrCode);
            if (country != null) {
                String countryName = country.getCountryName();
                tvTitleDialog.setText(countryName);
                tvTitleDialog.setVisibility(View.VISIBLE);
            } else
                tvTitleDialog.setVisibility(View.GONE);


            ArrayList<Cities> allCities = DatabaseAccessor.getAllCities(countryOrCode, "");
            CityAdapter adapter = new CityAdapter(activity, allCities, currentDate);
            recyclerView.setAdapter(adapter);
        }


        // The spinner is hidden once an adapter is set, and the back arrow shows it again before
        // reloading.
        progressBarForDialog.setVisibility(View.GONE);
        ivBackPressDialog.setOnClickListener(view -> {
            progressBarForDialog.setVisibility(View.VISIBLE);
            selectCountryCity(activity, "country", false, isLoadBdCities);
        });

        // The tab highlight follows isLoadBdCities, so recursive calls keep the visible tab and
        // the loaded list in step.
        if (isLoadBdCities)
            bangladeshSelect();
        else
            allCountrySelect();

        // Switching tabs reloads with isInitDialog false, so the same dialog and views are reused.
        tvAllCountry.setOnClickListener(view -> {
            allCountrySelect();
            selectCountryCity(activity, "country", false, false);
        });
        tvBangladesh.setOnClickListener(view -> {
            bangladeshSelect();
            selectCountryCity(activity, "BD", false, true);
        });

        // only the watcher of the list shown now may react to the search text
        if (searchWatcher != null) etSearchDialog.removeTextChangedListener(searchWatcher);

        // The watcher captures countryOrCode, so a search queries the same source as the list on
        // screen, either countries with countryCode or the cities of that code, filtered by the
        // typed text.
        searchWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                String text = editable.toString();

                if (countryOrCode.equals("country")) {
                    ArrayList<Countries> allCountries_search = DatabaseAccessor.getAllCountries(countryCode, text);

                    CountryAdapter adapter = new CountryAdapter(activity, allCountries_search, text);
                    recyclerView.setAdapter(adapter);
                    adapter.notifyDataSetChanged();

                } else {
                    ArrayList<Cities> allCities_search = DatabaseAccessor.getAllCities(countryOrCode, text);
                    CityAdapter adapter = new CityAdapter(activity, allCities_search, currentDate, text);
                    recyclerView.setAdapter(adapter);

                    adapter.notifyDataSetChanged();
                }
            }
        };
        etSearchDialog.addTextChangedListener(searchWatcher);

        // Recursive calls find the dialog already showing, so only a freshly created dialog is
        // shown here.
        if (dialog != null && !dialog.isShowing()) dialog.show();


    }

    /**
     * Highlights the Bangladesh tab and resets the all-countries tab; allCountrySelect does the
     * reverse with its own drawables.
     */
    private void bangladeshSelect() {
        tvAllCountry.setBackgroundResource(R.drawable.left_round);
        tvAllCountry.setTextColor(getResources().getColor(R.color.primaryColor));

        tvBangladesh.setBackgroundResource(R.drawable.right_round_selected);
        tvBangladesh.setTextColor(getResources().getColor(R.color.toolbar_text_color));
    }

    private void allCountrySelect() {
        tvAllCountry.setBackgroundResource(R.drawable.quran_left_round_selected);
        tvAllCountry.setTextColor(getResources().getColor(R.color.toolbar_text_color));

        tvBangladesh.setBackgroundResource(R.drawable.quran_right_round);
        tvBangladesh.setTextColor(getResources().getColor(R.color.primaryColor));
    }


    /**
     * Creates a new picker Dialog and binds its views into fields that selectCountryCity uses; it
     * runs before every fresh open, so those fields always belong to the latest dialog.
     */
    private void initDialog(Activity activity) {

        dialog = new Dialog(activity, R.style.PauseDialog);
        Window window = dialog.getWindow();
        // requestWindowFeature must be called before setContentView, because Android throws once
        // content has been added.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (window != null)
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        dialog.setContentView(R.layout.city_list);

        ivBackPressDialog = dialog.findViewById(R.id.ivBackPress);

        ImageView ivClose = dialog.findViewById(R.id.iv_close);
        ivClose.setOnClickListener(view -> dialog.dismiss());

        tvTitleDialog = dialog.findViewById(R.id.tvTitle);
        etSearchDialog = dialog.findViewById(R.id.etSearch);
        etSearchDialog.setHint(localizedString.getSearch());

        recyclerView = dialog.findViewById(R.id.recyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
        recyclerView.setLayoutManager(layoutManager);
        progressBarForDialog = dialog.findViewById(R.id.progressBar);

        tvAllCountry = dialog.findViewById(R.id.tvAllCountry);
        tvBangladesh = dialog.findViewById(R.id.tvBangladesh);

    }


    /**
     * Method to show static toast
     */
    public void showToast(String text) {
        showToast(text, 1);
    }

    /**
     * Method to show static toast with custom time
     */
    public void showToast(String text, int showTime) {
        Utils.showToast(activity, text, showTime);
    }


    /**
     * Resets the end-time toggle preference, so the next instance opens in start-time mode.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        Utils.putBoolean(context, "is_salat_on", false);
    }

    public Typeface getBanglaTypeface() {
        return font_bangla;
    }

    /**
     * Renders the Hijri, Bangla and button dates for currentDate; with isReload it first resets
     * currentDate to today.
     */
    public void showHijriDate(boolean isReload) {

        if (isReload) {
            this.currentDate = Utils.getCurrentDate();
        }

        int Year = currentDate.get(Calendar.YEAR);
        int Month = currentDate.get(Calendar.MONTH);
        int Day = currentDate.get(Calendar.DAY_OF_MONTH);


        // now is taken from the clock, not from currentDate.
        int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        int minute = Calendar.getInstance().get(Calendar.MINUTE);
        String now = (hour < 10 ? "0" + hour : hour + "") + ":" + (minute < 10 ? "0" + minute : minute + "");

        Log.d("MY_FAJAR", Day + "  " + getArabicDateChangeTime() + "   " + now);

        // The change time is today's sunset entry; when isTimeBetweenTwoTime(change time, now)
        // returns true, the day used for the Hijri date goes back by one, so 14 becomes 13.
        String arabicDateChangeTime = getArabicDateChangeTime();
        boolean timeBetweenTwoTime = Utils.isTimeBetweenTwoTime(arabicDateChangeTime, now);
        if (timeBetweenTwoTime) {
            Day = Day - 1;
            Log.d(LOG_TAG, "If Day: " + Day);
        }else
            Log.d(LOG_TAG, "Else Day: " + Day);


        // Calendar months are 0-based, so Month + 1 gives 1 for January.
        HijriCalendar hijriCalendar = new HijriCalendar(Year, Month + 1, Day);
        String hijriDate = hijriCalendar.getHicriTakvim();
        int hijriMonth = hijriCalendar.getHijriMonth();

        // The label from getSpecialHijriDate is what gets shown, not hijriDate itself.
        String specialDateLabel = Utils.getSpecialHijriDate(context, Year, Month, now, arabicDateChangeTime, hijriDate, hijriMonth, currentDate);


        hijriDateTxtAll.setTypeface(font_bangla);
        banglaDateTxtAll.setTypeface(font_bangla);

        SimpleDateFormat dateFormat = new SimpleDateFormat("MMM-dd", Locale.ENGLISH);
        dateBtnText.setText(BanglaHandler.formatBangla(Utils.getBanglaMonth(Utils.getBanglaNumber(dateFormat.format(this.currentDate.getTime())))));


        dateBtnText.setText(Utils.spannable(dateBtnText.getText().toString(), getFontSpanSize()));

        // " Hijri" is appended before localisation, and the text is then resized like the other
        // dates.
        String hijriText = Utils.getLocalizedHijriMonth(Utils.getLocalizedNumber(specialDateLabel) + " Hijri");
        hijriDateTxtAll.setText(BanglaHandler.formatBangla(hijriText));
        hijriDateTxtAll.setText(Utils.spannable(hijriDateTxtAll.getText().toString(), getFontSpanSize()));


        // The Bangla date uses the unshifted DAY_OF_MONTH, so only the Hijri date moves with the
        // change time.
        Calendar gregorianCal = Calendar.getInstance();
        gregorianCal.set(Year, Month, currentDate.get(Calendar.DAY_OF_MONTH));
        String banglaDate_replace = new EnglishBanglaCalendarMapper().getBanglaDate(context, gregorianCal, true, false);
        banglaDateTxtAll.setText(BanglaHandler.formatBangla(Utils.getLocalizedNumber(banglaDate_replace)));
        banglaDateTxtAll.setText(Utils.spannable(banglaDateTxtAll.getText().toString(), getFontSpanSize()));


    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Computes today's times from Calendar.getInstance, independent of currentDate, and returns
     * entry 4, the one the log labels sunset, with an offset of 0.
     */
    private String getArabicDateChangeTime() {
        ArrayList<String> prayerTimes1 = Utils.getPrayerTimes(calculation, fajrPM, sunrisePM, dhuhrPM, asrPM, magribPM, ishaPM, Calendar.getInstance(), lat, lng, zone);
        Log.d("FAJR", prayerTimes1.get(0));
        return Utils.getActualTime(prayerTimes1.get(4), 0, "before");
    }

    /**
     * Any changed key recomputes with toasts off; exceptions are printed so a failed refresh does
     * not escape the callback.
     */
    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        System.out.println("shared pref changed");
        try {
            getTimeFromDB(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        backPress();
    }

    private void backPress() {
        super.onBackPressed();
    }

    /**
     * Installs the toolbar as the action bar with a back indicator, hides the default title and
     * shows the city in the custom title view; it binds toolbar and toolbar_title, which init and
     * getMyTimeFromDB rely on.
     */
    private void initActionBar1() {

        toolbar = findViewById(R.id.app_bar);
        this.setSupportActionBar(toolbar);
        ActionBar actionBar = this.getSupportActionBar();

        if (actionBar != null) {
            actionBar.setDisplayShowTitleEnabled(false);
            actionBar.setDisplayShowHomeEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeAsUpIndicator(R.drawable.ic_chevron_left);
        }
        toolbar_title = toolbar.findViewById(R.id.tvTitle);

        String[] cityArr = this.cityName.split(",");

        String cityName = this.cityName;
        if (cityName.contains(",")) {
            cityName = cityArr[0];
        }

        // Replaces the overflow icon with the app's menu icon.
        Drawable d = ContextCompat.getDrawable(getApplicationContext(), R.mipmap.icon_menu);
        toolbar.setOverflowIcon(d);

        toolbar_title.setText(cityName);
        setToolbarTitleTypeface();

    }


    /*****************************************
     * to get country city name get cities
     **********************************************/

    public void getCities() {
        // initSalat comes from com.dranoren.utils.Utils, a different class from the imported
        // Utils, and runs before the preference reads.
        com.dranoren.utils.Utils.initSalat(context);
        cityName = Utils.getString(activity, "city_name");
        countryCode = Utils.getString(activity, "country_code");
        // The values are stored as floats, and widening to double keeps the same value.
        lat = Utils.getFloat(activity, "lat");
        lng = Utils.getFloat(activity, "lng");
        zone = Utils.getFloat(activity, "zone");
        calculation = Utils.getString(activity, "calc_method");

        // The adjustments are read through context and the rest through activity, and both refer
        // to this activity.
        fajrPM = Utils.getInt(context, "fajr_plus_minus");
        sunrisePM = Utils.getInt(context, "sunrise_plus_minus");
        dhuhrPM = Utils.getInt(context, "dhuhr_plus_minus");
        asrPM = Utils.getInt(context, "asr_plus_minus");
        magribPM = Utils.getInt(context, "magrib_plus_minus");
        ishaPM = Utils.getInt(context, "isha_plus_minus");

        Log.d(LOG_TAG, "calculation: " + calculation);

    }

    /**
     * Takes the clock time and the times from Utils.getPrayerTimes(context), an overload that
     * receives no date or location from this class, and fills the reference fields with offsets
     * that differ from the displayed ones.
     */
    private void setPrayersForChecking() {

        Calendar now = Calendar.getInstance();

        int hour = now.get(Calendar.HOUR_OF_DAY);
        int minute = now.get(Calendar.MINUTE);
        currentTime = (hour < 10 ? "0" + hour : hour + "") + ":" + (minute < 10 ? "0" + minute : minute + "");


        ArrayList<String> prayerTimes = Utils.getPrayerTimes(context);

        tahajjud = Utils.getActualTime(prayerTimes.get(0), 5, "before");
        fajr = Utils.getActualTime(prayerTimes.get(0), 4, "after");
        sunrise = Utils.getActualTime(prayerTimes.get(1), 2, "before");
        ishraq = Utils.getActualTime(prayerTimes.get(1), 14, "after");
        diprohor = Utils.getActualTime(prayerTimes.get(2), 0, "before");
        juhr = Utils.getActualTime(prayerTimes.get(2), 5, "after");
        asr = Utils.getActualTime(prayerTimes.get(3), 1, "before");
        sunset = Utils.getActualTime(prayerTimes.get(4), 1, "before");
        magrib = Utils.getActualTime(prayerTimes.get(5), 2, "after");
        isha = Utils.getActualTime(prayerTimes.get(6), 1, "before");

    }

    /**
     * Walks the reference times from tahajjud to isha, calling isTimeBetweenTwoTime(reference,
     * currentTime) at each step; the first true result picks the (now, next) pair, so the order of
     * checks matters. An empty now matches no row key, which leaves no row highlighted.
     */
    private String[] getPrayers() {
        // it's for get current now and next salat


        String now = "";
        String next = "";

        boolean isTimeBetweenTwoTime = Utils.isTimeBetweenTwoTime(tahajjud, currentTime); //Prayer start time
        if (isTimeBetweenTwoTime) {
            now = "tahajjud";
            next = "fajr";
        } else {
            isTimeBetweenTwoTime = Utils.isTimeBetweenTwoTime(fajr, currentTime);
            if (isTimeBetweenTwoTime) {
                // In this slot now stays empty and only next is set to fajr.
                now = "";
                next = "fajr";
            } else {
                isTimeBetweenTwoTime = Utils.isTimeBetweenTwoTime(sunrise, currentTime);
                if (isTimeBetweenTwoTime) {
                    now = "fajr";
                    next = "sunrise";
                } else {
                    isTimeBetweenTwoTime = Utils.isTimeBetweenTwoTime(ishraq, currentTime);
                    if (isTimeBetweenTwoTime) {
                        now = "sunrise";
                        next = "ishraq";
                    } else {
                        // A true result at diprohor still reports ishraq as now, and a true result
                        // at juhr reports makruh.
                        isTimeBetweenTwoTime = Utils.isTimeBetweenTwoTime(diprohor, currentTime);
                        if (isTimeBetweenTwoTime) {
                            now = "ishraq";
                            next = "juhr";
                        } else {
                            isTimeBetweenTwoTime = Utils.isTimeBetweenTwoTime(juhr, currentTime);
                            if (isTimeBetweenTwoTime) {
                                now = "makruh";
                                next = "juhr";
                            } else {
                                isTimeBetweenTwoTime = Utils.isTimeBetweenTwoTime(asr, currentTime);
                                if (isTimeBetweenTwoTime) {
                                    now = "juhr";
                                    next = "asar_hanafi";
                                } else {
                                    isTimeBetweenTwoTime = Utils.isTimeBetweenTwoTime(sunset, currentTime);
                                    if (isTimeBetweenTwoTime) {
                                        now = "asar_hanafi";
                                        next = "magrib";
                                    } else {
                                        isTimeBetweenTwoTime = Utils.isTimeBetweenTwoTime(magrib, currentTime);
                                        if (isTimeBetweenTwoTime) {
                                            now = "sunset";
                                            next = "magrib";
                                        } else {
                                            isTimeBetweenTwoTime = Utils.isTimeBetweenTwoTime(isha, currentTime);
                                            if (isTimeBetweenTwoTime) {
                                                now = "magrib";
                                                next = "isha";
                                            } else {
                                                // The last check swaps the arguments: true makes
                                                // isha current with fajr next, and false leaves both
                                                // keys empty.
                                                isTimeBetweenTwoTime = Utils.isTimeBetweenTwoTime(currentTime, tahajjud);
                                                if (!isTimeBetweenTwoTime) {
                                                    now = "";
                                                    next = "";
                                                } else {
                                                    now = "isha";
                                                    next = "fajr";
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        return new String[]{now, next};
    }

    /**
     * Builds the row listener, which reads the position only at click time because the holder may
     * have been rebound since it was created.
     */
    private View.OnClickListener salatRowClicked(final SalatRVAdapter.ViewHolder viewHolder) {
        return view -> {
            final int pos = viewHolder.getAdapterPosition();

            // Posting to the list runs the action on a later pass of the main thread, after the
            // click handler returns.
            salatRV.post(() -> {
                // In Bangla the side menu opens aligned with the row, moved up by the
                // salat_item_top dp value; other languages go straight to the alarm flow.
                if (langCode.equals("bn")) {
                    int top = Utils.getTop(viewHolder.itemView);
                    top = top - Utils.dpToPx(getResources().getInteger(R.integer.salat_item_top));
                    openDialog(pos, top);
                } else {
                    setShowAlarm(pos);
                }
            });
        };
    }

    /**
     * Binds rows from the given list and key-to-time map, and nowKey decides which row is
     * highlighted.
     */
    public class SalatRVAdapter extends RecyclerView.Adapter<SalatRVAdapter.ViewHolder> {

        private Context context;
        private ArrayList<NamajList> namajLists;
        private String nowKey, nextKey;
        private HashMap<String, String> prayerTimesHashMap;

        SalatRVAdapter(Context context, ArrayList<NamajList> namajLists, HashMap<String, String> PrayerTimesHashMap) {
            this.context = context;
            this.namajLists = namajLists;
            this.prayerTimesHashMap = PrayerTimesHashMap;
        }

        public void setNowNext(String nowKey, String nextKey) {
            this.nowKey = nowKey;
            this.nextKey = nextKey;
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.namaj_custom_row, parent, false);


            final ViewHolder viewHolder = new ViewHolder(view);

            // The click listener is attached once per holder, not on every bind.
            viewHolder.layoutSalatRow.setOnClickListener(salatRowClicked(viewHolder));

            return viewHolder;
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder viewHolder, int i) {
            try {

                NamajList namajList = namajLists.get(i);

                // Each bind resets the row to the theme's selectable background.
                TypedValue outValue = new TypedValue();
                PrayerTimesActivity.this.getTheme().resolveAttribute(android.R.attr.selectableItemBackground, outValue, true);
                viewHolder.itemView.setBackgroundResource(outValue.resourceId);

                String key = namajList.getKey();
                // Only the row whose key equals nowKey gets the highlight on its inner layout.
                setNowNextBg(viewHolder.layoutSalatRow, key, nowKey, R.drawable.salat_row_bg_now);
                String name;

                // Titles follow the toggle: start titles when "is_salat_on" is false, end titles
                // when it is true.
                if (!Utils.getBoolean(context, "is_salat_on")) {
                    name = namajList.getTitleStart();
                } else {
                    name = namajList.getTitleEnd();
                }

                String fullTime;
                fullTime = prayerTimesHashMap.get(key);

                viewHolder.nameTv.setTextColor(ContextCompat.getColor(context, R.color.brown_color));
                viewHolder.timeTv.setTextColor(ContextCompat.getColor(context, R.color.brown_color));

                viewHolder.nameTv.setTypeface(PrayerTimesActivity.this.getBanglaTypeface(), Typeface.NORMAL);
                viewHolder.timeTv.setTypeface(PrayerTimesActivity.this.getBanglaTypeface(), Typeface.NORMAL);


                // Bangla rows are larger, for example 1.10 × 1.26 = 1.386 on screens of at least
                // 400 dp, while other languages use 1.26 there.
                float fontSpanSize = 1f;
                if (langCode.equals("bn")) {
                    fontSpanSize = 1.10f;
                    fontSpanSize *= getFontSpanSize();
                } else {
                    fontSpanSize *= getFontSpanSize();
                }

                String banglaName = BanglaHandler.formatBangla(name);
                viewHolder.nameTv.setText(banglaName);
                viewHolder.nameTv.setText(Utils.spannable(viewHolder.nameTv.getText().toString(), fontSpanSize));

                Log.d("KIKIK", fullTime);
                // am/pm suffixes are removed so the text parses with H:mm.
                fullTime = fullTime.replace(" am", "").replace(" pm", "");

                // First pass: 12 o'clock keeps its text as is, and other hours are shown with
                // K:mm, so 18:05 becomes 6:05.
                SimpleDateFormat sdf = new SimpleDateFormat("H:mm");
                try {
                    Date date = sdf.parse(fullTime);

                    Log.d("MROG", "" + date.getHours() + " " + fullTime);
                    if (date.getHours() != 12) {
                        Log.d("FFFFF", "" + date.getHours());
                        SimpleDateFormat sdf2 = new SimpleDateFormat("K:mm");
                        String twelveHourTime = sdf2.format(date);
                        String s = BanglaHandler.formatBangla(Utils.getLocalizedNumber(twelveHourTime));
                        viewHolder.timeTv.setText(Utils.spannable(s, fontSpanSize));
                    } else {
                        String s = BanglaHandler.formatBangla(Utils.getLocalizedNumber(fullTime));
                        viewHolder.timeTv.setText(Utils.spannable(s, fontSpanSize));
                    }

                    // single digit 12-hour times get a leading zero
                    if (date.getHours() >= 10 && date.getHours() < 13 || date.getHours() >= 22) {

                    } else {
                        // Second pass: hours 0 to 9 and 13 to 21 are rewritten with a leading
                        // zero, so 18:05 becomes 06:05 and 00:20 becomes 00:20, while 10 to 12 and
                        // 22 to 23 keep the first pass, so 22:15 stays 10:15.
                        SimpleDateFormat sdf2 = new SimpleDateFormat("K:mm");
                        String twelveHourTime = sdf2.format(date);

                        String s = BanglaHandler.formatBangla(Utils.getLocalizedNumber("0" + twelveHourTime));
                        viewHolder.timeTv.setText(Utils.spannable(s, fontSpanSize));
                    }


                } catch (ParseException e) {
                    e.printStackTrace();
                    // Text that cannot be parsed is shown as received, with its digits localized.
                    String s = BanglaHandler.formatBangla(Utils.getLocalizedNumber(fullTime));
                    viewHolder.timeTv.setText(Utils.spannable(s, fontSpanSize));
                }

                Log.d("is_jamat_alarm_set", "is" + key + "alarmset");

                Log.d("DRWG", name + " " + key + " " + fullTime);
                // The bell icon mirrors this row's alarm preference.
                if (!Utils.getString(activity, "is_" + key + "_alarm_set").equals("yes")) {
                    viewHolder.alarmbellIv.setImageResource(R.drawable.alarm_false);
                } else {
                    viewHolder.alarmbellIv.setImageResource(R.drawable.alarm_true);
                }


            } catch (ArrayIndexOutOfBoundsException e) {
                e.printStackTrace();
            }


        }

        /**
         * Sets bg only on a match; rows that do not match are not reset here.
         */
        private void setNowNextBg(RelativeLayout layoutSalatRow, String key, String nowKey, int bg) {
            if (key.equals(nowKey)) {
                layoutSalatRow.setBackgroundResource(bg);
            }
        }

        /**
         * Reports the list size, so an empty list shows no rows.
         */
        @Override
        public int getItemCount() {

            // An empty list reports no rows.
            if (namajLists.size() <= 0) {
                return 0;
            } else {
                return namajLists.size();
            }

        }

        /**
         * Holds the four views that each row binds.
         */
        public class ViewHolder extends RecyclerView.ViewHolder {

            private RelativeLayout layoutSalatRow;
            private TextView nameTv, timeTv;
            private ImageView alarmbellIv;

            public ViewHolder(View itemView) {
                super(itemView);

                layoutSalatRow = itemView.findViewById(R.id.layoutSalatRow);
                nameTv = itemView.findViewById(R.id.eventName);
                timeTv = itemView.findViewById(R.id.eventTime);
                alarmbellIv = itemView.findViewById(R.id.imageView1);

            }
        }
    }
}
