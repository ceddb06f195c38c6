/*
 * Hosts the dua screen: a navigation drawer with an expandable category list, and a content frame
 * that holds either the category grid or a pager for a single dua. The drawer list is rebuilt from
 * the database on every search keystroke, using the text with apostrophes removed. Picking an
 * entry in the drawer or in the grid calls loadViewPagerFragment, which stacks a pager fragment on
 * top of the grid. The back button closes the drawer first, then pops fragments, and finishes the
 * activity only when the stack is empty. Several views and the current instance are kept in static
 * fields so other classes can reach them.
 */
package com.selteria;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuItem;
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
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentTransaction;

import com.db.DatabaseAccessor;
import com.selteria.items.CategoryItem;
import com.selteria.items.DuaItem;
import com.main.R;
import com.model.prayer_time.LocalizedString;
import com.utils.AppCompatActivityAnimation;
import com.utils.Constants;
import com.utils.StatusToolNav;
import com.utils.Utils;
import com.utils.permissions.PermissionConstants;
import com.utils.permissions.Permissions;

import java.util.ArrayList;
import java.util.HashMap;

public class DuaActivity extends AppCompatActivityAnimation implements ExpandableListView.OnChildClickListener {

  /**
   * These views are static and are replaced each time onCreate runs, so they always point at the
   * most recently created instance.
   */
  public static LinearLayout leftDrawer;
  public static DrawerLayout mDrawerLayout;
  public static ExpandableListView mDrawerList;
  public static ArrayList<CategoryItem> listDataHeader;
  public static TextView tvTitle;
  public static Menu menu;
  private static DuaActivity mainActivity;
  private Activity activity;
  private HashMap<String, ArrayList<DuaItem>> listDataChild;
  private ExpandableListAdapterLeft listAdapter;
  private TextView tvEmpty;
  private EditText searchView;
  private ActionBarDrawerToggle mDrawerToggle;
  private ActionBar actionbar;
  private RelativeLayout searchLayout;
  private Typeface arabicTypeface;
  private LocalizedString localizedString;
  private Button btnSearchClose;
  private ArrayList<DuaItem> items = null;
  /**
   * Only afterTextChanged does work; every edit triggers a fresh database query and a new drawer
   * adapter.
   */
  private TextWatcher searchListener = new TextWatcher() {
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
      // Apostrophes are removed before the term reaches prepareListData and the adapter.
      String term = s.toString().replace("'", "");
      prepareListData(term);
      // An empty term restores the hint and a full-width field without the close button. Any other
      // text narrows the field to 185dp so the close button fits beside it.
      if (TextUtils.isEmpty(term)) {
        Utils.setMyBanglaHint(searchView, localizedString.getSearch());
        int btnCloseHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 55, getResources().getDisplayMetrics());
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, btnCloseHeight);
        searchView.setLayoutParams(lp);
        btnSearchClose.setVisibility(View.GONE);
      } else {
        searchView.setTypeface(null, Typeface.NORMAL);
        Resources r = getResources();
        int px = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 185, r.getDisplayMetrics());
        int btnCloseHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 55, r.getDisplayMetrics());
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(px, btnCloseHeight);
        searchView.setLayoutParams(lp);
        btnSearchClose.setVisibility(View.VISIBLE);
      }
      // The term is passed to the adapter along with the filtered data.
      listAdapter = new ExpandableListAdapterLeft(DuaActivity.this, mDrawerList, listDataHeader, listDataChild, term);
      mDrawerList.setAdapter(listAdapter);
      // The toggle is removed before it is added back, so repeated searches never register it more
      // than once.
      mDrawerLayout.removeDrawerListener(mDrawerToggle);
      mDrawerLayout.addDrawerListener(mDrawerToggle);

      mDrawerList.setOnChildClickListener(DuaActivity.this);

    }
  };

  /**
   * Returns null until onCreate has run, because mainActivity is set there.
   */
  public static DuaActivity getInstance() {
    return mainActivity;
  }

  public static Context getContext() {

    return mainActivity;
  }

  /**
   * The fonts and the font-support flags in Constants are set before super.onCreate, so they are
   * in place before any view is created.
   */
  @Override
  protected void onCreate(Bundle savedInstanceState) {

    activity = this;
    localizedString = Constants.localizedString;

    // Arabic typeface
    if (Build.VERSION.SDK_INT >= 18) {
      arabicTypeface = Typeface.createFromAsset(getAssets(), "fonts/arabic/PDMS_Saleem_ACQuranFont_shipped.ttf");
    } else {
      arabicTypeface = Typeface.createFromAsset(getAssets(), "fonts/arabic/Al_Mushaf.ttf");
    }
    boolean isBangla = android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN;

    Constants.isBanglaFontSupported = isBangla;
    Constants.isArabicFontSupported = true;


    super.onCreate(savedInstanceState);
    setContentView(R.layout.dua_activity_main);
    StatusToolNav.setStatusBarColor(this, findViewById(R.id.statusBarBackground));

    searchLayout = (RelativeLayout) findViewById(R.id.searchLayout);
    // Makes the search container focusable, so it can hold focus instead of the search field.
    init();

    searchView = findViewById(R.id.search);
    searchView.addTextChangedListener(searchListener);

    Utils.setMyBanglaHint(searchView, localizedString.getSearch());

    // Loads the unfiltered category data that the first drawer adapter below uses.
    prepareListData();

    mainActivity = this;
    mDrawerLayout = findViewById(R.id.drawer_layout);
    leftDrawer = findViewById(R.id.left_drawer);
    // Set the adapter for the list view
    mDrawerList = findViewById(R.id.left_drawer_expand_list);
    tvEmpty = findViewById(R.id.tvEmpty);

    listAdapter = new ExpandableListAdapterLeft(this,
            mDrawerList, listDataHeader, listDataChild);
    mDrawerList.setAdapter(listAdapter);

    Toolbar toolbar = findViewById(R.id.app_bar);
    setSupportActionBar(toolbar);

    actionbar = getSupportActionBar();
    if (actionbar != null) {
      actionbar.setDisplayShowTitleEnabled(false);
      actionbar.setDisplayShowHomeEnabled(true);

    }
    tvTitle = (TextView) toolbar.findViewById(R.id.tvTitle);
    Utils.setMyBanglaText(this, tvTitle, localizedString.getDuaDurood());

    // ActionBarDrawerToggle ties together the the proper interactions
    // between the sliding drawer and the action bar app icon
    mDrawerToggle = new ActionBarDrawerToggle(
            this,                  /* host Activity */
            mDrawerLayout,         /* DrawerLayout object */
            toolbar,             /* nav drawer image to replace 'Up' caret */
            R.string.drawer_open,  /* "open drawer" description for accessibility */
            R.string.drawer_close  /* "close drawer" description for accessibility */
    ) {

      // When the open drawer starts settling toward a new state, the keyboard is hidden and the
      // drawer is told to close.
      @Override
      public void onDrawerStateChanged(int state) {
        if (state == DrawerLayout.STATE_SETTLING && mDrawerLayout.isDrawerOpen(leftDrawer)) {
          hideKeyboard();
          mDrawerLayout.closeDrawer(leftDrawer);
        }

      }

    };
    // Posting the sync defers it until the drawer layout has been laid out.
    mDrawerLayout.post(() -> {

      mDrawerToggle.syncState();
    });
    mDrawerLayout.addDrawerListener(mDrawerToggle);

    mDrawerList.setOnChildClickListener(this);

    // Open the drawer once on first launch
    if (!Utils.getBoolean(this, "miu")) {
      Utils.putBoolean(this, "miu", true);
      mDrawerLayout.openDrawer(leftDrawer);
    }

    // Tapping anywhere on the toolbar toggles the drawer.
    toolbar.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (mDrawerLayout.isDrawerOpen(leftDrawer)) {
          mDrawerLayout.closeDrawer(leftDrawer);
        } else {
          mDrawerLayout.openDrawer(leftDrawer);
        }
      }
    });

    btnSearchClose = (Button) findViewById(R.id.searchClose);
    // Clearing the text fires afterTextChanged with an empty term, which restores the full list
    // and hides this button.
    btnSearchClose.setOnClickListener(v -> {
      searchView.setText("");

    });
    // The grid fragment replaces whatever is in the content frame and is not added to the back
    // stack.
    loadGridFragment();
  }

  private void init() {
    searchLayout.setClickable(true);
    searchLayout.setFocusable(true);
    searchLayout.setFocusableInTouchMode(true);
  }

  @Override
  protected void onPostCreate(Bundle savedInstanceState) {
    super.onPostCreate(savedInstanceState);
    // Sync the toggle state after onRestoreInstanceState has occurred.
    mDrawerToggle.syncState();
  }

  /**
   * Always returns true, so the menu is shown unchanged.
   */
  @Override
  public boolean onPrepareOptionsMenu(Menu menu) {
    return true;
  }

  /**
   * Any item other than home closes an open drawer; home toggles the drawer.
   */
  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    if (item.getItemId() != android.R.id.home && mDrawerLayout.isDrawerOpen(leftDrawer)) {
      mDrawerLayout.closeDrawer(leftDrawer);
    }
    if (item.getItemId() == android.R.id.home) {
      if (mDrawerLayout.isDrawerOpen(leftDrawer)) {
        mDrawerLayout.closeDrawer(leftDrawer);
      } else {
        mDrawerLayout.openDrawer(leftDrawer);
      }
    }

    return super.onOptionsItemSelected(item);
  }

  /**
   * The selected row is checked, and the top back-stack entry is popped so only one pager fragment
   * is stacked above the grid. The pager then opens with the group's category id and the text
   * stored as the row label's tag. Returning false leaves the click to the list's default
   * handling.
   */
  @Override
  public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
    parent.setItemChecked(parent.getFlatListPosition(ExpandableListView.getPackedPositionForChild(groupPosition, childPosition)), true);
    mDrawerLayout.closeDrawer(leftDrawer);
    getSupportFragmentManager().popBackStack();
    loadViewPagerFragment(listDataHeader.get(groupPosition).getId(), v.findViewById(R.id.lblListItem).getTag().toString());
    mDrawerLayout.closeDrawer(leftDrawer);
    return false;
  }

  @Override
  public void onBackPressed() {
    backStack();
  }

  /**
   * The order matters: an open drawer is closed before any fragment is popped. When the last
   * stacked entry is popped, the toolbar title is reset for the grid.
   */
  private void backStack() {
    if (mDrawerLayout.isDrawerOpen(leftDrawer)) {
      mDrawerLayout.closeDrawer(leftDrawer);
    } else if (getSupportFragmentManager().getBackStackEntryCount() > 1) {

      getSupportFragmentManager().popBackStack();

    } else if (getSupportFragmentManager().getBackStackEntryCount() == 1) {

      getSupportFragmentManager().popBackStack();

      Utils.setMyBanglaText(this, tvTitle, localizedString.getDuaDurood());

    } else {
      exitApp();
    }
  }

  private void exitApp() {
    finish();
  }

  /**
   * Looks up a raw resource under the app's package name and returns 0 when none matches.
   */
  public int getResourceID(String fileNameOnly) {

    String PACKAGE_NAME = getPackageName();

    int resourceId = getResources().getIdentifier(fileNameOnly, "raw", PACKAGE_NAME);

    if (resourceId == 0) {
      return 0;
    } else {
      return resourceId;
    }
  }

  /**
   * Builds the full, unfiltered drawer data. Children are keyed by the trimmed category title, one
   * database query per category.
   */
  private void prepareListData() {
    listDataHeader = new ArrayList<>();
    listDataChild = new HashMap<>();

    listDataHeader = DatabaseAccessor.getAllCategoryItemsDuaAsDua();
    for (int i = 0; i < listDataHeader.size(); i++) {
      listDataChild.put(listDataHeader.get(i).getTitle().trim(), DatabaseAccessor.getDuaByCategoryIdAsDua(listDataHeader.get(i).getId()));
    }

  }

  /**
   * Each category's children are filtered by the term. A separate query for all duas matching the
   * term decides whether to show the not-found message or the list.
   */
  private void prepareListData(String term) {

    listDataHeader = new ArrayList<>();
    listDataChild = new HashMap<>();

    listDataHeader = DatabaseAccessor.getAllCategoryItemsDuaAsDua();
    for (int i = 0; i < listDataHeader.size(); i++) {
      listDataChild.put(listDataHeader.get(i).getTitle().trim(), DatabaseAccessor.getDuaByCategoryIdAsDua(listDataHeader.get(i).getId(), term));
    }

    // Show the empty message when the search matches nothing
    items = DatabaseAccessor.getDuaAsDua(term);
    // When nothing matches, the list is hidden and only the localized not-found text is shown.
    if (items.size() == 0) {
      Utils.setMyBanglaText(this, tvEmpty, localizedString.getSearchResultNotFound());
      mDrawerList.setVisibility(View.GONE);
      tvEmpty.setVisibility(View.VISIBLE);
    } else {
      mDrawerList.setVisibility(View.VISIBLE);
      tvEmpty.setVisibility(View.GONE);
    }

  }

  /**
   * Only the storage request code is handled. If any storage permission is still missing, a
   * snackbar explaining the download need is shown, anchored to the toolbar title.
   */
  private void setPermissionsRequest(int requestCode) {
    Log.d("DREG", "STORAGE_REQUEST_CODE: " + (requestCode == PermissionConstants.STORAGE_REQUEST_CODE));
    if (requestCode == PermissionConstants.STORAGE_REQUEST_CODE) {
      if (!Permissions.isAllPermissionsGranted(activity, PermissionConstants.STORAGE_PERMISSIONS))
        Permissions.setSnackbarPermission(activity, null, tvTitle, 0, getResources().getString(R.string.storage_permission_download_dua), requestCode);
    }
  }

  /**
   * Returning from settings and answering the runtime permission prompt both lead to the same
   * check.
   */
  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    setPermissionsRequest(requestCode);
  }

  @Override
  public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    setPermissionsRequest(requestCode);
  }

  public void loadGridFragment() {
    ExpListViewFragment fragment = new ExpListViewFragment();
    FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
    ft.replace(R.id.content_frame, fragment);
    ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_CLOSE);
    ft.commit();
  }

  /**
   * Adds the fragment on top of the current content and records it in the back stack, so backStack
   * can pop it and reveal the grid again. The two ids reach the fragment as string arguments.
   */
  public void loadViewPagerFragment(String catDBID, String duaDBID) {
    ViewPagerFragment fragment = new ViewPagerFragment();

    Bundle bundle = new Bundle();
    bundle.putString("catDBID", catDBID);
    bundle.putString("duaDBID", duaDBID);

    fragment.setArguments(bundle);

    FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
    ft.add(R.id.content_frame, fragment);
    ft.addToBackStack("jjjd");
    ft.setTransition(FragmentTransaction.TRANSIT_NONE);
    ft.commit();
  }

  public Typeface getArabicTypeface() {
    return arabicTypeface;
  }

  /**
   * Does nothing when no view has focus.
   */
  private void hideKeyboard() {
    View view = getCurrentFocus();
    if (view != null) {
      InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
      if (inputMethodManager != null)
        inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }
  }

}
