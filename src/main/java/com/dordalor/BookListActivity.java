/*
 * Shows a two-column grid of books, fetched page by page from a server as JSON, and lets the user
 * filter it by author, category and free text; when offline or after an error it shows books from
 * the local database, plus a saved JSON list when offline. Tapping a cell either opens a database
 * book's detail screen or downloads a pdf through FileDownloader, with progress, pause, resume and
 * delete drawn inside the cell; a second download path through DownloadTask reports back through
 * bookDownloadHandler. Volley callbacks feed parseKitabList, which fills the shared books list
 * that PtrrvAdapter binds by position, and currentPage advances with each parsed page.
 * TasksManager is a process-wide singleton that maps download ids to tasks and ties each task to
 * the view holder showing it. Push-notification extras in the launch intent can open a book
 * directly and scroll the grid to it.
 */
package com.dordalor;

import android.Manifest;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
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
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import ch.halcyon.squareprogressbar.SquareProgressBar;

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
import com.google.gson.Gson;
import com.lhh.ptrrv.library.PullToRefreshRecyclerView;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadConnectListener;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloadSampleListener;
import com.liulishuo.filedownloader.FileDownloader;
import com.liulishuo.filedownloader.model.FileDownloadStatus;
import com.liulishuo.filedownloader.util.FileDownloadUtils;
import com.main.R;
import com.push.Firebase;
import com.squareup.picasso.Picasso;
import com.calsato.DownloadTask;
import com.utils.AppCompatActivityAnimation;
import com.utils.Constants;
import com.utils.Files;
import com.utils.JsonKeys;
import com.utils.Keys;
import com.utils.PdfViewer;
import com.utils.StatusToolNav;
import com.utils.UrlsParams;
import com.utils.Utils;
import com.utils.permissions.PermissionConstants;
import com.utils.permissions.Permissions;
import com.utils.recylerview.DemoLoadMoreView;
import com.utils.recylerview.DividerItemDecoration;
import com.utils.recylerview.ItemClickSupport;
import com.utils.recylerview.PtrrvBaseAdapter;

import java.io.File;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * This is the initial screen showing all the books.
 * Every cell in the RecyclerView grid has a LinearLayout.
 * A book is either an offline book from the database or a pdf file that is downloaded and opened.
 */
public class BookListActivity extends AppCompatActivityAnimation {
    /**
     * Vertical offset of the tapped cell, read after a post in PtrrvAdapter.linearKitabClicked and
     * passed to Utils.openBookDialog by bookDownloadHandler and downloadBook.
     */
    public int topValue = 0;
    /**
     * Characters Uri.encode leaves as they are in dropDownCategory, so for example '/' in an
     * author value stays literal.
     */
    private static final String ALLOWED_URI_CHARS = "@#*+-_.,:!?()/~'%";

    /**
     * Same object as this. It is set in onCreate and nulled at the very end of onDestroy, so
     * parseKitabList and showDatabaseBooks, which check it, do nothing for Volley responses that
     * arrive after the screen is gone.
     */
    private BookListActivity activity;
    private PullToRefreshRecyclerView recyclerView;
    private Button btnSearch;
    private LinearLayout writerLayout, topicsLayout;
    private EditText etSearch;
    private TextView tvWriter, tvTopics;
    private TextView mTitle;

    private ProgressDialog progressDialog;

    /**
     * Rows the grid shows. PtrrvAdapter binds position i to books.get(i), and every load path
     * (network page, database, offline list) writes into this one list before notifying the
     * adapter.
     */
    private ArrayList<Book> books;
    /**
     * Books read from DatabaseAccessor in onCreate. isOfflineBook matches titles against this
     * list, so it must be filled before any server page is parsed and before loadOfflineBooks
     * copies it.
     */
    private ArrayList<Book> offlineBooks;

    // Authors for search
    private ArrayList<DropDownAuthorItem> bookAuthorItems;
    // Category for search
    private ArrayList<DropDownCategoryItem> bookCategoryItems;

    private DropdownRecyclerAdapter dropdownRecyclerAdapter;
    /**
     * The single dropdown dialog; showDropdownDialog dismisses any earlier one before it builds a
     * new one.
     */
    private Dialog dialog;

    /**
     * Stops a second DownloadTask from starting while one runs. downloadBook sets it, and both
     * download handlers clear it whatever the outcome.
     */
    private boolean HAS_DOWNLOAD_STARTED = false;
    /**
     * Set once the storage permission has been asked for, so later taps during this activity's
     * life don't ask again.
     */
    private boolean HAS_PERMISSION_REQUESTED = false;
    /**
     * Chooses how the paging listener builds its URL: false for the plain list, true to repeat the
     * current author, category and text filters.
     */
    private boolean isSearchQuery = false;
    /**
     * Position in books of the last tapped cell. The DownloadTask handler, the permission result
     * and linearKitabClicked read it, so it must be set before a download starts; -1 means no cell
     * has been tapped yet.
     */
    private int CURRENT_DOWNLOAD_POSITION = -1;

    // Handler that builds the dropdown lists once the author items have been loaded
    private Handler writerAPIHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The message contents are ignored; any message means DropDownList has loaded its
            // items, so the dropdown lists can now be built.
            setDropdownList();
        }
    };

    // Handler helps update UI after deleting a book
    private Handler bookDeleteHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            // The message carries no position, so on success the whole grid is redrawn.
            if (msg.getData().getBoolean("has_delete_succeeded")) {
                ptrrvAdapter.notifyDataSetChanged();
            }
        }
    };
    // Handler helps to update UI from UIThread or background thread
    Handler bookDownloadHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            //transferred to UIThread from other thread
            super.handleMessage(msg);
            // This handler is given to the DownloadTask started in downloadBook. The message
            // carries only the outcome and the file name, so the cell and book used below are the
            // ones at CURRENT_DOWNLOAD_POSITION.
            Bundle bundle = msg.getData();
            boolean isDownloadSucceeded = bundle.getBoolean("has_download_succeeded");
            Log.i("DREG", "isDownloadSucceeded: " + isDownloadSucceeded);

            if (isDownloadSucceeded) {
                String fileName = bundle.getString("file_name");
                // The screen may be gone already (onDestroy nulls ptrrvAdapter).
                if (ptrrvAdapter != null)
                    ptrrvAdapter.notifyItemChanged(CURRENT_DOWNLOAD_POSITION);
                Log.i("DREG", "handleMessage: " + fileName);
                Log.e("marlow"," "+books.get(CURRENT_DOWNLOAD_POSITION).getId());

                try {
                    // Records the book's id, title, download URL and author through
                    // Utils.writeJSONObject; a JSONException is only logged and the book dialog
                    // below still opens.
                    Utils.writeJSONObject(BookListActivity.this,books.get(CURRENT_DOWNLOAD_POSITION).getId(),books.get(CURRENT_DOWNLOAD_POSITION).getTitle(),books.get(CURRENT_DOWNLOAD_POSITION).getDownloadUrl(),books.get(CURRENT_DOWNLOAD_POSITION).getAuthor());
                    Log.e("marlow","Book Write");
                } catch (JSONException e) {
                    Log.e("marlow","Book WriteError"+e.getMessage());
                    e.printStackTrace();
                }
                // Skipped once onDestroy has nulled the adapter, so no dialog is opened over a
                // finished screen.
                if (ptrrvAdapter != null)
                    Utils.openBookDialog(BookListActivity.this, bookDeleteHandler,topValue);
            }
            // Reset on success and on failure alike, so a failed download doesn't block the next
            // call to downloadBook.
            HAS_DOWNLOAD_STARTED = false;
        }
    };
    // Handler helps update UI after deleting a book
    private Handler myBookDeleteHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Bundle bundle = msg.getData();

            // Sent by PtrrvAdapter.fileDownloaded after a delete or a close; only the cell at
            // file_position is redrawn.
            boolean isDeletionSucceeded = bundle.getBoolean("has_delete_succeeded");
            if (isDeletionSucceeded) {
                int position = bundle.getInt("file_position");
                ptrrvAdapter.notifyItemChanged(position);
            }
        }
    };
    /**
     * Receives completion messages from PtrrvAdapter.fileDownloaded for FileDownloader tasks.
     * Unlike bookDownloadHandler it takes the position from the message, so it doesn't depend on
     * CURRENT_DOWNLOAD_POSITION, and it opens no dialog.
     */
    Handler myBookDownloadHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            //transferred to UIThread from other thread
            super.handleMessage(msg);
            Bundle bundle = msg.getData();
            boolean isDownloadSucceeded = bundle.getBoolean("has_download_succeeded");
            Log.i("DREG", "isDownloadSucceeded: " + isDownloadSucceeded);

            if (isDownloadSucceeded) {
                String fileName = bundle.getString("file_name");
                int position = bundle.getInt("file_position");
                ptrrvAdapter.notifyItemChanged(position);
                Log.i("DREG", "handleMessage: " + fileName);
                Log.e("marlow"," "+books.get(position).getId());

                try {
                    Utils.writeJSONObject(BookListActivity.this,books.get(position).getId(),books.get(position).getTitle(),books.get(position).getDownloadUrl(),books.get(position).getAuthor());
                    Log.e("marlow","Book Write");
                } catch (JSONException e) {
                    Log.e("marlow","Book WriteError"+e.getMessage());
                    e.printStackTrace();
                }
            }
            // Cleared here too, so a FileDownloader completion also releases the DownloadTask
            // guard.
            HAS_DOWNLOAD_STARTED = false;
        }
    };
    /**
     * Static reference to the most recently created instance, set in onCreate and cleared when
     * that instance is destroyed.
     */
    private static BookListActivity instance;

    /**
     * Returns null before any instance is created and after the latest one is destroyed, so
     * callers must check for null.
     */
    public static BookListActivity getInstance() {
        return instance;
    }

    /**
     * Two-column grid manager, created in initViews; PtrrvAdapter.linearKitabClicked also scrolls
     * through it.
     */
    private RecyclerView.LayoutManager layoutManager;
    private PtrrvAdapter ptrrvAdapter;
    private String url;
    /**
     * Next page number to request. Each parsed response increments it, so after page 1 the paging
     * listener asks for 2, then 3. loadOfflineBooks sets it to 2, and a refresh or a new search
     * resets it to 1.
     */
    private int currentPage = 1;
    /**
     * Together with category and additionalQuery, the current filters; empty means unfiltered.
     * fetchSearchResult and the paging listener both URL-encode them as UTF-8 into the search
     * template.
     */
    private String author = "";
    private String category = "";
    private String additionalQuery = "";
    /**
     * Launch intent extras, read by pushNotification and openActivityFromPushNofification.
     */
    private Bundle bundle;
    /**
     * Set from notification extras, as is downloadUrlFromPushNotification; checkBookPosition
     * compares rows against both to scroll to and shade the notified book.
     */
    private String bookTitle;
    private String downloadUrlFromPushNotification;
    private RequestQueue requestQueue;
    /**
     * Screen width in pixels, read in initViews; onBindViewHolder makes each cell's cover area
     * width / 2 tall.
     */
    private int width;

    private ImageButton refreshImageButton, offlineImageButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        instance = this;
        // Sets FileDownloader's default save folder to the books directory before any download
        // starts or any id is generated from a path.
        FileDownloadUtils.setDefaultSaveRootPath(Files.Dirs.STORAGE_DIRECTORY_BOOKS);
        // The queue must exist before initViews runs, because initViews sends the first page
        // request.
        requestQueue = Volley.newRequestQueue(activity);

        setContentView(R.layout.activity_book_list);

        // The status bar background view is sized to the real status bar height, since the status
        // bar is made transparent on the next line.
        findViewById(R.id.status_bg).getLayoutParams().height = Utils.getStatusBarHeight(activity);
        StatusToolNav.transparentStatus(activity);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayShowTitleEnabled(false);
        }

        mTitle = (TextView) findViewById(R.id.toolbarTitle);
        Utils.setMyToolbarBanglaText(activity, mTitle, getString(R.string.books));

        // Loaded before initViews because an offline start calls loadOfflineBooks from there, and
        // isOfflineBook reads this list while server pages are parsed.
        if (offlineBooks == null) {
            offlineBooks = DatabaseAccessor.getAllBooks();
        }
        // Creates refreshImageButton and offlineImageButton, which the code below needs, and
        // starts the first load.
        initViews();

        // An empty author list has not been fetched yet: the fetch starts and writerAPIHandler
        // builds the dropdowns when it reports. A filled list builds them now. If the list is
        // null, the search controls get no listeners.
        if (DropDownList.dropDownAuthorItems != null) {
            if (DropDownList.dropDownAuthorItems.size() == 0) {
                Log.e("marlow DROP ","0 paiche ");
                DropDownList.dropDownAuthorItems.clear();
                DropDownList.setDropDownItems(activity, writerAPIHandler);
            } else {
                setDropdownList();
            }
        }

        offlineImageButton.setVisibility(View.VISIBLE);
        // Opens BookListActivityOffline with WILL_SHOW_ONLINE_OFFLINE_BUTTON set to true in its
        // extras.
        offlineImageButton.setOnClickListener(v -> {
             Intent intent = new Intent(this, BookListActivityOffline.class);
             Bundle bundle = new Bundle();
             bundle.putBoolean(Keys.WILL_SHOW_ONLINE_OFFLINE_BUTTON, true);
             intent.putExtras(bundle);
             startActivity(intent);
        });

        // Binds the FileDownloader service if it isn't connected yet. The weak reference lets the
        // connection listener refresh this grid without keeping a destroyed activity alive.
        TasksManager.getImpl().onCreate(new WeakReference<>(this));

        bundle = getIntent().getExtras();
        // Runs after initViews has sent the first request, so with a network start bookTitle or
        // the notified URL is set before the page is parsed and setSelection can find the book.
        pushNotification();
    }

    /**
     * Extras that carry "google.sent_time" are handled only if that time differs from
     * Firebase.NOTIFICATION_SENT_TIME, which the next method stores, so re-creating the activity
     * from the same intent doesn't open the same book twice. Extras without that key pass -1.
     */
    private void pushNotification() {
        if (bundle != null) {
            if (bundle.containsKey("google.sent_time")) {
                long timeNotificationSent = bundle.getLong("google.sent_time");

                if (timeNotificationSent != Firebase.NOTIFICATION_SENT_TIME) {
                    openActivityFromPushNofification(timeNotificationSent);
                }
            } else {
                openActivityFromPushNofification(-1);
            }
        }
    }

    /**
     * "name" wins over "book_url" when both exist. A title opens a database book only if
     * isOfflineBook finds it, and a URL opens the pdf only if the file is already on storage. The
     * sent time is stored first, so the notification counts as handled even when nothing opens.
     */
    private void openActivityFromPushNofification(long timeNotificationSent) {
        if (bundle.containsKey("screen")) {
            if (bundle.containsKey("name")) {
                Firebase.NOTIFICATION_SENT_TIME = timeNotificationSent;
                bookTitle = bundle.getString("name");

                if (!TextUtils.isEmpty(bookTitle)) {
                    if (isOfflineBook(bookTitle)) {
                        boolean hasSubBooks = DatabaseAccessor.hasSubBooks(bookTitle);
                        openOfflineBook(bookTitle, hasSubBooks);
                    }
                }
            } else if (bundle.containsKey("book_url")) {
                Firebase.NOTIFICATION_SENT_TIME = timeNotificationSent;
                downloadUrlFromPushNotification = bundle.getString("book_url");

                if (!TextUtils.isEmpty(downloadUrlFromPushNotification)) {
                    if (checkFileExistOnSdCard(downloadUrlFromPushNotification)) {
                        // Keeps the leading slash: "a/b.pdf" gives "/b.pdf", the same form the
                        // rest of this class appends to the books directory.
                        String fileName = downloadUrlFromPushNotification.substring(downloadUrlFromPushNotification.lastIndexOf("/"));
                        PdfViewer.showPdf(activity, fileName);
                    }
                }
            }
        }
    }

    /**
     * Sets Constants.TITLE, plus TABLE_NAME for a single book, before starting a screen. A single
     * book opens BookDetailsActivity only when both its "_categories" and "_details" tables exist,
     * and otherwise nothing opens. A book with sub-books opens SubBookDetailsActivity with its
     * title under "combined_book_title".
     */
    private void openOfflineBook(String bookTitle, boolean hasSubBooks) {
        Constants.TITLE = bookTitle;

        if (!hasSubBooks) {
            Constants.TABLE_NAME = DatabaseAccessor.getTableName(bookTitle);
            boolean doesCategoryTableExists = DatabaseAccessor.doesExistsTable(Constants.TABLE_NAME + "_categories");
            boolean doesDetailsTableExists = DatabaseAccessor.doesExistsTable(Constants.TABLE_NAME + "_details");

            if (doesCategoryTableExists && doesDetailsTableExists) {
                startActivity(new Intent(activity, BookDetailsActivity.class));
            }
        } else {
            Intent intent = new Intent(activity, SubBookDetailsActivity.class);
            intent.putExtra("combined_book_title", bookTitle);
            startActivity(intent);
        }
    }

    // Result of the SD Card permission request
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == PermissionConstants.STORAGE_REQUEST_CODE) {
            // An empty result array, which the platform gives when the request is cancelled, is
            // handled like a refusal.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Log.d("DREG", "Permission: " + permissions[0] + "was " + grantResults[0]);
                // Retries the download that asked for the permission; -1 means no cell has been
                // tapped, so nothing is retried.
                if (CURRENT_DOWNLOAD_POSITION != -1) {
                    downloadBook(books.get(CURRENT_DOWNLOAD_POSITION));
                }
            } else {
                Toast.makeText(activity, "File cannot be downloaded without granting permission.", Toast.LENGTH_SHORT).show();
                // A refusal shows a toast and then an alert built with the same request code.
                Permissions.setAlertDialogPermission(activity, null, getResources().getString(R.string.sd_card_permission), getResources().getString(R.string.set_sd_card_permission), requestCode);
            }
        }
    }

    private void initViews() {
        progressDialog = Utils.getProgressDialog(activity);
        books = new ArrayList<>();

        refreshImageButton = (ImageButton) findViewById(R.id.refreshImageButton);
        offlineImageButton = (ImageButton) findViewById(R.id.offlineButton);

        // The offline button icon is set here. Its visibility and click handler are set in
        // onCreate after this method returns.
        offlineImageButton.setBackgroundResource(R.drawable.ic_offline);

        // Visibility is decided once, at creation time. The click handler checks the network again
        // on its own.
        if (Utils.isNetworkAvailable(activity)) {
            refreshImageButton.setVisibility(View.VISIBLE);
        } else {
            refreshImageButton.setVisibility(View.GONE);
        }

        // The refresh button reloads page one and replaces the list. On error the database books
        // are shown instead.
        refreshImageButton.setOnClickListener(v -> {
            if (!Utils.isNetworkAvailable(activity)) {
                Utils.showToast(activity, getResources().getString(R.string.no_internet_eng), true);
                return;
            }

            isSearchQuery = false;

            if (Utils.isNetworkAvailable(activity)) {
                // Page one is fetched without filters and replaces books, because shouldClearList
                // is true. A failure shows the database books instead and turns paging off; the
                // spinner is dismissed in both cases.
                progressDialog.show();
                isSearchQuery = false;
                currentPage = 1;

                StringRequest request = new StringRequest(Request.Method.GET, UrlsParams.URL.URL_FETCH_BOOKS,
                        response -> {
                            BookListActivity.this.parseKitabList(response, true);
                            progressDialog.dismiss();
                        }, error -> {
                    showDatabaseBooks();
                    progressDialog.dismiss();
                });
                requestQueue.add(request);
            } else {
                loadOfflineBooks();
            }
        });
        // Recyclerview
        recyclerView = (PullToRefreshRecyclerView) findViewById(R.id.book_pull_refresh_recyclerview);
        recyclerView.setSwipeEnable(true);
        Utils.setSwipeToRefreshColor(recyclerView);

        DemoLoadMoreView loadView = new DemoLoadMoreView(BookListActivity.this, recyclerView.getRecyclerView());
        loadView.setLoadmoreString(getResources().getString(R.string.loadmore));
        loadView.setLoadMorePadding(100);

        layoutManager = new GridLayoutManager(getApplicationContext(), 2);
        recyclerView.setLayoutManager(layoutManager);
        // Pull-to-refresh keeps the chosen author and category, takes the current search text, and
        // reloads from page one without the spinner. The list's refreshing indicator is cleared
        // when the response arrives, or at once when offline.
        recyclerView.setOnRefreshListener(() -> {
            if (Utils.isNetworkAvailable(activity)) {
                isSearchQuery = true;
                if (etSearch != null) {
                    additionalQuery = etSearch.getText().toString();
                }
                fetchSearchResult(true, false);
            } else {
                recyclerView.setRefreshing(false);
                Toast.makeText(activity, "No Internet Connection.", Toast.LENGTH_SHORT).show();
            }
        });
        // Load-more. The plain list appends "&" + PAGED + "=" + currentPage to URL_FETCH_BOOKS, so
        // that URL already carries a query string. A search fills the template in order with PAGED
        // and the page, AUTHOR and the author, CATEGORY and the category, and S and the text.
        recyclerView.setPagingableListener(() -> {
            if (Utils.isNetworkAvailable(activity)) {
                if (!isSearchQuery) {
                    url = UrlsParams.URL.URL_FETCH_BOOKS + "&" + UrlsParams.Params.PAGED + "=" + currentPage;
                } else {
                    try {
                        url = String.format(UrlsParams.URL.URL_FETCH_WITH_OPTIONAL_PARAMS,
                                UrlsParams.URL.URL_FETCH_BOOKS, UrlsParams.Params.PAGED, currentPage,
                                UrlsParams.Params.AUTHOR, URLEncoder.encode(author, "UTF-8"),
                                UrlsParams.Params.CATEGORY, URLEncoder.encode(category, "UTF-8"),
                                UrlsParams.Params.S, URLEncoder.encode(additionalQuery, "UTF-8"));
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                        // An encoding failure abandons this load-more without a request.
                        return;
                    }
                }

                Log.i("DREG", "onLoadMoreItems: " + url);
                StringRequest request = new StringRequest(Request.Method.GET, url,
                        response -> BookListActivity.this.parseKitabList(response, false), error -> showDatabaseBooks());
                requestQueue.add(request);
            } else {
                // Offline, this ends the load-more state and turns paging off.
                recyclerView.onFinishLoading(false, false);
            }
        });
        recyclerView.setRefreshing(false);

        // Divider line in recyclerview rows
        recyclerView.getRecyclerView().addItemDecoration(new DividerItemDecoration(BookListActivity.this, LinearLayoutManager.VERTICAL));

        //when recyclerview is empty, it will show a view as given below.
        recyclerView.addHeaderView(View.inflate(BookListActivity.this, R.layout.header, null));
        // The empty view is shown while books has no rows, for example before the first response
        // arrives.
        recyclerView.setEmptyView(View.inflate(BookListActivity.this, R.layout.empty_view, null));
        recyclerView.removeHeader();
        // The footer shows the load-more text with 100 px padding while a further page is being
        // loaded.
        recyclerView.setLoadMoreFooter(loadView);

        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        // Width is read before the adapter is created, so every bind can size its cell from it.
        width = displayMetrics.widthPixels;

        ptrrvAdapter = new PtrrvAdapter(this);
        recyclerView.setAdapter(ptrrvAdapter);
        // Load-more is enabled before any data exists; parseKitabList turns it off later when a
        // response reports no books.
        recyclerView.onFinishLoading(true, false);

        // First load: page one from the network, or the database books plus the saved list when
        // offline.
        if (Utils.isNetworkAvailable(activity)) {
            StringRequest request = new StringRequest(Request.Method.GET, UrlsParams.URL.URL_FETCH_BOOKS,
                    response -> parseKitabList(response, true), error -> showDatabaseBooks());
            requestQueue.add(request);
        } else {
            loadOfflineBooks();
        }
    }

    /**
     * -2 means the notified book hasn't been found yet; a value of 0 or more is a found position
     * still waiting to be scrolled to; -1 means the scroll is done. This keeps later pages from
     * scrolling again.
     */
    private int selectedPosition = -2;

    /**
     * Runs after each load. While no match is known, the whole list is scanned and the last match
     * wins: matches at 3 and 7 give 7. If the book isn't on the pages loaded so far, the value
     * stays -2 and the next page triggers a fresh scan.
     */
    private void setSelection() {
        if (TextUtils.isEmpty(bookTitle) && TextUtils.isEmpty(downloadUrlFromPushNotification)) {
            return;
        }

        if (selectedPosition == -2) {
            if (books != null) {
                if (books.size() > 0) {
                    for (int i = 0; i < books.size(); i++) {
                        if (checkBookPosition(books.get(i))) {
                            selectedPosition = i;
                        }
                    }
                }
            }
        }

        if (recyclerView != null) {
            if (selectedPosition >= 0) {
                if (books != null) {
                    if (books.size() > 0) {
                        Log.d("DREG_KEY_VALUE", "selectedPosition: " + selectedPosition);
                        recyclerView.scrollToPosition(selectedPosition);
                        selectedPosition = -1;
                    }
                }

            }
        }
    }

    /**
     * A row matches by title when the notification supplied a title, or by download URL when it
     * supplied a URL. onBindViewHolder uses the same test to shade that cell.
     */
    private boolean checkBookPosition(Book book) {
        return (!TextUtils.isEmpty(bookTitle) && bookTitle.equals(book.getTitle()))
                || (!TextUtils.isEmpty(downloadUrlFromPushNotification) && downloadUrlFromPushNotification.equals(book.getDownloadUrl()));
    }

    /**
     * Each filtered list is built only once per activity, guarded by its null check. Authors get a
     * leading entry with an empty search value at index 0, followed only by authors whose book
     * count is positive. Categories keep only items marked as books, and dropDownCategory later
     * replaces them for each chosen author.
     */
    private void setDropdownList() {
        if (bookAuthorItems == null) {
            bookAuthorItems = new ArrayList<>();
            bookAuthorItems.add(new DropDownAuthorItem( "সকল লেখক", "", 1, 1, 1));
            // Only authors that have at least one book are listed
            for (DropDownAuthorItem dropDownAuthorItem : DropDownList.dropDownAuthorItems) {
                if (dropDownAuthorItem.getBookCount() > 0) {
                    bookAuthorItems.add(dropDownAuthorItem);
                }
            }
        }
        if (bookCategoryItems == null) {
            bookCategoryItems = new ArrayList<>();
            for (DropDownCategoryItem dropDownCategoryItem : DropDownList.dropDownCategoryItems) {
                if (dropDownCategoryItem.isBook()) {
                    bookCategoryItems.add(dropDownCategoryItem);
                }
            }
        }

        // For searching
        writerLayout = (LinearLayout) findViewById(R.id.writerLayout);
        topicsLayout = (LinearLayout) findViewById(R.id.topicsLayout);
        tvWriter = (TextView) findViewById(R.id.tvWriter);
        tvTopics = (TextView) findViewById(R.id.tvTopics);
        etSearch = (EditText)findViewById(R.id.etSearch);
        btnSearch = (Button)findViewById(R.id.btnSearch);


        // The dialog shows these strings in list order, so position i in the dialog is
        // bookAuthorItems.get(i); the two lists must stay in step.
        writerLayout.setOnClickListener(v -> {
            ArrayList<String> authorList = new ArrayList<>();
            authorList.clear();
            for (int i = 0; i < bookAuthorItems.size(); i++) {
                authorList.add(bookAuthorItems.get(i).getAuthor());
            }
            showDropdownDialog(authorList, "author");
        });

        // Built from bookCategoryItems at click time, so the list shows whatever dropDownCategory
        // last loaded for the chosen author.
        topicsLayout.setOnClickListener(view -> {
            ArrayList<String> categoryList = new ArrayList<>();
            categoryList.clear();
            for (int i = 0; i < bookCategoryItems.size(); i++) {
                categoryList.add(bookCategoryItems.get(i).getText());
            }
            showDropdownDialog(categoryList, "topics");
        });

        // A search starts again from page one with the spinner shown, using the author, category
        // and text chosen at this moment.
        btnSearch.setOnClickListener((View v) -> {
                isSearchQuery = true;
                additionalQuery = etSearch.getText().toString();
                fetchSearchResult(true, true);
        });
    }

    /**
     * The type, "author" or "topics", decides which list the tapped position indexes and which
     * filter field it sets.
     */
    private void showDropdownDialog(ArrayList<String> arrayList, final String type) {
        if (dialog != null) {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
        }

        dialog = new Dialog(activity);
        dialog.requestWindowFeature(android.view.Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dropdown_dialog);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        RecyclerView reDropdown = (RecyclerView) dialog.findViewById(R.id.ddRecyclerView);
        // The last constructor argument is 0 here; its meaning lies inside
        // DropdownRecyclerAdapter.
        dropdownRecyclerAdapter = new DropdownRecyclerAdapter(activity, arrayList, type, 0);
        reDropdown.setAdapter(dropdownRecyclerAdapter);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(activity);
        reDropdown.setLayoutManager(layoutManager);
        ItemClickSupport.addTo(reDropdown).setOnItemClickListener((recyclerView, position, v) -> {
            dialog.dismiss();
            if (type.equals("author")) {
                tvWriter.setText(Html.fromHtml(bookAuthorItems.get(position).getAuthor()), TextView.BufferType.SPANNABLE);
                 // Choosing an author also reloads that author's categories. Index 0, the leading
                 // entry, asks with "0" instead of its empty search value. The spinner shown here
                 // is dismissed by dropDownCategory's callbacks.
                 author = bookAuthorItems.get(position).getSearchValue();
                progressDialog.show();
                if(position==0){
                    dropDownCategory("0");
                }else {
                    dropDownCategory(author);
                }
            } else if (type.equals("topics")) {
                tvTopics.setText(Html.fromHtml(bookCategoryItems.get(position).getText()), TextView.BufferType.SPANNABLE);
                // A category only changes the filter; nothing is fetched until a search or a
                // refresh.
                category = bookCategoryItems.get(position).getValue();
            }
        });
        dialog.show();
    }

    // Fetches search results for the selected author, category and query
    public void fetchSearchResult(boolean shouldRefresh, boolean shouldShowSpinner) {
        // shouldRefresh resets to page one and makes parseKitabList clear the list, so a new
        // search replaces the results; with false, results are appended. When shouldShowSpinner is
        // true, the spinner is dismissed in both callbacks.
        if (shouldShowSpinner) {
            progressDialog.show();
        }
        if (shouldRefresh) {
            currentPage = 1;
        }

        Log.i("DREG", String.format("fetchSearchResult: %s -- %s", author, category));
        String url = null;
        try {
            url = String.format(UrlsParams.URL.URL_FETCH_WITH_OPTIONAL_PARAMS, UrlsParams.URL.URL_FETCH_BOOKS,
                    UrlsParams.Params.PAGED, currentPage,
                    UrlsParams.Params.AUTHOR, URLEncoder.encode(author, "UTF-8"),
                    UrlsParams.Params.CATEGORY, URLEncoder.encode(category, "UTF-8"),
                    UrlsParams.Params.S, URLEncoder.encode(additionalQuery, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        Log.i("DREG", "fetchSearchResult: " + url);
        StringRequest request = new StringRequest(Request.Method.GET, url, response -> {
            if (shouldShowSpinner) {
                progressDialog.dismiss();
            }

            recyclerView.setRefreshing(false);
            parseKitabList(response, shouldRefresh);
        }, error -> {
            if (shouldShowSpinner) {
                progressDialog.dismiss();
            }

            recyclerView.setRefreshing(false);
            Log.i("DREG", "onErrorResponse: Book");
        });
        requestQueue.add(request);
    }

    /**
     * Offline view: the database books, followed by the saved list from Utils.readOfflineData2
     * when that isn't null (it is read twice, once for the test and once to add). currentPage
     * becomes 2, as if page one had loaded, and load-more stays enabled.
     */
    public void loadOfflineBooks() {
        books.clear();
        books.addAll(offlineBooks);

        try {
            if (Utils.readOfflineData2(this) != null) {
                books.addAll(Utils.readOfflineData2(this));
            }
        } catch (JSONException e) {
            Log.e("marlow","Json Data Error");
            e.printStackTrace();
        }
        currentPage = 2;
        ptrrvAdapter.notifyDataSetChanged();
        recyclerView.onFinishLoading(true, false);
        setSelection();
    }

    /**
     * Replaces whatever is shown with the database books and turns paging off. The initial load,
     * the refresh button and load-more call it on failure. The activity check drops responses that
     * arrive after onDestroy.
     */
    private void showDatabaseBooks() {
        if (activity == null) return;
        books.clear();
        books.addAll(DatabaseAccessor.getAllBooks());
        ptrrvAdapter.notifyDataSetChanged();
        recyclerView.onFinishLoading(false, false);
    }

    /**
     * Case-insensitive title match against the database books; returns false when that list is
     * null.
     */
    public boolean isOfflineBook(String bookTitle) {
        Log.d("DREG_KEY_VALUE", "bookTitle: " + bookTitle);
        if (offlineBooks != null) {
            for (Book book : offlineBooks) {
                if (book.getTitle().equalsIgnoreCase(bookTitle)) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * With shouldClearList the list is emptied before parsing, even if parsing then fails. Both
     * BOOK_TOTAL and BOOK_ITEMS must be present, or the JSONException skips the rest while keeping
     * the rows parsed so far.
     */
    public void parseKitabList(String response, boolean shouldClearList) {
        if (activity == null) return;
        Log.i("DREG", "parseKitabList: " + response);
        if (shouldClearList) {
            books.clear();
        }

        // Paging continues when the total is positive or this page has items. A first page with
        // total 0 and an empty array shows the "no books" alert and ends paging.
        boolean canArrayContinue = false;
        try {
            JSONObject jsonObject = new JSONObject(response);

            int bookCount = jsonObject.getInt(JsonKeys.BOOK_TOTAL);
            if (bookCount > 0) {
                canArrayContinue = true;
            } else {
                canArrayContinue = false;
            }

            JSONArray bookArray = jsonObject.getJSONArray(JsonKeys.BOOK_ITEMS);
            if (bookArray.length() > 0) {
                canArrayContinue = true;
            }

            if (shouldClearList && !canArrayContinue) {
                Utils.showAlert(activity, "", getResources().getString(R.string.no_books_found));
            }

            Log.d("DREG_KEY_VALUE_ALL", "BOOKS: " + new Gson().toJson(bookArray));

            for (int i = 0; i < bookArray.length(); i++) {
                JSONObject json_obj = bookArray.getJSONObject(i);

                Log.d("DREG_KEY_VALUE", "BOOK: " + new Gson().toJson(json_obj));

                Book book = new Book();
                // Title, author and thumbnail are required. A row missing any of them throws,
                // which ends the loop at that row.
                book.setTitle(json_obj.getString(JsonKeys.BOOK_TITLE));
                book.setAuthor(json_obj.getString(JsonKeys.BOOK_AUTHOR));
                book.setThumbnail(json_obj.getString(JsonKeys.BOOK_THUMBNAIL));

                // A missing BOOK_DOWNLOAD_URL key gives "". An empty value or the text "null"
                // falls back to the first entry of BOOK_FILES, or "" when that array is empty; any
                // other value is used as is.
                if (json_obj.has(JsonKeys.BOOK_DOWNLOAD_URL)) {
                    String downloadUrl = json_obj.getString(JsonKeys.BOOK_DOWNLOAD_URL);
                    if (TextUtils.isEmpty(downloadUrl) || downloadUrl.equalsIgnoreCase("null")) {
                        JSONArray fileArray = json_obj.getJSONArray(JsonKeys.BOOK_FILES);

                        if (fileArray.length() > 0) {
                            book.setDownloadUrl(json_obj.getJSONArray(JsonKeys.BOOK_FILES).getString(0));
                        } else {
                            book.setDownloadUrl("");
                        }
                    } else {
                        book.setDownloadUrl(downloadUrl);
                    }
                } else {
                    book.setDownloadUrl("");
                }

                String downloadUrl = book.getDownloadUrl();
                if (!downloadUrl.isEmpty()) {
                    Log.d("DREG_BOOK", "url: " + downloadUrl);
                    Log.d("DREG_BOOK", "folder: " + FileDownloadUtils.getDefaultSaveRootPath());

                    String fullFilePath = Utils.createFilePath(downloadUrl);
                    Log.d("DREG_BOOK", "file_path: " + fullFilePath);

                    // For downloadable books the id is FileDownloader's id for this URL and path,
                    // the same id a task built from them gets, so the adapter can ask TasksManager
                    // for status and progress by book id. Books without a URL keep the server's
                    // BOOK_ID.
                    int bookId = FileDownloadUtils.generateId(downloadUrl, fullFilePath);
                    book.setId(bookId);
                    Log.d("DREG_BOOK", "id: " + book.getId());
                } else {
                    book.setId(json_obj.getInt(JsonKeys.BOOK_ID));
                }

                // Server rows whose title matches a database book are opened from the database
                // instead of being downloaded.
                book.setOfflineBook(isOfflineBook(book.getTitle()));

                if (book.isOfflineBook()) {
                    book.setHasSubBooks(DatabaseAccessor.hasSubBooks(book.getTitle()));
                }

                books.add(book);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Incremented even after a JSONException, so the next load-more asks for the following
        // page.
        currentPage++;
        ptrrvAdapter.notifyDataSetChanged();
        recyclerView.onFinishLoading(canArrayContinue, false);

        // Runs after the adapter is notified, so a found position can be scrolled to in the new
        // rows.
        setSelection();
    }

    // Book will be download
    private void downloadBook(Book book) {
        // The file name is everything from the last '/' on, slash included, appended to the books
        // directory. It is also stored in Constants.OPENED_BOOK_NAME, and the URL in
        // Constants.LINK_SHARE.
        String url = book.getDownloadUrl();
        Constants.LINK_SHARE = url;
        String fullFileName = url.substring(url.lastIndexOf("/"));
        Constants.OPENED_BOOK_NAME = fullFileName;

        File folder = new File(Files.Dirs.STORAGE_DIRECTORY_BOOKS);
        if (!folder.exists()) {
            folder.mkdirs();
        }

        File file = new File(Files.Dirs.STORAGE_DIRECTORY_BOOKS + fullFileName);
        // An existing file opens the book dialog at once. Otherwise a download needs the network
        // and, from Android 6.0 on, the write permission granted at runtime; earlier versions
        // don't ask at runtime.
        if (!file.exists()) {
            if (Utils.isNetworkAvailable(activity)) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    int permissionCheck = checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                    if (permissionCheck == PackageManager.PERMISSION_GRANTED) {
                        // Only one DownloadTask at a time: a tap while one runs does nothing. The
                        // task reports through bookDownloadHandler, which runs on the main looper.
                        if (!HAS_DOWNLOAD_STARTED) {
                            HAS_DOWNLOAD_STARTED = true;

                            // Async Task Start
                            new DownloadTask(activity, url,
                                    Files.Dirs.STORAGE_DIRECTORY_BOOKS + fullFileName,
                                    fullFileName, bookDownloadHandler).
                                    executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                        }
                    } else {
                        // Without the permission the request is made only once.
                        // onRequestPermissionsResult resumes with the book at
                        // CURRENT_DOWNLOAD_POSITION.
                        if (!HAS_PERMISSION_REQUESTED) {
                            HAS_PERMISSION_REQUESTED = true;
                            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                    PermissionConstants.STORAGE_REQUEST_CODE);
                        }
                    }
                } else {
                    if (!HAS_DOWNLOAD_STARTED) {
                        HAS_DOWNLOAD_STARTED = true;

                        // Async Task Start
                        new DownloadTask(activity, url,
                                Files.Dirs.STORAGE_DIRECTORY_BOOKS + fullFileName,
                                fullFileName, bookDownloadHandler).
                                executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    }
                }
            } else {
                Toast.makeText(activity, activity.getResources().getString(R.string.no_internet), Toast.LENGTH_LONG).show();
            }
        } else {
            Utils.openBookDialog(this, bookDeleteHandler,topValue);
        }
    }

    /**
     * Covers for database books are bundled assets named after the table,
     * "images/books/<table>.jpg". Any failure, a missing file included, shows ic_cover instead.
     * try-with-resources closes the stream.
     */
    private void setImageBitmapFromAssets(ImageView ivKitab, String tableName) {
        try (InputStream stream = getAssets().open("images/books/" + tableName + ".jpg")) {
            Bitmap bmp = BitmapFactory.decodeStream(stream);
            ivKitab.setImageBitmap(bmp);
        } catch (Exception e) {
            e.printStackTrace();
            ivKitab.setImageResource(R.drawable.ic_cover);
        }
    }

    // Check if the book exist in SD Card or not
    public boolean checkFileExistOnSdCard(String bookUrl) {
        // An empty or null URL gives false. The books folder is created as a side effect, as in
        // downloadBook.
        Log.d("DREG_KEY_VALUE", "book_url: " + bookUrl);

        if (TextUtils.isEmpty(bookUrl)) return false;

        // Same slash-kept file name that downloadBook builds, so both check the same path.
        String fileName = bookUrl.substring(bookUrl.lastIndexOf("/"));

        File folder = new File(Files.Dirs.STORAGE_DIRECTORY_BOOKS);
        if (!folder.exists()) {
            folder.mkdirs();
        }

        File file = new File(Files.Dirs.STORAGE_DIRECTORY_BOOKS + fileName);
        return file.exists();
    }

    /**
     * The parameter is an author search value, not a URL. The category list is cleared and
     * refilled only when a successful response arrives.
     */
    public void dropDownCategory(String url) {
        // Uri.encode escapes everything except letters, digits and ALLOWED_URI_CHARS, so a space
        // becomes "%20". The encoded value fills the "query" slot of the filter-category template,
        // and "&type=books" is appended.
        url = Uri.encode(url, ALLOWED_URI_CHARS);
        url = String.format(UrlsParams.URL.URL_FETCH_FOR_FILTER_CATEGORY,
                UrlsParams.URL.URL_FOR_FILTER_CATEGORY, "query", url)+"&type=books";
        Log.e("marlow category",""+url);
        StringRequest stringRequest = new StringRequest(Request.Method.GET, url,new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    // The spinner shown when the author was chosen is dismissed on both outcomes.
                    // On success the old list is cleared before parsing, so if the body isn't a
                    // JSON array only the leading entry that populateJsonData adds first remains.
                    // On error the old list stays.
                    progressDialog.dismiss();
                    bookCategoryItems.clear();
                    populateJsonData(response);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.dismiss();
            }
        });

        requestQueue.add(stringRequest);
    }

    /**
     * Expects a JSON array of plain values, each used as both text and filter value. ["a","b"]
     * gives three items: the leading entry with an empty value, then "a" and "b".
     */
    public void populateJsonData(String response) throws JSONException{
        DropDownCategoryItem dropDownCategoryItem = new DropDownCategoryItem( "সকল বিষয়", "", true, true, true);
        bookCategoryItems.add(dropDownCategoryItem);
        JSONArray array = new JSONArray(response);
        for (int i = 0; i < array.length(); i++) {
            Log.e("marlow",""+array.get(i));
            DropDownCategoryItem dropDownCategoryItem1 = new DropDownCategoryItem( ""+array.get(i), ""+array.get(i), false, true, false);
            bookCategoryItems.add(dropDownCategoryItem1);
        }
    }

    /**
     * Binds books to grid cells and drives the download UI in each cell. Its listeners are created
     * once and shared by all holders; each listener finds its holder through the view tags set in
     * onBindViewHolder.
     */
    private class PtrrvAdapter extends PtrrvBaseAdapter<PtrrvAdapter.TaskItemViewHolder> {
        private int top;
        /**
         * FileDownloader callbacks for tasks started from this adapter. Each one first checks that
         * the task's holder still shows that task before touching any view.
         */
        private FileDownloadListener taskDownloadListener = new FileDownloadSampleListener() {
            // The task tag is the holder that TasksManager.updateViewHolder attached. If that
            // holder has since been bound to another book, its id no longer matches the task's id
            // and the update is dropped.
            private PtrrvAdapter.TaskItemViewHolder checkCurrentHolder(final BaseDownloadTask task) {
                PtrrvAdapter.TaskItemViewHolder tag = (PtrrvAdapter.TaskItemViewHolder) task.getTag();
                Log.d("DREG", "task.id: " + task.getId());
                Log.d("DREG", "tag.position: " + tag.position);
                Log.d("DREG", "tag.id: " + tag.id);

                if (tag.id != task.getId()) return null;
                return tag;
            }

            @Override
            protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                super.pending(task, soFarBytes, totalBytes);
                Log.d("DREG", "pending");
                PtrrvAdapter.TaskItemViewHolder taskItemViewHolder = checkCurrentHolder(task);
                if (taskItemViewHolder == null) {
                    return;
                }

                // Pending has byte counts, so the progress bar and size text are set as well as
                // the status text.
                taskItemViewHolder.updateDownloading(FileDownloadStatus.pending, soFarBytes, totalBytes);
                taskItemViewHolder.tvTaskStatus.setText(R.string.status_pending);
            }

            @Override
            protected void started(BaseDownloadTask task) {
                super.started(task);
                Log.d("DREG", "started");

                PtrrvAdapter.TaskItemViewHolder taskItemViewHolder = checkCurrentHolder(task);
                if (taskItemViewHolder == null) {
                    return;
                }
                // Started carries no byte counts, so only the status text changes.
                taskItemViewHolder.tvTaskStatus.setText(R.string.status_started);
            }

            @Override
            protected void connected(BaseDownloadTask task, String etag, boolean isContinue, int soFarBytes, int totalBytes) {
                super.connected(task, etag, isContinue, soFarBytes, totalBytes);
                Log.d("DREG", "connected");
                PtrrvAdapter.TaskItemViewHolder taskItemViewHolder = checkCurrentHolder(task);
                if (taskItemViewHolder == null) {
                    return;
                }

                taskItemViewHolder.updateDownloading(FileDownloadStatus.connected, soFarBytes, totalBytes);
                taskItemViewHolder.tvTaskStatus.setText(R.string.status_connected);
            }

            @Override
            protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                super.progress(task, soFarBytes, totalBytes);
                PtrrvAdapter.TaskItemViewHolder taskItemViewHolder = checkCurrentHolder(task);
                if (taskItemViewHolder == null) {
                    return;
                }

                taskItemViewHolder.updateDownloading(FileDownloadStatus.progress, soFarBytes, totalBytes);
            }

            @Override
            protected void error(BaseDownloadTask task, Throwable e) {
                super.error(task, e);
                Log.d("DREG", "error");
                PtrrvAdapter.TaskItemViewHolder taskItemViewHolder = checkCurrentHolder(task);
                if (taskItemViewHolder == null) {
                    return;
                }

                // Shows the bytes reached before the error and drops the task from TasksManager,
                // so the next start builds a fresh task.
                taskItemViewHolder.updateNotDownloaded(FileDownloadStatus.error,
                        task.getLargeFileSoFarBytes(), task.getLargeFileTotalBytes());
                TasksManager.getImpl().removeTaskForViewHolder(task.getId());
            }

            @Override
            protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                super.paused(task, soFarBytes, totalBytes);
                Log.d("DREG", "paused");
                PtrrvAdapter.TaskItemViewHolder taskItemViewHolder = checkCurrentHolder(task);
                if (taskItemViewHolder == null) {
                    return;
                }

                // The cell goes back to the start label with the partial progress kept, and the
                // task is dropped from TasksManager; a later start creates a new task for the same
                // id.
                taskItemViewHolder.updateNotDownloaded(FileDownloadStatus.paused, soFarBytes, totalBytes);
                taskItemViewHolder.tvTaskStatus.setText(R.string.status_paused);
                TasksManager.getImpl().removeTaskForViewHolder(task.getId());
            }

            @Override
            protected void completed(BaseDownloadTask task) {
                super.completed(task);
                Log.d("DREGDownloaded", "completed");
                PtrrvAdapter.TaskItemViewHolder taskItemViewHolder = checkCurrentHolder(task);
                if (taskItemViewHolder == null) {
                    return;
                }

                Log.d("DREGDownloaded", "Download completed");
                // Marks the cell as done, forgets the task, then fileDownloaded stores the flag
                // and sends the position to myBookDownloadHandler.
                taskItemViewHolder.updateDownloaded();
                TasksManager.getImpl().removeTaskForViewHolder(task.getId());
                fileDownloaded(taskItemViewHolder, true);
            }
        };
        /**
         * Cell tap. A database book opens from its tables or, when either table is missing, as a
         * pdf from its download URL. Any other book opens if its file exists, or starts a
         * FileDownloader download shown inside the cell.
         */
        private View.OnClickListener linearKitabClicked = v -> {
            if (v.getTag() == null) {
                return;
            }

            PtrrvAdapter.TaskItemViewHolder tag = (PtrrvAdapter.TaskItemViewHolder) v.getTag();
            int position = tag.position;
            CURRENT_DOWNLOAD_POSITION = position;
            Book book = books.get(position);
            // Stored one-based: the cell at position 0 gives 1.
            Constants.CLICK_ITEM_POSITION = position + 1;
            Log.i("DREG", "onClick: " + position + ": " + book.getTitle());

            // view book from files
            if (book.isOfflineBook()) {
                Constants.TITLE = book.getTitle();

                if (!book.hasSubBooks()) {
                    Constants.TABLE_NAME = DatabaseAccessor.getTableName(book.getTitle());

                    // Without both tables the book is opened as a pdf
                    boolean doesDetailsTableExist = DatabaseAccessor.doesExistsTable(Constants.TABLE_NAME + "_details");
                    boolean doesCategoryTableExist = DatabaseAccessor.doesExistsTable(Constants.TABLE_NAME + "_categories");

                    if (!doesCategoryTableExist || !doesDetailsTableExist) {
                        String bookUrl = books.get(position).getDownloadUrl();
                        PdfViewer.showPdf(activity, bookUrl);
                    } else {
                        startActivity(new Intent(activity, BookDetailsActivity.class));
                    }
                } else {
                    Intent intent = new Intent(activity, SubBookDetailsActivity.class);
                    intent.putExtra("combined_book_title", book.getTitle());
                    startActivity(intent);
                }
            } else {
                String url = book.getDownloadUrl();
                String fullFilePath = Utils.createFilePath(url);
                Log.d("DREG", "fullFilePath: " + fullFilePath);

                // A null path from Utils.createFilePath makes the tap do nothing for this book.
                if (fullFilePath != null) {
                    File file = new File(fullFilePath);

                    if (file.exists()) {
                        linearKitabClicked(tag);
                    } else {
                        if (Utils.isNetworkAvailable(activity)) {
                            // The progress overlay is shown and sized before the task starts, so
                            // the first callbacks have a visible bar to draw on.
                            tag.downloadLayout.setVisibility(View.VISIBLE);
                            setProgressBarHeight(tag);

                            // setCallbackProgressTimes(100) limits the progress callbacks to about
                            // 100 for the whole download.
                            BaseDownloadTask task = FileDownloader.getImpl().create(url)
                                    .setPath(fullFilePath)
                                    .setCallbackProgressTimes(100)
                                    .setListener(taskDownloadListener);
                            // The task must be registered before updateViewHolder, which looks it
                            // up by id to attach the holder as its tag; the listener reads that
                            // tag.
                            TasksManager.getImpl().addTaskForViewHolder(task);
                            TasksManager.getImpl().updateViewHolder(tag.id, tag);
                            task.start();
                        } else {
                            Utils.showToast(activity, getResources().getString(R.string.no_internet_eng), true);
                        }
                    }
                }
            }
        };
        /**
         * Action button. The label that the update methods store in pbTask's tag picks the action:
         * pause pauses the task id, start builds a new task the same way the cell tap does, and
         * delete removes the file and resets the cell.
         */
        private View.OnClickListener taskActionOnClickListener = v -> {
            if (v.getTag() == null) {
                return;
            }

            PtrrvAdapter.TaskItemViewHolder tag = (PtrrvAdapter.TaskItemViewHolder) v.getTag();
            Log.d("DREG", "Clicked");
            CharSequence actionTextString = (CharSequence) tag.pbTask.getTag();
            String url = books.get(tag.position).getDownloadUrl();
            String fullFilePath = Utils.createFilePath(url);
            Log.d("DREG", "fullFilePath: " + fullFilePath);

            if (actionTextString.equals(getResources().getString(R.string.pause))) {
                // to pause
                FileDownloader.getImpl().pause(tag.id);
            } else if (actionTextString.equals(getResources().getString(R.string.start))) {
                // to start
                BaseDownloadTask task = FileDownloader.getImpl().create(url)
                        .setPath(fullFilePath)
                        .setCallbackProgressTimes(100)
                        .setListener(taskDownloadListener);
                TasksManager.getImpl().addTaskForViewHolder(task);
                TasksManager.getImpl().updateViewHolder(tag.id, tag);

                task.start();
            } else if (actionTextString.equals(getResources().getString(R.string.delete))) {
                // to delete
                if (fullFilePath != null) {
                    File file = new File(fullFilePath);
                    if (file.exists()) {
                        file.delete();
                    }
                }
                tag.ivAction.setEnabled(true);
                tag.updateNotDownloaded(FileDownloadStatus.INVALID_STATUS, 0, 0);

                // Stores the flag as false and sends the position to myBookDeleteHandler, which
                // redraws this cell.
                fileDownloaded(tag, false);
            }
        };
        /**
         * Close button. FileDownloader.clear drops the stored task data and files for this id and
         * path, and the cell reset is posted so it runs after this click returns.
         */
        private View.OnClickListener taskCloseOnClickListener = v -> {
            if (v.getTag() == null) {
                return;
            }

            PtrrvAdapter.TaskItemViewHolder tag = (PtrrvAdapter.TaskItemViewHolder) v.getTag();
            Log.d("DREG", "Clicked");
            String url = books.get(tag.position).getDownloadUrl();
            String fullFilePath = Utils.createFilePath(url);
            Log.d("DREG", "fullFilePath: " + fullFilePath);

            FileDownloader.getImpl().clear(tag.id, fullFilePath);

            new Handler().post(() -> {
                tag.ivAction.setEnabled(true);
                tag.updateNotDownloaded(FileDownloadStatus.INVALID_STATUS, 0, 0);
                fileDownloaded(tag, false);
            });
        };

        PtrrvAdapter(Context context) {
            super(context);
        }

        /**
         * Opens a book whose file is already on storage; an empty URL shows an alert instead. A
         * cell whose top is under 250 is scrolled into view first. The post lets layout settle
         * before the top is read into topValue and downloadBook finds the file and opens the
         * dialog.
         */
        private void linearKitabClicked(TaskItemViewHolder tag) {
            Log.e("marlow"," online but downloaded book ");
            if (!books.get(tag.position).getDownloadUrl().isEmpty()) {
                CURRENT_DOWNLOAD_POSITION = tag.position;
                top = Utils.getTop(tag.itemView);

                if (top < 250) {
                    layoutManager.scrollToPosition(tag.position);
                }

                recyclerView.post(() -> {
                    top = Utils.getTop(tag.itemView);
                    topValue = top;
                    downloadBook(books.get(CURRENT_DOWNLOAD_POSITION));
                });
            } else {
                Utils.showAlert(activity, "", "দুঃখিত, বইটি পাওয়া যায়নি");
            }
        }

        /**
         * Stores a boolean preference named from the file name, for example
         * "is_/b.pdf_file_downloaded" for "/b.pdf". It then sends the position to
         * myBookDownloadHandler on success, or to myBookDeleteHandler on delete.
         */
        private void fileDownloaded(TaskItemViewHolder tag, boolean isTrue) {
            Utils.putBoolean(activity, String.format("is_%s_file_downloaded", tag.fileName), isTrue);

            Message message = new Message();
            Bundle bundle = new Bundle();

            if (isTrue) {
                bundle.putBoolean("has_download_succeeded", true);
                bundle.putString("file_name", tag.fileName);
                bundle.putInt("file_position", tag.position);
                message.setData(bundle);
                myBookDownloadHandler.sendMessage(message);
            } else {
                bundle.putBoolean("has_delete_succeeded", true);
                bundle.putInt("file_position", tag.position);
                message.setData(bundle);
                myBookDeleteHandler.sendMessage(message);
            }
        }

        @Override
        public TaskItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            final View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.all_book_list_row_online, parent, false);
            final PtrrvAdapter.TaskItemViewHolder itemViewHolder = new PtrrvAdapter.TaskItemViewHolder(itemView);
            // Listeners are attached once per holder and read the holder back from the view tag at
            // click time.
            itemViewHolder.layoutKitabFull.setOnClickListener(linearKitabClicked);
            itemViewHolder.ivAction.setOnClickListener(taskActionOnClickListener);
            itemViewHolder.ivClose.setOnClickListener(taskCloseOnClickListener);

            return itemViewHolder;
        }

        @Override
        public void onBindViewHolder(final PtrrvAdapter.TaskItemViewHolder holder, final int position) {
            Book book = books.get(position);

            // The notified book's cell is shaded. Other cells get a transparent background,
            // because a holder can be bound again to different data.
            if (checkBookPosition(book)) {
                holder.layoutKitabFull.setBackgroundColor(ContextCompat.getColor(BookListActivity.this.activity, R.color.darker_grary_color));
            } else {
                holder.layoutKitabFull.setBackgroundColor(Color.TRANSPARENT);
            }

            final int id = book.getId();

            final String fileName;
            // The file name keeps its leading slash; it is "" when there is no URL or no '/' in
            // it.
            if (book.getDownloadUrl() != null && !TextUtils.isEmpty(book.getDownloadUrl()) &&
                    book.getDownloadUrl().contains("/")) {
                fileName = book.getDownloadUrl().substring(book.getDownloadUrl().lastIndexOf("/"));
                Log.d("DREG_ON_BIND", fileName);
            } else {
                fileName = "";
            }

            Log.d("DREG", "book_id: " + id + ", name: " + book.getTitle());
            // The id, position and fileName stored here are what the listeners and fileDownloaded
            // use, so they are updated before the tags below are set.
            holder.update(id, position, fileName);
            holder.layoutKitabFull.setTag(holder);

            holder.ivAction.setTag(holder);
            holder.ivClose.setTag(holder);

            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) holder.linearKitab.getLayoutParams();
            // Half the screen width, e.g. 1080 px gives a 540 px tall cover area.
            lp.height = (int) (width / 2.0);
            holder.linearKitab.setLayoutParams(lp);

            holder.tvKitabName.setText(book.getTitle());
            holder.tvAuthorName.setText(book.getAuthor());

            // A database book shows an asset cover named after its table, or an asset named
            // "ic_cover" when the table name is null. Its title uses the accent colour.
            if (book.isOfflineBook()) {
                String tableName = DatabaseAccessor.getTableName(book.getTitle());
                if (tableName == null) {
                    tableName = "ic_cover";
                }
                holder.tvKitabName.setTextColor(getResources().getColor(R.color.accentColor));
                setImageBitmapFromAssets(holder.ivKitab, tableName);
            } else {
                // For server books the title is accent-coloured when the pdf is on storage and
                // black otherwise; the cover comes from the thumbnail URL, or ic_cover when none
                // is given.
                boolean isFileExistOnSdCard = checkFileExistOnSdCard(book.getDownloadUrl());

                if (isFileExistOnSdCard) {
                    holder.tvKitabName.setTextColor(getResources().getColor(R.color.accentColor));
                } else {
                    holder.tvKitabName.setTextColor(Color.parseColor("#000000"));
                }

                String thumbnailUrl = book.getThumbnail();
                if (!thumbnailUrl.isEmpty()) {
                    Log.d("DREG", "Thumbnail: " + thumbnailUrl);
                    Picasso.get().load(thumbnailUrl).placeholder(R.drawable.ic_cover).fit().centerInside().into(holder.ivKitab);
                } else {
                    Picasso.get().load(R.drawable.ic_cover).into(holder.ivKitab);
                }
            }

            String fullFilePath = Utils.createFilePath(book.getDownloadUrl());

            // Reset Views
            holder.itemView.setEnabled(true);
            // Attaches this holder to a running task with this id, so progress callbacks reach the
            // cell that now shows the book.
            TasksManager.getImpl().updateViewHolder(id, holder);
            holder.ivAction.setEnabled(true);

            Log.d("DREG", "fullFilePath: " + fullFilePath);

            // Hidden by default; only pending, started, connected, in-progress and paused
            // downloads show it.
            holder.downloadLayout.setVisibility(View.GONE);

            // Status needs the download service. Before it connects, the cell shows a loading text
            // with its action disabled, and the connection listener redraws the grid once it
            // connects.
            if (TasksManager.getImpl().isReady()) {
                final int status = TasksManager.getImpl().getStatus(id, fullFilePath);

                // Branch order matters. Pending, started and connected come first; then a missing
                // target file and temp file mean not downloaded; then completed; then in progress;
                // otherwise not started with partial bytes. Paused lands in one of the later
                // branches and also shows the overlay below.
                if (status == FileDownloadStatus.pending || status == FileDownloadStatus.started
                        || status == FileDownloadStatus.connected) {
                    // start task, but file not created yet
                    holder.updateDownloading(status, TasksManager.getImpl().getSoFar(id)
                            , TasksManager.getImpl().getTotal(id));
                    holder.downloadLayout.setVisibility(View.VISIBLE);
                    setProgressBarHeight(holder);
                } else if (fullFilePath != null &&
                        !new File(fullFilePath).exists() &&
                        !new File(FileDownloadUtils.getTempPath(fullFilePath)).exists()) {

                    // not exist file
                    holder.updateNotDownloaded(status, 0, 0);
                } else if (TasksManager.getImpl().isDownloaded(status)) {
                    // already downloaded and exist
                    holder.updateDownloaded();
                } else if (status == FileDownloadStatus.progress) {
                    // downloading
                    holder.updateDownloading(status, TasksManager.getImpl().getSoFar(id)
                            , TasksManager.getImpl().getTotal(id));
                    holder.downloadLayout.setVisibility(View.VISIBLE);
                    setProgressBarHeight(holder);
                } else {
                    // not start
                    holder.updateNotDownloaded(status, TasksManager.getImpl().getSoFar(id)
                            , TasksManager.getImpl().getTotal(id));
                }

                if (status == FileDownloadStatus.paused) {
                    holder.downloadLayout.setVisibility(View.VISIBLE);
                    setProgressBarHeight(holder);
                }
            } else {
                holder.tvTaskStatus.setText(R.string.status_loading);
                holder.ivAction.setEnabled(false);
            }
        }

        /**
         * measure(0, 0) passes UNSPECIFIED for both sides, so the cell's natural height is used
         * and the square progress bar covers the whole cell.
         */
        private void setProgressBarHeight(final PtrrvAdapter.TaskItemViewHolder holder) {
            holder.itemView.measure(0, 0);
            int height = holder.itemView.getMeasuredHeight();
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder.pbTask.getLayoutParams();
            layoutParams.height = height;
            holder.pbTask.setLayoutParams(layoutParams);
            holder.pbTask.setImage(R.drawable.ic_transparent);
            holder.pbTask.setColor("#00746a");
            holder.pbTask.setWidth(5);
        }

        @Override
        public int getItemCount() {
            return books.size();
        }

        @Override
        public int getItemViewType(int position) {
            // Each position is its own view type, so RecyclerView reuses a holder only for the
            // same position.
            return position;
        }

        /**
         * Cell views plus the id, position and file name of the book last bound to it.
         */
        class TaskItemViewHolder extends RecyclerView.ViewHolder {
            private LinearLayout layoutKitabFull, linearKitab;
            private ImageView ivKitab;
            private TextView tvKitabName, tvAuthorName;

            private int id;
            private int position;
            private String fileName;
            public RelativeLayout downloadLayout;
            public AppCompatImageView ivClose;
            public TextView tvTaskStatus, tvOutOfSize;
            public AppCompatImageView ivAction;
            private SquareProgressBar pbTask;

            TaskItemViewHolder(View itemView) {
                super(itemView);
                layoutKitabFull = (LinearLayout) itemView.findViewById(R.id.layoutKitabFull);
                linearKitab = (LinearLayout) itemView.findViewById(R.id.linearKitab);
                ivKitab = (ImageView) itemView.findViewById(R.id.imgKitab);
                tvKitabName = (TextView) itemView.findViewById(R.id.tvKitabName);
                tvAuthorName = (TextView) itemView.findViewById(R.id.tvAuthorName);

                downloadLayout = (RelativeLayout) itemView.findViewById(R.id.downloadLayout);
                ivAction = (AppCompatImageView) itemView.findViewById(R.id.ivAction);
                ivClose = (AppCompatImageView) itemView.findViewById(R.id.ivClose);
                tvTaskStatus = (TextView) itemView.findViewById(R.id.tvTaskStatus);
                pbTask = (SquareProgressBar) itemView.findViewById(R.id.pbTask);
                tvOutOfSize = (TextView) itemView.findViewById(R.id.tvOutOfSize);
            }

            void update(int id, int position, String fileName) {
                this.id = id;
                this.position = position;
                this.fileName = fileName;
            }

            void updateDownloaded() {
                // status-complete
                pbTask.setProgress(100);
                tvOutOfSize.setVisibility(View.GONE);
                tvTaskStatus.setText(R.string.status_completed);

                // ivAction's tag is this holder, set in onBindViewHolder, so tag.pbTask is this
                // pbTask. Its tag carries the label that taskActionOnClickListener compares.
                final PtrrvAdapter.TaskItemViewHolder tag = (PtrrvAdapter.TaskItemViewHolder) ivAction.getTag();
                tag.pbTask.setTag(getResources().getString(R.string.delete));
                ivAction.setImageResource(R.drawable.ic_delete);
            }

            void updateNotDownloaded(final int status, final long sofar, final long total) {
                // Partial bytes give a percentage: 5,000,000 of 20,000,000 gives 25. With no
                // bytes, or an unknown total, the bar is empty and the size text is hidden.
                if (sofar > 0 && total > 0) {
                    final float percent = sofar
                            / (float) total;

                    pbTask.setProgress((int) (percent * 100));
                    try {
                        tvOutOfSize.setVisibility(View.VISIBLE);
                        tvOutOfSize.setText(String.format("%.02f/%.02f MB", (double) Utils.convertSize(sofar), (double) Utils.convertSize(total)));
                    } catch (Exception e) {
                        tvOutOfSize.setVisibility(View.GONE);
                    }
                } else {
                    pbTask.setProgress(0);
                    tvOutOfSize.setVisibility(View.GONE);
                }

                switch (status) {
                    case FileDownloadStatus.error:
                        tvTaskStatus.setText(R.string.status_error);
                        break;
                    case FileDownloadStatus.paused:
                        tvTaskStatus.setText(R.string.status_paused);
                        break;
                    default:
                        tvTaskStatus.setText(R.string.status_not_downloaded);
                        break;
                }
                final PtrrvAdapter.TaskItemViewHolder tag = (PtrrvAdapter.TaskItemViewHolder) ivAction.getTag();
                tag.pbTask.setTag(getResources().getString(R.string.start));
                ivAction.setImageResource(R.drawable.ic_start);
            }

            /**
             * With a total of 0 only the downloaded size is shown; otherwise it is shown as "so
             * far/total".
             */
            final void updateDownloading(final int status, final long sofar, final long total) {
                final float percent = sofar
                        / (float) total;

                pbTask.setProgress((int) (percent * 100));
                try {
                    tvOutOfSize.setVisibility(View.VISIBLE);
                    if (total == 0) {
                        tvOutOfSize.setText(String.format("%.02f MB", (double) Utils.convertSize(sofar)));
                    } else {
                        tvOutOfSize.setText(String.format("%.02f/%.02f MB", (double) Utils.convertSize(sofar), (double) Utils.convertSize(total)));
                    }
                } catch (Exception e) {
                    tvOutOfSize.setVisibility(View.GONE);
                }

                switch (status) {
                    case FileDownloadStatus.pending:
                        tvTaskStatus.setText(R.string.status_pending);
                        break;
                    case FileDownloadStatus.started:
                        tvTaskStatus.setText(R.string.status_started);
                        break;
                    case FileDownloadStatus.connected:
                        tvTaskStatus.setText(R.string.status_connected);
                        break;
                    case FileDownloadStatus.progress:
                        tvTaskStatus.setText(R.string.status_progress);
                        break;
                    default:
                        // Statuses not listed show the downloading text filled with the status
                        // number.
                        tvTaskStatus.setText(getResources().getString(R.string.status_downloading, status));
                        break;
                }
                final PtrrvAdapter.TaskItemViewHolder tag = (PtrrvAdapter.TaskItemViewHolder) ivAction.getTag();
                tag.pbTask.setTag(getResources().getString(R.string.pause));
                ivAction.setImageResource(R.drawable.ic_pause);
            }
        }
    }

    /**
     * 缓存各个任务的信息,以便于notify调用时后需要用到等相关参数;
     */
    public static class TasksManager {
        /**
         * Maps download id to its task; the task's tag holds the holder currently showing it.
         */
        private SparseArray<BaseDownloadTask> taskSparseArray = new SparseArray<>();

        public void addTaskForViewHolder(final BaseDownloadTask task) {
            taskSparseArray.put(task.getId(), task);
        }

        public void removeTaskForViewHolder(final int id) {
            taskSparseArray.remove(id);
        }

        public void updateViewHolder(final int id, final PtrrvAdapter.TaskItemViewHolder holder) {
            final BaseDownloadTask task = taskSparseArray.get(id);
            if (task == null) {
                return;
            }

            task.setTag(holder);
        }

        void releaseTask() {
            taskSparseArray.clear();
        }

        private FileDownloadConnectListener listener;

        /**
         * Any earlier listener is removed first, so only one stays registered. Both connect and
         * disconnect ask the activity, if it still exists, to redraw the grid.
         */
        private void registerServiceConnectionListener(final WeakReference<BookListActivity> activityWeakReference) {
            if (listener != null) {
                FileDownloader.getImpl().removeServiceConnectListener(listener);
            }
            listener = new FileDownloadConnectListener() {

                @Override
                public void connected() {
                    if (activityWeakReference != null
                            && activityWeakReference.get() != null) {
                        activityWeakReference.get().postNotifyDataChanged();
                    }
                }

                @Override
                public void disconnected() {
                    if (activityWeakReference != null
                            && activityWeakReference.get() != null) {
                        activityWeakReference.get().postNotifyDataChanged();
                    }
                }
            };

            FileDownloader.getImpl().addServiceConnectListener(listener);
        }

        private void unregisterServiceConnectionListener() {
            FileDownloader.getImpl().removeServiceConnectListener(listener);
            listener = null;
        }

        /**
         * Binding and listener registration happen only when the service isn't connected yet.
         */
        public void onCreate(final WeakReference<BookListActivity> activityWeakReference) {
            if (!FileDownloader.getImpl().isServiceConnected()) {
                FileDownloader.getImpl().bindService();
                registerServiceConnectionListener(activityWeakReference);
            }
        }

        /**
         * Unregisters the connection listener and forgets all tasks; the tasks themselves keep
         * running until the activity pauses them.
         */
        void onDestroy() {
            unregisterServiceConnectionListener();
            releaseTask();
        }

        /**
         * Holder-class idiom: the single instance is built on the first getImpl call, and class
         * initialization makes that thread-safe.
         */
        private static final class HolderClass {
            private static final TasksManager INSTANCE = new TasksManager();
        }

        public static TasksManager getImpl() {
            return HolderClass.INSTANCE;
        }

        public boolean isReady() {
            return FileDownloader.getImpl().isServiceConnected();
        }

        /**
         * Status comes from FileDownloader by id and target path; onBindViewHolder passes the same
         * path the task was created with.
         */
        public int getStatus(final int id, final String path) {
            return FileDownloader.getImpl().getStatus(id, path);
        }

        public long getTotal(final int id) {
            return FileDownloader.getImpl().getTotal(id);
        }

        public long getSoFar(final int id) {
            return FileDownloader.getImpl().getSoFar(id);
        }

        public boolean isDownloaded(final int status) {
            return status == FileDownloadStatus.completed;
        }
    }

    /**
     * Posts the redraw to the UI thread whichever thread calls. The adapter is checked again
     * inside because onDestroy may null it before the runnable runs.
     */
    public void postNotifyDataChanged() {
        if (ptrrvAdapter != null) {
            runOnUiThread(() -> {
                if (ptrrvAdapter != null) {
                    ptrrvAdapter.notifyDataSetChanged();
                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        // Teardown order: the listener is removed and tasks are forgotten, the adapter is nulled
        // so handlers skip UI work, all downloads pause, instance is cleared only if a newer
        // activity hasn't replaced it, the queue stops, and activity is nulled last so late Volley
        // callbacks are ignored.
        TasksManager.getImpl().onDestroy();
        ptrrvAdapter = null;
        FileDownloader.getImpl().pauseAll();
        if (instance == this) {
            instance = null;
        }
        requestQueue.stop();

        super.onDestroy();
        activity = null;
    }
}
