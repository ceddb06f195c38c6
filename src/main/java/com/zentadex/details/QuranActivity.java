/*
 * Shows the Quran as a pager of page images, read from app assets or from a folder named in the
 * launch intent, with a full-width drawer for jumping by sura and verse, by para and page, or to a
 * bookmark. Pager positions run backwards: storeUrl puts the highest page number first, and most
 * methods turn the pager item into a page index as QuranSettings.getTotalPagesPos() minus the
 * item. That index drives the toast title, the drawer highlights and the verse range that
 * downloadFile passes to QuranExtraMethod for audio. Selection state lives in static Constants
 * fields that the drawer adapters read while binding rows. The current pager item is saved through
 * QuranPageSettings on pause, stop, back and destroy.
 */
package com.zentadex.details;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Parcelable;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.widget.ImageViewCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.db.DatabaseAccessor;
import com.db.DatabaseHelper;
import com.google.gson.Gson;
import com.main.R;
import com.zentadex.list.Keys;
import com.zentadex.model.Language;
import com.zentadex.photoview.PhotoView;
import com.zentadex.utils.Constants;
import com.zentadex.utils.CustomViewPager;
import com.zentadex.utils.ImageUtils;
import com.zentadex.utils.QuranPageSettings;
import com.zentadex.utils.QuranSettings;
import com.zentadex.utils.RecyclerViewEmptySupport;
import com.zentadex.utils.SwipeDirection;
import com.zentadex.utils.Theme;
import com.zentadex.utils.Utils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * Extends RuntimePermissionsActivity so downloadFile can call requestAppPermissions;
 * onPermissionsGranted has an empty body, so a grant starts nothing further here.
 */
public class QuranActivity extends RuntimePermissionsActivity {
    /**
     * Preferences file that holds the key "left": the first visible row of the sura list, written
     * in onPause and read back in onResumeComponent and setItems.
     */
    public static final String PREFS_NAME = "STORE_PAGE_INFO";
    private static final int REQUEST_PERMISSIONS = 20;

    /**
     * Set by setLanguage from the found-word entry of the language file.
     */
    public static String FOUND_WORD;
    /**
     * One Url per page, built by storeUrl with the highest page number at index 0; the pager's
     * getCount returns its size, so it must be filled before the adapter is set.
     */
    public static ArrayList<Url> arraylistUrl;
    public static HashMap<String, Bitmap> hashmapBitmap;
    /**
     * Holds a pager item, not a page number. It is restored from QuranPageSettings in onCreate,
     * updated in onPageSelected and saved back on pause, stop, back and destroy.
     */
    public static int currentposition;
    /**
     * Set true at the end of onCreate and false in onPause.
     */
    public static boolean isActivityActive;
    public static Activity activity;
    public static Menu menu;
    public static boolean isfromOnlinesuratalika;
    public static String appFolder = ".Hafizi";
    public static boolean isfromParalist;
    private static QuranActivity instance;
    MenuItem menuItem;
    ArrayList<String> alistBanglaString = new ArrayList<>();
    private TextView tvParaNameAr, tvSuraNameAr, tvParaNameEng, suraListText, paraListText,
            bookmarkListText, pageNumber, paraNumber, newSura, newVerse;
    private TextView mTitle;
    private AppCompatActivity mainActivity;
    private QuranExtraMethod quranExtraMethod;
    private LinearLayout paraView, suraView;
    private LinearLayout bookmarkView;
    private ArrayList<Integer> pagesArrayList;
    private ArrayList<Integer> showPagesArrayList;
    private Button btnOk;
    private Handler toolbarHandler;
    private Runnable toolbarRunnable;
    private DrawerLayout mDrawerLayoutLeft;
    private LinearLayout DrawerLinear;
    private SuraListAdapter suraAdapter;
    private ArrayList<SuraNew> onlineSuraList;
    private ArrayList<SuraNew> offlineSuraList;
    private List<String[]> suraItemsArabic;
    private Toolbar toolbar;
    private ActionBarDrawerToggle drawerToggle, drawerToggle2;
    private ArrayList<String> mSelections;
    private ImageSliderPagerAdapter aImageSliderPagerAdapter;
    private Context context;
    private ListView mDrawerSuraList;
    private ListView mDrawerVerseList;
    private LinearLayoutManager verseLayoutManager;
    private LinearLayoutManager pagesLayoutManager;
    private RecyclerView pagesRecyclerView;
    private PagesRecyclerAdapter pagesRecyclerAdapter;
    private int previousSuraTotalVerse;
    private ArrayList<String> allSuraName = new ArrayList<>();
    private ArrayList<String> allverseName = new ArrayList<>();
    private ArrayList<ParaNew> onlineParaList;
    private ArrayList<ParaNew> offlineParaList;
    private RecyclerView paraRecyclerView;
    private LinearLayoutManager paraLayoutManager;
    private ParaRecyclerAdapter paraRecyclerAdapter;
    private CustomViewPager aViewpager;
    /**
     * Public pictures directory plus appFolder; onCreate creates this directory before the pages
     * are set up.
     */
    private String root = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).toString();
    private String path = root + "/" + appFolder;
    private File dir = new File(path);
    private Url aUrl;
    private ArrayList<String> verseListString = new ArrayList<>();
    private VersesListAdapter versesListAdapter;
    private ArrayList<String> alistArabicString = new ArrayList<>();
    private ArrayList<String> alistBanglaMeaningString = new ArrayList<>();
    private ArrayList<Integer> imageNameList;
    private ArrayList<String> imageNameListString;
    private SharedPreferences storePageInfoPreference;
    private ArrayList<String> offLinealistArabicString = new ArrayList<>();
    private ArrayList<String> offLinealistBanglaString = new ArrayList<>();
    private ArrayList<String> offLinealistBanglaMeaningString = new ArrayList<>();
    private SharedPreferences.Editor editor;
    private SharedPreferences sp;
    private String LOG_TAG = "DREG";
    private String language = "bengali";
    /**
     * Pager item of the first page whose image exists, from getStartedPagePosition; swipeOnOff
     * uses it as the swipe limit.
     */
    private int startedPagePosition;
    private String languageFileName;
    private String quranPagesFolderName;
    /**
     * True while the toolbar and bottom bar are hidden. A tap on a page shows them when it is true
     * and hides them when it is false.
     */
    private boolean buttonCondition = true;
    private LinearLayout layoutBottomBar;
    protected AppCompatImageView ivPlay;
    private AppCompatImageView ivLeftDrawer;
    private AppCompatImageView ivBookmark;
    private AppCompatImageView ivBanglaTranslation;
    private AppCompatImageView ivLandscape;
    private LinearLayout layoutQari;
    private AppCompatTextView tvQari;
    private boolean isFromAsset;
    /**
     * Pager items parsed from the KEY_BOOKMARK string and sorted high to low, which lists pages
     * from the lowest page number up because pager items run backwards.
     */
    private ArrayList<Integer> bookmarkArrayList = new ArrayList<>();
    private RecyclerViewEmptySupport rvBookmark;
    private BookmarkRecyclerAdapter raBookmark;
    /**
     * Zero-based index into onlineParaList of the para that holds the current page; set by
     * getParaPage and paraPage.
     */
    private int para_position;
    private int suraId;
    /**
     * Lets onResumeComponent register its drawer listener once, since onResume runs on every
     * return to the activity.
     */
    private boolean drawerListenerAdded;

    public static QuranActivity getInstance() {
        return instance;
    }

    /**
     * Reads the two launch extras. A missing bundle or key leaves isFromAsset false and
     * quranPagesFolderName null.
     */
    private void getBundle() {
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            if (bundle.containsKey(Keys.KEY_FROM_ASSETS)) {
                isFromAsset = bundle.getBoolean(Keys.KEY_FROM_ASSETS);
            }
            if (bundle.containsKey(Keys.KEY_QURAN_PAGES_FOLDER_NAME)) {
                quranPagesFolderName = bundle.getString(Keys.KEY_QURAN_PAGES_FOLDER_NAME);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The static activity is set first because helpers such as QuranPageSettings.setQuranPage
        // and Utils.getString are handed this static reference later.
        instance = QuranActivity.this;
        mainActivity = QuranActivity.this;
        activity = QuranActivity.this;
        context = QuranActivity.this;

        getBundle();
        Utils.loadReciter(this);
        // Runs after getBundle because the page search depends on isFromAsset and
        // quranPagesFolderName.
        startedPagePosition = getStartedPagePosition();
        // The window feature must be requested before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.q_activity_zentadex);
        quranExtraMethod = new QuranExtraMethod();
        aViewpager = findViewById(R.id.pager);
        storePageInfoPreference = getSharedPreferences(PREFS_NAME, 0);
        sp = Utils.getMySharedPreferences(this);
        editor = Utils.getMySharedPreferencesEditor(this);
        toolbar = findViewById(R.id.toolbar);
        toolbar.setAlpha(70f);
        setSupportActionBar(toolbar);
        Drawable drawable = ContextCompat.getDrawable(getApplicationContext(), R.mipmap.icon_menu);
        toolbar.setOverflowIcon(drawable);
        mTitle = toolbar.findViewById(R.id.mTitleToolbar);
        mTitle.setText("Quran");

        mDrawerSuraList = findViewById(R.id.navSuraList);
        mDrawerVerseList = findViewById(R.id.verseList);

        suraListText = findViewById(R.id.suraListText);
        newSura = findViewById(R.id.tvSura);
        newVerse = findViewById(R.id.tvVerse);
        paraListText = findViewById(R.id.paraListText);
        bookmarkListText = findViewById(R.id.bookmarkListText);
        pageNumber = findViewById(R.id.tvAyat);
        paraNumber = findViewById(R.id.tvPara);
        paraView = findViewById(R.id.paraView);
        suraView = findViewById(R.id.suraView);
        bookmarkView = findViewById(R.id.bookmarkView);

        // The three tab labels act as a tab bar. Each one shows its own panel, hides the other two
        // and moves the selected background onto itself.
        suraListText.setOnClickListener(view -> {
            suraView.setVisibility(View.VISIBLE);
            paraView.setVisibility(View.GONE);
            bookmarkView.setVisibility(View.GONE);

            suraListText.setBackgroundResource(R.drawable.selected_color);
            paraListText.setBackgroundResource(R.drawable.selected_para_page);
            bookmarkListText.setBackgroundResource(R.drawable.selected_para_page);
        });
        paraListText.setOnClickListener(view -> {
            suraView.setVisibility(View.GONE);
            paraView.setVisibility(View.VISIBLE);
            bookmarkView.setVisibility(View.GONE);

            suraListText.setBackgroundResource(R.drawable.selected_para_page);
            bookmarkListText.setBackgroundResource(R.drawable.selected_para_page);
            paraListText.setBackgroundResource(R.drawable.selected_color);
        });
        bookmarkListText.setOnClickListener(view -> {
            suraView.setVisibility(View.GONE);
            paraView.setVisibility(View.GONE);
            bookmarkView.setVisibility(View.VISIBLE);

            suraListText.setBackgroundResource(R.drawable.selected_para_page);
            paraListText.setBackgroundResource(R.drawable.selected_para_page);
            bookmarkListText.setBackgroundResource(R.drawable.selected_color);
        });
        DrawerLinear = findViewById(R.id.DrawerLinear);
        mDrawerLayoutLeft = findViewById(R.id.drawer_layout_left);

        // Two toggles are attached to the drawer. Both are synced in onPostCreate and both receive
        // configuration changes.
        mDrawerSuraList.setSelector(android.R.color.holo_blue_dark);
        drawerToggle = setupDrawerToggle();
        drawerToggle2 = setupDrawerToggle();
        mDrawerLayoutLeft.addDrawerListener(drawerToggle);
        mDrawerLayoutLeft.addDrawerListener(drawerToggle2);
        setLeftDrawerFullWidth();

        setTranslatorForLanguage();

        // paraInit and init create the lists that the rest of onCreate and onResumeComponent read.
        // init also loads the sura and para data and fills the verse list for sura 1.
        paraInit();
        init();

        arraylistUrl = new ArrayList<>();
        hashmapBitmap = new HashMap<>();
        // mkdirs returns false both when it fails and when the folder already exists, so any false
        // result leads to a second call.
        if (!dir.mkdirs()) {
            dir.mkdirs();
        }
        // storeUrl must run before the adapter is created, because getCount returns
        // arraylistUrl.size(). The first value of currentposition (the last item) is then replaced
        // by the saved page before the pager is positioned.
        storeUrl();
        currentposition = arraylistUrl.size() - 1;
        aImageSliderPagerAdapter = new ImageSliderPagerAdapter(context);
        aViewpager.setAdapter(aImageSliderPagerAdapter);
        currentposition = QuranPageSettings.getQuranPage(this);
        aViewpager.setCurrentItem(currentposition);
        swipeOnOff();
        aViewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            // A page change stops any playing audio and resets both play icons. It then records
            // the new item, updates the bookmark tint, shows the para and sura toast, and applies
            // the swipe limit again.
            @Override
            public void onPageSelected(int currentPos) {
                if (menu != null) {
                    menu.getItem(0).setIcon(ContextCompat.getDrawable(QuranActivity.this, R.drawable.menu_play));
                }
                if (ivPlay != null) {
                    ivPlay.setImageDrawable(ContextCompat.getDrawable(getBaseContext(), R.mipmap.icon_play));
                }
                if (quranExtraMethod != null) {
                    quranExtraMethod.mediaStop();
                }
                currentposition = currentPos;
                setBookmark();
                getCurrentChapterSurahPageAyah();
                swipeOnOff();
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });

        // Keeps the screen on while this window is shown.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        isActivityActive = true;
        context = this;
        // bottomBarLayout must run before showHide, because the auto-hide runnable collapses
        // layoutBottomBar.
        bottomBarLayout();
        showHide();
        Utils.setNavigationBar(activity, R.id.nav_bg);
        getCurrentChapterSurahPageAyah();
    }

    /**
     * Stores the same table name under two keys through Utils.putString: one literal key and one
     * from Constants.
     */
    private void setTranslatorForLanguage() {
        Utils.putString(context, "TRANSLATION_TABLE_NAME", "bnMuhi");
        Utils.putString(context, Constants.TRANSLATOR_TABLE, "bnMuhi");

    }

    /**
     * At or past startedPagePosition the pager allows only SwipeDirection.left; below it, any
     * direction is allowed. Example: with startedPagePosition 600, items 600 and 604 get left only
     * and item 599 gets all.
     */
    private void swipeOnOff() {
        if (currentposition >= startedPagePosition) {
            aViewpager.setAllowedSwipeDirection(SwipeDirection.left);
        } else {
            aViewpager.setAllowedSwipeDirection(SwipeDirection.all);
        }
    }

    private int getStartedPagePosition() {
        // first available page; past the last page when none is found
        int startedPage;
        for (startedPage = 1; startedPage <= QuranSettings.getTotalPages(); startedPage++) {
            if (isFromAsset) {
                if (com.zentadex.list.Utils.containsAssetsPages(QuranSettings.getQuranType(),
                        startedPage)) {
                    break;
                }
            } else {
                String imageFullPath = quranPagesFolderName + String.format("qm%d", startedPage);
                boolean imageFileType = new File(imageFullPath + ".jpg").exists() || new File(imageFullPath + ".png").exists();
                if (imageFileType) {
                    break;
                }
            }
        }
        int totalPagesPos = QuranSettings.getTotalPagesPos();
        int reverseStartedPage = totalPagesPos - (startedPage - 1);
        return reverseStartedPage;
    }

    /**
     * Makes the drawer panel as wide as the screen in pixels. A tap on the panel's own background
     * closes it.
     */
    private void setLeftDrawerFullWidth() {
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        DrawerLayout.LayoutParams layoutParams1 = (DrawerLayout.LayoutParams) DrawerLinear.getLayoutParams();
        layoutParams1.width = dm.widthPixels;
        DrawerLinear.setLayoutParams(layoutParams1);
        DrawerLinear.setOnClickListener(v -> mDrawerLayoutLeft.closeDrawer(DrawerLinear));
    }

    /**
     * Builds a title only for page index 2 and above: the para and page part, then the sura and
     * verse range. Its digits go through Utils.getBanglaNumber before it is shown as a toast. Any
     * exception from the lookups is caught, and then no toast appears.
     */
    private void getCurrentChapterSurahPageAyah() {
        try {
            int totalPagesPos = QuranSettings.getTotalPagesPos();
            int currentItem = aViewpager.getCurrentItem();
            int pos = totalPagesPos - currentItem;
            if (pos >= 2) {
                String title = getParaPage(pos) + "  " + getSuraVerse(pos, QuranActivity.this);
                if (!TextUtils.isEmpty(title)) {
                    String banglaNumberTitle = Utils.getBanglaNumber(title);
                    Utils.showToast(activity, banglaNumberTitle);
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Gives the same title as the toast, with a line break between the para part and the sura
     * part. Below index 2, or when a lookup throws, it returns an empty string.
     */
    private String getBookmark(int position) {
        String markTitle = "";
        if (position >= 2) {
            try {
                markTitle = getParaPage(position) + "\n" + getSuraVerse(position, QuranActivity.this);
                if (!TextUtils.isEmpty(markTitle)) {
                    markTitle = Utils.getBanglaNumber(markTitle);
                }
            } catch (Exception e) {
            }
        }

        return markTitle;
    }

    /**
     * Finds the para as the index of the first entry whose start index is above pos; if no entry
     * is above it, para stays 30. Example with start indexes 2, 22, 42: pos 30 passes k=0 and k=1
     * and stops at k=2, so para is 2. The page within the para is 30 - 22 = 8, and the label ends
     * in "2:9". Below 2 it uses page 2 and para 1. The method also writes SELECTED_PARA_ID and
     * para_position.
     */
    private String getParaPage(int pos) {
        int para = 1;
        if (pos >= 2) {
            try {
                for (int k = 0, l = onlineParaList.size(); k < l; k++) {
                    if (pos < onlineParaList.get(k).getStartIndex()) {
                        para = k;
                        break;
                    }
                    para = 30;
                }
            } catch (Exception e) {

            }
        } else {
            pos = 2;
            para = 1;
        }
        Constants.SELECTED_PARA_ID = para;
        para_position = Constants.SELECTED_PARA_ID - 1;
        int my_current_page = pos - onlineParaList.get(para_position).getStartIndex();
        Log.d(LOG_TAG, "para = " + para + ", current page: " + pos + ", my_current page: " + my_current_page);
        return "পারা " + para + ":" + (my_current_page + 1);
    }

    /**
     * Describes the verses of page pos2 by comparing its audio row with the row before it, so pos2
     * must be at least 1. If both rows have the same sura, the result is verses preVerseNo+1
     * through currentVerseNo of that sura. Otherwise the branches below choose between one new
     * sura and a range that spans several suras.
     */
    public String getSuraVerse(int pos2, Context mContext) {
        String updateSura_Verse = "";
        int currentSuraID, currentVerseNo;
        int preSuraID, preVerseNo;
        ArrayList<AudioInfo> audioInfos = DatabaseAccessor.getAllAudioInformation();
        AudioInfo audioInfo = audioInfos.get(pos2);
        currentSuraID = Integer.parseInt(audioInfo.getSuraNoStart());
        currentVerseNo = Integer.parseInt(audioInfo.getVerseNoStart());

        //SuraNo  previous
        AudioInfo audioInfoPre = audioInfos.get(pos2 - 1);

        preSuraID = Integer.parseInt(audioInfoPre.getSuraNoStart());
        preVerseNo = Integer.parseInt(audioInfoPre.getVerseNoStart());


        if (currentSuraID == preSuraID) {

            Log.e("tarikul", "current and previous same");
            updateSura_Verse = quranExtraMethod.suraVerseSingle(preVerseNo + 1, currentVerseNo, currentSuraID);

        } else {
            Log.e("tarikul", "preSura ID  " + preSuraID + "  verse pre   " + preVerseNo + "  new Su  " + currentSuraID + "  new ve " + currentVerseNo);
            // A previous sura id of 0 or less counts as a sura with zero verses, so the
            // finished-sura branch below is taken.
            if (preSuraID > 0) {
                previousSuraTotalVerse = Integer.parseInt(DatabaseAccessor.getTotalVerse(preSuraID));
            } else {
                preVerseNo = 0;
                previousSuraTotalVerse = 0;

            }

            // Example: previous row (2, 286), current row (3, 9), and a database total of 286 for
            // sura 2. The loop runs once with k=3 and sets DIALOG_SHOW true, giving sura 3, verses
            // 1 to 9. If the current sura is below preSuraID+1, the loop body never runs and
            // DIALOG_SHOW keeps its previous value.
            if (previousSuraTotalVerse == preVerseNo) {
                Log.e("tarikul", "sura last page ai finish");
                for (int k = preSuraID + 1; k <= currentSuraID; k++) {
                    if (preSuraID + 1 == currentSuraID) {
                        Log.e("tarikul if", "sura ai page start and ai page sudu ai surai ase ");
                        Constants.DIALOG_SHOW = true;
                    } else {
                        Constants.DIALOG_SHOW = false;
                    }

                }
                int x = preSuraID + 1;
                if (Constants.DIALOG_SHOW) {

                    updateSura_Verse = quranExtraMethod.suraVerseSingle(1, currentVerseNo, currentSuraID);
                } else {
                    updateSura_Verse = quranExtraMethod.suraVerseMultiple(x, currentSuraID, 0, currentVerseNo);
                }
            } else {
                Log.e("tarikul", "surar baki onsho oi page a ase");
                allSuraName.clear();
                allverseName.clear();
                updateSura_Verse = quranExtraMethod.suraVerseMultiple(preSuraID, currentSuraID, preVerseNo, currentVerseNo);
            }

        }
        return updateSura_Verse;
    }


    /**
     * Uses the same branches as getSuraVerse, but returns the number pair from QuranExtraMethod's
     * suraVerseNoSingle or suraVerseNoMultiple. surahVerse reads element 0 as the sura and element
     * 1 as the verse.
     */
    public int[] getSuraVerseNo(int pos2) {
        int currentSuraID = 0, currentVerseNo = 0;
        int preSuraID, preVerseNo;
        ArrayList<AudioInfo> audioInfos = DatabaseAccessor.getAllAudioInformation();
        AudioInfo audioInfo = audioInfos.get(pos2);
        currentSuraID = Integer.parseInt(audioInfo.getSuraNoStart());
        currentVerseNo = Integer.parseInt(audioInfo.getVerseNoStart());

        //SuraNo  previous
        AudioInfo audioInfoPre = audioInfos.get(pos2 - 1);

        preSuraID = Integer.parseInt(audioInfoPre.getSuraNoStart());
        preVerseNo = Integer.parseInt(audioInfoPre.getVerseNoStart());


        if (currentSuraID == preSuraID) {

            Log.e("tarikul", "current and previous same");
            return quranExtraMethod.suraVerseNoSingle(currentSuraID, preVerseNo + 1);

        } else {
            Log.e("tarikul", "preSura ID  " + preSuraID + "  verse pre   " + preVerseNo + "  new Su  " + currentSuraID + "  new ve " + currentVerseNo);
            if (preSuraID > 0) {
                previousSuraTotalVerse = Integer.parseInt(DatabaseAccessor.getTotalVerse(preSuraID));
            } else {
                preVerseNo = 0;
                previousSuraTotalVerse = 0;
            }

            if (previousSuraTotalVerse == preVerseNo) {
                Log.e("tarikul", "sura last page ai finish");
                for (int k = preSuraID + 1; k <= currentSuraID; k++) {
                    if (preSuraID + 1 == currentSuraID) {
                        Log.e("tarikul if", "sura ai page start and ai page sudu ai surai ase ");
                        Constants.DIALOG_SHOW = true;
                    } else {
                        Constants.DIALOG_SHOW = false;
                    }

                }
                int x = preSuraID + 1;
                if (Constants.DIALOG_SHOW) {
                    return quranExtraMethod.suraVerseNoSingle(currentSuraID, 1);
                } else {
                    return quranExtraMethod.suraVerseNoMultiple(x, 0);
                }
            } else {
                Log.e("tarikul", "surar baki onsho oi page a ase");
                allSuraName.clear();
                allverseName.clear();
                return quranExtraMethod.suraVerseNoMultiple(preSuraID, preVerseNo);
            }

        }
    }

    @Override
    public void onResume() {
        // The flag is set true here and set false in onPause, onStop and onDestroy.
        Constants.CHECK_APPLICATION_IS_LIVE = true;
        super.onResume();
        onResumeComponent();
    }

    /**
     * Builds a new page adapter when returning from landscape mode, or when a para or sura-list
     * flag is set. Setting the adapter is what reloads the page images, and setCurrentItem then
     * puts back currentposition. The landscape flag is cleared after use.
     */
    void onResumeComponent() {
        Log.e("tarikul", "->After Back  " + currentposition);
        if (Constants.BACK_FROM_LANDSCAPE_MODE) {

            aImageSliderPagerAdapter = new ImageSliderPagerAdapter(context);
            aViewpager.setAdapter(aImageSliderPagerAdapter);
            aViewpager.setCurrentItem(currentposition);
            Constants.BACK_FROM_LANDSCAPE_MODE = false;
        }

        if (isfromParalist || isfromOnlinesuratalika) {
            aImageSliderPagerAdapter = new ImageSliderPagerAdapter(context);
            aViewpager.setAdapter(aImageSliderPagerAdapter);
            aViewpager.setCurrentItem(currentposition);
        }

        //Load surahlist
        if (onlineSuraList.size() == 0 || offlineSuraList.size() == 0) {
            imageNameList.clear();
            onlineSuraList.clear();
            offlineSuraList.clear();
            imageNameListString.clear();
            try {
                DatabaseHelper.manageDatabase(QuranActivity.this);
                DatabaseAccessor.initDB(this);
            } catch (Exception e) {
                e.printStackTrace();
            }

            loadSuraList();
        }

        mSelections = Utils.getSelections(onlineSuraList.size());
        suraAdapter = new SuraListAdapter(onlineSuraList, alistArabicString, alistBanglaString, alistBanglaMeaningString);
        mDrawerSuraList.setAdapter(suraAdapter);

        // Scrolls back to the sura row saved as "left" in onPause.
        if (storePageInfoPreference.contains("left")) {
            mDrawerSuraList.setSelection(storePageInfoPreference.getInt("left", 0));
        }

        //Load para list


        if (onlineParaList.size() == 0 || offlineParaList.size() == 0) {
            imageNameList.clear();
            onlineParaList.clear();
            offlineParaList.clear();
            Log.e("tarikul", "para =0");
            loadParaList();
            paraPage();
        }
        initAndLoadBookmark();
        surahVerse();
        // Registers the listener once. It forwards each event to drawerToggle and adds its own
        // show and hide behaviour.
        if (!drawerListenerAdded) {
            drawerListenerAdded = true;
        mDrawerLayoutLeft.addDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerStateChanged(int newState) {
                drawerToggle.onDrawerStateChanged(newState);
            }

            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {
                drawerToggle.onDrawerSlide(drawerView, slideOffset);
                Log.d(LOG_TAG, "slideOffset: " + slideOffset);
            }

            @Override
            public void onDrawerOpened(View drawerView) {
                // Opening the drawer hides the toolbar, bottom bar and system bars and cancels the
                // auto-hide timer. It then refreshes the sura, para and bookmark panels so they
                // match the current page.
                drawerToggle.onDrawerOpened(drawerView);

                QuranActivity.this.hideBottomNavigationBar();
                QuranActivity.this.removeToolbarHandlerCallbacks();
                QuranActivity.this.toolbar.animate().translationY(-QuranActivity.this.toolbar.getBottom()).setInterpolator(new AccelerateInterpolator()).start();
                QuranActivity.this.toolbar.setVisibility(View.GONE);
                Utils.collapse(layoutBottomBar);
                ActionBar actionBar = QuranActivity.this.getSupportActionBar();
                actionBar.hide();
                buttonCondition = true;
                surahVerse();
                paraPage();
                loadBookmark();
            }

            @Override
            public void onDrawerClosed(View drawerView) {
                // Closing the drawer starts the auto-hide timer again.
                drawerToggle.onDrawerClosed(drawerView);
                QuranActivity.this.removeToolbarHandlerCallbacks();
                showHide();

            }
        });
        }

    }

    /**
     * Marks the current page's sura and verse in the drawer. Stored positions are zero-based: sura
     * 3, verse 9 gives 2 and 8. Each list is scrolled to the row before its selection. It also
     * sets Constants.suraIndex and suraendIndex, which getPageNumber needs for verse taps. Below
     * page index 2 nothing is selected and sura 1's verses are listed.
     */
    private void surahVerse() {
        int totalPagesPos = QuranSettings.getTotalPagesPos();
        int currentItem = aViewpager.getCurrentItem();
        int pos = totalPagesPos - currentItem;
        if (pos >= 2) {
            int suraVerseNo[] = getSuraVerseNo(pos);
            int suraNo = suraVerseNo[0];
            int verseNo = suraVerseNo[1];

            Constants.SELECTED_SURAH_POS = suraNo - 1;
            Constants.SELECTED_VERSE_POS = verseNo - 1;

            setSurahAdapter(Constants.SELECTED_SURAH_POS);
            setVersesAdapter(suraNo);

            mDrawerSuraList.setSelection(Constants.SELECTED_SURAH_POS - 1);
            mDrawerVerseList.setSelection(Constants.SELECTED_VERSE_POS - 1);

            SuraNew suraNew = (SuraNew) suraAdapter.getItem(Constants.SELECTED_SURAH_POS);
            Constants.suraIndex = suraNew.getStartIndex();
            Constants.suraendIndex = suraNew.getEndIndex();

        } else {
            Constants.SELECTED_SURAH_POS = -1;
            Constants.SELECTED_VERSE_POS = -1;
            setSurahAdapter(Constants.SELECTED_SURAH_POS);
            setVersesAdapter(1);
        }
    }

    /**
     * A position of -1 clears the Arabic name; otherwise getArabic receives the one-based sura
     * number. Setting the adapter again redraws the rows with the new highlight.
     */
    private void setSurahAdapter(int position) {
        if (position == -1) {
            tvSuraNameAr.setText("");
        } else {
            String name = DatabaseAccessor.getArabic(position + 1);
            tvSuraNameAr.setText(name);
        }
        mDrawerSuraList.setAdapter(suraAdapter);
    }

    /**
     * Numbers below 1 become 1. The list holds the strings "1" up to the sura's verse count from
     * the database. A new adapter is set so the highlight from SELECTED_VERSE_POS is redrawn.
     */
    private void setVersesAdapter(int suraNo) {
        Log.e(LOG_TAG, "suraNo: " + suraNo);
        if (suraNo < 1) {
            suraNo = 1;
        }
        verseListString.clear();
        int minVerseIndex = 1;
        String maxVerseIndex = DatabaseAccessor.getTotalVerse(suraNo);

        for (int i = minVerseIndex; i <= Integer.parseInt(maxVerseIndex); i++) {
            verseListString.add("" + (i));
        }
        Log.e("verse_count", "" + verseListString.get(2));

        versesListAdapter = new VersesListAdapter(this, verseListString);
        mDrawerVerseList.setAdapter(versesListAdapter);
    }

    private void initAndLoadBookmark() {
        rvBookmark = findViewById(R.id.rvBookmark);
        rvBookmark.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        rvBookmark.setEmptyView(findViewById(R.id.layoutEmpty));
        // This runs on every resume, so the divider is added only while the list has no
        // decoration; otherwise each call would stack another one.
        if (rvBookmark.getItemDecorationCount() == 0) {
            setMargin(rvBookmark);
        }

        loadBookmark();
    }

    private void loadBookmark() {
        getBookmarks();
        raBookmark = new BookmarkRecyclerAdapter();
        rvBookmark.setAdapter(raBookmark);
    }

    private void setMargin(RecyclerView recyclerView) {
        DividerItemDecoration itemDecoration = new DividerItemDecoration(recyclerView.getContext(), 1);
        Drawable divider = ContextCompat.getDrawable(getBaseContext(), R.drawable.line_divider_1px);
        itemDecoration.setDrawable(divider);

        recyclerView.addItemDecoration(itemDecoration);
    }

    /**
     * KEY_BOOKMARK holds pager items wrapped in bars, such as "|5||120|". Each candidate from 0 to
     * total-1 is matched together with its bars, so 12 does not match inside "|120|". That string
     * gives [120, 5] after the descending sort.
     */
    private void getBookmarks() {
        bookmarkArrayList.clear();
        String b = Utils.getString(activity, "KEY_BOOKMARK");
        for (int i = 0; i < QuranSettings.getTotalPages(); i++) {
            if (b.contains("|" + i + "|")) {
                bookmarkArrayList.add(i);
            }
        }
        Collections.sort(bookmarkArrayList, Collections.reverseOrder());
    }

    /**
     * Starts a 5-second timer that slides the toolbar up, hides the system bars, collapses the
     * bottom bar and sets buttonCondition true. Each call replaces both fields with a new Handler
     * and runnable, so removeToolbarHandlerCallbacks cancels only the pair stored last.
     */
    private void showHide() {
        toolbarHandler = new Handler();
        toolbarRunnable = () -> {
            toolbar.animate().translationY(-toolbar.getBottom()).setInterpolator(new AccelerateInterpolator()).start();
            toolbar.setVisibility(View.GONE);
            hideBottomNavigationBar();
            Utils.collapse(layoutBottomBar);
            buttonCondition = true;
        };

        toolbarHandler.postDelayed(toolbarRunnable, 5000);
    }

    private void removeToolbarHandlerCallbacks() {
        if (toolbarHandler != null && toolbarRunnable != null) {
            toolbarHandler.removeCallbacks(toolbarRunnable);
        }
    }

    @Override
    public boolean onMenuOpened(int featureId, Menu menu) {
        // Stops the auto-hide timer while the action bar's overflow menu is open; onPanelClosed
        // starts it again.
        if (featureId == AppCompatDelegate.FEATURE_SUPPORT_ACTION_BAR && menu != null) {
            removeToolbarHandlerCallbacks();
        }

        return super.onMenuOpened(featureId, menu);
    }

    @Override
    public void onPanelClosed(int featureId, Menu menu) {
        removeToolbarHandlerCallbacks();
        showHide();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent p2) {
        // For key code 4, the order is: close the drawer if it is open, else hide a visible word
        // popup and stop its audio, else finish. The method returns false for every key.
        if (keyCode == 4) {
            if (mDrawerLayoutLeft.isDrawerOpen(DrawerLinear)) {
                mDrawerLayoutLeft.closeDrawer(DrawerLinear);
            } else {
                if (PopupActivityMethodWithoutTranslation.popUpViewWithoutTranslation != null &&
                        PopupActivityMethodWithoutTranslation.popUpViewWithoutTranslation.isShown()) {
                    PopupActivityMethodWithoutTranslation.popUpViewWithoutTranslation.setVisibility(View.GONE);
                    if (PopupActivityMethodWithoutTranslation.mediaPlayer != null &&
                            PopupActivityMethodWithoutTranslation.mediaPlayer.isPlaying()) {
                        PopupActivityMethodWithoutTranslation.mediaPlayer.stop();
                    }
                } else {
                    finish();
                }
            }
        }
        return false;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    protected void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
    }

    @Override
    public void onStop() {
        // Saves the current item and stops audio, because the activity may not come back to the
        // foreground.
        super.onStop();
        Constants.CHECK_APPLICATION_IS_LIVE = false;
        QuranPageSettings.setQuranPage(activity, currentposition);
        quranExtraMethod.mediaStop();
    }

    /**
     * Inserts each page at index 0, so the loop leaves the highest page at index 0 and page 1
     * last. With N = 604, pager item 0 shows qm604 and item 603 shows qm1. Names have no
     * extension; instantiateItem adds .jpg or .png.
     */
    public void storeUrl() {
        for (int i = 1; i <= QuranSettings.getTotalPages(); i++) {
            String fileName;
            if (isFromAsset) {
                fileName = "images/quran_pages/" + QuranSettings.getQuranType() + "/" + String.format("qm%d", i);
                aUrl = new Url();
                aUrl.setUrlName(fileName);
                arraylistUrl.add(0, aUrl);
            } else {
                fileName = quranPagesFolderName + String.format("qm%d", i);
                aUrl = new Url();
                aUrl.setUrlName(fileName);
                arraylistUrl.add(0, aUrl);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Utils.cancelToast();
        Constants.CHECK_APPLICATION_IS_LIVE = false;
        QuranPageSettings.setQuranPage(activity, currentposition);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    /**
     * Binds the drawer to the toolbar's navigation button, with the open and close description
     * strings.
     */
    private ActionBarDrawerToggle setupDrawerToggle() {
        return new ActionBarDrawerToggle(this, mDrawerLayoutLeft, toolbar, R.string.drawer_open,
                R.string.drawer_close) {
            @Override
            public void onDrawerStateChanged(int newState) {
                super.onDrawerStateChanged(newState);
                mDrawerLayoutLeft.isDrawerOpen(DrawerLinear);
            }
        };
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        drawerToggle.syncState();
        drawerToggle2.syncState();
    }

    @Override
    public void onConfigurationChanged(Configuration Configuration) {
        super.onConfigurationChanged(Configuration);
        drawerToggle.onConfigurationChanged(Configuration);
        drawerToggle2.onConfigurationChanged(Configuration);
    }

    /**
     * Creates empty sura and name lists and attaches both drawer list click handlers before
     * loading data. A sura tap shows that sura's verses and leaves the drawer open. A verse tap
     * closes the drawer and moves the pager through getPageNumber.
     */
    private void init() {
        context = this;
        isfromOnlinesuratalika = false;
        Point size = new Point();
        getWindowManager().getDefaultDisplay().getSize(size);
        imageNameList = new ArrayList<>();
        onlineSuraList = new ArrayList<>();
        offlineSuraList = new ArrayList<>();
        imageNameListString = new ArrayList<>();
        alistArabicString = new ArrayList<>();
        alistBanglaString = new ArrayList<>();
        alistBanglaMeaningString = new ArrayList<>();

        offLinealistArabicString = new ArrayList<>();
        offLinealistBanglaString = new ArrayList<>();
        offLinealistBanglaMeaningString = new ArrayList<>();

        mDrawerSuraList.setOnItemClickListener((parent, clickedView, position, id) -> {
            SuraNew suraNew = (SuraNew) suraAdapter.getItem(position);
            Constants.suraIndex = suraNew.getStartIndex();
            Constants.suraendIndex = suraNew.getEndIndex();

            // Stores the pager item of the sura's first page in currentposition; this handler does
            // not call setCurrentItem.
            QuranActivity.currentposition = QuranSettings.getTotalPagesPos() - suraNew.getStartIndex();

            // Captures the first visible row and its pixel offset, so the list can be scrolled
            // back after its adapter is replaced.
            int i = mDrawerSuraList.getFirstVisiblePosition();
            View v = mDrawerSuraList.getChildAt(0);
            int top = (v == null) ? 0 : v.getTop() - mDrawerSuraList.getPaddingTop();

            clickedSurahAdapter(position, new int[]{i, top});

        });

        mDrawerVerseList.setOnItemClickListener((parent, clickedView, position, id) -> {
            if (mDrawerLayoutLeft.isDrawerOpen(DrawerLinear)) {
                mDrawerLayoutLeft.closeDrawer(DrawerLinear);
            }

            getPageNumber(position);

            int i = mDrawerVerseList.getFirstVisiblePosition();
            View v = mDrawerVerseList.getChildAt(0);
            int top = (v == null) ? 0 : v.getTop() - mDrawerVerseList.getPaddingTop();
            clickedVersesAdapter(position, new int[]{i, top});

        });
        loadSuraList();
        loadParaList();
        loadSuraItem();
    }

    /**
     * Selecting a sura clears the verse selection and lists that sura's verses. The sura list is
     * then scrolled back to where the user tapped, because replacing the adapter resets its
     * scroll.
     */
    private void clickedSurahAdapter(int position, int[] value) {
        Constants.SELECTED_SURAH_POS = position;
        Constants.SELECTED_VERSE_POS = -1;
        setSurahAdapter(Constants.SELECTED_SURAH_POS);
        setVersesAdapter(Constants.SELECTED_SURAH_POS + 1);

        mDrawerSuraList.setSelectionFromTop(value[0], value[1]);
        mDrawerVerseList.setSelection(Constants.SELECTED_VERSE_POS - 1);
    }

    /**
     * Selecting a verse rebuilds the verse list for the selected sura so the highlight moves, then
     * puts the scroll back.
     */
    private void clickedVersesAdapter(int position, int[] value) {
        Constants.SELECTED_VERSE_POS = position;
        setVersesAdapter(Constants.SELECTED_SURAH_POS + 1);

        mDrawerVerseList.setSelectionFromTop(value[0], value[1]);
    }

    private void loadSuraItem() {
        setVersesAdapter(1);
    }

    private void loadSuraList() {
        try {
            setItems();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Loads every sura, applies the language labels, then reads name rows whose column 0 is the
     * sura id and whose columns 1 to 3 feed the three name lists. A sura joins offlineSuraList
     * when any entry of imageNameList lies within its start-to-end range, and its names are copied
     * to the offline lists. The online name lists take every row in database order.
     */
    private void setItems() {

        try {
            onlineSuraList = DatabaseAccessor.getSuraList();
            suraItemsArabic = new ArrayList<>();

            setLanguage();
            suraItemsArabic = DatabaseAccessor.getSuras(
                    "name_bng",
                    "meaning_bng");
            System.out.println("json meaning first text " + suraItemsArabic.get(0)[3]);

        } catch (Exception e) {
            e.printStackTrace();
        }

        for (int i = 0; i < onlineSuraList.size(); i++) {
            SuraNew suraNew = onlineSuraList.get(i);
            boolean isStartPageExist = false;

            for (int j = 0; j < imageNameList.size(); j++) {
                int pageNumber = imageNameList.get(j);
                if (pageNumber >= suraNew.getStartIndex() && pageNumber <= suraNew.getEndIndex()) {
                    isStartPageExist = true;
                }
            }

            if (isStartPageExist) {
                offlineSuraList.add(suraNew);
            }
        }

        for (int i = 0; i < offlineSuraList.size(); i++) {
            int suraID = offlineSuraList.get(i).getSuraId();
            for (int j = 0; j < suraItemsArabic.size(); j++) {
                if (suraItemsArabic.get(j)[0].equals(String.valueOf(suraID))) {
                    offLinealistArabicString.add(suraItemsArabic.get(j)[1]);
                    offLinealistBanglaString.add(suraItemsArabic.get(j)[2]);
                    offLinealistBanglaMeaningString.add(suraItemsArabic.get(j)[3]);
                    break;
                }
            }
        }


        for (int i = 0; i < suraItemsArabic.size(); i++) {
            alistArabicString.add(suraItemsArabic.get(i)[1]);
            alistBanglaString.add(suraItemsArabic.get(i)[2]);
            alistBanglaMeaningString.add(suraItemsArabic.get(i)[3]);
        }

        mSelections = Utils.getSelections(onlineSuraList.size());
        suraAdapter = new SuraListAdapter(onlineSuraList, alistArabicString, alistBanglaString, alistBanglaMeaningString);
        // The list's own saved state is restored after the "left" selection is applied, so the
        // scroll position from before the adapter change is applied last.
        Parcelable state = mDrawerSuraList.onSaveInstanceState();
        mDrawerSuraList.setAdapter(suraAdapter);
        Log.e("Left", storePageInfoPreference.getInt("left", 0) + "");
        if (storePageInfoPreference.contains("left")) {
            mDrawerSuraList.setSelection(storePageInfoPreference.getInt("left", 0));
        }
        mDrawerSuraList.onRestoreInstanceState(state);
    }

    /**
     * Returns true when the system reports any active network. A missing ConnectivityManager gives
     * false.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager connMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connMgr != null ? connMgr.getActiveNetworkInfo() : null;
        return networkInfo != null;
    }

    /**
     * Creates the para lists and imageNameList, and clears isfromParalist.
     */
    private void paraInit() {
        context = this;
        isfromParalist = false;
        Point size = new Point();
        getWindowManager().getDefaultDisplay().getSize(size);
        imageNameList = new ArrayList<>();
        onlineParaList = new ArrayList<>();
        offlineParaList = new ArrayList<>();
    }

    private void loadParaList() {
        try {
            setParaItems();
        } catch (Exception e) {
            Log.e("tarikul", "Error -> " + e.getMessage());
            e.printStackTrace();
        }
    }


    /**
     * Parses languages/<languageFileName> from assets with Gson into a Language object, then
     * copies its labels onto the toolbar title, drawer tabs and panel headers. languageFileName is
     * assigned in setParaItems.
     */
    private void setLanguage() {
        Language language = new Gson().fromJson(Utils.getAssetsFileData(this,
                "languages/" + languageFileName), Language.class);
        String quran = language.getQuran();
        String pageNo = language.getPageNumber();
        String paraNo = language.getParaNumber();
        String suraList = language.getSuraList();
        String paraList = language.getParaList();
        String foundWord = language.getFoundWord();
        String newSura = language.getNewSura();
        String newAyat = language.getNewAyat();
        String bookmark = language.getBookmark();

        mTitle.setText(quran);
        pageNumber.setText(pageNo);
        paraNumber.setText(paraNo);
        suraListText.setText(suraList);
        paraListText.setText(paraList);
        this.newSura.setText(newSura);
        newVerse.setText(newAyat);
        bookmarkListText.setText(bookmark);
        QuranActivity.FOUND_WORD = foundWord;
    }

    /**
     * Loads para rows for the "bengali" language field and builds offlineParaList the same way
     * setItems builds the offline sura list. It then shows the name of the para at para_position.
     */
    private void setParaItems() {
        languageFileName = "bn.json";

        onlineParaList = DatabaseAccessor.getParaList(language);

        for (int i = 0; i < onlineParaList.size(); i++) {
            ParaNew paraNew = onlineParaList.get(i);
            System.out.println("compare Para first start " + paraNew.getStartIndex() + " last index " + paraNew.getEndIndex());
            boolean isStartPageExist = false;
            for (int j = 0; j < imageNameList.size(); j++) {
                int pageNumber = imageNameList.get(j);
                System.out.println("compare page id " + pageNumber);
                if (pageNumber >= paraNew.getStartIndex() && pageNumber <= paraNew.getEndIndex()) {
                    isStartPageExist = true;
                    System.out.println("compare Para name " + paraNew.getName());

                }
            }

            if (isStartPageExist) {
                offlineParaList.add(paraNew);
            }
        }

        mSelections = Utils.getSelections(onlineParaList.size());
        tvParaNameEng.setText(onlineParaList.get(para_position).getName());


    }


    @Override
    public void onBackPressed() {
        if (mDrawerLayoutLeft.isDrawerOpen(DrawerLinear)) {
            mDrawerLayoutLeft.closeDrawer(DrawerLinear);
        } else {
            QuranPageSettings.setQuranPage(QuranActivity.activity, currentposition);
            super.onBackPressed();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        isActivityActive = false;
        Constants.CHECK_APPLICATION_IS_LIVE = false;
        // Saves the sura list's first visible row for the next resume.
        SharedPreferences.Editor editor = storePageInfoPreference.edit();
        editor.putInt("left", mDrawerSuraList.getFirstVisiblePosition());
        editor.apply();
        QuranPageSettings.setQuranPage(QuranActivity.activity, currentposition);
    }

    /**
     * After the theme changes, the page adapter is replaced so every page is decoded again with or
     * without colour inversion.
     */
    private void changeTheme(MenuItem item) {
        Theme.changeTheme(activity, item);
        loadTheme();
    }

    private void loadTheme() {
        aImageSliderPagerAdapter = new ImageSliderPagerAdapter(context);
        aViewpager.setAdapter(aImageSliderPagerAdapter);
        aViewpager.setCurrentItem(currentposition);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (mDrawerLayoutLeft.isDrawerOpen(DrawerLinear)) {
            mDrawerLayoutLeft.closeDrawer(DrawerLinear);
        }

        switch (item.getItemId()) {
            case R.id.change_reciter:
                QuranExtraMethod.reciterChoiceDialogMenu(context);
                break;

            case R.id.day_night_mode:
                Log.e("tarikul","Posi "+R.id.day_night_mode);
                changeTheme(item);
                break;

            case R.id.searchMenu: {
                // Search opens only when both storage permission checks return 0; otherwise
                // Utils.storagePermission is called.
                int permissionReadExternalStorage = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE);
                int permissionWriteExternalStorage = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                if (permissionReadExternalStorage == 0 && permissionWriteExternalStorage == 0) {
                    startActivity(new Intent(this, SearchListActivity.class));
                } else {
                    Utils.storagePermission(this);
                }

            }
            break;

            case R.id.soundPlay:
                Constants.isTranslation = false;
                playMethod();
                break;

            case R.id.translation:
                // The translation table comes from the default shared preferences, with
                // "en_shhint" when the key is absent.
                Constants.isTranslation = true;

                Constants.TRANSLATION_TABLE_QUERY = PreferenceManager.getDefaultSharedPreferences(context).
                        getString("TRANSLATION_TABLE_NAME", "en_shhint");
                playMethod();

                break;

            default: {

            }
        }
        return super.onOptionsItemSelected(item);
    }


    /**
     * position is the zero-based verse row. Pages run from suraIndex+1 to suraendIndex+1. For each
     * page, the last verse number from getPageLastIndex is compared with position: the pager stops
     * on the first page whose last verse is greater, otherwise it moves one page on. Example:
     * pages 50 to 52 with last verses 5, 12 and 20, and position 7: page 50 moves to 51, and page
     * 51 has 12 > 7, so it stays. The pager item is getTotalPages() minus the page.
     */
    public void getPageNumber(int position) {
        int fromPage = Constants.suraIndex + 1;
        int toPage = Constants.suraendIndex + 1;

        if (toPage < fromPage) {
            aViewpager.setCurrentItem(QuranSettings.getTotalPages() - fromPage);
        }
        // A range of page 1 to page 1 is replaced by page 3.
        if (fromPage == 1 && toPage == 1) {
            fromPage = 3;
            toPage = 3;
        }
        for (int i = fromPage; i <= toPage; i++) {
            String verseNo = DatabaseAccessor.getPageLastIndex("" + i);
            if (Integer.parseInt(verseNo) > position) {
                aViewpager.setCurrentItem(QuranSettings.getTotalPages() - i);
                break;
            } else {
                aViewpager.setCurrentItem(QuranSettings.getTotalPages() - (i + 1));
            }
        }
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Shows the day or night icon according to Theme.isLightTheme.
        menu.findItem(R.id.day_night_mode).setIcon(Theme.isLightTheme(context) ? R.mipmap.ic_day_mode : R.mipmap.ic_night_mode);
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Lets overflow menu entries show their icons.
        if (menu instanceof MenuBuilder) {
            MenuBuilder m = (MenuBuilder) menu;
            m.setOptionalIconsVisible(true);
        }
        getMenuInflater().inflate(R.menu.quran_menu, menu);
        Utils.menuIconColor(menu.findItem(R.id.change_theme), Color.DKGRAY);
        return true;
    }

    /**
     * On Android 6.0 and later it first asks for storage write permission through
     * requestAppPermissions. It then works out the verse range of page position exactly as
     * getSuraVerse does. A range inside one sura goes to number_dialog; a range across suras goes
     * to selectSura2.
     */
    public void downloadFile(int position, Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            super.requestAppPermissions(new
                            String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, R.string.
                            runtime_permissions_txt
                    , REQUEST_PERMISSIONS);
        }
        int currentSuraID, currentVerseNo;
        int preSuraID, preVerseNo;
        ArrayList<AudioInfo> audioInfos = DatabaseAccessor.getAllAudioInformation();
        AudioInfo audioInfo = audioInfos.get(position);
        currentSuraID = Integer.parseInt(audioInfo.getSuraNoStart());
        currentVerseNo = Integer.parseInt(audioInfo.getVerseNoStart());

        //SuraNo  previous
        AudioInfo audioInfoPre = audioInfos.get(position - 1);

        preSuraID = Integer.parseInt(audioInfoPre.getSuraNoStart());
        preVerseNo = Integer.parseInt(audioInfoPre.getVerseNoStart());


        if (currentSuraID == preSuraID) {

            Log.e("tarikul", "current and previous same");
            quranExtraMethod.number_dialog(preVerseNo + 1, currentVerseNo, currentSuraID, context);

        } else {
            Log.e("tarikul", "preSura ID  " + preSuraID + "  verse pre   " + preVerseNo + "  new Su  " + currentSuraID + "  new ve " + currentVerseNo);
            if (preSuraID > 0) {
                previousSuraTotalVerse = Integer.parseInt(DatabaseAccessor.getTotalVerse(preSuraID));
            } else {
                preVerseNo = 0;
                previousSuraTotalVerse = 0;

            }

            if (previousSuraTotalVerse == preVerseNo) {
                Log.e("tarikul", "sura last page ai finish");
                for (int k = preSuraID + 1; k <= currentSuraID; k++) {
                    if (preSuraID + 1 == currentSuraID) {
                        Log.e("tarikul if", "sura ai page start and ai page sudu ai surai ase ");
                        Constants.DIALOG_SHOW = true;
                    } else {
                        Constants.DIALOG_SHOW = false;
                    }

                }
                int x = preSuraID + 1;
                if (Constants.DIALOG_SHOW) {
                    quranExtraMethod.number_dialog(1, currentVerseNo, currentSuraID, context);
                } else {
                    quranExtraMethod.selectSura2(context, x, currentSuraID, 0, currentVerseNo);
                }
            } else {
                Log.e("tarikul", "surar baki onsho oi page a ase");
                allSuraName.clear();
                allverseName.clear();
                quranExtraMethod.selectSura2(context, preSuraID, currentSuraID, preVerseNo, currentVerseNo);
            }


        }
    }


    /**
     * Rebuilds the para panel for the current page. The para number is found as in getParaPage,
     * the para list is scrolled to it, and the page list is filled for that para and scrolled to
     * the current page within it. It also looks up the name views and wires btnOk.
     */
    private void paraPage() {
        int totalPagesPos = QuranSettings.getTotalPagesPos();
        int currentItem = aViewpager.getCurrentItem();
        int pos = totalPagesPos - currentItem;
        Log.d(LOG_TAG, "page: " + pos);
        int para = 1;
        if (pos >= 2) {
            try {
                for (int k = 0, l = onlineParaList.size(); k < l; k++) {
                    if (pos < onlineParaList.get(k).getStartIndex()) {
                        para = k;
                        break;
                    }
                    para = 30;
                }
            } catch (Exception e) {

            }
        } else {
            pos = 2;
            para = 1;
        }
        Log.d("DREG_NEW", "onlineParaList.size: " + onlineParaList.size());
        Log.d("DREG_NEW", "para: " + para);
        paraRecyclerView = findViewById(R.id.paraRecyclerView);

        Constants.SELECTED_PARA_ID = para;
        paraLayoutManager = new LinearLayoutManager(getApplicationContext());
        paraRecyclerView.setLayoutManager(paraLayoutManager);
        paraRecyclerAdapter = new ParaRecyclerAdapter();
        paraRecyclerView.setAdapter(paraRecyclerAdapter);
        para_position = Constants.SELECTED_PARA_ID - 1;
        int my_current_page = pos - onlineParaList.get(para_position).getStartIndex();
        Log.d(LOG_TAG, "  " + pos + "  " + onlineParaList.get(para_position).getStartIndex());
        Log.d(LOG_TAG, "current_para = " + para + ", current page: " + pos + ", my_current page: " + my_current_page);
        paraLayoutManager.scrollToPositionWithOffset(para - 1, 0);

        pagesArrayList = new ArrayList<>();
        showPagesArrayList = new ArrayList<>();
        pagesRecyclerView = findViewById(R.id.pagesRecyclerView);
        pagesLayoutManager = new LinearLayoutManager(getApplicationContext());

        pagesRecyclerView.setLayoutManager(pagesLayoutManager);
        // Index 29 is the thirtieth and last para, which has no next entry to mark the end of its
        // range, so getTotalPages() is used instead.
        if (para_position < 29) {
            getPages(onlineParaList.get(para_position).getStartIndex(), onlineParaList.get(para_position + 1).getStartIndex());
        } else {
            getPages(onlineParaList.get(para_position).getStartIndex(), QuranSettings.getTotalPages());
        }
        Constants.SELECTED_PAGE = pos;
        pagesRecyclerAdapter = new PagesRecyclerAdapter();
        pagesRecyclerView.setAdapter(pagesRecyclerAdapter);
        pagesLayoutManager.scrollToPositionWithOffset(my_current_page, 0);
        tvParaNameAr = findViewById(R.id.tvParaNameAr);
        tvSuraNameAr = findViewById(R.id.tvSuraNameAr);
        tvParaNameEng = findViewById(R.id.tvParaNameEng);
        tvParaNameAr.setText(onlineParaList.get(para_position).getNameAr());
        tvParaNameEng.setText(onlineParaList.get(para_position).getName());

        btnOk = findViewById(R.id.btnOk);
        // OK jumps to SELECTED_PAGE, which page taps and para taps update.
        btnOk.setOnClickListener(view -> {
            mDrawerLayoutLeft.closeDrawer(DrawerLinear);
            aViewpager.setCurrentItem(QuranSettings.getTotalPagesPos() - Constants.SELECTED_PAGE);
        });
        tvParaNameEng.setText(onlineParaList.get(para_position).getName());
    }

    /**
     * Fills the page indexes from start up to end - 1, plus display numbers from 1. Example: start
     * 22 and end 42 give pages 22 to 41, labelled 1 to 20.
     */
    private void getPages(int start, int end) {
        pagesArrayList.clear();
        showPagesArrayList.clear();
        for (int i = start; i < end; i++) {
            pagesArrayList.add(i);
        }

        for (int i = 1; i <= pagesArrayList.size(); i++) {
            showPagesArrayList.add(i);
        }
    }

    private void bottomBarLayout() {
        layoutBottomBar = findViewById(R.id.layoutBottomBar);
        ivPlay = findViewById(R.id.ivPlay);
        ivLeftDrawer = findViewById(R.id.ivLeftDrawer);
        ivBookmark = findViewById(R.id.ivBookmark);
        ivBanglaTranslation = findViewById(R.id.ivBanglaTranslation);
        ivLandscape = findViewById(R.id.ivLandscape);
        layoutQari = findViewById(R.id.layoutQari);
        tvQari = findViewById(R.id.tvQari);

        // Play and the translation button both go through playMethod; Constants.isTranslation
        // tells it which audio to use.
        ivPlay.setOnClickListener(view -> {
            Constants.isTranslation = false;
            playMethod();
        });
        ivLeftDrawer.setOnClickListener(view -> {
            if (!mDrawerLayoutLeft.isDrawerOpen(DrawerLinear)) {
                mDrawerLayoutLeft.openDrawer(DrawerLinear);
            }
        });
        setBookmark();
        // Toggles the current item's bar-wrapped token in KEY_BOOKMARK. On item 7, "|3|" becomes
        // "|3||7|" and the icon turns gold; a second tap removes "|7|" and turns it white.
        ivBookmark.setOnClickListener(view -> {
            String b = Utils.getString(activity, "KEY_BOOKMARK");
            String bb;
            if (b.contains("|" + aViewpager.getCurrentItem() + "|")) {
                Utils.showToast(activity, "Bookmark Removed");
                bb = b.replace("|" + aViewpager.getCurrentItem() + "|", "");
                ImageViewCompat.setImageTintList(ivBookmark, ColorStateList.valueOf(ContextCompat.getColor(activity, R.color.whiteColor)));
            } else {
                Utils.showToast(activity, "Bookmarked");
                bb = b + "|" + aViewpager.getCurrentItem() + "|";
                ImageViewCompat.setImageTintList(ivBookmark, ColorStateList.valueOf(ContextCompat.getColor(activity, R.color.goldenColor)));
            }
            Utils.putString(activity, "KEY_BOOKMARK", bb);
        });
        ivBanglaTranslation.setOnClickListener(view -> {
            Constants.isTranslation = true;

            Constants.TRANSLATION_TABLE_QUERY = PreferenceManager.getDefaultSharedPreferences(context).
                    getString("TRANSLATION_TABLE_NAME", "en_shhint");
            playMethod();

        });
        ivLandscape.setOnClickListener(view -> {
            openQuranLandscapeActivity();
        });
        setQariText();
        layoutQari.setOnClickListener(view -> {
            QuranExtraMethod.reciterChoiceDialogMenu(context);
        });
    }

    /**
     * Tints the bookmark icon gold when the current item is bookmarked, and white otherwise.
     */
    private void setBookmark() {
        String b = Utils.getString(activity, "KEY_BOOKMARK");
        if (b.contains("|" + aViewpager.getCurrentItem() + "|")) {
            ImageViewCompat.setImageTintList(ivBookmark, ColorStateList.valueOf(ContextCompat.getColor(activity, R.color.goldenColor)));
        } else {
            ImageViewCompat.setImageTintList(ivBookmark, ColorStateList.valueOf(ContextCompat.getColor(activity, R.color.whiteColor)));
        }
    }

    /**
     * Maps the stored reciter to its display name; an unknown value shows the Jaber name.
     */
    protected void setQariText() {
        if (Utils.getReciterValue(context, Constants.KEY_RECITER).equalsIgnoreCase(Constants.reciterJaber)) {
            tvQari.setText(R.string.qari_jaber);
        } else if (Utils.getReciterValue(context, Constants.KEY_RECITER).equalsIgnoreCase(Constants.reciterRahman)) {
            tvQari.setText(R.string.qari_sudais);
        } else if (Utils.getReciterValue(context, Constants.KEY_RECITER).equalsIgnoreCase(Constants.reciterMaher)) {
            tvQari.setText(R.string.qari_muaikili);
        } else if (Utils.getReciterValue(context, Constants.KEY_RECITER).equalsIgnoreCase(Constants.reciterMishary)) {
            tvQari.setText(R.string.qari_mishary);
        } else {
            tvQari.setText(R.string.qari_jaber);
        }
    }

    private void openQuranLandscapeActivity() {
        // Passes the same two extras on, so the landscape screen reads pages from the same source.
        Intent intent = new Intent(context, QuranActivityLandscape.class);
        Bundle bundle = new Bundle();
        bundle.putBoolean(Keys.KEY_FROM_ASSETS, isFromAsset);
        bundle.putString(Keys.KEY_QURAN_PAGES_FOLDER_NAME, quranPagesFolderName);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * For page index 2 and above, it stops audio if playing, otherwise it starts downloadFile for
     * that page. Below 2, it moves the pager to index 2: index 0 moves back two items and index 1
     * moves back one, because a lower item means a higher index.
     */
    private void playMethod() {
        stopFullSurahAudio();
        String reciterNo = Utils.getReciterValue(context, Constants.RECITER_SELECT_DIALOG);

        String reciterNoNew = Utils.getNewReciterValue(context, "newDialog");


        int totalPagesPos = QuranSettings.getTotalPagesPos();
        int currentItem = aViewpager.getCurrentItem();
        int pos = totalPagesPos - currentItem;


        if (pos >= 2) {
            if (quranExtraMethod.mediaPlayer != null && quranExtraMethod.mediaPlayer.isPlaying()) {
                if (menu != null) {
                    menu.getItem(0).setIcon(ContextCompat.getDrawable(QuranActivity.this, R.drawable.menu_play));
                }
                if (ivPlay != null) {
                    ivPlay.setImageDrawable(ContextCompat.getDrawable(getBaseContext(), R.mipmap.icon_play));
                }

                quranExtraMethod.mediaStop();
            } else {
                // for downloading and playing
                downloadFile(pos, QuranActivity.this);

            }


            // If either stored reciter still holds "hello1", both are set to Jaber and the reciter
            // chooser is shown.
            if (reciterNo.equals("hello1") || reciterNoNew.equals("hello1")) {
                Utils.putReciterValue(context, Constants.RECITER_SELECT_DIALOG, Constants.reciterJaber);
                Utils.putNewReciterValue(context, "newDialog", Constants.reciterJaber);
                QuranExtraMethod.reciterChoiceDialogMenu(this);
            }

        } else {
            if (pos == 0) {
                aViewpager.setCurrentItem(currentItem - 2, true);
            } else {
                aViewpager.setCurrentItem(currentItem - 1, true);
            }
        }
    }

    /**
     * Hides the word popup and stops its player if it is playing, so two audio sources never
     * overlap.
     */
    private void stopFullSurahAudio() {
        if (PopupActivityMethodWithoutTranslation.popUpViewWithoutTranslation != null &&
                PopupActivityMethodWithoutTranslation.popUpViewWithoutTranslation.isShown()) {
            PopupActivityMethodWithoutTranslation.popUpViewWithoutTranslation.setVisibility(View.GONE);
            if (PopupActivityMethodWithoutTranslation.mediaPlayer != null &&
                    PopupActivityMethodWithoutTranslation.mediaPlayer.isPlaying()) {
                PopupActivityMethodWithoutTranslation.mediaPlayer.stop();
            }
        }
    }

    @Override
    public void onPermissionsGranted(int requestCode) {

    }

    /**
     * Builds each page view on demand from arraylistUrl. It keeps no cache and saves no state, so
     * replacing the adapter is how pages get redrawn.
     */
    private class ImageSliderPagerAdapter extends PagerAdapter {
        private LayoutInflater inflater;

        ImageSliderPagerAdapter(Context context) {
            inflater = LayoutInflater.from(context);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getCount() {
            return arraylistUrl.size();
        }

        @Override
        public Object instantiateItem(ViewGroup view, final int position) {
            View imageLayout = inflater.inflate(R.layout.q_item_pager_image, view, false);

            PhotoView imageview = imageLayout.findViewById(R.id.image);
            imageview.setId(position);
            imageview.setZoomable(true);

            String fileName = arraylistUrl.get(position).getUrlName();
            Log.d("DREG", "isFromAsset: " + isFromAsset);
            Log.d("DREG", "fileName: " + fileName);
            // Asset pages are tried as .jpg first and then as .png. If neither opens, inputStream
            // stays null.
            if (isFromAsset) {
                InputStream inputStream = null;
                try {
                    inputStream = getAssets().open(fileName + ".jpg");
                } catch (IOException e) {
                    try {
                        inputStream = getAssets().open(fileName + ".png");
                    } catch (IOException e2) {
                        e2.printStackTrace();
                    }
                }
                if (inputStream != null) {
                    Log.d("DREG", "inputStream");
                }


                // The light theme draws the page as it is on white; otherwise the bitmap is
                // inverted with ImageUtils.INVERT and drawn on black.
                if (Theme.isLightTheme(activity)) {
                    Drawable d = Drawable.createFromStream(inputStream, null);
                    imageview.setImageDrawable(d);
                    imageview.setBackgroundColor(Color.WHITE);
                } else {
                    Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
                    Bitmap btm = ImageUtils.changeColor(bitmap, ImageUtils.INVERT);
                    imageview.setImageBitmap(btm);
                    imageview.setBackgroundColor(Color.BLACK);
                }
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }

            } else {
                Bitmap b = null;
                // Folder pages use .jpg when that file exists, and .png otherwise.
                if (new File(fileName + ".jpg").exists()) {
                    b = BitmapFactory.decodeFile(fileName + ".jpg");
                } else {
                    b = BitmapFactory.decodeFile(fileName + ".png");
                }
                if (Theme.isLightTheme(activity)) {
                    imageview.setImageBitmap(b);
                    imageview.setBackgroundColor(Color.WHITE);
                } else {
                    Bitmap btm = ImageUtils.changeColor(b, ImageUtils.INVERT);
                    imageview.setImageBitmap(btm);
                    imageview.setBackgroundColor(Color.BLACK);
                }
            }

            // Zoom runs from 1x, through a 2.5x middle step, up to 5x.
            imageview.setZoomTransitionDuration(500);
            imageview.setMinimumScale(1);
            imageview.setMaximumScale(5);
            imageview.setMediumScale((float) 2.5);
            // A tap on a page toggles the toolbar, bottom bar and system bars. Showing them also
            // starts the auto-hide timer again.
            imageview.setOnClickListener(view1 -> {
                if (!buttonCondition) {
                    hideBottomNavigationBar();
                    removeToolbarHandlerCallbacks();
                    toolbar.animate().translationY(-toolbar.getBottom()).setInterpolator(new AccelerateInterpolator()).start();
                    toolbar.setVisibility(View.GONE);
                    Utils.collapse(layoutBottomBar);
                    ActionBar actionBar = QuranActivity.this.getSupportActionBar();
                    actionBar.hide();
                    buttonCondition = true;
                } else {
                    showBottomNavigationBar();
                    QuranActivity.this.removeToolbarHandlerCallbacks();
                    buttonCondition = false;
                    showHide();
                    ActionBar actionBar = QuranActivity.this.getSupportActionBar();
                    actionBar.show();
                    toolbar.animate().translationY(0).setInterpolator(new DecelerateInterpolator()).start();
                    toolbar.setVisibility(View.VISIBLE);
                    Utils.expand(layoutBottomBar);
                }
            });

            view.addView(imageLayout, 0);
            return imageLayout;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view.equals(object);
        }

        @Override
        public void restoreState(Parcelable state, ClassLoader loader) {
        }

        @Override
        public Parcelable saveState() {
            return null;
        }
    }

    /**
     * Lists every sura with a numbered, Bengali-digit label, and highlights the row at
     * Constants.SELECTED_SURAH_POS. Its fast-scroll sections come from mSelections.
     */
    public class SuraListAdapter extends BaseAdapter implements SectionIndexer {
        ArrayList<SuraNew> suraListBaseAdapters;
        ArrayList<String> alistArabicString;
        ArrayList<String> alistBanglaString;
        ArrayList<String> alistBanglaMeaningString;
        private LayoutInflater mInflater;

        SuraListAdapter(ArrayList<SuraNew> suraListBaseAdapters, ArrayList<String> alistArabicString, ArrayList<String> alistBanglaString, ArrayList<String> alistBanglaMeaningString) {
            this.suraListBaseAdapters = suraListBaseAdapters;
            this.alistArabicString = alistArabicString;
            this.alistBanglaString = alistBanglaString;
            this.alistBanglaMeaningString = alistBanglaMeaningString;
            mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            System.out.println("json suraadapter called");
        }

        @Override
        public int getCount() {
            return suraListBaseAdapters.size();
        }

        @Override
        public Object getItem(int position) {
            return suraListBaseAdapters.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            try {
                ViewHolder holder;

                if (convertView == null) {

                    convertView = mInflater.inflate(R.layout.q_sura_list_content, null);
                    holder = new ViewHolder(convertView);

                    convertView.setTag(holder);
                } else {
                    holder = (ViewHolder) convertView.getTag();
                }

                // Header and divider views are hidden on every row, whether the row is new or
                // recycled.
                holder.suraHeader.setVisibility(View.GONE);
                holder.viewSura.setVisibility(View.GONE);

                String suraNo = String.format("%02d.", position + 1);

                suraNo = Utils.getBanglaNumber(suraNo);
                String suraNameEng = Utils.getBanglaNumber(alistBanglaString.get(position));
                holder.suraIndex.setText(Utils.spannable(suraNo,.92f));
                holder.suraNameEng.setText(Utils.spannable(suraNameEng,.92f));
                holder.suraNameEng.setVisibility(View.VISIBLE);

                if (Constants.SELECTED_SURAH_POS == position) {
                    holder.upperLayout.setBackgroundResource(R.drawable.selected_left_drawer_item);
                } else {
                    holder.upperLayout.setBackgroundResource(R.drawable.unselected_para_page);
                }

            } catch (Exception e) {
                e.printStackTrace();

            }

            return convertView;
        }

        @Override
        public int getSectionForPosition(int position) {
            Log.i(LOG_TAG, "Selection = " + position);
            // Reads the section of a row by parsing the mSelections entry at that position as an
            // integer.
            return Integer.parseInt(mSelections.get(position));
        }

        @Override
        public int getPositionForSection(int section) {
            // Section 0 maps to row 0; any other section s maps to row s*10+1, so section 3 gives
            // row 31.
            if (section == 0) {
                return section;
            }

            return (section * 10 + 1);
        }

        @Override
        public Object[] getSections() {
            return mSelections.toArray(new String[mSelections.size()]);
        }

        class ViewHolder {
            RelativeLayout upperLayout;
            View mainContainer;
            TextView suraIndex;
            TextView suraNameEng;
            TextView suraHeader;
            View viewSura;

            ViewHolder(View view) {
                upperLayout = view.findViewById(R.id.upper_layout);
                suraHeader = view.findViewById(R.id.suraHeader);
                viewSura = view.findViewById(R.id.viewSura);
                mainContainer = view.findViewById(R.id.main_container);
                suraIndex = view.findViewById(R.id.view_sura_index);
                suraNameEng = view.findViewById(R.id.view_sura_name_bng);
            }
        }
    }


    /**
     * Shows verse numbers as Bengali digits. It inflates a new row on every call and highlights
     * the row at Constants.SELECTED_VERSE_POS.
     */
    public class VersesListAdapter extends BaseAdapter {
        Context context;
        ArrayList<String> items;
        LayoutInflater inflater;

        VersesListAdapter(Context context, ArrayList<String> items) {
            this.context = context;
            this.items = items;
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int i) {
            // Returns the position itself rather than the verse string.
            return i;
        }

        @Override
        public long getItemId(int p1) {
            return p1;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final Holder holder = new Holder();
            View rowView;

            rowView = inflater.inflate((R.layout.q_para_page_single_row), null);
            holder.tv = (TextView) rowView.findViewById(R.id.tvParaPage);
            String verseNo = Utils.getBanglaNumber(items.get(position));
            holder.tv.setText(Utils.spannable(verseNo,.9f));
            if (Constants.SELECTED_VERSE_POS == position) {
                holder.tv.setBackgroundResource(R.drawable.selected_left_drawer_item);
            } else {
                holder.tv.setBackgroundResource(R.drawable.unselected_para_page);

            }

            return rowView;

        }

        class Holder {
            TextView tv;
        }
    }

    /**
     * Lists the saved bookmarks, titled by para and sura. A tap closes the drawer and jumps to the
     * stored pager item.
     */
    class BookmarkRecyclerAdapter extends RecyclerView.Adapter<BookmarkRecyclerAdapter.BookmarkViewHolder> {

        @Override
        public BookmarkViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View rowView = LayoutInflater.from(QuranActivity.this.getApplicationContext())
                    .inflate(R.layout.q_bookmark_row, parent, false);
            return new BookmarkViewHolder(rowView);
        }

        @Override
        public void onBindViewHolder(BookmarkViewHolder holder, int position) {
            // Turns the stored pager item back into a page index. Indexes 0 and 1 get fixed
            // labels; the rest use getBookmark.
            int pos = QuranSettings.getTotalPagesPos() - bookmarkArrayList.get(position);
            String mTitle;
            if (pos == 0) {
                mTitle = "কভার";
            } else if(pos == 1){
                mTitle = "পৃষ্ঠাঃ ১";
            } else {
                mTitle = getBookmark(pos);
            }

            holder.tvBookmark.setText(Utils.spannable(mTitle,.85f));
            holder.itemView.setBackgroundResource(R.drawable.unselected_para_page);
        }

        @Override
        public int getItemCount() {
            return bookmarkArrayList.size();
        }

        class BookmarkViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
            private TextView tvBookmark;

            BookmarkViewHolder(View view) {
                super(view);
                tvBookmark = view.findViewById(R.id.tvBookmark);
                view.setOnClickListener(this);
            }

            @Override
            public void onClick(View v) {
                mDrawerLayoutLeft.closeDrawer(DrawerLinear);
                aViewpager.setCurrentItem(bookmarkArrayList.get(getAdapterPosition()));
            }
        }

    }

    /**
     * Lists the pages of the selected para, highlighting the one equal to Constants.SELECTED_PAGE.
     */
    class PagesRecyclerAdapter extends RecyclerView.Adapter<PagesRecyclerAdapter.PagesViewHolder> {


        @Override
        public PagesViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View rowView = LayoutInflater.from(QuranActivity.this.getApplicationContext())
                    .inflate(R.layout.q_para_page_single_row, parent, false);
            return new PagesViewHolder(rowView);
        }

        @Override
        public void onBindViewHolder(final PagesViewHolder holder, final int position) {
            Log.d("FREGf", pagesArrayList.size() + " jj");
            holder.tvPage.setText(Utils.getBanglaNumber(showPagesArrayList.get(position)));

            if (Constants.SELECTED_PAGE == pagesArrayList.get(position)) {
                holder.tvPage.setBackgroundResource(R.drawable.selected_left_drawer_item);
            } else {
                holder.tvPage.setBackgroundResource(R.drawable.unselected_para_page);
            }
            holder.tvPage.setText(Utils.spannable(holder.tvPage.getText().toString(),1.05f));
            holder.tvPage.setOnClickListener(view -> {
                // Records the scroll position, selects the page and replaces the adapter so the
                // highlight moves. It then scrolls back, closes the drawer and moves the pager to
                // getTotalPagesPos() minus the page.
                int j = ((LinearLayoutManager) pagesRecyclerView.getLayoutManager()).findFirstCompletelyVisibleItemPosition();
                Constants.SELECTED_PAGE = pagesArrayList.get(position);
                pagesRecyclerAdapter = new PagesRecyclerAdapter();
                pagesRecyclerView.setAdapter(pagesRecyclerAdapter);
                Log.d(LOG_TAG, (showPagesArrayList.get(position) - 1) + " page click");
                pagesLayoutManager.scrollToPositionWithOffset(j, 0);
                mDrawerLayoutLeft.closeDrawer(DrawerLinear);
                aViewpager.setCurrentItem(QuranSettings.getTotalPagesPos() - Constants.SELECTED_PAGE);
            });
        }

        @Override
        public int getItemCount() {
            return pagesArrayList.size();
        }

        class PagesViewHolder extends RecyclerView.ViewHolder {
            private TextView tvPage;

            PagesViewHolder(View view) {
                super(view);
                tvPage = view.findViewById(R.id.tvParaPage);
            }
        }

    }

    /**
     * Lists paras 1 to onlineParaList.size() and highlights Constants.SELECTED_PARA_ID.
     */
    class ParaRecyclerAdapter extends RecyclerView.Adapter<ParaRecyclerAdapter.ParaViewHolder> {

        @Override
        public ParaViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View rowView = LayoutInflater.from(QuranActivity.this.getApplicationContext())
                    .inflate(R.layout.q_para_page_single_row, parent, false);
            return new ParaViewHolder(rowView);
        }

        @Override
        public void onBindViewHolder(ParaViewHolder holder, int position) {
            holder.tvPara.setText(Utils.spannable(Utils.getBanglaNumber(position + 1),.8f));

            if (Constants.SELECTED_PARA_ID == position + 1) {
                holder.tvPara.setBackgroundResource(R.drawable.selected_left_drawer_item);
            } else {
                holder.tvPara.setBackgroundResource(R.drawable.unselected_para_page);
            }
            holder.tvPara.setText(Utils.spannable(holder.tvPara.getText().toString(),1.2f));
        }

        @Override
        public int getItemCount() {
            return onlineParaList.size();
        }

        class ParaViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
            private TextView tvPara;

            ParaViewHolder(View view) {
                super(view);
                tvPara = view.findViewById(R.id.tvParaPage);
                tvPara.setOnClickListener(this);
            }

            @Override
            public void onClick(View v) {
                int i = ((LinearLayoutManager) paraRecyclerView.getLayoutManager()).findFirstCompletelyVisibleItemPosition();
                Constants.SELECTED_PARA_ID = getAdapterPosition() + 1;
                if (getAdapterPosition() < 29) {
                    getPages(onlineParaList.get(getAdapterPosition()).getStartIndex(), onlineParaList.get(getAdapterPosition() + 1).getStartIndex());
                } else {
                    getPages(onlineParaList.get(getAdapterPosition()).getStartIndex(), QuranSettings.getTotalPages());
                }
                paraRecyclerAdapter = new ParaRecyclerAdapter();
                paraRecyclerView.setAdapter(paraRecyclerAdapter);
                paraLayoutManager.scrollToPositionWithOffset(i, 0);

                Constants.SELECTED_PAGE = onlineParaList.get(Constants.SELECTED_PARA_ID - 1).getStartIndex();
                pagesRecyclerAdapter = new PagesRecyclerAdapter();
                pagesRecyclerView.setAdapter(pagesRecyclerAdapter);

                // For para 1 the page list is scrolled to SELECTED_PAGE minus 2; for the others,
                // to SELECTED_PAGE minus 1.
                if (Constants.SELECTED_PARA_ID == 1) {
                    pagesLayoutManager.scrollToPositionWithOffset(Constants.SELECTED_PAGE - 2, 0);
                } else {
                    pagesLayoutManager.scrollToPositionWithOffset(Constants.SELECTED_PAGE - 1, 0);
                }
                tvParaNameAr.setText(onlineParaList.get(Constants.SELECTED_PARA_ID - 1).getNameAr());
                tvParaNameEng.setText(onlineParaList.get(Constants.SELECTED_PARA_ID - 1).getName());
            }
        }

    }

    /**
     * Sets system UI visibility flags on the nav_bg view, only on API 16 and up;
     * showBottomNavigationBar sets another flag set on the same view.
     */
    public void hideBottomNavigationBar() {
        View r = findViewById(R.id.nav_bg);
        if (Build.VERSION.SDK_INT >= 16) {
            r.setSystemUiVisibility(5894);
        }
    }

    public void showBottomNavigationBar() {

        View x = findViewById(R.id.nav_bg);
        x.setSystemUiVisibility(5396);
    }
}
