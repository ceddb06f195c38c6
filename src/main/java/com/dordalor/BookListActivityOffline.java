/*
 * Shows a two-column grid of books that can be read without a network: books bundled in the local
 * database, followed by downloaded books from the stored offline data whose files still exist in
 * the books storage directory. onCreate reads the intent extras, builds the views through
 * initViews (which ends in loadOfflineBooks), prepares the author and topic dropdowns, and then
 * acts on push notification extras by opening a bundled book or an already downloaded PDF. Tapping
 * a row opens a bundled book's detail screen or goes through downloadBook. downloadBook either
 * starts a DownloadTask that reports to bookDownloadHandler, or opens the book dialog, whose
 * delete result reaches bookDeleteHandler. The static CURRENT_DOWNLOAD_POSITION links a tap to
 * these later callbacks and to the permission result, so it must be set before downloadBook runs.
 * The dropdowns and the search button send Volley requests whose responses refill the topic list
 * or the grid.
 */
package com.dordalor;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solratec.BookDetailsActivity;
import com.solratec.SubBookDetailsActivity;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.db.DatabaseAccessor;
import com.dropdown.DropDownAuthorItem;
import com.dropdown.DropDownCategoryItem;
import com.dropdown.DropDownList;
import com.dropdown.DropdownRecyclerAdapter;
import com.lhh.ptrrv.library.PullToRefreshRecyclerView;
import com.main.R;
import com.push.Firebase;
import com.squareup.picasso.Picasso;
import com.calsato.DownloadTask;
import com.utils.Constants;
import com.utils.Files;
import com.utils.JsonKeys;
import com.utils.Keys;
import com.utils.PdfViewer;
import com.utils.StatusToolNav;
import com.utils.UrlsParams;
import com.utils.Utils;
import com.utils.WrapContentLinearLayoutManager;
import com.utils.permissions.PermissionConstants;
import com.utils.permissions.Permissions;
import com.utils.recylerview.DemoLoadMoreView;
import com.utils.recylerview.DividerItemDecoration;
import com.utils.recylerview.ItemClickSupport;
import com.utils.recylerview.PtrrvBaseAdapter;

import java.io.File;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BookListActivityOffline extends AppCompatActivity {

    /**
     * Characters that Uri.encode leaves as they are in dropDownCategory. A value such as "a/b?c"
     * keeps its slash and question mark, while spaces and non-ASCII letters are percent-encoded.
     */
    private static final String ALLOWED_URI_CHARS = "@#&=*+-_.,:!?()/~'%";
    /**
     * Current position in RecyclerView. -1 means no item has been selected yet.
     */
    private static int CURRENT_DOWNLOAD_POSITION = -1;
    /**
     * This holds the most recently created instance. It is null until the first onCreate, and
     * cleared when that instance is destroyed.
     */
    private static BookListActivityOffline instance;
    /**
     * Filter values for fetchSearchResult, which URL-encodes each of them. They stay empty strings
     * until a dropdown item is picked or the search button is pressed.
     */
    String author = "";
    String category = "";
    String additionalQuery = "";
    /**
     * Reads the books list directly, so every change to books is followed by a notify call on this
     * adapter.
     */
    public PtrrvAdapter ptrrvAdapter;
    /**
     * Screen width in pixels, set in initViews. onBindViewHolder makes each row half of it tall,
     * so a 1080-pixel-wide screen gives 540-pixel rows.
     */
    int width;
    private static final int MSG_CODE_REFRESH = 0;
    private static final int MSG_CODE_LOADMORE = 1;
    private static final int TIME = 1000;
    private static final int ITEM_SIZE_OFFSET = 20;
    /**
     * The same object as this, kept so that anonymous classes and lambdas can pass the activity as
     * a Context.
     */
    private BookListActivityOffline activity;
    private RecyclerView.LayoutManager layoutManager;
    private WrapContentLinearLayoutManager boyanLayoutManager;
    private Bundle bundle;
    private PullToRefreshRecyclerView recyclerView;
    private ImageButton offlineImageButton, refreshImageButton;
    /**
     * books is what the grid shows. offlineBooks holds the bundled books read from the database in
     * onCreate, and loadOfflineBooks copies it into books first.
     */
    private ArrayList<Book> books, offlineBooks;
    /**
     * Flag to track whether a file download has started or not.
     */
    private boolean HAS_DOWNLOAD_STARTED = false;
    /**
     * Bound to the main looper, so it may touch the adapter and open dialogs. It gets the
     * DownloadTask result in the message data under "has_download_succeeded" and "file_name".
     */
    Handler bookDownloadHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            Bundle bundle = msg.getData();
            boolean isDownloadSucceeded = bundle.getBoolean("has_download_succeeded");
            Log.i("DREG", "isDownloadSucceeded: " + isDownloadSucceeded);
            if (isDownloadSucceeded) {
                String fileName = bundle.getString("file_name");

                // CURRENT_DOWNLOAD_POSITION still holds the tapped row, because onClick set it
                // before downloadBook started the task.
                ptrrvAdapter.notifyItemChanged(CURRENT_DOWNLOAD_POSITION);

                Log.i("DREG", "handleMessage: " + fileName);
                Log.e("tarikul", " " + books.get(CURRENT_DOWNLOAD_POSITION).getId());

                // Records the downloaded book's id, title, download URL and author. A
                // JSONException is only logged, so the file stays on disk and the dialog still
                // opens.
                try {
                    Utils.writeJSONObject(activity,
                            books.get(CURRENT_DOWNLOAD_POSITION).getId(),
                            books.get(CURRENT_DOWNLOAD_POSITION).getTitle(),
                            books.get(CURRENT_DOWNLOAD_POSITION).getDownloadUrl(),
                            books.get(CURRENT_DOWNLOAD_POSITION).getAuthor());
                    Log.e("tarikul", "Book Write");
                } catch (JSONException e) {
                    Log.e("tarikul", "Book WriteError" + e.getMessage());
                    e.printStackTrace();
                }
                Utils.openBookDialog(activity,bookDeleteHandler,topValue);
            }
            // Cleared on both success and failure, so a failed download does not block later taps
            // in downloadBook.
            HAS_DOWNLOAD_STARTED = false;

        }
    };
    /**
     * Flag to track whether WRITE_EXTERNAL_STORAGE permission has already been requested or not.
     */
    private boolean HAS_PERMISSION_REQUESTED = false;
    /**
     * Taken from the intent extras. When true, initViews looks up the offline button and onCreate
     * makes it visible, and tapping it finishes this screen.
     */
    private boolean willShowOfflineButton;
    /**
     * Page number sent in the search URL. A fresh search resets it to 1, loadOfflineBooks sets it
     * to 2, and each parseKitabList call increments it.
     */
    private int currentPage = 1;
    private TextView mTitle;
    private String url;
    /**
     * Flag to track whether there is a search query either by Dropdown list or Search field.
     */
    private boolean isSearchQuery = false;
    private DropdownRecyclerAdapter dropdownRecyclerAdapter;
    /**
     * The dropdown dialog currently on screen. It is kept so that opening another dropdown first
     * dismisses this one.
     */
    private Dialog dialog;

    // Drop Down Layout
    private LinearLayout writerLayout, topicsLayout, searchLayout;
    private TextView tvWriter, tvTopics;
    private EditText etSearch;
    private Button btnSearch;

    // Drop Down List
    private ArrayList<DropDownAuthorItem> bookAuthorItems;
    private ArrayList<DropDownCategoryItem> bookCategoryItems;

    /**
     * -2 means the notification book has not been looked for yet, and an index of 0 or more is a
     * found row waiting to be scrolled to. -1 means the scroll is done, so later reloads do not
     * scroll again.
     */
    private int selectedPosition = -2;
    /**
     * Values taken from the push notification bundle.
     */
    private String downloadUrlFromPushNotification, bookTitle;
    /**
     * progressDialog is shown while a network request runs. requestQueue is created in onCreate
     * and stopped in onDestroy.
     */
    ProgressDialog progressDialog;
    RequestQueue requestQueue;



    /**
     * Returns the latest created instance, or null before the first onCreate and after that
     * instance is destroyed, so callers must handle null.
     */
    public static BookListActivityOffline getInstance() {
        return instance;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        instance = this;
        bundle = getIntent().getExtras();
        if (bundle != null) {
            willShowOfflineButton = bundle.getBoolean(Keys.WILL_SHOW_ONLINE_OFFLINE_BUTTON);
        }
        requestQueue = Volley.newRequestQueue(activity);
        setContentView(R.layout.activity_book_list);
        // Sizes the status bar spacer view to the real status bar height, because the status bar
        // is made transparent just below.
        findViewById(R.id.status_bg).getLayoutParams().height = Utils.getStatusBarHeight(activity);
        StatusToolNav.transparentStatus(activity);


        // Set Toolbar title instead of ActionBar's default "app_name".
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        final ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayShowTitleEnabled(false);
        }

        mTitle = (TextView) findViewById(R.id.toolbarTitle);
        Utils.setMyToolbarBanglaText(activity, mTitle, getString(R.string.books));
        // On a new instance the field is always null here, so the bundled books are read from the
        // database once per instance.
        if (offlineBooks == null) {
            offlineBooks = DatabaseAccessor.getAllBooks();
        }
        initViews();


        // If the shared author list is still empty, it is fetched and writerAPIHandler builds the
        // dropdowns when the fetch reports back. Otherwise the existing shared lists are used at
        // once.
        if (DropDownList.dropDownAuthorItems.size() == 0) {
            Log.e("tarikul DROP ", "0 paiche ");
            DropDownList.dropDownAuthorItems.clear();
            DropDownList.setDropDownItems(activity, writerAPIHandler);

        }else {
            setDropdownList();
        }


        // offlineImageButton is only assigned in initViews under this same flag, so the flag check
        // also keeps it from being used while null.
        if (willShowOfflineButton) {
            offlineImageButton.setVisibility(View.VISIBLE);
            offlineImageButton.setOnClickListener(v -> {
                finish();
            });
        }
        pushNotification();
    }

    /**
     * Check the intent bundle and execute necessary operations.
     */
    private void pushNotification() {
        // When the sent-time extra is present, the notification is handled only if its time
        // differs from the stored one, so the same notification is not acted on twice. Without
        // that extra, -1 is passed and the extras are handled directly.
        if (bundle != null) {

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

    /**
     * Needs the "screen" key. A "name" extra takes precedence over "book_url". The sent time is
     * stored before acting. A name opens only a bundled book with exactly that title, and a URL
     * opens only a PDF whose file already exists locally.
     */
    private void openActivityFromPushNofification(long sentTime) {

        if (bundle.containsKey("screen")) {

            if (bundle.containsKey("name")) {
                Firebase.NOTIFICATION_SENT_TIME = sentTime;
                bookTitle = bundle.getString("name");

                if (!TextUtils.isEmpty(bookTitle) &&
                        isOfflineBook(bookTitle)) {

                    boolean hasSubBooks = DatabaseAccessor.hasSubBooks(bookTitle);

                    openOfflineBook(bookTitle, hasSubBooks);
                }
            } else if (bundle.containsKey("book_url")) {
                Firebase.NOTIFICATION_SENT_TIME = sentTime;
                downloadUrlFromPushNotification = bundle.getString("book_url");

                if (!TextUtils.isEmpty(downloadUrlFromPushNotification) &&
                        checkFileExistOnSdCard(downloadUrlFromPushNotification)) {
                    // Keeps the text from the last slash, including that slash. For example,
                    // ".../books/x.pdf" gives "/x.pdf", which is the same file name rule
                    // checkFileExistOnSdCard uses.
                    String fileName = downloadUrlFromPushNotification.substring(downloadUrlFromPushNotification.lastIndexOf("/"));
                    //open pdf document
                    PdfViewer.showPdf(activity, fileName);
                }
            }
        }
    }

    /**
     * Sets Constants.TITLE first. A book without sub-books opens the details screen only when both
     * its "_categories" and "_details" tables exist, and otherwise nothing happens. A book with
     * sub-books passes its title to SubBookDetailsActivity as "combined_book_title".
     */
    private void openOfflineBook(String bookTitle, boolean hasSubBooks) {
        Constants.TITLE = bookTitle;
        if (!hasSubBooks) {
            Constants.TABLE_NAME = DatabaseAccessor.getTableName(bookTitle);

            if (DatabaseAccessor.doesExistsTable(Constants.TABLE_NAME + "_categories") &&
                    DatabaseAccessor.doesExistsTable(Constants.TABLE_NAME + "_details")) {

                Intent intent = new Intent(activity, BookDetailsActivity.class);
                startActivity(intent);
            }
        } else {
            Intent intent = new Intent(activity, SubBookDetailsActivity.class);
            intent.putExtra("combined_book_title", bookTitle);
            startActivity(intent);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == PermissionConstants.STORAGE_REQUEST_CODE) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Log.d("DREG", "Permission: " + permissions[0] + "was " + grantResults[0]);
                //resume tasks needing this permission
                if (CURRENT_DOWNLOAD_POSITION != -1) {
                    downloadBook(books.get(CURRENT_DOWNLOAD_POSITION), topValue);
                }
            } else {
                Toast.makeText(activity, "File cannot be downloaded without granting permission.", Toast.LENGTH_SHORT).show();
                Permissions.setAlertDialogPermission(activity, null, getResources().getString(R.string.sd_card_permission), getResources().getString(R.string.set_sd_card_permission), requestCode);
            }
        }
    }

    /**
     * Method to initialize required views
     */
    private void initViews() {
        progressDialog = Utils.getProgressDialog(activity);

        books = new ArrayList<>();
        refreshImageButton = (ImageButton) findViewById(R.id.refreshImageButton);
        if (willShowOfflineButton) {
            offlineImageButton = (ImageButton) findViewById(R.id.offlineButton);
            offlineImageButton.setBackgroundResource(R.drawable.ic_online);
        }
        refreshImageButton.setVisibility(View.GONE);

        recyclerView = (PullToRefreshRecyclerView) findViewById(R.id.book_pull_refresh_recyclerview);
        recyclerView.setSwipeEnable(true);
        Utils.setSwipeToRefreshColor(recyclerView);

        // Footer shown by the pull-to-refresh list while it reports more pages, with the load-more
        // text and 100 pixels of padding.
        DemoLoadMoreView loadMoreView = new DemoLoadMoreView(this, recyclerView.getRecyclerView());
        loadMoreView.setLoadmoreString(getResources().getString(R.string.loadmore));
        loadMoreView.setLoadMorePadding(100);

        layoutManager = new GridLayoutManager(getApplicationContext(), 2);

        recyclerView.setLayoutManager(layoutManager);

        // Drop Down Search
        searchLayout = (LinearLayout) findViewById(R.id.searchLayout);
        searchLayout.setVisibility(View.GONE);


        // Paging is disabled: loading finishes right away without more items
        recyclerView.setPagingableListener(new PullToRefreshRecyclerView.PagingableListener() {
            @Override
            public void onLoadMoreItems() {
                recyclerView.onFinishLoading(false, false);
            }
        });

        recyclerView.setRefreshing(false);
        recyclerView.getRecyclerView().addItemDecoration(new DividerItemDecoration(this, 1));

        // The header is added and then removed, so the list ends up with no header while the empty
        // view stays set.
        recyclerView.addHeaderView(View.inflate(this, R.layout.header, null));
        recyclerView.setEmptyView(View.inflate(this, R.layout.empty_view, null));
        recyclerView.removeHeader();
        recyclerView.setLoadMoreFooter(loadMoreView);
        // A pull only stops the spinner, and the book list is not reloaded.
        recyclerView.setOnRefreshListener(() -> recyclerView.setRefreshing(false));

        // screen width, used for the row height
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        width = displayMetrics.widthPixels;

        ptrrvAdapter = new PtrrvAdapter(this);
        recyclerView.setAdapter(ptrrvAdapter);
        // Marks loading as finished with more items, before loadOfflineBooks reports the same
        // again after filling the list.
        recyclerView.onFinishLoading(true, false);
        loadOfflineBooks();
    }

    /**
     * Acts only when a notification supplied a title or URL. While selectedPosition is -2, all
     * books are scanned and the last match wins: if rows 3 and 7 both match, row 7 is chosen.
     * After scrolling, selectedPosition becomes -1. If nothing matches, it stays -2, so the next
     * load scans again.
     */
    private void setSelection() {
        if (!TextUtils.isEmpty(bookTitle) || !TextUtils.isEmpty(downloadUrlFromPushNotification)) {

            if (selectedPosition == -2) {
                if (books != null && books.size() > 0) {
                    for (int i = 0; i < books.size(); i++) {
                        if (checkBookPosition(books.get(i))) {
                            selectedPosition = i;
                        }
                    }
                }
            }

            if (recyclerView != null && selectedPosition >= 0 &&
                    books != null && books.size() > 0) {
                Log.d("DREG_KEY_VALUE", "selectedPosition: " + selectedPosition);

                recyclerView.scrollToPosition(selectedPosition);
                selectedPosition = -1;
            }

        }
    }


    /**
     * A book matches when its title equals the notification title or its download URL equals the
     * notification URL. An empty notification value never matches.
     */
    private boolean checkBookPosition(Book book) {
        return (!TextUtils.isEmpty(bookTitle) && bookTitle.equals(book.getTitle())) ||
                (!TextUtils.isEmpty(downloadUrlFromPushNotification) && downloadUrlFromPushNotification.equals(book.getDownloadUrl()));
    }





    /**
     * Passed to DropDownList.setDropDownItems. Any message it receives builds the dropdown lists
     * from the shared DropDownList data.
     */
    private Handler writerAPIHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            setDropdownList();

        }
    };

    /**
     * Builds the filtered lists only once per instance, because of the null checks. The author
     * list keeps a leading entry with an empty search value, followed by every author whose book
     * count is above zero. The topic list keeps categories marked as books. Views and listeners
     * are bound each time this runs.
     */
    private void setDropdownList() {

        if (bookAuthorItems == null) {
            bookAuthorItems = new ArrayList<>();
            bookAuthorItems.add(new DropDownAuthorItem("সকল লেখক", "", 1, 1, 1));
            for (DropDownAuthorItem authorItem : DropDownList.dropDownAuthorItems) {
                if (authorItem.getBookCount() > 0) {
                    bookAuthorItems.add(authorItem);
                }
            }
        }


        if (bookCategoryItems == null) {
            bookCategoryItems = new ArrayList<>();
            for (DropDownCategoryItem categoryItem : DropDownList.dropDownCategoryItems) {
                if (categoryItem.isBook()) {
                    bookCategoryItems.add(categoryItem);
                }
            }
        }


        writerLayout = (LinearLayout) findViewById(R.id.writerLayout);
        topicsLayout = (LinearLayout) findViewById(R.id.topicsLayout);
        tvWriter = (TextView) findViewById(R.id.tvWriter);
        tvTopics = (TextView) findViewById(R.id.tvTopics);
        etSearch = (EditText) findViewById(R.id.etSearch);
        btnSearch = (Button) findViewById(R.id.btnSearch);

        // Names are built in bookAuthorItems order, so the clicked position in the dialog indexes
        // bookAuthorItems directly.
        writerLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                ArrayList<String> authorNameList = new ArrayList<>();
                authorNameList.clear();
                for (int i = 0; i < bookAuthorItems.size(); i++) {
                    authorNameList.add(bookAuthorItems.get(i).getAuthor());
                }
                showDropdownDialog(authorNameList, "author");

            }
        });


        topicsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ArrayList<String> topicsValueList = new ArrayList<>();
                topicsValueList.clear();
                for (int i = 0; i < bookCategoryItems.size(); i++) {
                    topicsValueList.add(bookCategoryItems.get(i).getText());
                }
                showDropdownDialog(topicsValueList, "topics");
            }
        });

        // Starts a new search with the typed text plus the chosen author and topic. Passing true
        // resets the page to 1 and replaces the grid contents.
        btnSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isSearchQuery = true;
                additionalQuery = etSearch.getText().toString();
                fetchSearchResult(true);
            }
        });
    }

    /**
     * The type, "author" or "topics", decides which list the clicked position indexes. That list
     * must keep the order it had when the names were built.
     */
    private void showDropdownDialog(ArrayList<String> arrayList, final String type) {

        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }

        dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dropdown_dialog);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        RecyclerView recyclerView = (RecyclerView) dialog.findViewById(R.id.ddRecyclerView);
        dropdownRecyclerAdapter = new DropdownRecyclerAdapter(activity, arrayList, type, 0);
        recyclerView.setAdapter(dropdownRecyclerAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));

        ItemClickSupport.addTo(recyclerView).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClicked(RecyclerView recyclerView, int position, View v) {

                dialog.dismiss();
                // Picking the leading author entry asks for the topics with "0", and any other
                // entry asks with that author's search value. The progress dialog shown here is
                // dismissed in dropDownCategory's response or error callback.
                if (type.equals("author")) {
                    tvWriter.setText(Html.fromHtml(bookAuthorItems.get(position).getAuthor()), TextView.BufferType.SPANNABLE);
                    author = bookAuthorItems.get(position).getSearchValue();
                    progressDialog.show();
                    if (position == 0) {
                        dropDownCategory("0");
                    } else {
                        dropDownCategory(author);
                    }
                } else if (type.equals("topics")) {
                    // Picking a topic only stores its value, and nothing is fetched until the
                    // search button is pressed.
                    tvTopics.setText(Html.fromHtml(bookCategoryItems.get(position).getText()), TextView.BufferType.SPANNABLE);
                    category = bookCategoryItems.get(position).getValue();
                }

            }
        });
        dialog.show();
    }

    /**
     * Builds the search URL from the page, author, category and typed text, each UTF-8
     * URL-encoded, so a space becomes "+". Volley delivers the response on the main thread to
     * parseKitabList with the same clearPastData flag. An error only dismisses the progress dialog
     * and logs.
     */
    public void fetchSearchResult(boolean clearPastData) {
        progressDialog.show();
        if (clearPastData) {
            currentPage = 1;
        }

        Log.i("DREG", String.format("fetchSearchResult: %s -- %s", author, category));
        String URL_KITAB_LIST = null;
        try {
            URL_KITAB_LIST = String.format(UrlsParams.URL.URL_FETCH_WITH_OPTIONAL_PARAMS,
                            UrlsParams.URL.URL_FETCH_BOOKS,
                            UrlsParams.Params.PAGED,
                            currentPage,
                            UrlsParams.Params.AUTHOR,
                            URLEncoder.encode(author, "UTF-8"),
                            UrlsParams.Params.CATEGORY,
                            URLEncoder.encode(category, "UTF-8"),
                            UrlsParams.Params.S,
                            URLEncoder.encode(additionalQuery, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        Log.i("DREG", "fetchSearchResult: " + URL_KITAB_LIST);
        StringRequest request = new StringRequest(Request.Method.GET, URL_KITAB_LIST,
                response -> {
                    progressDialog.dismiss();
                    parseKitabList(response, clearPastData);
                }, error -> {
            progressDialog.dismiss();
            Log.i("DREG", "onErrorResponse: Book");
        });

        requestQueue.add(request);
    }



    /**
     * Fills books with the bundled books, followed by the stored downloaded records. The records
     * are de-duplicated by a LinkedHashSet, which keeps first occurrences in order, and only
     * records whose file exists are kept. For example, 5 bundled books and records A, B, A, where
     * B's file is missing, give 6 rows: the 5 books plus A. A JSONException is logged and leaves
     * just the bundled books.
     */
    public void loadOfflineBooks() {
        books.clear();
        books.addAll(offlineBooks);
        try {
            if (Utils.readOfflineData2(this) != null) {
                ArrayList<Book> onlineBookArrayList = new ArrayList<>();
                onlineBookArrayList.clear();
                onlineBookArrayList.addAll(Utils.readOfflineData2(this));


                if (onlineBookArrayList.size() > 0) {
                    // remove duplicate items
                    Set<Book> set = new LinkedHashSet<>(onlineBookArrayList);
                    onlineBookArrayList.clear();
                    // keep only books whose file exists on the SD card
                    for (Book book : set) {
                        if (checkFileExistOnSdCard(book.getDownloadUrl())) {
                            onlineBookArrayList.add(book);
                        }
                    }
                    books.addAll(onlineBookArrayList);
                }
                // When no downloaded record survives, the stored "kitab_json_data" entry in the
                // "offline_book" preferences is removed.
                if (onlineBookArrayList.size() == 0) {
                    SharedPreferences preferences2 = getSharedPreferences("offline_book", Context.MODE_PRIVATE);
                    preferences2.edit().remove("kitab_json_data").apply();
                }

            }
        } catch (JSONException e) {
            Log.e("tarikul", "Json Data Error");
            e.printStackTrace();
        }
        // Page 2 follows this first page, so a later search without clearPastData asks for the
        // next page.
        currentPage = 2;
        ptrrvAdapter.notifyDataSetChanged();
        recyclerView.onFinishLoading(true, false);
        setSelection();
    }

    /**
     * Scans the bundled books for an exact title match. It is used for notification titles and for
     * books parsed from search results.
     */
    public boolean isOfflineBook(String bookTitle) {
        for (Book tempBook : offlineBooks) {
            if (tempBook.getTitle().equals(bookTitle)) {
                return true;
            }
        }
        return false;
    }


    /**
     * <h1>Json Parsing</h1>
     * @param jsonString - String returned as Json format
     * @param clearPastData - boolean flag to clear past data or not
     */
    public void parseKitabList(final String jsonString, boolean clearPastData) {
        Log.i("DREG", "parseKitabList: " + jsonString);
        if (clearPastData) {
            books.clear();
        }

        boolean hasMoreItems = false;
        try {
            JSONObject jsonResult = new JSONObject(jsonString);
            // Checking whether we have received valid indices for pagination.
            hasMoreItems = jsonResult.getInt(JsonKeys.BOOK_TOTAL) > 0;
            // Fetch and read the "items" array.
            JSONArray booksArray = jsonResult.getJSONArray(JsonKeys.BOOK_ITEMS);
            // Checking whether we have received valid results.
            if (booksArray.length() > 0) {
                hasMoreItems = true;
            }
            if (clearPastData && !hasMoreItems) { // no items found
                Utils.showAlert(activity, "", getResources().getString(R.string.no_books_found));
            }

            for (int i = 0; i < booksArray.length(); i++) {
                // Fetch individual objects from the "itemsArray".
                JSONObject bookObject = booksArray.getJSONObject(i);

                Book book = new Book();
                book.setId(bookObject.getInt(JsonKeys.BOOK_ID));
                book.setTitle(bookObject.getString(JsonKeys.BOOK_TITLE));
                book.setAuthor(bookObject.getString(JsonKeys.BOOK_AUTHOR));
                book.setThumbnail(bookObject.getString(JsonKeys.BOOK_THUMBNAIL));
                String url = bookObject.getString(JsonKeys.BOOK_DOWNLOAD_URL);
                // An empty download URL falls back to the first entry of the files array, and then
                // to an empty string.
                if (url != null && !url.isEmpty()) {
                    book.setDownloadUrl(url);
                } else if (bookObject.getJSONArray(JsonKeys.BOOK_FILES).length() > 0) {
                    book.setDownloadUrl(bookObject.getJSONArray(JsonKeys.BOOK_FILES).getString(0));
                } else {
                    book.setDownloadUrl("");
                }
                book.setOfflineBook(isOfflineBook(book.getTitle()));
                if (book.isOfflineBook()) {
                    book.setHasSubBooks(DatabaseAccessor.hasSubBooks(book.getTitle()));
                }
                // Only books whose file is already on local storage are added, so search results
                // that have not been downloaded never reach the grid.
                if (checkFileExistOnSdCard(book.getDownloadUrl())) {
                    books.add(book);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The page counter advances and the grid refreshes even after a JSONException, which
        // leaves the items parsed before the error in place.
        currentPage++;
        ptrrvAdapter.notifyDataSetChanged();
        recyclerView.onFinishLoading(hasMoreItems, false);
        setSelection();
    }

    /**
     * Downloads the book file if it is not on the SD card yet, otherwise opens the book dialog.
     */
    private void downloadBook(Book currentBook, int top) {
        // get download url
        String url = currentBook.getDownloadUrl();
        // LINK_SHARE and OPENED_BOOK_NAME are set before any check, so they are updated even when
        // nothing is downloaded or opened.
        Constants.LINK_SHARE = url;
        Log.e("tarikul->", "downloadBook: " + url);
        // get offline path
        String sdCardPath = url.substring(url.lastIndexOf("/"));
        Constants.OPENED_BOOK_NAME = sdCardPath;

        File storageDirectoryPathFile = new File(Files.Dirs.STORAGE_DIRECTORY_BOOKS);
        // create folder if not exits
        if (!storageDirectoryPathFile.exists()) {
            storageDirectoryPathFile.mkdirs();
        }

        // check whether the file exits in sd card or not
        if (!new File(Files.Dirs.STORAGE_DIRECTORY_BOOKS + sdCardPath).exists()) {
            // A download needs a network. On API 23 and above it also needs write permission.
            // HAS_DOWNLOAD_STARTED allows only one running download at a time, and a tap during a
            // running download does nothing.
            if (Utils.isNetworkAvailable(activity)) {
                // Now need to check two scenarios:
                // 1.A: Android 6 and above in which we need to check permission during runtime.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // Now need to check if permissions has been granted or not.
                    if (checkSelfPermission("android.permission.WRITE_EXTERNAL_STORAGE") == PackageManager.PERMISSION_GRANTED) {
                        if (!HAS_DOWNLOAD_STARTED) {
                            HAS_DOWNLOAD_STARTED = true;
                            new DownloadTask(activity, url, Files.Dirs.STORAGE_DIRECTORY_BOOKS + sdCardPath, sdCardPath, bookDownloadHandler)
                                    .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                        }

                    }
                    // Permission is revoked so ask for it.
                    else {
                        // The permission is requested at most once per instance. The grant then
                        // resumes the download through onRequestPermissionsResult, using
                        // CURRENT_DOWNLOAD_POSITION.
                        if (!HAS_PERMISSION_REQUESTED) {
                            HAS_PERMISSION_REQUESTED = true;

                            ActivityCompat.requestPermissions(this, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, PermissionConstants.STORAGE_REQUEST_CODE);
                        }
                    }
                }
                // 1.B: Older versions where download can be done directly.
                else {
                    if (!HAS_DOWNLOAD_STARTED) {
                        HAS_DOWNLOAD_STARTED = true;
                        new DownloadTask(activity, url, Files.Dirs.STORAGE_DIRECTORY_BOOKS + sdCardPath, sdCardPath, bookDownloadHandler)
                                .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    }
                }
            } else
                Toast.makeText(activity, activity.getResources().getString(R.string.no_internet), Toast.LENGTH_LONG).show();

        }
    // file already downloaded
    else
    {
        Log.e("tarikul", "Click");
        // An existing file opens the book dialog. That dialog reports deletions to
        // bookDeleteHandler, and topValue comes from the last tap.
        Utils.openBookDialog(this,bookDeleteHandler,topValue);
    }

}


    //==========================
    //Recycler View Adapter FOR Grid
    //=========================
    private class PtrrvAdapter extends PtrrvBaseAdapter<PtrrvAdapter.ViewHolder> {

        /**
         * Forwards the context to PtrrvBaseAdapter.
         */
        PtrrvAdapter(Context context) {
            super(context);
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.all_book_list_row, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            super.onBindViewHolder(holder, position);

            LinearLayout.LayoutParams Layoutparams = (LinearLayout.LayoutParams) holder.linearKitab.getLayoutParams();
            int height = (int) (width / 2.0);
            Layoutparams.height = height;
            holder.linearKitab.setLayoutParams(Layoutparams);
            // fetch all necessary information from the arraylist for populating recyclerview
            Book currentBook = books.get(position);

            holder.tvKitabName.setText(currentBook.getTitle());
            holder.tvAuthorName.setText(currentBook.getAuthor());

            Log.d("DREG", "book_id: " + currentBook.getId() + ", name: " + currentBook.getTitle());

            if (checkBookPosition(currentBook)) {
                holder.linearKitab.setBackgroundColor(ContextCompat.getColor(activity, R.color.darker_grary_color));
            } else {
                holder.linearKitab.setBackgroundColor(Color.TRANSPARENT);
            }

            // local books handling
            if (currentBook.isOfflineBook()) {
                String tableName = DatabaseAccessor.getTableName(currentBook.getTitle());

                holder.tvKitabName.setTextColor(getResources().getColor(R.color.accentColor));
                setImageBitmapFromAssets(holder.ivKitab, tableName);
                // online books with/without local copy handling
            } else {
                if (checkFileExistOnSdCard(currentBook.getDownloadUrl())) {
                    holder.tvKitabName.setTextColor(getResources().getColor(R.color.accentColor));
                } else {
                    holder.tvKitabName.setTextColor(Color.parseColor("#000000"));
                }
                if (!currentBook.getThumbnail().isEmpty())
                    Picasso.get().load(currentBook.getThumbnail()).placeholder(R.drawable.ic_cover).fit().centerInside().into(holder.ivKitab);
                else
                    Picasso.get().load(R.drawable.ic_cover).into(holder.ivKitab);
            }
        }

        @Override
        public int getItemCount() {
            return books.size();
        }

         /**
          * One holder per grid cell. Only the linearKitab container listens for clicks.
          */
         class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
            private LinearLayout linearKitab;
            private ImageView ivKitab;
            private TextView tvKitabName;
            private TextView tvAuthorName;
            private int top;

             public ViewHolder(View itemView) {
                super(itemView);
                linearKitab = (LinearLayout) itemView.findViewById(R.id.linearKitab);
                ivKitab = (ImageView) itemView.findViewById(R.id.imgKitab);
                tvKitabName = (TextView) itemView.findViewById(R.id.tvKitabName);
                tvAuthorName = (TextView) itemView.findViewById(R.id.tvAuthorName);

                linearKitab.setOnClickListener(this);
            }

            @Override
            public void onClick(View v) {
                if (v.getId() == R.id.linearKitab) {
                     int position = getAdapterPosition();
                    CURRENT_DOWNLOAD_POSITION= position;
                    Book book = books.get(getAdapterPosition());
                    Constants.CLICK_ITEM_POSITION=getAdapterPosition()+1;
                    Log.i("DREG", "onClick: " + getAdapterPosition() + ": " + book.getTitle());
                    CURRENT_DOWNLOAD_POSITION = getAdapterPosition();

                    top=Utils.getTop(itemView);
                    // scroll the clicked item into view when it sits near the top
                    if(top<250)
                    layoutManager.scrollToPosition(position);

                    top=Utils.getTop(itemView);

                    topValue = top;


                    if (book.isOfflineBook()) {
                        Constants.TITLE = book.getTitle();
                        if (!book.hasSubBooks()) {
                            Constants.TABLE_NAME = DatabaseAccessor.getTableName(book.getTitle());

                            if (DatabaseAccessor.doesExistsTable(Constants.TABLE_NAME + "_categories") &&
                                    DatabaseAccessor.doesExistsTable(Constants.TABLE_NAME + "_details")) {

                                Intent intent = new Intent(activity, BookDetailsActivity.class);

                                startActivity(intent);
                            } else {
                                downloadBook(books.get(CURRENT_DOWNLOAD_POSITION), position);
                            }

                        } else {
                            Intent intent = new Intent(activity, SubBookDetailsActivity.class);
                            intent.putExtra("combined_book_title", book.getTitle());
                            startActivity(intent);
                        }
                    } else {

                        Log.e("tarikul", " online but downloaded book ");
                        if (books.get(getAdapterPosition()).getDownloadUrl().isEmpty()) {
                            Utils.showAlert(activity, "", "\u09a6\u09c1\u0983\u0996\u09bf\u09a4, \u09ac\u0987\u099f\u09bf \u09aa\u09be\u0993\u09df\u09be \u09af\u09be\u09df\u09a8\u09bf");
                        } else {
                            // Posted to the list's message queue, so downloadBook runs after the
                            // current click handling, with the position and topValue already set.
                            recyclerView.post(() -> {
                                Log.e("tarikul", "Click");
                                downloadBook(books.get(CURRENT_DOWNLOAD_POSITION), position);
                            });
                        }
                    }

                }
            }
        }
    }

    /**
     * Loads "images/books/<name>.jpg" from the assets, so a table named "abc" uses
     * images/books/abc.jpg. Any failure shows the default cover instead. try-with-resources closes
     * the stream in both cases.
     */
    private void setImageBitmapFromAssets(ImageView imageView, String fileName) {
        try (InputStream inputStream = getAssets().open("images/books/" + fileName + ".jpg")) {
            imageView.setImageBitmap(BitmapFactory.decodeStream(inputStream));
        } catch (Exception e) {
            e.printStackTrace();
            imageView.setImageResource(R.drawable.ic_cover);
        }
    }


    /**
     * A null or empty URL gives false. Otherwise the books directory is created if missing, and
     * the file name is taken from the last slash, the same way downloadBook does it.
     */
    public boolean checkFileExistOnSdCard(String url) {
        Log.d("DREG_KEY_VALUE", "book_url: " + url);

        if (TextUtils.isEmpty(url)) {
            return false;
        } else {
            // get offline path
            String sdCardPath = url.substring(url.lastIndexOf("/"));
            File storageDirectoryPathFile = new File(Files.Dirs.STORAGE_DIRECTORY_BOOKS);
            // create folder if not exits
            if (!storageDirectoryPathFile.exists()) {
                storageDirectoryPathFile.mkdirs();
            }

            // check whether the file exits in sd card or not
            return new File(Files.Dirs.STORAGE_DIRECTORY_BOOKS + sdCardPath).exists();
        }
    }


    /**
     * Builds the topic filter URL with the encoded value and appends "&type=books". The topic list
     * is cleared right after the request is queued, so it stays empty until the response arrives
     * on the main thread and populateJsonData refills it.
     */
    public void dropDownCategory(String value)

    {

        final String code = Uri.encode(value, ALLOWED_URI_CHARS);
        String url = String.format(UrlsParams.URL.URL_FETCH_FOR_FILTER_CATEGORY, UrlsParams.URL.URL_FOR_FILTER_CATEGORY,
                "query", code);
        url = url+"&type=books";

        Log.e("tarikul category", "" + url);
        StringRequest stringRequest = new StringRequest(Request.Method.GET,
                url, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {

                try {
                    progressDialog.dismiss();

                    populateJsonData(s);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                progressDialog.dismiss();
            }
        });

        // This request uses the requestQueue field created in onCreate.
        requestQueue.add(stringRequest);

         bookCategoryItems.clear();
    }


    /**
     * Appends a leading entry with an empty value, then one item per array element whose text and
     * value are both the element's string form. For example, ["x","y"] gives 3 items. It does not
     * clear the list itself. A parse error after the leading entry leaves only that entry in the
     * list.
     */
    public void populateJsonData(String data) throws JSONException {

        bookCategoryItems.add(new DropDownCategoryItem("\u09b8\u0995\u09b2 \u09ac\u09bf\u09b7\u09df", "", true, true, true));
        JSONArray jsonArray = new JSONArray(data);

        for (int i = 0; i < jsonArray.length(); i++) {

            Log.e("tarikul", "" + jsonArray.get(i));
            bookCategoryItems.add(new DropDownCategoryItem("" + jsonArray.get(i), "" + jsonArray.get(i), false, true, false));

        }
    }


    /**
     * Vertical position of the last tapped row, measured in onClick and passed to the book dialog.
     */
    public int topValue=0;

    /**
     * On a successful delete, removes the row at CURRENT_DOWNLOAD_POSITION and notifies that
     * single removal, so the grid drops the book without a reload.
     */
    private Handler bookDeleteHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Bundle bundle = msg.getData();
            boolean isDeleteSucceeded = bundle.getBoolean("has_delete_succeeded");

            if(isDeleteSucceeded){
                books.remove(CURRENT_DOWNLOAD_POSITION);
                ptrrvAdapter.notifyItemRemoved(CURRENT_DOWNLOAD_POSITION);
            }
        }
    };

    @Override
    protected void onDestroy() {
        if (instance == this) {
            instance = null;
        }
        requestQueue.stop();
        super.onDestroy();
    }


}
