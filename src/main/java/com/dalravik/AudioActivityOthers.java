/*
 * Lists audio items in a paged, pull-to-refresh list and lets the user filter, download, play or
 * stream them. Server pages come through Volley and go to parseAudioList, which fills audioItems
 * and advances currentPage. In offline mode it parses the cached JSON in the "offline_Audio"
 * preferences instead and keeps only items whose file exists under STORAGE_DIRECTORY_AUDIO. The
 * inner PtrrvAdapter draws audioItems and sends taps either to a FileDownloader task, whose
 * callbacks find their row through the task tag that TasksManager keeps current, or to a
 * DownloadTask that reports back through audioDownloadHandler. The refresh, search and load-more
 * paths share the filter fields and the paging fields (currentPage, isSearchQuery), and onDestroy
 * nulls mAdapter and activity so late responses skip list updates.
 */
package com.dalravik;

import android.Manifest;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.util.Log;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.PopupMenu;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.IslamiJindegi;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.britetec.AudioPlayer;
import com.dropdown.DropDownAuthorItem;
import com.dropdown.DropDownCategoryItem;
import com.dropdown.DropDownList;
import com.dropdown.DropdownRecyclerAdapter;
import com.lhh.ptrrv.library.PullToRefreshRecyclerView;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadConnectListener;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloadSampleListener;
import com.liulishuo.filedownloader.FileDownloader;
import com.liulishuo.filedownloader.model.FileDownloadStatus;
import com.liulishuo.filedownloader.util.FileDownloadUtils;
import com.main.R;
import com.calsato.DownloadTask;
import com.utils.Constants;
import com.utils.FileUtils;
import com.utils.Files;
import com.utils.JsonKeys;
import com.utils.Keys;
import com.utils.StatusToolNav;
import com.utils.UrlsParams;
import com.utils.Utils;
import com.utils.WrapContentLinearLayoutManager;
import com.utils.permissions.PermissionConstants;
import com.utils.permissions.Permissions;
import com.utils.permissions.TelephonePermissionActivity;
import com.utils.recylerview.DemoLoadMoreView;
import com.utils.recylerview.DividerItemDecoration;
import com.utils.recylerview.ItemClickSupport;
import com.utils.recylerview.PtrrvBaseAdapter;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.Locale;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AudioActivityOthers extends TelephonePermissionActivity {



    /**
     * Characters that Uri.encode leaves unescaped when the author name goes into a query string,
     * so a name with a space such as "A B" becomes "A%20B" while "/" or "'" stay as they are.
     */
    private final String ALLOWED_URI_CHARS = "@#*+-_.,:!?()/~'%";

    private TextView tvTopics, tvWriter;
    private LinearLayout writerLayout, topicsLayout;
    private Button btnSearch;
    private EditText etSearch;
    private RequestQueue requestQueue;
    private Dialog dialog;
    private DropdownRecyclerAdapter dropdownRecyclerAdapter;
    private ArrayList<DropDownAuthorItem> audioDropDownAuthorItems;
    private ArrayList<DropDownCategoryItem> audioDropDownCategoryItems;


    /**
     * Row index of the item last tapped with a usable download URL. It is set in itemViewClicked
     * and read by audioDownloadHandler, dataNotify and the permission result, which retries the
     * download for this row only when it is not -1.
     */
    private int CURRENT_DOWNLOAD_POSITION = 0;

    private ArrayList<AudioItem> audioItems;
    /**
     * Vertical offset of the tapped row as measured by Utils.getTop after layout. It is handed on
     * to Utils.openAudioDialog when a DownloadTask finishes.
     */
    private int topValue = 0;
    private PtrrvAdapter mAdapter;
    private TextView toolBarTitleTextView;
    private PullToRefreshRecyclerView boyanRecyclerView;
    private WrapContentLinearLayoutManager boyanLayoutManager;
    private ProgressDialog progressDialog;
    private AppCompatImageButton offlineImageButton;
    private ImageButton refreshImageButton;
    /**
     * Set from intent extras in onCreate. willShowOnlineOfflineButton picks the layout and shows
     * the toolbar switch button, and onlineOfflineImage picks that button's icon and whether
     * tapping it opens the offline screen or goes back. onlineImage is not read in this class.
     */
    private boolean willShowOnlineOfflineButton, onlineImage, onlineOfflineImage;

    private EditText dateEditText;
    /**
     * Holds the date last chosen in the date picker and starts at the current time, so the picker
     * reopens on the previous choice.
     */
    private Calendar myCalendar = Calendar.getInstance();

    private LinearLayout dateView, dayLayout, monthLayout, yearLayout;
    private TextView dayTextView, monthTextView, yearTextView;

    /**
     * Numeric date filters sent with the search URL, where 0 means no filter. They are set from
     * dropdown positions: picking "March" at index 3 of months gives monthName 3, picking "2015"
     * gives yearName 2015, and picking day 15 gives dayName 15.
     */
    private int dayName, yearName, monthName;
    /**
     * Year choices for the year dropdown. Index 0 ("All") maps to yearName 0, and every other
     * entry is parsed as a number, so each entry after the first must be a plain integer string.
     */
    private String[] years = {"All", "2017", "2016", "2015", "2014", "2013", "2012", "2011", "2010", "2009", "2008", "2007", "2006"};
    /**
     * Month names with "All" at index 0, so a dropdown position equals the calendar month number 1
     * to 12 sent as monthName.
     */
    private String[] months = {"All", "January", "February", "March", "April", "May", "June"
            , "July", "August", "September", "October", "November", "December"};

    /**
     * HAS_DOWNLOAD_STARTED lets only one DownloadTask run at a time from downloadOrPlayAudio, and
     * both download handlers clear it when they get a result. HAS_PERMISSION_REQUESTED makes the
     * storage prompt appear at most once per screen instance, because nothing here sets it back to
     * false.
     */
    private boolean HAS_DOWNLOAD_STARTED = false, HAS_PERMISSION_REQUESTED = false;
    /**
     * Page number sent with the next list request. It starts at 1, is reset to 1 by a full reload,
     * and parseAudioList increments it after each parse that asks for it.
     */
    private int currentPage = 1;
    /**
     * Filter values, where an empty string means no filter. author is replaced in onCreate by the
     * shared writer selection, category is set by the topics dropdown, and additionalQuery holds
     * the search box text taken when a search starts.
     */
    private String author = "", category = "", additionalQuery = "";
    private AudioActivityOthers activity;
    /**
     * Chooses the URL that load-more builds. When false it uses the plain author listing; when
     * true it uses the full filter URL with category, text and date parameters. A search or swipe
     * refresh sets it to true, and the refresh button sets it back to false.
     */
    private boolean isSearchQuery = false;

    /**
     * Receives the result posted by the adapter's fileDownloaded after a FileDownloader task
     * completes. On success it redraws the whole list and records the item at the "file_position"
     * in the bundle through Utils.readBoianData and Utils.writeBoianJSON. A JSON failure there is
     * only printed.
     */
    private Handler myAudioDownloadHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Bundle bundle = msg.getData();
            boolean isDownloadSucceeded = bundle.getBoolean("has_download_succeeded");
            Log.i("DREG", "isDownloadSucceeded: " + isDownloadSucceeded);
            if (isDownloadSucceeded) {
                int filePosition = bundle.getInt("file_position");


                Log.d("DREGDownloaded5", "Before Swipe False");

                if (mAdapter != null) {
                    mAdapter.notifyDataSetChanged();
                }
                Log.d("DREGDownloaded6", "After Notify");

                try {
                    Utils.readBoianData(AudioActivityOthers.this);
                    Utils.writeBoianJSON(AudioActivityOthers.this, audioItems.get(filePosition));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // Cleared on success and on failure alike, so the next tap can start a new
            // DownloadTask.
            HAS_DOWNLOAD_STARTED = false;
        }
    };
    /**
     * Handles "has_delete_succeeded" messages posted by fileDownloaded(false) and by whatever
     * Utils.openAudioDialog does with this handler. It redraws every row so play and download
     * icons follow the file being gone. The mAdapter check drops messages that arrive after
     * onDestroy.
     */
    private Handler audioDeleteHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Bundle bundle = msg.getData();
            boolean isDeleteSucceeded = bundle.getBoolean("has_delete_succeeded");
            if (isDeleteSucceeded) {
                if (mAdapter != null) {
                    mAdapter.notifyDataSetChanged();
                }
            }
        }
    };


    /**
     * Target of the messages posted by DownloadTask. On success it redraws only the row at
     * CURRENT_DOWNLOAD_POSITION, stops any current playback, opens the player dialog for
     * "file_name" and then records the item through the same read-then-write calls as
     * myAudioDownloadHandler.
     */
    private Handler audioDownloadHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Bundle bundle = msg.getData();
            boolean isDownloadSucceeded = bundle.getBoolean("has_download_succeeded");
            Log.i("DREG", "handleMessage: " + CURRENT_DOWNLOAD_POSITION);
            Log.i("DREG", "isDownloadSucceeded: " + isDownloadSucceeded);
            if (isDownloadSucceeded) {
                if (mAdapter != null)
                    mAdapter.notifyItemChanged(CURRENT_DOWNLOAD_POSITION);
                String fileName = bundle.getString("file_name");
                // Stops the previous playback before the dialog for the new file opens, so two
                // tracks do not overlap.
                stopMediaPlayer();
                Log.i("DREG", "Filename :" + fileName);
                // The dialog opens only if the file actually landed at STORAGE_DIRECTORY_AUDIO +
                // fileName, and only while the screen is still there (onDestroy nulls mAdapter).
                if (mAdapter != null && FileUtils.fileExists(Files.Dirs.STORAGE_DIRECTORY_AUDIO + fileName))
                    Utils.openAudioDialog(AudioActivityOthers.this, audioDeleteHandler, fileName, CURRENT_DOWNLOAD_POSITION, topValue);
                try {
                    Utils.readBoianData(AudioActivityOthers.this);
                    Utils.writeBoianJSON(AudioActivityOthers.this, audioItems.get(CURRENT_DOWNLOAD_POSITION));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            HAS_DOWNLOAD_STARTED = false;
        }
    };

    /**
     * Stops the shared player and drops the shared AudioPlayer.audioPlayer reference. Any
     * exception from stop is swallowed, for example a NullPointerException when mediaPlayer is
     * null or an IllegalStateException when the player is in a state where stop is not allowed, so
     * the reference is cleared in every case.
     */
    private void stopMediaPlayer() {
        try {
            AudioPlayer.mediaPlayer.stop();
        } catch (Exception e) {

        }
        AudioPlayer.audioPlayer = null;
    }

    /**
     * From the "online" extra. When true the search bar, refresh button, swipe refresh and
     * load-more are active and every parsed item is listed; when false the list is built from the
     * cached JSON and filtered to downloaded files.
     */
    private boolean fromOnline = false;


    /**
     * Extras are read before setContentView because the layout depends on
     * WILL_SHOW_ONLINE_OFFLINE_BUTTON. The first Volley request is queued before initViews, but
     * Volley delivers responses on the main thread, so its response cannot run until onCreate has
     * returned. By then initViews has created mAdapter and shown the bundled or cached list, which
     * the response then replaces.
     */
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        final Bundle extras = getIntent().getExtras();
        if (extras != null && extras.containsKey("online")) {
            fromOnline = extras.getBoolean("online");
        }
        if (extras != null && extras.containsKey("online_offline")) {
            onlineOfflineImage = extras.getBoolean("online_offline");
        }
        if (extras != null && extras.containsKey(Keys.WILL_SHOW_ONLINE_OFFLINE_BUTTON)) {
            willShowOnlineOfflineButton = extras.getBoolean(Keys.WILL_SHOW_ONLINE_OFFLINE_BUTTON);
        }

        if (willShowOnlineOfflineButton) {
            setContentView(R.layout.activity_audio);
        } else {
            setContentView(R.layout.activity_audio_offline);
        }

        activity = this;
        // Kept in a static field so getInstance can hand this screen to code that does not hold a
        // reference to it.
        instance = this;
        // Makes FileDownloader save into the audio directory by default, the same directory the
        // rest of this class checks for existing files.
        FileDownloadUtils.setDefaultSaveRootPath(Files.Dirs.STORAGE_DIRECTORY_AUDIO);

        // -1 marks that no row is playing. onBindViewHolder compares this value with each row
        // position to choose the playing icon.
        Constants.PLAYING_AUDIO_FILE_POSITION = -1;
        dateView = findViewById(R.id.dateView);
        if (Constants.DATE_VIEW_SHOW_HIDE == 1)
            dateView.setVisibility(View.VISIBLE);
        else
            dateView.setVisibility(View.GONE);

        searchLayout = findViewById(R.id.searchLayout);
        if (fromOnline)
            searchLayout.setVisibility(View.VISIBLE);
        else
            searchLayout.setVisibility(View.GONE);


        // The first request is limited to this shared writer selection; an empty string sends an
        // empty author and so no author filter.
        author = Constants.WRITER_NAME_FOR_BOIAN_SELECTION;
        // A fresh player is placed in the shared static each time this screen opens;
        // stopMediaPlayer and isAudioPlaying work on this object.
        AudioPlayer.mediaPlayer = new MediaPlayer();

        requestQueue = Volley.newRequestQueue(activity);
        audioItems = new ArrayList<>();
        // Builds base URL + "&" + PAGED + "=1&" + AUTHOR + "=" + encoded author. currentPage is
        // still 1 here, so this is always the first page.
        String url = UrlsParams.URL.URL_FETCH_AUDIOS + "&"
                + UrlsParams.Params.PAGED + "=" + currentPage + "&"
                + UrlsParams.Params.AUTHOR + "=" + Uri.encode(author, ALLOWED_URI_CHARS);
        Log.i("tarikul Url", "load: " + url);
        // Online, the response replaces the list and advances currentPage. Offline, the response
        // is ignored and the cached JSON is parsed instead, or offlineDialog runs when no cache
        // exists. Errors are ignored, so without network the list shown by initViews stays as it
        // is.
        StringRequest request = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                if (fromOnline)
                    parseAudioList(response, true, true, fromOnline);
                else {
                    /*offline data*/
                    final SharedPreferences preferences = getSharedPreferences("offline_Audio", Context.MODE_PRIVATE);
                    String offlineDataRead = preferences.getString("audio_json_data", null);
                    if (offlineDataRead != null) {
                        Log.e("tarikul", "preference  " + offlineDataRead);
                        parseAudioList(offlineDataRead, true, false, false);
                    } else {
                        offlineDialog(AudioActivityOthers.this);
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        });
        requestQueue.add(request);

        // Sizes the status bar background to the real status bar height, because transparentStatus
        // lets content draw under the status bar.
        findViewById(R.id.status_bg).getLayoutParams().height = Utils.getStatusBarHeight(activity);
        StatusToolNav.transparentStatus(activity);

        final Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        final ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayShowTitleEnabled(false);
        }
        toolBarTitleTextView = findViewById(R.id.toolbarTitle);
        // With the switch button shown, a tap from the online screen stops playback and opens
        // AudioActivityOffline in offline mode with the button still visible. A tap on a screen
        // opened with online_offline true goes back instead, returning to the online screen that
        // opened it.
        if (willShowOnlineOfflineButton) {
            offlineImageButton = findViewById(R.id.offlineButton);
            offlineImageButton.setVisibility(View.VISIBLE);
            if (onlineOfflineImage) {
                offlineImageButton.setBackgroundResource(R.drawable.ic_online_small);
            } else {
                offlineImageButton.setBackgroundResource(R.drawable.ic_offline_small);
            }

            offlineImageButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!onlineOfflineImage) {
                        AudioPlayer.stopPlayingTryCatch();
                        Intent intent = new Intent(AudioActivityOthers.this, AudioActivityOffline.class);
                        Bundle extras = new Bundle();
                        extras.putBoolean("online", false);
                        extras.putBoolean("online_offline", true);
                        extras.putBoolean(Keys.WILL_SHOW_ONLINE_OFFLINE_BUTTON, true);
                        intent.putExtras(extras);

                        startActivity(intent);
                    } else {
                        onBackPressed();
                    }
                }
            });

        } else {
            // Without the switch button the toolbar gets a back chevron that behaves like the
            // system back key.
            if (actionBar != null) {
                actionBar.setDisplayShowHomeEnabled(true);
                actionBar.setDisplayHomeAsUpEnabled(true);
                actionBar.setHomeAsUpIndicator(R.drawable.ic_chevron_left);
            }
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    onBackPressed();
                }
            });
        }
        // The toolbar title is the "writer" extra when present, else the generic audio title
        // string.
        if (extras != null && extras.containsKey("writer")) {
            Utils.setMyToolbarBanglaText(activity, toolBarTitleTextView, extras.getString("writer"));
        } else {
            Utils.setMyToolbarBanglaText(activity ,toolBarTitleTextView, getString(R.string.audios));
        }
        // initViews must run before setDropdownList and before any parse, because it creates
        // mAdapter, which parseAudioList notifies unconditionally. The TasksManager call comes
        // last so a service connection can only trigger a redraw of an adapter that already
        // exists.
        initViews();
        setDropdownList();
        TasksManager.getImpl().onCreate(new WeakReference<>(this));

    }

    /**
     * Can be called from threads other than the main one, such as FileDownloader's service
     * connection callbacks. mAdapter is checked again inside the runnable because onDestroy may
     * null it between posting and running.
     */
    public void postNotifyDataChanged() {
        if (mAdapter != null) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (mAdapter != null)
                        mAdapter.notifyDataSetChanged();
                }
            });
        }
    }


    /**
     * On a grant it retries the download for CURRENT_DOWNLOAD_POSITION with a top offset of 0. On
     * a denial it shows a toast and a dialog that explains the storage permission and can ask
     * again with the same request code.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == PermissionConstants.STORAGE_REQUEST_CODE) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Log.d("DREG", "Permission: " + permissions[0]
                        + "was " + grantResults[0]);
                if (CURRENT_DOWNLOAD_POSITION != -1) {
                    downloadOrPlayAudio(audioItems.get(CURRENT_DOWNLOAD_POSITION), 0, CURRENT_DOWNLOAD_POSITION);
                }


            } else {
                Toast.makeText(activity, "File cannot be downloaded without granting permission.", Toast.LENGTH_SHORT).show();
                Permissions.setAlertDialogPermission(activity, null,
                        getResources().getString(R.string.sd_card_permission),
                        getResources().getString(R.string.set_sd_card_permission), requestCode);
            }
        }
    }

    public static Typeface getBanglaTypeface() {
        return null;
    }

    private void initViews() {
        dateEditText = findViewById(R.id.dateEditText);
        progressDialog = Utils.getProgressDialog(activity);
        refreshImageButton = findViewById(R.id.refreshImageButton);
        if (fromOnline)
            refreshImageButton.setVisibility(View.VISIBLE);
        else
            refreshImageButton.setVisibility(View.GONE);

        // Full reload of the plain author listing: search mode off, page back to 1, and a progress
        // dialog that is dismissed on success and on error.
        refreshImageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                progressDialog.show();
                isSearchQuery = false;
                currentPage = 1;
                String url = UrlsParams.URL.URL_FETCH_AUDIOS + "&"
                        + UrlsParams.Params.PAGED + "=" + currentPage + "&"
                        + UrlsParams.Params.AUTHOR + "=" + Uri.encode(author, ALLOWED_URI_CHARS);
                Log.i("DREG", "reload: " + url);
                StringRequest stringRequest = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        parseAudioList(response, true, true, true);
                        progressDialog.dismiss();
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        progressDialog.dismiss();
                    }
                });
                requestQueue.add(stringRequest);
            }
        });


        boyanRecyclerView = findViewById(R.id.ptrrv);
        // Swipe-to-refresh is enabled only in online mode; offline, the list comes from cached
        // data only.
        boyanRecyclerView.setSwipeEnable(fromOnline);
        Utils.setSwipeToRefreshColor(boyanRecyclerView);

        DemoLoadMoreView loadMoreView = new DemoLoadMoreView(this, boyanRecyclerView.getRecyclerView());
        loadMoreView.setLoadmoreString(getString(R.string.loadmore));
        loadMoreView.setLoadMorePadding(100);

        boyanLayoutManager = new WrapContentLinearLayoutManager(this);
        boyanRecyclerView.setLayoutManager(boyanLayoutManager);
        // Online, each load-more request asks for currentPage, which the previous parse has
        // already advanced, so page 1 is followed by page 2. Offline there are no further pages
        // and loading finishes at once with load-more disabled.
        boyanRecyclerView.setPagingableListener(new PullToRefreshRecyclerView.PagingableListener() {
            @Override
            public void onLoadMoreItems() {
                String url = null;
                if (fromOnline) {

                    if (!isSearchQuery) {
                        Log.i("tarikul-1", UrlsParams.URL.URL_FETCH_AUDIOS + "\n" + UrlsParams.Params.PAGED + "\n" + currentPage);

                        url = UrlsParams.URL.URL_FETCH_AUDIOS + "&"
                                + UrlsParams.Params.PAGED + "=" + currentPage + "&"
                                + UrlsParams.Params.AUTHOR + "=" + Uri.encode(author, ALLOWED_URI_CHARS);
                    } else {
                        try {
                            // The format gets the base URL followed by six name/value pairs. Text
                            // values go through URLEncoder, which turns a space into "+", unlike
                            // the Uri.encode used for the plain listing, which gives "%20".
                            url = String.format(UrlsParams.URL.URL_FETCH_WITH_OPTIONAL_PARAMS2,
                                    UrlsParams.URL.URL_FETCH_AUDIOS,
                                    UrlsParams.Params.PAGED, currentPage,
                                    UrlsParams.Params.AUTHOR, URLEncoder.encode(author, "UTF-8"),
                                    UrlsParams.Params.CATEGORY, URLEncoder.encode(category, "UTF-8"),
                                    UrlsParams.Params.S, URLEncoder.encode(additionalQuery, "UTF-8"),
                                    UrlsParams.Params.year, yearName,
                                    UrlsParams.Params.month, monthName,
                                    UrlsParams.Params.day, dayName);
                            Log.i("tarikul", url + "");
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                    }
                    Log.i("DREG", "onLoadMoreItems: " + url);
                    final StringRequest req = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            // refresh is false, so the new page is appended to audioItems rather
                            // than replacing it, and the page counter moves on.
                            parseAudioList(response, false, true, true);
                        }
                    }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // A failed page keeps load-more enabled, so scrolling to the end again
                            // retries the same page number.
                            boyanRecyclerView.onFinishLoading(true, false);
                        }
                    });
                    requestQueue.add(req);
                } else {
                    Log.e("tarikul", "False");
                    boyanRecyclerView.onFinishLoading(false, false);
                }
            }
        });
        boyanRecyclerView.getRecyclerView().addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL));
        // Shown by the list whenever audioItems is empty.
        boyanRecyclerView.setEmptyView(View.inflate(this, R.layout.empty_view, null));
        boyanRecyclerView.removeHeader();
        boyanRecyclerView.setLoadMoreFooter(loadMoreView);
        boyanRecyclerView.setRefreshing(false);
        // With network in online mode, a swipe runs a search from page 1 with the current search
        // box text and shows the swipe spinner instead of a progress dialog. Otherwise the spinner
        // stops, and the no-internet toast appears only when the network is missing, not when the
        // screen is merely offline.
        boyanRecyclerView.setOnRefreshListener(() -> {
            if (Utils.isNetworkAvailable(activity) && fromOnline) {
                isSearchQuery = true;
                additionalQuery = etSearch.getText().toString();
                fetchSearchResult(true, false);
            } else {
                boyanRecyclerView.setRefreshing(false);
                if (!Utils.isNetworkAvailable(activity)) {
                    Toast.makeText(activity, getResources().getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
                }
            }
        });

        // Created before the first parse below, since parseAudioList calls
        // mAdapter.notifyDataSetChanged without a null check.
        mAdapter = new PtrrvAdapter(this);
        boyanRecyclerView.setAdapter(mAdapter);
        boyanRecyclerView.onFinishLoading(true, false);

        // Online, the list is seeded from the bundled Files.AUDIO_JSON without advancing the page,
        // so the network response from onCreate still parses as page 1. Offline, the cached JSON
        // is used, keeping only items whose file exists, or offlineDialog runs when there is no
        // cache.
        if (fromOnline)
            parseAudioList(Utils.getJsonDataUTF8(activity, Files.AUDIO_JSON), true, false, true);
        else {
            /*offline data*/
            final SharedPreferences preferences = getSharedPreferences("offline_Audio", Context.MODE_PRIVATE);
            String offlineDataRead = preferences.getString("audio_json_data", null);
            if (offlineDataRead != null) {
                Log.e("tarikul", "preference  " + offlineDataRead);
                parseAudioList(offlineDataRead, true, false, false);
            } else {
                offlineDialog(AudioActivityOthers.this);
            }
        }
        // Wires the date text field to the date picker.
        openDatePicker();
    }

    /**
     * Runs a filtered query. With refresh it starts at page 1 and parseAudioList clears the list;
     * without refresh it appends the current page. The progress dialog is used only when
     * showProgress is true, and the swipe spinner is stopped on success and on error alike.
     */
    public void fetchSearchResult(final boolean refresh, final boolean showProgress) {
        if (showProgress)
            progressDialog.show();
        if (refresh) {
            currentPage = 1;
        }
        String url = null;
        try {
            url = String.format(UrlsParams.URL.URL_FETCH_WITH_OPTIONAL_PARAMS2,
                    UrlsParams.URL.URL_FETCH_AUDIOS,
                    UrlsParams.Params.PAGED, currentPage,
                    UrlsParams.Params.AUTHOR, URLEncoder.encode(author, "UTF-8"),
                    UrlsParams.Params.CATEGORY, URLEncoder.encode(category, "UTF-8"),
                    UrlsParams.Params.S, URLEncoder.encode(additionalQuery, "UTF-8"),
                    UrlsParams.Params.year, yearName,
                    UrlsParams.Params.month, monthName,
                    UrlsParams.Params.day, dayName);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        Log.i("tarikul", "fetchSearchResult: " + url);
        StringRequest request = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                if (showProgress)
                    progressDialog.dismiss();
                boyanRecyclerView.setRefreshing(false);
                parseAudioList(response, refresh, true, true);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (showProgress)
                    progressDialog.dismiss();
                boyanRecyclerView.setRefreshing(false);
            }
        });
        requestQueue.add(request);
    }





    /**
     * Turns one JSON response into AudioItems, appending to or replacing audioItems, then updates
     * paging and the footer. refresh clears the list first, isIncrementPage advances currentPage,
     * and isOnline decides whether items without a local file are kept. It returns at once after
     * onDestroy, when activity is null, so a late Volley response changes nothing. Malformed JSON
     * is only printed, leaving an empty list after a refresh, but the page still advances and the
     * adapter is still notified.
     */
    private void parseAudioList(String response, boolean refresh, boolean isIncrementPage, boolean isOnline) {
        if (activity == null) return;
        if (refresh) {
            audioItems.clear();
        }
        boolean canLoadMore = false;

        SimpleDateFormat sourceDateFormat = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss", Locale.ENGLISH);
        SimpleDateFormat targetDateFormat = new SimpleDateFormat("dd MMM yyyy", Locale.ENGLISH);

        try {
            JSONObject jsonObject = new JSONObject(response);
            JSONArray audioArray = jsonObject.getJSONArray(JsonKeys.AUDIO_ITEMS);
            // A page with any items allows another load-more; an empty page, such as a page 4 past
            // the end, turns the footer off.
            if (audioArray.length() > 0) {
                canLoadMore = true;
            } else {
                canLoadMore = false;
            }

            // The "no audios found" alert appears only for an empty first page or reload, not when
            // a later page comes back empty.
            if (refresh && !canLoadMore) {
                Utils.showAlert(activity, "", getResources().getString(R.string.no_audios_found));
            }

            for (int i = 0; i < audioArray.length(); i++) {
                jsonObject = audioArray.getJSONObject(i);
                AudioItem audioItem = new AudioItem();
                audioItem.setTitle(jsonObject.getString(JsonKeys.AUDIO_TITLE));
                audioItem.setAuthor(jsonObject.getString(JsonKeys.AUDIO_AUTHOR));

                // The download URL is taken from the direct field when present; otherwise from the
                // first entry of the files array; otherwise the numeric audio id is used with an
                // empty URL. A JSON null in the direct field reads back through getString as the
                // text "null", which is why that literal text counts as missing.
                if (jsonObject.has(JsonKeys.AUDIO_DOWNLOAD_URL)) {
                    final String downloadUrl = jsonObject.getString(JsonKeys.AUDIO_DOWNLOAD_URL);
                    if (audioItem.getDownloadUrl() == null || audioItem.getDownloadUrl().isEmpty() || audioItem.getDownloadUrl().equalsIgnoreCase("null")) {
                        final String path = Utils.createFilePath(downloadUrl);
                        Log.d("DREGGG", "id: " + FileDownloadUtils.generateId(downloadUrl, path));
                        Log.d("DREGGG", "url: " + downloadUrl);
                        Log.d("DREGGG", "path: " + path);

                        // The id is FileDownloader's own id for this URL and target path, so
                        // TasksManager.getStatus, updateViewHolder and the listener's id check all
                        // match this row with the task created for the same URL and path.
                        audioItem.setId(FileDownloadUtils.generateId(downloadUrl, Utils.createFilePath(downloadUrl)));
                        audioItem.setDownloadUrl(downloadUrl);
                    }
                }
                Log.i("DREG", "DownloadUrl: " + audioItem.getDownloadUrl());
                Log.i("DREG", "Title: " + audioItem.getTitle());
                Log.i("DREG", "parseAudioList 0: " + audioItem.getDownloadUrl());
                if (audioItem.getDownloadUrl() == null || audioItem.getDownloadUrl().isEmpty() || audioItem.getDownloadUrl().equalsIgnoreCase("null")) {
                    Log.i("DREG", "parseAudioList 1: " + audioItem.getDownloadUrl());
                    if (jsonObject.getJSONArray(JsonKeys.AUDIO_FILES).length() != 0) {
                        Log.i("DREG", "parseAudioList 2: " + audioItem.getDownloadUrl());
                        String downloadUrl = jsonObject.getJSONArray(JsonKeys.AUDIO_FILES).getString(0);
                        String path = Utils.createFilePath(downloadUrl);
                        Log.d("DREGGG", "id: " + FileDownloadUtils.generateId(downloadUrl, path));
                        Log.d("DREGGG", "url: " + downloadUrl);
                        Log.d("DREGGG", "path: " + path);
                        audioItem.setId(FileDownloadUtils.generateId(downloadUrl, Utils.createFilePath(downloadUrl)));
                        audioItem.setDownloadUrl(downloadUrl);
                    } else {
                        // With no URL at all, the row gets the server id and an empty URL;
                        // itemViewClicked then shows a not-found alert instead of starting
                        // anything.
                        audioItem.setId(jsonObject.getInt(JsonKeys.AUDIO_ID));
                        audioItem.setDownloadUrl("");
                    }
                }

                Log.i("DREG", "parseAudioList 3: " + audioItem.getDownloadUrl());
                if (!audioItem.getDownloadUrl().isEmpty() && audioItem.getDownloadUrl().contains("/"))
                    audioItem.setFileName(audioItem.getDownloadUrl().substring(audioItem.getDownloadUrl().lastIndexOf("/")));
                else
                    audioItem.setFileName("");
                // The publication date is in seconds and is multiplied by 1000 into milliseconds
                // for Date. The raw value is also kept as the sort key for the offline sort below.
                if (jsonObject.has(JsonKeys.AUDIO_PUB_DATE)) {
                    audioItem.setLongDate(jsonObject.getLong(JsonKeys.AUDIO_PUB_DATE));
                    audioItem.setDate(Utils.getBanglaMonthWeek(targetDateFormat.format(new Date(jsonObject.getLong(JsonKeys.AUDIO_PUB_DATE) * 1000L))));
                }
                // Online every parsed item is listed. Offline an item is kept only when
                // STORAGE_DIRECTORY_AUDIO plus its file name exists on disk.
                if (isOnline) {
                    audioItems.add(audioItem);
                } else {
                    final String downloadUrl = audioItem.getDownloadUrl();
                    final String fileName = downloadUrl.substring(downloadUrl.lastIndexOf("/"));
                    final File audioFile = new File(Files.Dirs.STORAGE_DIRECTORY_AUDIO + fileName);

                    Log.d("DREG", "audioFile.exists: " + audioFile.exists());
                    if (audioFile.exists()) {
                        audioItems.add(audioItem);
                    }
                }
            }

            // Duplicates are found through AudioItem's equals and hashCode, and the first
            // occurrence keeps its place.
            if (!isOnline) {
                // remove duplicates, keeping order
                if (audioItems != null && audioItems.size() > 0) {
                    final LinkedHashSet<AudioItem> set = new LinkedHashSet<>(audioItems);
                    audioItems.clear();
                    audioItems.addAll(set);
                }

                // When no cached item has a file left on disk, the cache key is removed, so the
                // next offline open takes the offlineDialog path instead of parsing it again.
                if (audioItems != null && audioItems.size() == 0) {
                    final SharedPreferences preferences = getSharedPreferences("offline_Audio", Context.MODE_PRIVATE);
                    preferences.edit().remove("audio_json_data").apply();
                }
            }
            // Without network the list is sorted newest first by the raw publication value. Any
            // exception during sorting is swallowed and leaves the parsed order.
            try {
                if (!Utils.isNetworkAvailable(activity)) {
                    Collections.sort(audioItems, new Comparator<AudioItem>() {
                        public int compare(AudioItem l1, AudioItem l2) {
                            return l2.getLongDate().compareTo(l1.getLongDate());
                        }
                    });
                }
            } catch (Exception e) {
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The increment also happens after a JSON failure, so a bad page 2 makes the next
        // load-more ask for page 3.
        if (isIncrementPage) {
            currentPage++;
        }


        mAdapter.notifyDataSetChanged();
        boyanRecyclerView.onFinishLoading(canLoadMore, false);


    }

    private RecyclerView dropdownList;

    /**
     * The author list is built once per screen: an "all speakers" entry with an empty search
     * value, then every shared author item whose audio count is above zero. The category list is
     * created here and filled asynchronously for the current author. The views looked up next must
     * exist before the click listeners below use them.
     */
    private void setDropdownList() {
        if (audioDropDownAuthorItems == null) {
            audioDropDownAuthorItems = new ArrayList<>();
            audioDropDownAuthorItems.add(new DropDownAuthorItem("সকল বক্তা", "", 1, 1, 1));
            for (DropDownAuthorItem item : DropDownList.dropDownAuthorItems) {
                if (item.getAudioCount() > 0)
                    audioDropDownAuthorItems.add(item);
            }
        }

        if(audioDropDownCategoryItems==null){
            audioDropDownCategoryItems = new ArrayList<>();
            dropDownCategory(author);
        }

        writerLayout = findViewById(R.id.writerLayout);
        topicsLayout = findViewById(R.id.topicsLayout);
        tvWriter = findViewById(R.id.tvWriter);
        tvTopics = findViewById(R.id.tvTopics);
        etSearch = findViewById(R.id.etSearch);
        btnSearch = findViewById(R.id.btnSearch);


        newViewInit();

         // Labels are added in the same order as audioDropDownAuthorItems, so the position chosen
         // in the dialog indexes straight back into that list in onItemClicked.
         writerLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArrayList<String> ar = new ArrayList<>();
                ar.clear();
                Log.i("DREG", "onClick: " + audioDropDownAuthorItems.size());
                for (int i = 0; i < audioDropDownAuthorItems.size(); i++) {
                    ar.add(audioDropDownAuthorItems.get(i).getAuthor());
                    Log.d("DREG", ar.get(i));
                }
                showDropdownDialog(ar, "author");
            }
        });

        // Labels follow audioDropDownCategoryItems order for the same reason. The list may still
        // be empty or only partly filled if the category response has not arrived yet.
        topicsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArrayList<String> ar = new ArrayList<>();
                ar.clear();
                for (int i = 0; i < audioDropDownCategoryItems.size(); i++) {
                    ar.add(audioDropDownCategoryItems.get(i).getText());
                }
                showDropdownDialog(ar, "topics");
            }
        });


        // An explicit search takes the box text, starts from page 1 and shows the progress dialog.
        btnSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isSearchQuery = true;
                additionalQuery = etSearch.getText().toString();
                fetchSearchResult(true, true);
            }
        });


    }


    /**
     * Shows one dropdown at a time, dismissing any open one first. The type string decides which
     * field the chosen position updates, and each branch indexes the same list or array that built
     * the labels, so a label list and its source must keep the same order.
     */
    private void showDropdownDialog(ArrayList<String> ar, final String type) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dropdown_dialog);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        dropdownList = dialog.findViewById(R.id.ddRecyclerView);

        dropdownRecyclerAdapter = new DropdownRecyclerAdapter(activity, ar, type, 0);
        dropdownList.setAdapter(dropdownRecyclerAdapter);
        dropdownList.setLayoutManager(new LinearLayoutManager(activity));
        ItemClickSupport.addTo(dropdownList).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClicked(RecyclerView recyclerView, int position, View v) {
                dialog.dismiss();
                // Choosing an author also reloads the topics for that author. The selected
                // category value and its label are not reset.
                if (type.equals("author")) {
                    tvWriter.setText(Html.fromHtml(audioDropDownAuthorItems.get(position).getAuthor()), TextView.BufferType.SPANNABLE);
                    author = audioDropDownAuthorItems.get(position).getSearchValue();
                    Log.e("tarikul author", "" + author);
                    dropDownCategory(author);
                } else if (type.equals("topics")) {
                    tvTopics.setText(Html.fromHtml(audioDropDownCategoryItems.get(position).getText()), TextView.BufferType.SPANNABLE);
                    category = audioDropDownCategoryItems.get(position).getValue();

                }else if (type.equals("days")) {
                    // The day list is "All" followed by 1 to 31, so the position equals the day
                    // number; position 0 gives 0, meaning no day filter.
                    if (position == 0) {
                        dayTextView.setText(Html.fromHtml("All"), TextView.BufferType.SPANNABLE);
                        dayName = 0;
                    } else {
                        dayTextView.setText(Html.fromHtml("" + position), TextView.BufferType.SPANNABLE);
                        dayName = position;
                    }
                }else if (type.equals("months")) {
                    monthTextView.setText(Html.fromHtml(months[position]), TextView.BufferType.SPANNABLE);
                    monthName = position;
                }else if (type.equals("years")) {
                    yearTextView.setText(Html.fromHtml(years[position]), TextView.BufferType.SPANNABLE);
                    if (position == 0)
                        yearName = 0;
                    else
                        yearName = Integer.parseInt(years[position]);
                }
            }
        });
        dialog.show();
    }


    /**
     * Download-or-open path built on DownloadTask. It records the share link, makes sure the audio
     * directory exists and checks the "is_<fileName>_file_downloaded" preference. A file on disk
     * without that flag is deleted and downloaded again. With the file present it opens the player
     * dialog; without it, and with network and storage permission, it starts a download whose
     * result reaches audioDownloadHandler.
     */
    private void downloadOrPlayAudio(final AudioItem audioItem, int top, int position) {
        final String downloadUrl = audioItem.getDownloadUrl();
        Constants.LINK_SHARE = downloadUrl;
        Log.i("DREG", "downloadOrPlayAudio: " + downloadUrl);
        String fileName = downloadUrl.substring(downloadUrl.lastIndexOf("/"));
        File dir = new File(Files.Dirs.STORAGE_DIRECTORY_AUDIO);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        File audioFile = new File(Files.Dirs.STORAGE_DIRECTORY_AUDIO + fileName);
        // The key includes the slash-prefixed name, for example "is_/talk.mp3_file_downloaded",
        // the same key that the adapter's fileDownloaded writes.
        boolean isFileDownloaded = Utils.getBoolean(this.activity, String.format("is_%s_file_downloaded", fileName));
        if (!isFileDownloaded) {
            if (audioFile.exists())
                audioFile.delete();
        }
        if (!audioFile.exists()) {
            if (Utils.isNetworkAvailable(this.activity)) {
                stopMediaPlayer();
                // From API 23 storage permission is granted at run time and must be checked first;
                // below that it is granted at install and the download starts directly.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                            == PackageManager.PERMISSION_GRANTED) {
                        Log.d("DREG", "Permission is granted");
                        if (!HAS_DOWNLOAD_STARTED) {
                            HAS_DOWNLOAD_STARTED = true;
                            new DownloadTask(this.activity, downloadUrl, Files.Dirs.STORAGE_DIRECTORY_AUDIO + fileName, fileName, audioDownloadHandler).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                        }
                    } else {
                        // Asked at most once per screen. onRequestPermissionsResult then retries
                        // the download for CURRENT_DOWNLOAD_POSITION.
                        if (!HAS_PERMISSION_REQUESTED) {
                            HAS_PERMISSION_REQUESTED = true;
                            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, PermissionConstants.STORAGE_REQUEST_CODE);
                        }
                    }
                } else {
                    if (!HAS_DOWNLOAD_STARTED) {
                        HAS_DOWNLOAD_STARTED = true;
                        new DownloadTask(this.activity, downloadUrl, Files.Dirs.STORAGE_DIRECTORY_AUDIO + fileName, fileName, audioDownloadHandler).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    }
                }
            } else {
                Toast.makeText(activity, activity.getResources().getString(R.string.no_internet), Toast.LENGTH_LONG).show();
            }
        } else {
            Log.e("tarikul audioFile", "" + fileName);
            Utils.openAudioDialog(this, audioDeleteHandler, fileName, position, top);
        }
    }

    /**
     * Playback stops only after the superclass has handled the back press.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        stopMediaPlayer();
    }

    /**
     * Builds a dialog whose OK button leaves the screen, and shows a long toast with a fixed
     * message about having no downloaded items and no connection.
     */
    public void offlineDialog(Context context) {
        final AlertDialog.Builder alertDialog = new AlertDialog.Builder(context, R.style.AppCompatAlertDialogStyle);
        alertDialog.setTitle("No Internet");
        alertDialog.setMessage("Offline Data Not Available!");
        alertDialog.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                onBackPressed();
            }
        });
        Toast.makeText(context,"দুঃখিত!আপনার ডাউনলোডকৃত কোনো বয়ান নাই \n আপনার ডিভাইসটির ইন্টারনেট সংযোগ চেক করুন",Toast.LENGTH_LONG).show();
    }

    private LinearLayout searchLayout;

    /**
     * The picker opens on myCalendar's current value. onDateSet stores the chosen year, month and
     * day there and then refreshes the text field.
     */
    public void openDatePicker() {
        final DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                  int dayOfMonth) {
                myCalendar.set(Calendar.YEAR, year);
                myCalendar.set(Calendar.MONTH, monthOfYear);
                myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                updateLabel();
            }
        };

        dateEditText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new DatePickerDialog(activity, date, myCalendar
                        .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                        myCalendar.get(Calendar.DAY_OF_MONTH)).show();
            }
        });
    }

    /**
     * Writes myCalendar as two-digit day, month and year separated by slashes. The picked date
     * only changes this text; the search URL uses dayName, monthName and yearName.
     */
    public void updateLabel() {

        String myFormat = "dd/MM/yy";
        SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);

        dateEditText.setText(sdf.format(myCalendar.getTime()));
    }

    /**
     * Asks for the categories of the given author. The activity's request queue is used.
     * The list is cleared right after queuing, before the response arrives.
     */
    public void dropDownCategory(String name) {
        // The author goes into the "query" parameter with the same Uri.encode rules as the listing
        // URL, so an empty name sends an empty query.
        String category = Uri.encode(name, ALLOWED_URI_CHARS);
        String url = String.format(UrlsParams.URL.URL_FETCH_FOR_FILTER_CATEGORY, UrlsParams.URL.URL_FOR_FILTER_CATEGORY, "query", category);
        Log.e("tarikul category", ""+url);

        final StringRequest stringRequest = new StringRequest(Request.Method.GET, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            populateJsonData(response);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {

                    }
                });

        //Adding the string request to the queue
        requestQueue.add(stringRequest);
        audioDropDownCategoryItems.clear();
    }
    /**
     * Expects a bare JSON array and uses each element's string form as both label and value. The
     * "all topics" entry is added first, before parsing, with an empty value, so choosing it
     * clears the category filter; if parsing then throws, that entry stays in the list. The
     * JSONException goes back to the Volley listener, which prints it.
     */
    public void populateJsonData(String jsonText) throws JSONException {
        audioDropDownCategoryItems.add(new DropDownCategoryItem("সকল বিষয়","",true,true,true));
        JSONArray jsonArray = new JSONArray(jsonText);
        for(int i=0;i<jsonArray.length();i++){
            Log.e("tarikul",""+jsonArray.get(i));
            audioDropDownCategoryItems.add(new DropDownCategoryItem(""+jsonArray.get(i),""+jsonArray.get(i),false,true,false));
        }
    }
    /**
     * Binds the date filter views. Day choices are "All" plus 1 to 31 (32 entries), and month and
     * year choices are copied from the arrays, so dropdown positions line up with the indexes used
     * in showDropdownDialog.
     */
    public void newViewInit(){
        dayLayout = findViewById(R.id.dayLayout);
        monthLayout = findViewById(R.id.monthLayout);
        yearLayout = findViewById(R.id.yearLayout);

        dayTextView = findViewById(R.id.dayTextView);
        monthTextView = findViewById(R.id.monthTextView);
        yearTextView = findViewById(R.id.yearTextView);

        dayLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArrayList<String> ar = new ArrayList<>();
                ar.clear();
                ar.add("All");
                for(int i=1;i<=31;i++){
                    ar.add(""+i);
                }
                showDropdownDialog(ar,"days");
            }
        });
        monthLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArrayList<String> ar = new ArrayList<>();
                ar.clear();
                for(String month:months){
                    ar.add(""+month);
                }
                showDropdownDialog(ar,"months");
            }
        });
        yearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArrayList<String> ar = new ArrayList<>();
                ar.clear();
                for(String year:years){
                    ar.add(""+year);
                }
                showDropdownDialog(ar,"years");
            }
        });
    }
    /**
     * Redraws the row last tapped. It has no null check on mAdapter, so it may only be called
     * before onDestroy.
     */
    public void dataNotify(){
        mAdapter.notifyItemChanged(CURRENT_DOWNLOAD_POSITION);
    }
    /**
     * Redraws one row; after onDestroy nulls mAdapter the call does nothing.
     */
    public void dataNotifyByPosition(int position){
        if(mAdapter!=null){
            mAdapter.notifyItemChanged(position);
        }

    }

    /**
     * TasksManager is detached first so no connection callback redraws during teardown. mAdapter
     * is nulled so handler messages and posted redraws skip the list, FileDownloader tasks are
     * paused, and the request queue is stopped. activity is nulled last, which makes
     * parseAudioList return at once for any response still delivered.
     */
    @Override
    protected void onDestroy() {
        TasksManager.getImpl().onDestroy();
        mAdapter = null;
        FileDownloader.getImpl().pauseAll();
        requestQueue.stop();
        super.onDestroy();
        activity = null;
    }

    /**
     * Returns the most recently created screen, set in onCreate.
     */
    public static AudioActivityOthers getInstance() {
        return instance;
    }

    private static AudioActivityOthers instance;

    /**
     * Posts the scroll to the main thread, so callers on other threads can use it.
     */
    public void scrollToPos(final int position) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                boyanRecyclerView.smoothScrollToPosition(position);
            }
        });
    }


    /**
     * Returns false when the shared player is null or when isPlaying throws, for example on a
     * released player.
     */
    private boolean isAudioPlaying() {
        try {
            return AudioPlayer.mediaPlayer != null && AudioPlayer.mediaPlayer.isPlaying();
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Draws audioItems and owns every row listener. Each clickable view carries its holder as a
     * tag, so one shared listener serves every row. Downloads from the row menu or action button
     * run through FileDownloader and taskDownloadListener, while opening an existing file goes
     * through the outer downloadOrPlayAudio.
     */
    private class PtrrvAdapter extends PtrrvBaseAdapter<PtrrvAdapter.TaskItemViewHolder> {

        PtrrvAdapter(Context context) {
            super(context);
        }

        /**
         * Saves the downloaded flag under the same "is_<fileName>_file_downloaded" key that
         * downloadOrPlayAudio reads, then posts a message. Success goes to myAudioDownloadHandler
         * with the name and position; removal goes to audioDeleteHandler. The handlers run later
         * on the main looper, after this callback returns.
         */
        private void fileDownloaded(final TaskItemViewHolder vhOld, final boolean isDownloaded) {
            Utils.putBoolean(activity, String.format("is_%s_file_downloaded", vhOld.fileName), isDownloaded);
            Message msg = new Message();
            Bundle bundle = new Bundle();
            if (isDownloaded) {
                bundle.putBoolean("has_download_succeeded", true);
                bundle.putString("file_name", vhOld.fileName);
                bundle.putInt("file_position", vhOld.position);
                msg.setData(bundle);
                myAudioDownloadHandler.sendMessage(msg);
            } else {
                bundle.putBoolean("has_delete_succeeded", true);
                msg.setData(bundle);
                audioDeleteHandler.sendMessage(msg);
            }

        }

        /**
         * Play/download button tap; downloadOrPlayAudioClicked starts a FileDownloader task only
         * when the file is missing.
         */
        private OnClickListener downloadOrPlayAudioClick = new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getTag() == null) return;
                final TaskItemViewHolder vh = (TaskItemViewHolder) v.getTag();
                Log.d("DREG", "Clicked");
                downloadOrPlayAudioClicked(vh);
            }
        };

        /**
         * The action is chosen by the text tag on the row's progress bar, which updateDownloading,
         * updateNotDownloaded and updateDownloaded set to pause, start and delete. A pause tap
         * pauses the task by id, start creates and runs a new task, and delete removes the file,
         * resets the row and records it as not downloaded.
         */
        private OnClickListener taskActionOnClickListener = new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getTag() == null) return;

                final TaskItemViewHolder vh = (TaskItemViewHolder) v.getTag();
                Log.d("DREG", "Clicked");
                final CharSequence actionTag = (CharSequence) vh.pbTask.getTag();

                final String resolveUrl = audioItems.get(vh.position).getDownloadUrl();
                final String resolvePath = Utils.createFilePath(resolveUrl);
                Log.d("DREG", "fullFilePath: " + resolvePath);

                if (actionTag.equals(getResources().getString(R.string.pause))) {
                    // to pause
                    FileDownloader.getImpl().pause(vh.id);
                } else if (actionTag.equals(getResources().getString(R.string.start))) {
                    // to start
                    final BaseDownloadTask task = FileDownloader.getImpl().create(resolveUrl)
                            .setPath(resolvePath)
                            .setCallbackProgressTimes(100)
                            .setListener(taskDownloadListener);

                    // The task is registered and tagged with this holder before start, so the
                    // first listener callback already finds its holder through the task tag.
                    TasksManager.getImpl().addTaskForViewHolder(task);
                    TasksManager.getImpl().updateViewHolder(vh.id, vh);
                    task.start();
                } else if (actionTag.equals(getResources().getString(R.string.delete))) {
                    // to delete
                    if (resolvePath != null) {
                        new File(resolvePath).delete();
                    }
                    vh.ivAction.setEnabled(true);
                    vh.updateNotDownloaded(0, 0, 0);

                    fileDownloaded(vh, false);
                }

            }
        };

        /**
         * Clears the task's downloader data for this id and path. The row reset and the
         * not-downloaded record follow 50 ms later on the main looper.
         */
        private OnClickListener taskCloseOnClickListener = new OnClickListener() {
            @Override
            public void onClick(final View v) {
                if (v.getTag() == null) return;

                final TaskItemViewHolder vh = (TaskItemViewHolder) v.getTag();
                Log.d("DREG", "Clicked");

                final String resolveUrl = audioItems.get(vh.position).getDownloadUrl();
                final String resolvePath = Utils.createFilePath(resolveUrl);
                Log.d("DREG", "fullFilePath: " + resolvePath);

                FileDownloader.getImpl().clear(vh.id,
                        resolvePath);

                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        vh.ivAction.setEnabled(true);
                        vh.updateNotDownloaded(FileDownloadStatus.INVALID_STATUS, 0, 0);

                        fileDownloaded(vh, false);
                    }
                }, 50);
            }
        };

        // it just a click
        private OnClickListener itemViewClicked = new OnClickListener() {
            @Override
            public void onClick(final View v) {
                if (v.getTag() == null) return;
                final TaskItemViewHolder vh = (TaskItemViewHolder) v.getTag();
                itemViewClicked(vh, vh.itemView, vh.position);

            }
        };

        /**
         * Each callback maps the task back to its row through the task tag. checkCurrentHolder
         * returns null when that holder has since been bound to a different item, whose id no
         * longer equals the task id, so a recycled row never shows another item's progress.
         */
        private FileDownloadListener taskDownloadListener = new FileDownloadSampleListener() {

            private TaskItemViewHolder checkCurrentHolder(final BaseDownloadTask task) {
                TaskItemViewHolder tag = (TaskItemViewHolder) task.getTag();
                Log.d("DREG", "task.id: " + task.getId());
                Log.d("DREG", "tag.position: " + tag.position);
                Log.d("DREG", "tag.id: " + tag.id);
                if (tag.id != task.getId()) {
                    return null;
                }

                return tag;
            }

            @Override
            protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                super.pending(task, soFarBytes, totalBytes);
                Log.d("DREG", "pending");
                final TaskItemViewHolder tag = checkCurrentHolder(task);
                if (tag == null) {
                    return;
                }

                tag.updateDownloading(FileDownloadStatus.pending, soFarBytes
                        , totalBytes);
                tag.tvTaskStatus.setText(R.string.tasks_manager_demo_status_pending);
            }

            @Override
            protected void started(BaseDownloadTask task) {
                super.started(task);
                Log.d("DREG", "started");
                final TaskItemViewHolder tag = checkCurrentHolder(task);
                if (tag == null) {
                    return;
                }

                tag.tvTaskStatus.setText(R.string.tasks_manager_demo_status_started);
            }

            @Override
            protected void connected(BaseDownloadTask task, String etag, boolean isContinue, int soFarBytes, int totalBytes) {
                super.connected(task, etag, isContinue, soFarBytes, totalBytes);
                Log.d("DREG", "connected");
                final TaskItemViewHolder tag = checkCurrentHolder(task);
                if (tag == null) {
                    return;
                }

                tag.updateDownloading(FileDownloadStatus.connected, soFarBytes
                        , totalBytes);
                tag.tvTaskStatus.setText(R.string.tasks_manager_demo_status_connected);
            }

            @Override
            protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                super.progress(task, soFarBytes, totalBytes);

                final TaskItemViewHolder tag = checkCurrentHolder(task);
                if (tag == null) {
                    return;
                }

                tag.updateDownloading(FileDownloadStatus.progress, soFarBytes
                        , totalBytes);
            }

            @Override
            protected void error(BaseDownloadTask task, Throwable e) {
                super.error(task, e);
                Log.d("DREG", "error: " + e);
                e.printStackTrace();
                final TaskItemViewHolder tag = checkCurrentHolder(task);
                if (tag == null) {
                    return;
                }

                // On error the row shows the large-file byte counts with the error status and a
                // start action, and the task leaves TasksManager so a later start creates a fresh
                // one.
                tag.updateNotDownloaded(FileDownloadStatus.error, task.getLargeFileSoFarBytes(), task.getLargeFileTotalBytes());
                TasksManager.getImpl().removeTaskForViewHolder(task.getId());
            }

            @Override
            protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                super.paused(task, soFarBytes, totalBytes);
                Log.d("DREG", "paused");
                final TaskItemViewHolder tag = checkCurrentHolder(task);
                if (tag == null) {
                    return;
                }
                // A pause works like an error for the row: progress is kept, the action becomes
                // start and the task entry is dropped; resuming creates a new task for the same
                // URL and path.
                tag.updateNotDownloaded(FileDownloadStatus.paused, soFarBytes, totalBytes);
                tag.tvTaskStatus.setText(R.string.tasks_manager_demo_status_paused);

                TasksManager.getImpl().removeTaskForViewHolder(task.getId());
            }

            @Override
            protected void completed(BaseDownloadTask task) {
                super.completed(task);
                Log.d("DREGDownloaded1", "completed");

                final TaskItemViewHolder tag = checkCurrentHolder(task);
                if (tag == null) {
                    return;
                }
                Log.d("DREGDownloaded2", "Download completed");
                tag.updateDownloaded();
                Log.d("DREGDownloaded3", "Download completed");
                TasksManager.getImpl().removeTaskForViewHolder(task.getId());
                Log.d("DREGDownloaded4", "Download completed");

                fileDownloaded(tag, true);
            }
        };

        /**
         * Offset of the last tapped row. It is measured once before the scroll and again in the
         * posted runnable after layout, and the second value is the one passed on.
         */
        private int top;

        /**
         * Starts a FileDownloader task only when the target path is known and no file is there
         * yet; with an existing file it does nothing. Without network it shows a toast and stops.
         * setCallbackProgressTimes(100) limits progress callbacks to about 100 per download, which
         * is enough for a percent bar.
         */
        private void downloadOrPlayAudioClicked(final TaskItemViewHolder vh) {
            final String resolveUrl = audioItems.get(vh.position).getDownloadUrl();
            final String resolvePath = Utils.createFilePath(resolveUrl);
            Log.d("DREG", "fullFilePath: " + resolvePath);
            if (resolvePath != null && !new File(resolvePath).exists()) {
                if (!Utils.isNetworkAvailable(activity)) {
                    Utils.showToast(activity, getResources().getString(R.string.no_internet_eng), true);
                    return;
                }
                vh.downloadLayout.setVisibility(View.VISIBLE);
                final BaseDownloadTask task = FileDownloader.getImpl().create(resolveUrl)
                        .setPath(resolvePath)
                        .setCallbackProgressTimes(100)
                        .setListener(taskDownloadListener);

                TasksManager.getImpl().addTaskForViewHolder(task);
                TasksManager.getImpl().updateViewHolder(vh.id, vh);
                task.start();

            }

        }

        /**
         * Caches a row's views plus the id, position and file name copied from its item at bind
         * time. The shared listeners and the download callbacks read these fields instead of the
         * adapter position.
         */
        class TaskItemViewHolder extends RecyclerView.ViewHolder {
            private ImageButton ibDownloadOrPlayAudio;
            private TextView titleTextView, authorTextView, postDateTextView;

            public LinearLayout downloadLayout;

            public TextView tvTaskStatus;


            private int id;
            private int position;
            private String fileName;


            private ProgressBar pbTask;
            private TextView tvOutOfSize;
            public AppCompatImageView ivAction, ivClose;


            TaskItemViewHolder(View itemView) {
                super(itemView);
                titleTextView = itemView.findViewById(R.id.audioTitleTextView);
                authorTextView = itemView.findViewById(R.id.audioAuthorTextView);
                ibDownloadOrPlayAudio = itemView.findViewById(R.id.audioPlayImageButton);
                postDateTextView = itemView.findViewById(R.id.audioPostDateTextView);

                downloadLayout = itemView.findViewById(R.id.downloadLayout);
                ivAction = itemView.findViewById(R.id.ivAction);
                ivClose = itemView.findViewById(R.id.ivClose);
                tvTaskStatus = itemView.findViewById(R.id.tvTaskStatus);
                pbTask = itemView.findViewById(R.id.pbTask);
                tvOutOfSize = itemView.findViewById(R.id.tvOutOfSize);
            }

            /**
             * Called on every bind, so a recycled holder takes on the new item's id, which is what
             * checkCurrentHolder compares against.
             */
            void update(int id, int position, String getFileName) {
                this.id = id;
                this.position = position;
                this.fileName = getFileName;

            }

            /**
             * max 1 with progress 1 fills the bar. The action tag becomes the delete text, so the
             * next action tap deletes the file. ivAction's tag is this same holder, set in
             * onBindViewHolder, so the tag lands on this row's own bar.
             */
            public void updateDownloaded() {
                pbTask.setMax(1);
                pbTask.setProgress(1);

                tvOutOfSize.setVisibility(View.GONE);
                tvTaskStatus.setText(R.string.tasks_manager_demo_status_completed);


                ((TaskItemViewHolder) this.ivAction.getTag()).pbTask.setTag(getResources().getString(R.string.delete));
                ivAction.setImageResource(R.drawable.ic_delete);
            }

            /**
             * Progress is shown only when both counts are positive: 2,500,000 of 10,000,000 bytes
             * gives 25 percent and two-decimal sizes from Utils.convertSize. Otherwise the bar is
             * empty and the size text is hidden. Error and paused get their own status text and
             * every other status reads not downloaded. The action tag becomes start.
             */
            public void updateNotDownloaded(final int status, final long sofar, final long total) {
                if (sofar > 0 && total > 0) {
                    pbTask.setMax(100);
                    pbTask.setProgress((int) (sofar / (float) total * 100));

                    try {
                        tvOutOfSize.setVisibility(View.VISIBLE);
                        tvOutOfSize.setText(String.format("%.02f/%.02f MB", Utils.convertSize(sofar), Utils.convertSize(total)));
                    } catch (Exception e) {
                        tvOutOfSize.setVisibility(View.GONE);
                    }

                } else {
                    pbTask.setMax(1);
                    pbTask.setProgress(0);
                    tvOutOfSize.setVisibility(View.GONE);
                }

                switch (status) {
                    case FileDownloadStatus.error:
                        tvTaskStatus.setText(R.string.tasks_manager_demo_status_error);
                        break;
                    case FileDownloadStatus.paused:
                        tvTaskStatus.setText(R.string.tasks_manager_demo_status_paused);
                        break;
                    default:
                        tvTaskStatus.setText(R.string.tasks_manager_demo_status_not_downloaded);
                        break;
                }

                ((TaskItemViewHolder) this.ivAction.getTag()).pbTask.setTag(getResources().getString(R.string.start));
                ivAction.setImageResource(R.drawable.ic_start);
            }

            /**
             * Percent is sofar / total * 100 in float. With total 0 the division gives infinity,
             * or NaN for 0 of 0, which the int cast turns into Integer.MAX_VALUE or 0, and the
             * progress bar keeps its value within 0 to max. For that case the size line shows only
             * the bytes received. An unlisted status fills its number into the generic downloading
             * text, and the action tag becomes pause.
             */
            public void updateDownloading(final int status, final long sofar, final long total) {
                pbTask.setMax(100);
                pbTask.setProgress((int) (sofar / (float) total * 100));

                try {
                    tvOutOfSize.setVisibility(View.VISIBLE);
                    if (total == 0)
                        tvOutOfSize.setText(String.format("%.02f MB", Utils.convertSize(sofar)));
                    else
                        tvOutOfSize.setText(String.format("%.02f/%.02f MB", Utils.convertSize(sofar), Utils.convertSize(total)));
                } catch (Exception e) {
                    tvOutOfSize.setVisibility(View.GONE);
                }

                switch (status) {
                    case FileDownloadStatus.pending:
                        tvTaskStatus.setText(R.string.tasks_manager_demo_status_pending);
                        break;
                    case FileDownloadStatus.started:
                        tvTaskStatus.setText(R.string.tasks_manager_demo_status_started);
                        break;
                    case FileDownloadStatus.connected:
                        tvTaskStatus.setText(R.string.tasks_manager_demo_status_connected);
                        break;
                    case FileDownloadStatus.progress:
                        tvTaskStatus.setText(R.string.tasks_manager_demo_status_progress);
                        break;
                    default:
                        tvTaskStatus.setText(IslamiJindegi.CONTEXT.getString(R.string.tasks_manager_demo_status_downloading
                                , status));
                        break;
                }

                ((TaskItemViewHolder) this.ivAction.getTag()).pbTask.setTag(getResources().getString(R.string.pause));
                ivAction.setImageResource(R.drawable.ic_pause);
            }


        }

        /**
         * Listeners are attached once per holder when it is created. They find the current item
         * through the holder tags that onBindViewHolder sets on every bind.
         */
        @Override
        public TaskItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            final View view = mInflater.inflate(R.layout.audio_item, parent, false);
            final TaskItemViewHolder holder = new TaskItemViewHolder(view);

            holder.itemView.setOnClickListener(itemViewClicked);
            holder.ibDownloadOrPlayAudio.setOnClickListener(downloadOrPlayAudioClick);
            holder.ivAction.setOnClickListener(taskActionOnClickListener);
            holder.ivClose.setOnClickListener(taskCloseOnClickListener);

            return holder;
        }

        @Override
        public int getItemCount() {
            return audioItems.size();
        }

        /**
         * A row whose file exists gets a tinted play icon. The row marked as playing is disabled
         * and shows an animated equalizer while audio plays on API 21 and up, one of three still
         * equalizer icons chosen at random when paused, or a pause icon on older versions. The
         * button is then made non-clickable, so taps fall through to the row's own listener. A
         * missing file shows the clickable download icon.
         */
        @Override
        public void onBindViewHolder(TaskItemViewHolder holder, int position) {
            final AudioItem audioItem = audioItems.get(position);
            holder.update(audioItem.getId(), position, audioItem.getFileName());
            holder.itemView.setTag(holder);
            holder.ibDownloadOrPlayAudio.setTag(holder);
            holder.ivAction.setTag(holder);
            holder.ivClose.setTag(holder);


            holder.titleTextView.setText(audioItem.getTitle());
            holder.authorTextView.setText(audioItem.getAuthor());
            holder.postDateTextView.setText(audioItem.getDate());

            final String resolveUrl = audioItem.getDownloadUrl();
            final String resolvePath = Utils.createFilePath(resolveUrl);
            holder.ibDownloadOrPlayAudio.setEnabled(true);
            if (resolvePath != null && new File(resolvePath).exists()) {
                Log.d("DREG", resolvePath);
                ColorStateList color = ColorStateList.valueOf(AudioActivityOthers.this.getResources().getColor(R.color.media_item_icon_playing));
                if (Constants.PLAYING_AUDIO_FILE_POSITION == position) {
                    holder.ibDownloadOrPlayAudio.setEnabled(false);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        if (isAudioPlaying()) {
                            try {
                                AnimationDrawable icon = (AnimationDrawable) ContextCompat.getDrawable(activity, R.drawable.ic_equalizer_white_36dp);
                                DrawableCompat.setTintList(icon, color);
                                icon.start();

                                holder.ibDownloadOrPlayAudio.setImageDrawable(icon);
                            } catch (Exception e) {
                                Drawable icon = ContextCompat.getDrawable(activity, R.mipmap.ic_pause);
                                DrawableCompat.setTintList(icon, color);
                                holder.ibDownloadOrPlayAudio.setImageDrawable(icon);
                            }
                        } else {
                            // nextInt(3) + 1 yields 1, 2 or 3, which selects ic_equalizer1, 2 or 3
                            // by resource name.
                            final int name = new Random().nextInt(3) + 1;
                            final int resId = getResources().getIdentifier("ic_equalizer" + name + "_white_36dp", "drawable", getPackageName());
                            Drawable icon = getResources().getDrawable(resId);

                            DrawableCompat.setTintList(icon, color);
                            holder.ibDownloadOrPlayAudio.setImageDrawable(icon);
                        }

                    } else {
                        Drawable icon = ContextCompat.getDrawable(activity, R.mipmap.ic_pause);
                        DrawableCompat.setTintList(icon, color);
                        holder.ibDownloadOrPlayAudio.setImageDrawable(icon);
                    }
                } else {
                    Drawable icon = ContextCompat.getDrawable(activity, R.drawable.ic_audio_play);
                    DrawableCompat.setTintList(icon, color);
                    holder.ibDownloadOrPlayAudio.setImageDrawable(icon);
                }
                holder.ibDownloadOrPlayAudio.setClickable(false);
                holder.ibDownloadOrPlayAudio.setFocusable(false);
            } else {
                holder.ibDownloadOrPlayAudio.setImageResource(R.drawable.ic_download);
                holder.ibDownloadOrPlayAudio.setClickable(true);
                holder.ibDownloadOrPlayAudio.setFocusable(true);
            }

            Log.d("DREG", "audioItem.getId(): " + audioItem.getId());
            // Re-tags any running task for this item with the holder now showing it, so its
            // progress callbacks reach the right row after recycling.
            TasksManager.getImpl().updateViewHolder(audioItem.getId(), holder);
            holder.ivAction.setEnabled(true);

            Log.d("DREG", "fullFilePath: " + resolvePath);

            holder.downloadLayout.setVisibility(View.GONE);

            // Until the downloader service is connected, status cannot be read, so the row shows a
            // loading text with the action disabled. The connection listener in TasksManager
            // redraws the list once it connects.
            if (TasksManager.getImpl().isReady()) {
                final int status = TasksManager.getImpl().getStatus(audioItem.getId(), resolvePath);

                if (status == FileDownloadStatus.pending || status == FileDownloadStatus.started || status == FileDownloadStatus.connected) {
                    // start task, but file not created yet
                    holder.updateDownloading(status, TasksManager.getImpl().getSoFar(audioItem.getId())
                            , TasksManager.getImpl().getTotal(audioItem.getId()));
                    holder.downloadLayout.setVisibility(View.VISIBLE);
                } else if (resolvePath != null && !new File(resolvePath).exists() && !new File(FileDownloadUtils.getTempPath(resolvePath)).exists()) {
                    // not exist file
                    holder.updateNotDownloaded(status, 0, 0);

                } else if (TasksManager.getImpl().isDownloaded(status)) {
                    // already downloaded and exist
                    holder.updateDownloaded();

                } else if (status == FileDownloadStatus.progress) {
                    // downloading
                    holder.updateDownloading(status, TasksManager.getImpl().getSoFar(audioItem.getId())
                            , TasksManager.getImpl().getTotal(audioItem.getId()));
                    holder.downloadLayout.setVisibility(View.VISIBLE);

                } else {
                    // not start
                    holder.updateNotDownloaded(status, TasksManager.getImpl().getSoFar(audioItem.getId())
                            , TasksManager.getImpl().getTotal(audioItem.getId()));
                }

                // Paused downloads keep the progress area visible even though the earlier branch
                // chose the not-downloaded look.
                if (status == FileDownloadStatus.paused) {
                    holder.downloadLayout.setVisibility(View.VISIBLE);
                }
            } else {
                holder.tvTaskStatus.setText(R.string.tasks_manager_demo_status_loading);
                holder.ivAction.setEnabled(false);
            }


        }

        /**
         * Rows without a URL get a not-found alert. Otherwise the position and title are recorded,
         * a row measured less than 250 from the top is scrolled into place, and the rest runs
         * after layout. A missing file opens the options popup; an existing file goes to
         * downloadOrPlayAudio, which plays it or, when the downloaded flag is false, deletes it
         * and downloads it again.
         */
        private void itemViewClicked(final TaskItemViewHolder vh, final View view, final int position) {
            Log.i("DREG", "onClick: Audio Download");

            if (!audioItems.get(position).getDownloadUrl().isEmpty()) {
                CURRENT_DOWNLOAD_POSITION = position;
                Constants.AUDIO_NAME = audioItems.get(position).getTitle();
                final AudioItem audioItem = audioItems.get(position);
                top = Utils.getTop(view);

                if (top < 250) {
                    boyanLayoutManager.scrollToPosition(position);
                }

                boyanRecyclerView.post(new Runnable() {
                    @Override
                    public void run() {
                        top = Utils.getTop(view);
                        topValue = top;
                        final String downloadUrl = audioItem.getDownloadUrl();
                        Constants.LINK_SHARE = downloadUrl;
                        String fileName = downloadUrl.substring(downloadUrl.lastIndexOf("/"));
                        File dir = new File(Files.Dirs.STORAGE_DIRECTORY_AUDIO);
                        if (!dir.exists()) {
                            dir.mkdirs();
                        }
                        File audioFile = new File(Files.Dirs.STORAGE_DIRECTORY_AUDIO + fileName);
                        if (!audioFile.exists()) {
                            showOptions(vh);
                        } else {
                            downloadOrPlayAudio(audioItem, top, position);
                        }
                    }
                });

            } else {
                Utils.showAlert(activity, "", "দুঃখিত, বয়ানটি পাওয়া যায়নি");
            }
        }

        /**
         * Popup anchored to the row's play button. Download starts a FileDownloader task.
         * Streaming needs network, pauses any current playback, records "playpause" as "1",
         * redraws the list and hands the whole list with this row's position to Utils.playerInit.
         * Share uses LINK_SHARE, which itemViewClicked set for this row just before. The listener
         * returns false for every item.
         */
        private void showOptions(final TaskItemViewHolder vh) {
            final PopupMenu popup = new PopupMenu(activity, vh.ibDownloadOrPlayAudio, Gravity.RIGHT);
            addListMenu(popup);
            popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    switch (item.getItemId()) {
                        case R.id.menu_download:
                            downloadOrPlayAudioClicked(vh);
                            break;
                        case R.id.menu_online_stream:
                            if (!Utils.isNetworkAvailable(activity)) {
                                Utils.showToast(activity, getResources().getString(R.string.no_internet_eng), true);
                                return false;
                            } else {
                                try {
                                    if (isAudioPlaying()) {
                                        AudioPlayer.isPlaying = false;
                                        AudioPlayer.mediaPlayer.pause();
                                        AudioPlayer.playImageView.setImageResource(R.mipmap.ic_play);
                                        Utils.putString(activity, "playpause", "1");
                                        postNotifyDataChanged();
                                    }
                                } catch (Exception e) {
                                }
                                Utils.playerInit(activity, audioItems, vh.position);
                            }
                            break;
                        case R.id.menu_share:
                            Utils.linkShare(activity, Constants.LINK_SHARE);
                            break;
                    }
                    return false;
                }
            });

            popup.show();
        }

        /**
         * Each entry has its own group and its order value 0, 1 or 2, so the popup lists download,
         * streaming and share in that order, each label built with an inline icon by
         * Utils.spannable.
         */
        private void addListMenu(final PopupMenu popup) {
            popup.getMenu().add(0, R.id.menu_download, 0, Utils.spannable(activity, "   Download Audio ", R.drawable.ic_download_small, true));
            popup.getMenu().add(1, R.id.menu_online_stream, 1, Utils.spannable(activity, "   Audio Streaming", R.drawable.ic_play_small, true));
            popup.getMenu().add(2, R.id.menu_share, 2, Utils.spannable(activity, "   Share Audio", R.drawable.ic_share_small, true));
        }
    }

    /**
     * 任务管理
     */
    public static class TasksManager {

        /**
         * Maps a FileDownloader task id to the task started from a row. Entries are removed on
         * error, pause and completion and cleared in onDestroy, so a lookup finds only tasks that
         * are still running.
         */
        private SparseArray<BaseDownloadTask> taskSparseArray = new SparseArray<>();

        /**
         * The single instance is created on the first getImpl call through the holder class's
         * initialization.
         */
        public static TasksManager getImpl() {
            return HolderClass.INSTANCE;
        }


        public void addTaskForViewHolder(final BaseDownloadTask task) {
            taskSparseArray.put(task.getId(), task);
        }

        public void removeTaskForViewHolder(final int id) {
            taskSparseArray.remove(id);
        }

        /**
         * Ids with no registered task are ignored, so binding a row whose item is not downloading
         * changes nothing.
         */
        public void updateViewHolder(final int id, PtrrvAdapter.TaskItemViewHolder holder) {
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
         * Replaces any earlier listener before adding a new one, so at most one is registered. On
         * connect and on disconnect it redraws the list of the screen, when the weak reference
         * still holds it.
         */
        private void registerServiceConnectionListener(final WeakReference<AudioActivityOthers> activityWeakReference) {
            if (listener != null) {
                FileDownloader.getImpl().removeServiceConnectListener(listener);
            }
            listener = new FileDownloadConnectListener() {

                @Override
                public void connected() {
                    if (activityWeakReference == null || activityWeakReference.get() == null) {
                        return;
                    }
                    activityWeakReference.get().postNotifyDataChanged();
                }

                @Override
                public void disconnected() {
                    if (activityWeakReference == null || activityWeakReference.get() == null) {
                        return;
                    }
                    activityWeakReference.get().postNotifyDataChanged();
                }
            };

            FileDownloader.getImpl().addServiceConnectListener(listener);
        }

        /**
         * Removes the current listener from FileDownloader and forgets it.
         */
        private void unregisterServiceConnectionListener() {
            FileDownloader.getImpl().removeServiceConnectListener(listener);

            listener = null;
        }

        /**
         * Binds the service and registers the redraw listener only when the service is not yet
         * connected. If it is already connected neither step runs, and isReady is already true, so
         * rows show real status on their first bind.
         */
        public void onCreate(final WeakReference<AudioActivityOthers> activityWeakReference) {
            if (!FileDownloader.getImpl().isServiceConnected()) {
                FileDownloader.getImpl().bindService();
                registerServiceConnectionListener(activityWeakReference);
            }
        }

        /**
         * Drops the listener and every task entry. The downloads themselves are paused separately
         * by the screen's onDestroy.
         */
        void onDestroy() {
            unregisterServiceConnectionListener();
            releaseTask();
        }

        /**
         * True once the FileDownloader service is connected; onBindViewHolder shows a loading
         * state until then.
         */
        boolean isReady() {
            return FileDownloader.getImpl().isServiceConnected();
        }

        /**
         * Looks up status by id and target path, which is why rows compute the same path from
         * their URL as the task creation does.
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

        /**
         * Only the completed status counts as downloaded; paused or errored tasks with partial
         * data do not.
         */
        public boolean isDownloaded(final int status) {
            return status == FileDownloadStatus.completed;
        }

        /**
         * Holds the single TasksManager instance that getImpl returns.
         */
        private static final class HolderClass {
            private static final TasksManager INSTANCE = new TasksManager();
        }
    }
}
