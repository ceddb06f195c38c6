/*
 * The app's main screen. On creation it prepares the databases, starts a background task, builds a
 * transparent toolbar, hosts HomeFragment and fills the left drawer with that fragment's items. It
 * then routes any launch extras, coming from a widget or a push notification, to the same open*
 * methods that the drawer rows and bottom buttons use. The static fields Constants.OPEN_TIME and
 * Firebase.NOTIFICATION_SENT_TIME record the last extras that were handled, so a relaunch carrying
 * the same value does not open a screen again. Call order in onCreate() matters because the drawer
 * needs both the toolbar and the fragment.
 */
package com.home;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galtevan.ArticleListActivity;
import com.dalravik.AudioActivityOffline;
import com.dalravik.WriterActivity;
import com.dordalor.BookListActivity;
import com.dordalor.BookListActivityOffline;
import com.db.DatabaseAccessor;
import com.db.DatabaseHelper;
import com.dropdown.DropDownList;
import com.selteria.DuaActivity;
import com.home.model.Categories;
import com.velnozo.LatestNewsActivity;
import com.main.FeedbackActivity;
import com.main.MoreApplicationActivity;
import com.main.R;
import com.lorrorex.DailyLorrorexShowTask;
import com.lorrorex.LorrorexActivity;
import com.quatalix.QuatalixCategory;
import com.rennerex.RenneRexActivity;
import com.zallavel.BibidhActivity;
import com.zentadex.list.QuranListActivity;
import com.push.Firebase;
import com.push.PushNotificationActivity;
import com.dranoren.PrayerTimesActivity;
import com.utils.Constants;
import com.utils.Keys;
import com.utils.StatusToolNav;
import com.utils.UrlsParams;
import com.utils.Utils;
import com.utils.permissions.StoragePermissionActivity;
import com.utils.recylerview.DividerItemDecoration;
import com.utils.recylerview.ItemClickSupport;
import com.widget.WidgetService;

import java.util.ArrayList;

public class HomeActivity extends StoragePermissionActivity {

    /**
     * Set to this in onCreate before any helper runs; used as the Context for intents, preferences
     * and network checks.
     */
    private Activity activity;
    /**
     * Launch extras read in openActivities; openActivityFromPushNofification replaces it with a
     * new Bundle when it forwards a url.
     */
    private Bundle bundle;
    private HomeFragment homeFragment;
    private Toolbar toolbar;
    private DrawerLayout drawerLayout;
    private RecyclerView leftDrawerRV;
    private ActionBarDrawerToggle mDrawerToggle;
    /**
     * Rows of the left drawer, taken from homeFragment; a click position from the drawer indexes
     * straight into this list.
     */
    private ArrayList<Categories> homeElements;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        // Must be assigned before onCreate() below, because every setup helper reads this field.
        activity = this;
        onCreate();
        WidgetService.start(this);
        Constants.localizedString = Utils.getLocalizedStringValueCountryWise(this, "bn");
    }

    /**
     * Order matters: actionBar() sets toolbar, which the drawer toggle needs, and setFragment()
     * creates homeFragment, whose items setLeftDrawer() reads. openActivities() runs last so
     * routing starts only after the screen is built.
     */
    private void onCreate() {
        prepareDatabase();
        DropDownList.setDropDownItems(activity, null);
        // THREAD_POOL_EXECUTOR lets this task run in parallel instead of queuing behind other
        // AsyncTasks on the default serial executor.
        new DailyLorrorexShowTask(activity).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[0]);
        actionBar();
        setFragment();
        setLeftDrawer();
        setBottomBar();
        openActivities();
    }

    private void actionBar() {
        View barLL = findViewById(R.id.status_bg);
        // The placeholder view takes the status bar height, so content begins below the status bar
        // once the bar is made transparent on the next line.
        barLL.getLayoutParams().height = Utils.getStatusBarHeight(activity);
        // set action bar transparent
        StatusToolNav.transparentStatus(activity);
        toolbar = findViewById(R.id.app_bar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        // The built-in title is hidden because the toolbar's own tvTitle view shows the title
        // text.
        if (actionBar != null)
            actionBar.setDisplayShowTitleEnabled(false);
        TextView tvTitle = toolbar.findViewById(R.id.tvTitle);
        tvTitle.setText(R.string.islami_jindegi);
        Drawable overFlowIcon = ContextCompat.getDrawable(getApplicationContext(), R.mipmap.icon_menu);
        toolbar.setOverflowIcon(overFlowIcon);
    }

    private void setFragment() {
        // When this check fails, homeFragment stays null, so setLeftDrawer finds no items and
        // leaves the drawer without an adapter.
        if (com.dranoren.utils.Utils.isActivityActive(this)) {
            homeFragment = new HomeFragment();
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.replace(R.id.frame_layout, homeFragment);
            fragmentTransaction.commit();
        }
    }

    private void setLeftDrawer() {
        if (com.dranoren.utils.Utils.isActivityActive(this)) {
            drawerLayout = findViewById(R.id.drawer_layout);
            leftDrawerRV = findViewById(R.id.rvLeft);
            leftDrawerRV.setBackgroundColor(ContextCompat.getColor(this, R.color.primaryColor));
            // Whenever the drawer enters STATE_SETTLING, this override closes it if it is open and
            // opens it if it is closed.
            mDrawerToggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.drawer_open, R.string.drawer_close) {
                @Override
                public void onDrawerStateChanged(int newState) {
                    if (newState == DrawerLayout.STATE_SETTLING) {
                        if (drawerLayout.isDrawerOpen(leftDrawerRV)) {
                            drawerLayout.closeDrawer(leftDrawerRV);
                        } else {
                            drawerLayout.openDrawer(leftDrawerRV);
                        }
                    }
                }
            };
            // syncState is posted so it runs after layout, when the toggle icon can match the
            // drawer's real open state.
            drawerLayout.post(() -> mDrawerToggle.syncState());
            drawerLayout.addDrawerListener(mDrawerToggle);
            leftDrawerRV.setLayoutManager(new LinearLayoutManager(this));
            if (homeFragment != null) {
                // Reads the items from the fragment object itself, which is why setFragment() must
                // run first.
                homeElements = homeFragment.getBottomItems(activity);
                Log.d("DREG_HOME_ELEMENTS_SIZE", "size: " + homeElements.size());
            }
            // With null or empty items the method returns before the adapter, divider and click
            // listener are set, so the drawer shows nothing and its rows have no click handling.
            if (homeElements == null || homeElements.size() == 0) {
                return;
            }
            HomeLeftRecyclerViewAdapter homeRecyclerViewAdapter = new HomeLeftRecyclerViewAdapter(activity, homeElements);
            leftDrawerRV.setAdapter(homeRecyclerViewAdapter);
            leftDrawerRV.setNestedScrollingEnabled(false);
            leftDrawerRV.setHasFixedSize(true);
            leftDrawerRV.addItemDecoration(new DividerItemDecoration(activity, 1));
            // The adapter position passed here equals the index in homeElements, because the
            // adapter was built from that same list.
            ItemClickSupport.addTo(leftDrawerRV).setOnItemClickListener(
                    (recyclerView, position, v) -> homeItemClicked(position));
        }
    }

    /**
     * Closes the drawer before starting anything. Four class names go to dedicated openers that
     * apply their own network checks. Any other name starts the row's getMyClass() with empty
     * extras.
     */
    public void homeItemClicked(int position) {
        if (activity instanceof HomeActivity) {
            closeDrawer();
            HomeActivity homeActivity = (HomeActivity) activity;
            Categories categories = homeElements.get(position);
            switch (categories.getClassName()) {
                case "boyan":
                    homeActivity.openBoyanActivity(null);
                    break;
                case "kitab":
                    homeActivity.openKitabActivity(null);
                    break;
                case "probondho":
                    homeActivity.openArticleActivity(null);
                    break;
                case "quatalix":
                    homeActivity.openQuatalixActivity();
                    break;
                default:
                    homeActivity.openOtherActivity(null, categories.getMyClass());
                    break;
            }
        }
    }

    /**
     * Each button opens a fixed URL with ACTION_VIEW, which leaves the choice of handling app to
     * the system.
     */
    private void setBottomBar() {
        Button websiteButton = findViewById(R.id.websiteButton);
        Button websiteButton2 = findViewById(R.id.websiteButton2);
        websiteButton.setOnClickListener(view -> {
            Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(UrlsParams.URL.URL_WEBSITE));
            startActivity(i);
        });
        websiteButton2.setOnClickListener(view -> {
            Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(UrlsParams.URL.URL_WEBSITE2));
            startActivity(i);
        });
    }

    /**
     * initDB runs before manageDatabase. Any exception is printed and swallowed, so onCreate
     * carries on with the rest of the setup even if database preparation fails.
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
    public boolean onCreateOptionsMenu(Menu menu) {
        // Only the MenuBuilder implementation has setOptionalIconsVisible. The call makes overflow
        // items show their icons.
        if (menu instanceof MenuBuilder) {
            ((MenuBuilder) menu).setOptionalIconsVisible(true);
        }
        getMenuInflater().inflate(R.menu.main, menu);
        // Tints the action_quatalix item's icon with a fixed ARGB color value.
        Utils.menuIconColor(menu.findItem(R.id.action_quatalix), -9539986);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every case falls through to the super call, so its result, not a hard-coded true, is
        // returned even for handled items.
        switch (item.getItemId()) {
            case R.id.action_feedback: {
                Intent intent = new Intent(activity, FeedbackActivity.class);
                startActivity(intent);
                break;
            }
            case R.id.action_more: {
                Intent intent = new Intent(activity, MoreApplicationActivity.class);
                startActivity(intent);
                break;
            }
            case R.id.action_share:
                Utils.share(this);
                break;
            case R.id.action_rating:
                Utils.rateUs(this);
                break;
            case R.id.action_quatalix: {
                Intent intent = new Intent(this, RenneRexActivity.class);
                startActivity(intent);
                break;
            }
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onMenuOpened(int featureId, Menu menu) {
        // Closes the drawer so it and the overflow menu are never open at the same time.
        closeDrawer();
        return super.onMenuOpened(featureId, menu);
    }

    /**
     * Widget launches route only when KEY_OPEN_TIME is present and differs from the stored value.
     * For example, with OPEN_TIME 5 and an extra of 7, it stores 7 and opens the screen; a later
     * recreation with the same extra 7 is skipped. Any bundle without KEY_WIDGET_BUNDLE is treated
     * as a push notification.
     */
    private void openActivities() {
        bundle = getIntent().getExtras();
        if (bundle != null) {
            if (bundle.containsKey(Constants.KEY_WIDGET_BUNDLE)) {
                if (bundle.containsKey(Constants.KEY_OPEN_TIME)) {
                    if (bundle.getLong(Constants.KEY_OPEN_TIME) != Constants.OPEN_TIME) {
                        Constants.OPEN_TIME = bundle.getLong(Constants.KEY_OPEN_TIME);
                        Log.d(Utils.LOG_TAG, "OPEN_TIME: " + Constants.OPEN_TIME);
                        String widgetBundle = bundle.getString(Constants.KEY_WIDGET_BUNDLE);
                        if (widgetBundle != null) {
                            if (widgetBundle.equals(Constants.BUNDLE_SALAT_CITY)) {
                                // The flag is written before PrayerTimesActivity starts, so it is
                                // already stored when that screen launches.
                                Utils.putBoolean(activity, Keys.WILL_KEY_SHOW_SALAT_COUNTRY_LIST, true);
                                openOtherActivity(null, PrayerTimesActivity.class);
                            } else if (widgetBundle.equals(Constants.BUNDLE_SALAT_TIME)) {
                                openOtherActivity(null, PrayerTimesActivity.class);
                            } else if (widgetBundle.equals(Constants.BUNDLE_QURAN)) {
                                openOtherActivity(null, QuranListActivity.class);
                            } else if (widgetBundle.equals(Constants.BUNDLE_KITAB)) {
                                openKitabActivity(null);
                            } else if (widgetBundle.equals(Constants.BUNDLE_BOYAN)) {
                                openBoyanActivity(null);
                            } else if (widgetBundle.equals(Constants.BUNDLE_PROBONDHO)) {
                                openArticleActivity(null);
                            } else if (widgetBundle.equals(Constants.BUNDLE_MALFUJAT)) {
                                openOtherActivity(null, LorrorexActivity.class);
                            } else if (widgetBundle.equals(Constants.BUNDLE_QUATALIX)) {
                                openQuatalixActivity();
                            } else if (widgetBundle.equals(Constants.BUNDLE_DUA_DUROOD)) {
                                openOtherActivity(null, DuaActivity.class);
                            } else if (widgetBundle.equals(Constants.BUNDLE_LATEST_NEWS)) {
                                openOtherActivity(null, LatestNewsActivity.class);
                            }
                        }
                    }
                }
            } else {
                // Logs every extra with its value as a debug aid for push payloads.
                for (String key : bundle.keySet()) {
                    Log.d("DREG_KEY_VALUE", "Key: " + key + ", Value: " + bundle.get(key));
                }
                // A push that carries google.sent_time is handled only when that time differs from
                // the last recorded one. A push without it passes -1 instead.
                if (bundle.containsKey("google.sent_time")) {
                    long sentTime = bundle.getLong("google.sent_time");
                    if (sentTime != Firebase.NOTIFICATION_SENT_TIME) {
                        openActivityFromPushNofification(sentTime);
                    }
                } else {
                    openActivityFromPushNofification(-1);
                }
            }
        }
    }

    /**
     * Checks in priority order: url, then playstore, then screen. Only the url and playstore
     * branches record sentTime in Firebase.NOTIFICATION_SENT_TIME; a screen push does not update
     * it.
     */
    private void openActivityFromPushNofification(long sentTime) {
        if (bundle.containsKey("click_action")) {
            Log.e("DREG", "" + bundle.get("click_action"));
        }
        if (bundle.containsKey("url") && bundle.getString("url") != null) {
            Firebase.NOTIFICATION_SENT_TIME = sentTime;
            String url = bundle.getString("url");
            // pass this string in PushNotificationActivity class to open webview properly
            bundle = new Bundle();
            Intent intent = new Intent(this, PushNotificationActivity.class);
            bundle.putString("key_push_notification", url);
            intent.putExtras(bundle);
            startActivity(intent);
        } else if (bundle.containsKey("playstore") && bundle.get("playstore") != null) {
            Firebase.NOTIFICATION_SENT_TIME = sentTime;
            String packageName = bundle.getString("playstore");
            Log.d("DREG", "packageName: " + packageName);
            Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
            startActivity(i);
        } else if (bundle.containsKey("screen") && !TextUtils.isEmpty(bundle.getString("screen"))) {
            String screen = bundle.getString("screen");
            if (screen != null) {
                // The whole push bundle is forwarded as extras to the chosen screen. Any screen
                // value other than these four is ignored and nothing opens.
                switch (screen) {
                    case "book":
                        openKitabActivity(bundle);
                        break;
                    case "audio":
                        openBoyanActivity(bundle);
                        break;
                    case "article":
                        openArticleActivity(bundle);
                        break;
                    case "news":
                        openBibidhActivity(bundle);
                        break;
                }
            }
        }
    }

    /**
     * A null bun becomes an empty Bundle so putExtras and putBoolean always have a target.
     * Offline, it opens the offline list and sets WILL_SHOW_ONLINE_OFFLINE_BUTTON to false.
     */
    void openKitabActivity(Bundle bun) {
        if (bun == null) bun = new Bundle();
        if (Utils.isNetworkAvailable(activity)) {
            Intent intent = new Intent(this, BookListActivity.class);
            intent.putExtras(bun);
            startActivity(intent);
        } else {
            Intent intent = new Intent(this, BookListActivityOffline.class);
            bun.putBoolean(Keys.WILL_SHOW_ONLINE_OFFLINE_BUTTON, false);
            intent.putExtras(bun);
            startActivity(intent);
        }
    }

    /**
     * In the offline branch both flags come from a new network check. This check normally returns
     * false again, since the first one just did, but it can differ if the connection changed in
     * between.
     */
    void openBoyanActivity(Bundle bun) {
        if (bun == null) bun = new Bundle();
        if (Utils.isNetworkAvailable(activity)) {
            Intent intent = new Intent(this, WriterActivity.class);
            intent.putExtras(bun);
            startActivity(intent);
        } else {
            Intent intent = new Intent(this, AudioActivityOffline.class);
            bun.putBoolean("online", Utils.isNetworkAvailable(activity));
            bun.putBoolean(Keys.WILL_SHOW_ONLINE_OFFLINE_BUTTON, Utils.isNetworkAvailable(activity));
            intent.putExtras(bun);
            startActivity(intent);
        }
    }

    void openArticleActivity(Bundle bun) {
        if (bun == null) bun = new Bundle();
        Intent intent = new Intent(this, ArticleListActivity.class);
        intent.putExtras(bun);
        startActivity(intent);
    }

    /**
     * Takes no extras. Without a network it only shows the no_internet toast and starts nothing.
     */
    void openQuatalixActivity() {
        if (Utils.isNetworkAvailable(this)) {
            startActivity(new Intent(this, QuatalixCategory.class));
        } else
            Toast.makeText(this, activity.getResources().getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
    }

    /**
     * Generic opener used by the drawer, widget routing and push routing. A null bun becomes an
     * empty Bundle, so the target activity always receives an extras object.
     */
    void openOtherActivity(Bundle bun, Class<?> cls) {
        if (bun == null) bun = new Bundle();
        Intent intent = new Intent(this, cls);
        intent.putExtras(bun);
        startActivity(intent);
    }

    /**
     * Opened only from a push with screen "news"; a null bun is replaced by an empty Bundle.
     */
    void openBibidhActivity(Bundle bun) {
        if (bun == null) bun = new Bundle();
        Intent intent = new Intent(this, BibidhActivity.class);
        intent.putExtras(bun);
        startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        // Unregisters the toggle before the superclass tears the activity down.
        drawerLayout.removeDrawerListener(mDrawerToggle);
        super.onDestroy();
    }

    public void closeDrawer() {
        if (isDrawerOpen())
            drawerLayout.closeDrawer(leftDrawerRV);
    }

    /**
     * The null checks let closeDrawer and onBackPressed run even when setLeftDrawer did not assign
     * these views.
     */
    private boolean isDrawerOpen() {
        return drawerLayout != null && leftDrawerRV != null && drawerLayout.isDrawerOpen(leftDrawerRV);
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open drawer and only leaves the activity when the drawer is already
        // closed.
        if (isDrawerOpen())
            drawerLayout.closeDrawer(leftDrawerRV);
        else
            super.onBackPressed();
    }

}
