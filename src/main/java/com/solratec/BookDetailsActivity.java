/*
 * Runs the book screen: a content frame that starts on GridViewFragment, and a left drawer whose
 * expandable list groups database items under their categories. Picking a drawer child or a grid
 * cell swaps the frame to a ViewPagerFragment that is added to the back stack. Each edit in the
 * search box rebuilds the category and child data for the query and installs a new adapter. The
 * static fields are set in onCreate and publish the current activity, drawer views and list data
 * to other classes. Back presses close the drawer first, then pop fragments, and only then finish
 * the activity.
 */
package com.solratec;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentTransaction;

import com.db.DatabaseAccessor;
import com.items.CategoryItems;
import com.items.DetailItem;
import com.main.R;
import com.utils.Constants;
import com.utils.StatusToolNav;
import com.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;

public class BookDetailsActivity extends AppCompatActivity implements ExpandableListView.OnChildClickListener {

    /**
     * Holds the most recently created instance; getInstance and getContext return it, so
     * GridViewFragment can call loadViewPagerFragment without a reference of its own.
     */
    private static BookDetailsActivity mainActivity;
    public static DrawerLayout mDrawerLayout;
    public static ExpandableListView mDrawerList;
    public static TextView mTitle;
    public static LinearLayout leftDrawer;
    private EditText searchView;
    private Button btnSearchClose;
    private RelativeLayout searchLayout;

    boolean isActivityActive;

    private ActionBarDrawerToggle mDrawerToggle;
    /**
     * Replaced on every prepareListData call; ExpandableListAdapter keeps the collections it was
     * built with, so a rebuild needs a new adapter.
     */
    public static ArrayList<CategoryItems> listDataHeader;
    /**
     * Children are keyed by the trimmed category title, the same key ExpandableListAdapter uses
     * for lookups; two titles that trim to the same text share one entry, and the later put wins.
     */
    public static HashMap<String, ArrayList<DetailItem>> listDataChild;
    Context context;
    private Typeface banglaTypeface;


    boolean conditionExecuted;
    int conditionValue;

    int timcounter=1;

    int advalue=0;


    /**
     * Set only by the search variant of prepareListData; an empty result switches the drawer to
     * the not-found text.
     */
    ArrayList<DetailItem> items = null;
    private ExpandableListAdapter listAdapter;
    private TextView tvEmpty;


    public static BookDetailsActivity getInstance() {
        return mainActivity;
    }

    public static Context getContext() {
        return mainActivity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Assigned before super.onCreate, so the static accessors already return this activity
        // while the superclass restores saved state.
        mainActivity = this;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.book_activity);
        View statusBg = findViewById(R.id.status_bg);
        // The spacer view is sized to the status bar height because the next call makes the status
        // bar transparent, and content would otherwise sit under it.
        statusBg.getLayoutParams().height = Utils.getStatusBarHeight(BookDetailsActivity.mainActivity);
        StatusToolNav.transparentStatus(BookDetailsActivity.mainActivity);


        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar ab = getSupportActionBar();
        if (ab != null) {
            ab.setDisplayShowTitleEnabled(false);
            ab.setDisplayShowHomeEnabled(true);
            ab.setDisplayHomeAsUpEnabled(true);
            ab.setHomeAsUpIndicator(R.drawable.ic_chevron_left);
        }

        mTitle = (TextView) findViewById(R.id.toolbarTitle);
        // backStack sets this same title again when the last back stack entry is popped and the
        // grid is visible again.
        Utils.setMyToolbarBanglaText(mainActivity, mTitle, Constants.TITLE);

        isActivityActive = true;
        timcounter=1;

        Constants.isAdloaded=false;
        context=BookDetailsActivity.this;
        conditionValue=120;
        advalue=0;

        conditionExecuted=false;

        // Loaded once per creation; getBanglaTypeface is the only place that hands it out.
        banglaTypeface = Typeface.createFromAsset(getAssets(), "fonts/bangla/SutonnyMJ.ttf");

        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            Constants.isBanglaFontSupported = true;
        } else {
            Constants.isBanglaFontSupported = false;
        }

        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            Constants.isArabicFontSupported = true;
        } else {
            Constants.isArabicFontSupported = true;
        }

        searchLayout = (RelativeLayout) findViewById(R.id.searchLayout);
        // Must run after searchLayout is looked up, because init attaches a listener to it.
        init();

        searchView = (EditText) findViewById(R.id.search);
        // Every edit runs searchListener, which rebuilds the drawer data, the search field width
        // and the close button's visibility.
        searchView.addTextChangedListener(searchListener);
        Utils.setMyBanglaHint(searchView, getResources().getString(R.string.searchBN));

        // Must run before the adapter below is created, since the adapter takes the collections
        // this call assigns.
        prepareListData();

        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        leftDrawer = (LinearLayout) findViewById(R.id.left_drawer);

        mDrawerList = (ExpandableListView) findViewById(R.id.left_drawer_expand_list);

        tvEmpty = (TextView) findViewById(R.id.tvEmpty);
        listAdapter = new ExpandableListAdapter(this, listDataHeader, listDataChild);

        // setting list adapter
        mDrawerList.setAdapter(listAdapter);
        // Opens the first category when the screen starts, with animation.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH)
            mDrawerList.expandGroup(0, true);

        // The toggle connects the toolbar's home button to the drawer; the override hides the soft
        // keyboard for the focused view before it closes the drawer.
        mDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout, toolbar, R.string.drawer_open, R.string.drawer_close) {
            @Override
            public void onDrawerStateChanged(int newState) {
                // Close the drawer as soon as it starts settling while open
                if (newState == DrawerLayout.STATE_SETTLING) {
                    if (mDrawerLayout.isDrawerOpen(leftDrawer)) {
                        hideKeyboard();
                        mDrawerLayout.closeDrawer(leftDrawer);
                    }
                }
            }

            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {
                super.onDrawerSlide(drawerView, slideOffset);
            }
        };

        // Defer code dependent on restoration of previous instance state.
        mDrawerLayout.post(new Runnable() {

            @Override
            public void run() {
                mDrawerToggle.syncState();
            }
        });


        // Registers the toggle as the drawer listener; the search listener registers it again
        // after each rebuild.
        mDrawerLayout.setDrawerListener(mDrawerToggle);

        mDrawerList.setOnChildClickListener(this);

        // Shows the drawer on first launch only: when the stored flag is false it is saved as true
        // and the drawer is opened, so later launches read true and skip this.
        boolean shownKitabList = Utils.getBoolean(this, "miu");
        if (!shownKitabList) {
            Utils.putBoolean(this, "miu", true);
            mDrawerLayout.openDrawer(leftDrawer);
        }

        btnSearchClose = (Button) findViewById(R.id.searchClose);
        btnSearchClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clearing the text fires searchListener with an empty query, which restores the
                // unfiltered list, resets the field to full width and hides this button.
                searchView.setText("");
            }
        });

        // Committed without addToBackStack, so the grid is the base screen; backStack finishes the
        // activity once no entries remain above it.
        loadGridFragment();

    }

    /**
     * The click listener has an empty body, but setting it makes the search bar clickable, so taps
     * on it are consumed there instead of passing to the views underneath.
     */
    private void init() {
        searchLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });

    }


    @Override
    public void onResume() {
        super.onResume();
        isActivityActive = true;
        System.out.println("json activity active");
    }

    @Override
    public void onPause() {
        super.onPause();
        isActivityActive = false;
        System.out.println("json activity deactive");
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Sync the toggle state after onRestoreInstanceState has occurred.
        mDrawerToggle.syncState();

    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {

        // setItemChecked takes flat positions, which count every visible group and child. Example:
        // group 0 is expanded with 3 children and group 1 is expanded; the flat rows are group 0
        // at 0, its children at 1 to 3, group 1 at 4, and child 1 of group 1 at 6.
        long packedPosition = ExpandableListView.getPackedPositionForChild(groupPosition, childPosition);

        int index = parent.getFlatListPosition(packedPosition);
        parent.setItemChecked(index, true);

        mDrawerLayout.closeDrawer(leftDrawer);

        // Popping first means that a second pick from the drawer replaces the open pager instead
        // of stacking a new one: from the grid with one pager entry, the stack stays one entry
        // deep. With an empty stack the pop does nothing.
        getSupportFragmentManager().popBackStack();
        // The item id is the tag that ExpandableListAdapter.getChildView sets on lblListItem; the
        // category id comes from the clicked group.
        loadViewPagerFragment(listDataHeader.get(groupPosition).getId(), v.findViewById(R.id.lblListItem).getTag().toString());

        mDrawerLayout.closeDrawer(leftDrawer);
        return false;
    }

    @Override
    public void onBackPressed() {
        backStack();
    }

    /**
     * Checks in order: an open drawer is only closed; with several entries one is popped; with
     * exactly one, popping returns to the grid, so the toolbar title is reset; with none, the
     * activity finishes.
     */
    private void backStack() {
        if (mDrawerLayout.isDrawerOpen(leftDrawer)) {
            mDrawerLayout.closeDrawer(leftDrawer);
        } else if (getSupportFragmentManager().getBackStackEntryCount() > 1) {
            getSupportFragmentManager().popBackStack();
        } else if (getSupportFragmentManager().getBackStackEntryCount() == 1) {
            getSupportFragmentManager().popBackStack();
            Utils.setMyToolbarBanglaText(BookDetailsActivity.this, mTitle, Constants.TITLE);
        } else {
            exitApp();
        }
    }

    private void exitApp() {
        BookDetailsActivity.this.finish();
    }

    /*
     * Preparing the list data
     */
    private void prepareListData() {

        listDataHeader = new ArrayList<CategoryItems>();
        listDataChild = new HashMap<String, ArrayList<DetailItem>>();

        listDataHeader = DatabaseAccessor.getAllCategoryItems();

        // Fetches each category's items by category id and stores them under its trimmed title,
        // the key ExpandableListAdapter.getChild and getChildrenCount look up.
        for (int i = 0; i < listDataHeader.size(); i++) {
            listDataChild.put(listDataHeader.get(i).getTitle().trim(),
                    DatabaseAccessor.getDetailItemsByCategoryId(listDataHeader.get(i).getId()));
        }

    }

    /**
     * Same structure as the unfiltered version, but each category's children are fetched for the
     * query. A separate whole-book query then decides which view shows: no results hides the
     * drawer list and shows tvEmpty, and any result does the reverse.
     */
    private void prepareListData(String seriesTitleKey) {

        listDataHeader = new ArrayList<CategoryItems>();
        listDataChild = new HashMap<String, ArrayList<DetailItem>>();

        listDataHeader = DatabaseAccessor.getAllCategoryItems();

        for (int i = 0; i < listDataHeader.size(); i++) {
            listDataChild.put(listDataHeader.get(i).getTitle().trim(),
                    DatabaseAccessor.getDetailItemsByCategoryId(listDataHeader.get(i).getId(), seriesTitleKey));
        }

        items = DatabaseAccessor.getItemsDetails(seriesTitleKey);

        if (items.size() == 0) {

            Utils.setMyBanglaText(this, tvEmpty, getResources().getString(R.string.hadith_not_found));

            mDrawerList.setVisibility(View.GONE);
            findViewById(R.id.tvEmpty).setVisibility(View.VISIBLE);
        } else {
            mDrawerList.setVisibility(View.VISIBLE);
            findViewById(R.id.tvEmpty).setVisibility(View.GONE);
        }

    }

    /**
     * The grid replaces the frame without a back stack entry, so back never pops it; it is the
     * screen left when the stack is empty.
     */
    public void loadGridFragment() {

        GridViewFragment fragment = new GridViewFragment();

        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.setCustomAnimations(R.anim.slide_in_right_100, // enter
                R.anim.slide_out_left_100, // exit
                R.anim.slide_in_left_100, // popEnter
                R.anim.slide_out_right_100 // popExit
        );
        fragmentTransaction.replace(R.id.content_frame, fragment);
        fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_CLOSE);
        fragmentTransaction.commit();

    }


    /**
     * Passes the category and item ids as strings in the arguments bundle, under the keys catDBID
     * and duaDBID.
     */
    public void loadViewPagerFragment(String catDBID, String duaDBID) {

        ViewPagerFragment fragment = new ViewPagerFragment();

        //use bundle to send data
        Bundle bundle = new Bundle();
        bundle.putString("catDBID", catDBID); //Put id of category
        bundle.putString("duaDBID", duaDBID); //Put id of dua/kalma
        fragment.setArguments(bundle);

        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();

        fragmentTransaction.setCustomAnimations(R.anim.slide_in_right_100, // enter
                R.anim.slide_out_left_100, // exit
                R.anim.slide_in_left_100, // popEnter
                R.anim.slide_out_right_100); // popExit
        fragmentTransaction.replace(R.id.content_frame, fragment);
        // Adding the pager to the back stack is what lets backStack return to the grid, and what
        // its entry counts are based on.
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_NONE);
        fragmentTransaction.commit();

    }

    public Typeface getBanglaTypeface() {
        if (!Constants.isBanglaFontSupported) {
            return banglaTypeface;
        } else {
            return null;
        }
    }

    /**
     * Only afterTextChanged acts; it runs once per edit, with the final text.
     */
    private TextWatcher searchListener = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i3) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            // Every single quote is stripped before the text is used as a query, so typing it's
            // searches for its.
            String q = editable.toString().replace("'", "");

            // The drawer collections are rebuilt for this query before the new adapter below is
            // created from them.
            prepareListData(q);

            if (TextUtils.isEmpty(q)) {
                Resources r = BookDetailsActivity.this.getResources();
                Utils.setMyBanglaHint(searchView, getResources().getString(R.string.searchBN));
                // Converts dp to pixels with the screen density and truncates the result: at
                // density 2.0, 55dp is 110px here and 205dp is 410px in the other branch. An empty
                // query gives the field full width, and any text narrows it to 205dp and shows the
                // close button.
                int px = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 55, r.getDisplayMetrics());
                RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, px);
                searchView.setLayoutParams(param);
                btnSearchClose.setVisibility(View.GONE);
            } else {
                searchView.setTypeface(null, Typeface.NORMAL);
                Resources r = BookDetailsActivity.this.getResources();
                int pl = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 205, r.getDisplayMetrics());
                int p = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 55, r.getDisplayMetrics());
                RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(pl, p);
                searchView.setLayoutParams(param);
                btnSearchClose.setVisibility(View.VISIBLE);
            }

            // A new adapter is needed because prepareListData assigned new collections. Passing q
            // makes the adapter expand each group as it is drawn whenever q is non-empty.
            listAdapter = new ExpandableListAdapter(BookDetailsActivity.this, listDataHeader, listDataChild, q);
            mDrawerList.setAdapter(listAdapter);

            // Registers the same toggle and child click handler again after the adapter swap.
            mDrawerLayout.setDrawerListener(mDrawerToggle);

            mDrawerList.setOnChildClickListener(BookDetailsActivity.this);

        }


    };

    /**
     * Does nothing when no view has focus, because hiding the keyboard needs a focused view's
     * window token.
     */
    private void hideKeyboard() {
        // Check if no view has focus:
        View view = this.getCurrentFocus();
        if (view != null) {
            InputMethodManager inputManager = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

}
