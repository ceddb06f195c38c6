/*
 * Runs the app's home screen: it prepares the local database, wires eight tiles to the screens
 * they open, sizes the tile icons once the first tile has been measured, shows a Hijri date line
 * with a reload icon, and starts a daily background task and the widget service. After the views
 * are set up, openActivities reads the launching intent's extras and, when the launch came from a
 * widget or a push notification, opens the matching screen directly. Static markers
 * Constants.OPEN_TIME and Firebase.NOTIFICATION_SENT_TIME remember which launch was already
 * handled, so a recreated activity does not open the same screen twice. The latest created
 * activity is exposed through the static getInstance.
 */
package com.main;

import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;

import com.galtevan.ArticleListActivity;
import com.dalravik.AudioActivityOffline;
import com.dalravik.WriterActivity;
import com.dordalor.BookListActivity;
import com.dordalor.BookListActivityOffline;
import com.db.DatabaseAccessor;
import com.db.DatabaseHelper;
import com.dropdown.DropDownList;
import com.selteria.DuaActivity;
import com.lorrorex.DailyLorrorexShowTask;
import com.lorrorex.LorrorexActivity;
import com.quatalix.QuatalixCategory;
import com.rennerex.RenneRexActivity;
import com.zentadex.list.QuranListActivity;
import com.push.Firebase;
import com.push.PushNotificationActivity;
import com.dranoren.PrayerTimesActivity;
import com.utils.Constants;
import com.utils.Keys;
import com.utils.UrlsParams;
import com.utils.Utils;
import com.utils.permissions.StoragePermissionActivity;
import com.widget.WidgetService;

/**
 * Extends StoragePermissionActivity; the onClick of this class itself handles only the Hijri date
 * reload icon.
 */
public class MainActivity extends StoragePermissionActivity implements View.OnClickListener {

    private MainActivity activity;
    private LinearLayout bookLinearLayout;
    private LinearLayout audioLinearLayout;
    private LinearLayout articleLinearLayout;
    private LinearLayout lorrorexLinearLayout;
    private LinearLayout quatalixLinearLayout;
    private LinearLayout dranoRenLinearLayout;
    private LinearLayout quranLinearLayout;
    private LinearLayout duaLinearLayout;
    private AppCompatImageView bookImageView;
    private AppCompatImageView audioImageView;
    private AppCompatImageView articleImageView;
    private AppCompatImageView lorrorexImageView;
    private AppCompatImageView quatalixImageView;
    private AppCompatImageView dranoRenImageView;
    private AppCompatImageView quranImageView;
    private AppCompatImageView duaImageView;

    private AppCompatTextView bookTextView;
    private AppCompatTextView audioTextView;
    private AppCompatTextView articleTextView;
    private AppCompatTextView lorrorexTextView;
    private AppCompatTextView quatalixTextView;
    private AppCompatTextView dranoRenTextView;
    private AppCompatTextView quranTextView;
    private AppCompatTextView duaTextView;


    private TextView mTitle;
    private Button websiteButton;
    private Button websiteButton1;
    /**
     * Set in every onCreate to the newest instance; getInstance returns null until the first
     * onCreate has run.
     */
    private static MainActivity instance;
    /**
     * Public, so code outside this class can reach the date view through getInstance().
     */
    public AppCompatTextView tvHijriDate;
    protected AppCompatImageView ivReloadHijriDate;
    /**
     * Created only on the first reload tap; clearAnimation checks it for null so calls before any
     * reload do nothing.
     */
    private Animation rotateAnimation;
    /**
     * Extras of the launching intent, read in openActivities and used again by
     * openActivityFromPushNofification, which may replace it with a new bundle holding only the
     * push url.
     */
    private Bundle bundle;

    public static MainActivity getInstance() {
        return instance;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        instance = this;
        activity = this;

        // Database preparation runs first; any exception is caught inside prepareDatabase, so
        // screen setup continues even if it fails.
        prepareDatabase();
        // enabling dropdown navigation
        DropDownList.setDropDownItems(activity, null);

        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

        bookLinearLayout = (LinearLayout) findViewById(R.id.layoutBook);
        audioLinearLayout = (LinearLayout) findViewById(R.id.layoutAudio);
        articleLinearLayout = (LinearLayout) findViewById(R.id.layoutArticle);
        lorrorexLinearLayout = (LinearLayout) findViewById(R.id.layoutLorrorex);
        quatalixLinearLayout = (LinearLayout) findViewById(R.id.layoutQuatalix);
        dranoRenLinearLayout = (LinearLayout) findViewById(R.id.layoutDranoRen);
        quranLinearLayout = (LinearLayout) findViewById(R.id.layoutQuran);
        duaLinearLayout = (LinearLayout) findViewById(R.id.layoutDua);

        bookImageView = (AppCompatImageView) findViewById(R.id.ivBook);
        audioImageView = (AppCompatImageView) findViewById(R.id.ivAudio);
        articleImageView = (AppCompatImageView) findViewById(R.id.ivArticle);
        lorrorexImageView = (AppCompatImageView) findViewById(R.id.ivLorrorex);
        quatalixImageView = (AppCompatImageView) findViewById(R.id.ivQuatalix);
        dranoRenImageView = (AppCompatImageView) findViewById(R.id.ivDranoRen);
        quranImageView = (AppCompatImageView) findViewById(R.id.ivQuran);
        duaImageView = (AppCompatImageView) findViewById(R.id.ivDua);

        bookTextView = (AppCompatTextView) findViewById(R.id.tvBook);
        audioTextView = (AppCompatTextView) findViewById(R.id.tvAudio);
        articleTextView = (AppCompatTextView) findViewById(R.id.tvArticle);
        lorrorexTextView = (AppCompatTextView) findViewById(R.id.tvLorrorex);
        quatalixTextView = (AppCompatTextView) findViewById(R.id.tvQuatalix);
        dranoRenTextView = (AppCompatTextView) findViewById(R.id.tvDranoRen);
        quranTextView = (AppCompatTextView) findViewById(R.id.tvQuran);
        duaTextView = (AppCompatTextView) findViewById(R.id.tvDua);



        // Only the book tile is measured; its size is reused for all eight tiles, so the grid
        // relies on the tiles sharing one size.
        getLayoutHeight(bookLinearLayout);

        DailyLorrorexShowTask dailyLorrorexShowTask = new DailyLorrorexShowTask(activity);
        // The thread pool executor lets this task run alongside other AsyncTasks instead of
        // waiting in the default serial queue.
        dailyLorrorexShowTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);


        websiteButton = findViewById(R.id.websiteButton);
        websiteButton1 = findViewById(R.id.websiteButton2);



        // Each button opens its website URL in whatever app handles ACTION_VIEW, usually a
        // browser.
        websiteButton.setOnClickListener(view -> startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(UrlsParams.URL.URL_WEBSITE))));

        websiteButton1.setOnClickListener(view -> startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(UrlsParams.URL.URL_WEBSITE2))));


        View status_bg = findViewById(R.id.status_bg);
        status_bg.getLayoutParams().height = Utils.getStatusBarHeight(this);
        // appbar
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayShowTitleEnabled(false);
        }

        mTitle = (TextView) findViewById(R.id.toolbarTitle);
        String title;
        title = getString(R.string.islami_jindegi);

        Utils.setMyToolbarBanglaText(this, mTitle, title);

        // Passing null makes the open methods start from an empty bundle, since tile taps carry no
        // notification extras.
        bookLinearLayout.setOnClickListener(view -> openKitabActivity(null));
        audioLinearLayout.setOnClickListener(view -> openBoyanActivity(null));
        articleLinearLayout.setOnClickListener(view -> openArticleActivity(null));
        lorrorexLinearLayout.setOnClickListener(view -> openMalfujatActivity());
        quatalixLinearLayout.setOnClickListener(view -> openQuatalixActivity());
        dranoRenLinearLayout.setOnClickListener(view -> openDranoRenActivity());
        quranLinearLayout.setOnClickListener(view -> openQuranActivity());
        duaLinearLayout.setOnClickListener(view -> openDuaActivity());

        tvHijriDate = (AppCompatTextView) findViewById(R.id.tvHijriDate);
        ivReloadHijriDate = (AppCompatImageView) findViewById(R.id.ivReloadHijriDate);
        ivReloadHijriDate.setOnClickListener(this);

        // the language strings (digits) the date line needs; nothing else loads them before this screen
        Utils.initPrefs(activity);
        // Must follow the tvHijriDate and ivReloadHijriDate lookups, because showHijriDate writes
        // to both views.
        showHijriDate();

        // Runs last so that all views and listeners exist before a widget or notification launch
        // jumps to another screen.
        openActivities();

        // start widget
        WidgetService.start(this);
    }

    private void openMalfujatActivity() {
        startActivity(new Intent(this, LorrorexActivity.class));
    }

    private void openQuatalixActivity() {
        // Quatalix is only opened with a network connection. Offline, a toast is shown instead.
        if (Utils.isNetworkAvailable(this)) {
            startActivity(new Intent(this, QuatalixCategory.class));
        } else {
            Toast.makeText(this, activity.getResources().getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
        }
    }

    private void openDranoRenActivity() {
        startActivity(new Intent(this, PrayerTimesActivity.class));
    }

    private void openQuranActivity() {
        startActivity(new Intent(this, QuranListActivity.class));
    }

    private void openDuaActivity() {
        startActivity(new Intent(this, DuaActivity.class));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes the date line each time the screen returns to the foreground, so any new value
        // from Utils.getHijriDate is shown.
        showHijriDate();

    }


    /**
     * DatabaseAccessor is initialised before DatabaseHelper.manageDatabase runs; if initDB throws,
     * manageDatabase is skipped and the stack trace is only printed.
     */
    void prepareDatabase() {
        try {
            DatabaseAccessor.initDB(this);
            DatabaseHelper.manageDatabase(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            case R.id.action_share:
                // share
                Utils.share(this);
                break;
            case R.id.action_quatalix: {
                Intent intent = new Intent(this, RenneRexActivity.class);
                startActivity(intent);
                break;
            }
            case R.id.action_rating:
                Utils.rateUs(this);
                break;
            case R.id.action_feedback:
                startActivity(new Intent(activity, FeedbackActivity.class));
                break;

            case R.id.action_more:
                startActivity(new Intent(activity, MoreApplicationActivity.class));
                break;

        }
        // Returns the superclass result even for handled items; the chosen action has already been
        // started by then.
        return super.onOptionsItemSelected(item);
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        // Returning true makes the inflated menu visible.
        return true;
    }


    public void showHijriDate() {
        String hijriDate = Utils.getHijriDate(activity);

        Log.e("DREG", "" + com.utils.Utils.getBanglaNumber(hijriDate));
        // The raw date string goes through getBanglaNumber, the suffix হিজরী is appended, and
        // getLocalizedHijriMonth is applied to the whole line.
        tvHijriDate.setText(Utils.getLocalizedHijriMonth(com.utils.Utils.getBanglaNumber(hijriDate) + " হিজরী"));

        if (com.dranoren.utils.Utils.getInt(this, "selected_continent_p") == 0) {
            ivReloadHijriDate.setVisibility(View.GONE);
        } else {
            ivReloadHijriDate.setVisibility(View.GONE);
        }

    }


    /**
     * Defers sizing until just before the first draw, when the layout pass has given the tile real
     * measurements; reading them directly in onCreate would give zero.
     */
    public void getLayoutHeight(LinearLayout linearLayout) {
        ViewTreeObserver bookTreeObserver = linearLayout.getViewTreeObserver();

        bookTreeObserver.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // The listener removes itself first so the sizing runs once, not before every
                // frame.
                linearLayout.getViewTreeObserver().removeOnPreDrawListener(this);
                int height = linearLayout.getMeasuredHeight();
                int width = linearLayout.getMeasuredWidth();

                int bookLayoutHeight;
                // The smaller side is used so the icon fits both ways: a tile measuring 300 wide
                // by 360 high gives 300.
                if (width < height) {
                    bookLayoutHeight = width;
                } else {
                    bookLayoutHeight = height;
                }

                // A size of zero leaves every icon and label at its layout default.
                if (bookLayoutHeight > 0) {
                    setImageViewHeight(bookLayoutHeight, bookImageView, bookTextView);
                    setImageViewHeight(bookLayoutHeight, audioImageView, audioTextView);
                    setImageViewHeight(bookLayoutHeight, articleImageView, articleTextView);
                    setImageViewHeight(bookLayoutHeight, lorrorexImageView, lorrorexTextView);
                    setImageViewHeight(bookLayoutHeight, quatalixImageView, quatalixTextView);
                    setImageViewHeight(bookLayoutHeight, dranoRenImageView, dranoRenTextView);
                    setImageViewHeight(bookLayoutHeight, quranImageView, quranTextView);
                    setImageViewHeight(bookLayoutHeight, duaImageView, duaTextView);
                }

                // Returning true lets this frame draw.
                return true;
            }
        });
    }


    /**
     * Makes the icon a square half the tile size and sets the label's top margin to five percent
     * of the tile size, using the tile size before it is halved.
     */
    private void setImageViewHeight(int layoutHeight, AppCompatImageView imageView, AppCompatTextView textView) {
        try {
            ViewGroup.LayoutParams imageViewLayoutParams = imageView.getLayoutParams();

            // Computed before layoutHeight is overwritten on the next line; for a 250 tile the
            // margin is 12.5, rounded to 13 pixels below.
            float textViewTopMargin = (float) (layoutHeight * 0.05); //for text view: 5%
            // The parameter is reused for the icon edge: 250 becomes 125, and 300 becomes 150.
            layoutHeight = (int) (layoutHeight * 0.5);         //for image view: 50%

            try {
                imageViewLayoutParams.width = layoutHeight;
                imageView.getLayoutParams().height = layoutHeight;

                // The cast assumes the label sits directly inside a LinearLayout; any exception, a
                // failed cast included, is printed and the remaining tiles are still sized.
                LinearLayout.LayoutParams textViewMarginLayoutParams = (LinearLayout.LayoutParams) textView.getLayoutParams();
                textViewMarginLayoutParams.setMargins(0, Math.round(textViewTopMargin), 0, 0);
                textView.setLayoutParams(textViewMarginLayoutParams);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.ivReloadHijriDate: {
                reloadHijriDateWithLoadingImage();
                break;
            }
        }
    }

    /**
     * Starts an endlessly repeating 600 ms rotation on the reload icon and then calls
     * Utils.volleyRequestForHijriDate; the spin lasts until clearAnimation is called.
     */
    private void reloadHijriDateWithLoadingImage() {
        // start rotate animation
        rotateAnimation = AnimationUtils.loadAnimation(activity, R.anim.rotate);
        //Setup anim with desired properties
        rotateAnimation.setDuration(600); //Put desired duration per anim cycle here, in milliseconds
        rotateAnimation.setRepeatCount(Animation.INFINITE);
        ivReloadHijriDate.startAnimation(rotateAnimation);
        Utils.volleyRequestForHijriDate(activity);
    }


    /**
     * Stops the spinning reload icon; does nothing if no reload has been started yet.
     */
    public void clearAnimation() {
        if (rotateAnimation != null) {
            ivReloadHijriDate.clearAnimation();
        }
    }


    /**
     * Routes launches that came from the widget or from a notification; a launch without extras
     * does nothing here.
     */
    private void openActivities() {
        bundle = getIntent().getExtras();

        if (bundle != null) {
            // Widget launches carry KEY_WIDGET_BUNDLE; any other launch with extras is treated as
            // a possible push notification.
            if (bundle.containsKey(Constants.KEY_WIDGET_BUNDLE)) {
                if (bundle.containsKey(
                        Constants.KEY_OPEN_TIME) &&
                        bundle.getLong(Constants.KEY_OPEN_TIME) != Constants.OPEN_TIME) {

                    // Records this open time so the same intent, delivered again to a recreated
                    // activity, fails the comparison above and opens nothing.
                    Constants.OPEN_TIME = bundle.getLong(Constants.KEY_OPEN_TIME);
                    Log.d(Utils.LOG_TAG, "OPEN_TIME: " + Constants.OPEN_TIME);

                    String key = bundle.getString(Constants.KEY_WIDGET_BUNDLE);

                    if (key != null) {
                        if (key.equals(Constants.BUNDLE_SALAT_TIME)) {
                            openDranoRenActivity();
                        } else if (key.equals(Constants.BUNDLE_SALAT_CITY)) {
                            // Both salat keys open the same prayer times screen; this one also
                            // saves a flag first.
                            Utils.putBoolean(activity, Keys.WILL_KEY_SHOW_SALAT_COUNTRY_LIST, true);
                            openDranoRenActivity();
                        } else if (key.equals(Constants.BUNDLE_KITAB)) {
                            openKitabActivity(null);
                        } else if (key.equals(Constants.BUNDLE_BOYAN)) {
                            openBoyanActivity(null);
                        } else if (key.equals(Constants.BUNDLE_PROBONDHO)) {
                            openArticleActivity(null);
                        } else if (key.equals(Constants.BUNDLE_MALFUJAT)) {
                            openMalfujatActivity();
                        } else if (key.equals(Constants.BUNDLE_QUATALIX)) {
                            openQuatalixActivity();
                        }
                    }
                }
            } else {
                for (String key : bundle.keySet()) {
                    Log.d("DREG_KEY_VALUE", "Key: " + key + ", Value: " + bundle.get(key));
                }

                // check if come from push notification and open relevant activity
                if (bundle.containsKey("google.sent_time")) {
                    long google_sent_time = bundle.getLong("google.sent_time");

                    // checking so that push notification don't open again after open screen rotate
                    if (google_sent_time != Firebase.NOTIFICATION_SENT_TIME)
                        openActivityFromPushNofification(google_sent_time);
                } else {
                    // Without a sent time the repeat check is skipped and -1 is passed; a url or
                    // playstore branch then stores -1 as the handled time.
                    openActivityFromPushNofification(-1);
                }
            }
        }
    }

    /**
     * Checks the extras in a fixed priority: a non-null url opens PushNotificationActivity,
     * otherwise a playstore package opens the store page, otherwise a non-empty screen value of
     * book, audio or article opens that list with all extras passed on.
     */
    private void openActivityFromPushNofification(long google_sent_time) {
        if (bundle.containsKey("click_action")) {
            Log.e("DREG", bundle.get("click_action") + "");
        }
        if (bundle.containsKey("url") && bundle.getString("url") != null) {
            // The url and playstore branches store the sent time as handled; the screen branch
            // does not.
            Firebase.NOTIFICATION_SENT_TIME = google_sent_time;

            String url = bundle.getString("url");
            // The field is replaced so the next screen gets only the url under
            // key_push_notification and none of the notification's other extras.
            bundle = new Bundle();

            Intent pushNotificationWebViewActivityIntent = new Intent(this, PushNotificationActivity.class);
            bundle.putString("key_push_notification", url);

            pushNotificationWebViewActivityIntent.putExtras(bundle);
            startActivity(pushNotificationWebViewActivityIntent);
        } else if (bundle.containsKey("playstore") && bundle.get("playstore") != null) {
            Firebase.NOTIFICATION_SENT_TIME = google_sent_time;

            String packageName = bundle.getString("playstore");
            Log.d("DREG", "packageName: " + packageName);
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));

        } else if (bundle.containsKey("screen") && !TextUtils.isEmpty(bundle.getString("screen"))) {
            String screenName = bundle.getString("screen");

            if (screenName != null) {
                // Any other screen value falls through without opening anything.
                switch (screenName) {
                    case "book":
                        openKitabActivity(bundle);
                        break;
                    case "audio":
                        openBoyanActivity(bundle);
                        break;
                    case "article":
                        openArticleActivity(bundle);
                        break;
                }
            }
        }
    }

    /**
     * Opens the online book list when a network is available, otherwise the offline list with the
     * online/offline button flag set to false; a null bundle is replaced by an empty one.
     */
    private void openKitabActivity(Bundle bundle) {
        if (bundle == null) {
            bundle = new Bundle();
        }
        if (Utils.isNetworkAvailable(activity)) {
            Intent intent = new Intent(this, BookListActivity.class);
            intent.putExtras(bundle);
            startActivity(intent);
        } else {
            Intent intent = new Intent(this, BookListActivityOffline.class);
            bundle.putBoolean(com.utils.Keys.WILL_SHOW_ONLINE_OFFLINE_BUTTON, false);
            intent.putExtras(bundle);
            startActivity(intent);
        }
    }

    /**
     * Same online/offline split for audio: online opens WriterActivity, offline opens
     * AudioActivityOffline with "online" and the button flag both taken from a second network
     * check made at that moment.
     */
    private void openBoyanActivity(Bundle bundle) {
        if (bundle == null) {
            bundle = new Bundle();
        }
        if (Utils.isNetworkAvailable(activity)) {
            Intent intent = new Intent(this, WriterActivity.class);
            intent.putExtras(bundle);
            startActivity(intent);
        } else {
            Intent intent = new Intent(this, AudioActivityOffline.class);
            bundle.putBoolean("online", Utils.isNetworkAvailable(activity));
            bundle.putBoolean(com.utils.Keys.WILL_SHOW_ONLINE_OFFLINE_BUTTON, Utils.isNetworkAvailable(activity));
            intent.putExtras(bundle);
            startActivity(intent);
        }
    }


    /**
     * Articles open the same screen with or without a network.
     */
    private void openArticleActivity(Bundle bundle) {
        if (bundle == null) {
            bundle = new Bundle();
        }
        Intent intent = new Intent(this, ArticleListActivity.class);
        intent.putExtras(bundle);
        startActivity(intent);
    }
}
