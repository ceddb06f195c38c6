/*
 * Shows a list of audio items, either fetched page by page from a web endpoint (online mode) or
 * rebuilt from a JSON string saved in shared preferences and filtered to files already in the
 * audio storage directory (offline mode). Extras on the launching intent pick the layout, the mode
 * and whether an online/offline toggle button appears. Filter controls for author, category, day,
 * month, year and search text feed fetchSearchResult, and every list response passes through
 * parseAudioList into the audioItems list that the inner PtrrvAdapter draws. Each row can be
 * downloaded through FileDownloader, with the TasksManager singleton linking running tasks to row
 * view holders, or played and streamed; completions and deletions come back as Handler messages
 * that redraw the list and update stored data. onDestroy tears the task tracking down and nulls
 * mAdapter so that late callbacks skip their redraws.
 */
package com.dalravik;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.graphics.Color;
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
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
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
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.Locale;
import java.util.Random;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * onCreate stores the newest instance in the static instance field, which getInstance returns to
 * other code.
 */
public class AudioActivityOffline extends TelephonePermissionActivity {
    private PullToRefreshRecyclerView boyanRecyclerView;
    private WrapContentLinearLayoutManager boyanLayoutManager;
    private AppCompatImageButton offlineImageButton;
    private AudioActivityOffline activity;
    private TextView toolBarTitleTextView;
    private ImageButton refreshImageButton;
    private RequestQueue requestQueue;
    private ProgressDialog progressDialog;
    private ArrayList<AudioItem> audioItems;
    /**
     * Characters that Uri.encode leaves unescaped when the author goes into a page URL; every
     * other character, including spaces and non-ASCII letters, becomes a percent escape. The
     * search URLs use URLEncoder instead, which writes a space as '+'.
     */
    private String ALLOWED_URI_CHARS = "@#*+-_.,:!?()/~'%";
    /**
     * Index into audioItems of the row last tapped. It is read by audioDownloadHandler, by the
     * permission result and by dataNotify; the permission callback skips resuming a download when
     * it holds -1.
     */
    private int CURRENT_DOWNLOAD_POSITION = 0;
    /**
     * Screen top offset of the tapped row, measured after layout in itemViewClicked and handed to
     * openAudioDialog when a download finishes.
     */
    private int topValue = 0;
    private LinearLayout topicsLayout;
    private LinearLayout writerLayout;
    private LinearLayout dayLayout;
    private LinearLayout monthLayout;
    private LinearLayout yearLayout;
    private TextView dayTextView;
    private TextView monthTextView;
    private TextView yearTextView;
    private LinearLayout searchLayout;
    private Dialog dialog;
    private LinearLayout dateView;
    private TextView tvWriter;
    private TextView tvTopics;
    private ArrayList<DropDownAuthorItem> audioDropDownAuthorItems;
    private ArrayList<DropDownCategoryItem> audioDropDownCategoryItems;
    private EditText etSearch;
    private Button btnSearch;
    private DropdownRecyclerAdapter dropdownRecyclerAdapter;
    private EditText dateEditText;
    private Calendar myCalendar = Calendar.getInstance();
    /**
     * Index 0 is "All". showDropdownDialog maps position 0 to a yearName of 0 and any other
     * position to the parsed year, so position 2 gives 2016.
     */
    private String[] years = {"All", "2017", "2016", "2015", "2014", "2013", "2012", "2011", "2010", "2009", "2008", "2007", "2006"};
    /**
     * A position equals its calendar month number: position 3 is "March" and sets monthName to 3,
     * while position 0 ("All") sets 0.
     */
    private String[] months = {"All", "January", "February", "March", "April", "May", "June", "July", "August", "September", "October", "November", "December"};

    private PtrrvAdapter mAdapter;
    /**
     * Day, month and year filters, where 0 means no filter. They go unchanged into the search URL
     * format.
     */
    private int dayName;
    private int monthName;
    private int yearName;
    /**
     * Lets only one DownloadTask from downloadOrPlayAudio run at a time. Both download handlers
     * set it back to false on every message, whether or not the download succeeded.
     */
    private boolean HAS_DOWNLOAD_STARTED = false;
    /**
     * Set in onCreate and returned by getInstance.
     */
    private static AudioActivityOffline instance;
    /**
     * Set on the first storage permission request, after which downloadOrPlayAudio never asks
     * again for the life of this activity.
     */
    private boolean HAS_PERMISSION_REQUESTED = false;
    /**
     * One-based page number sent as the paging parameter. parseAudioList raises it after each
     * response parsed with nextPage true, and a refresh sets it back to 1 before fetching.
     */
    private int currentPage = 1;
    /**
     * Author filter, seeded in onCreate from Constants.WRITER_NAME_FOR_BOIAN_SELECTION and
     * replaced by the author dropdown. Together with category and additionalQuery it forms the
     * search URL, and an empty string sends an empty parameter.
     */
    private String author = "";
    private String category = "";
    private String additionalQuery = "";
    /**
     * Chooses which URL the load-more listener builds: the plain author page when false, or the
     * full filter URL when true.
     */
    private boolean isSearchQuery = false;
    private boolean onlineImage;
    /**
     * True in the instance opened by the toggle button with online_offline set. It selects the
     * online icon, makes the button go back, and keeps onDestroy from pausing every download.
     */
    private boolean onlineOfflineImage;
    /**
     * Chooses between the layout with the toggle button and the plain offline layout, and decides
     * whether the toolbar shows the toggle or an Up arrow.
     */
    private boolean willShowOnlineOfflineButton;

    /**
     * Both branches return null, so every caller gets null whatever the SDK level.
     */
    public static Typeface getBanglaTypeface() {
        if (Build.VERSION.SDK_INT >= 21)
            return null;
        else
            return null;
    }


    /**
     * Returns the instance most recently stored by onCreate.
     */
    public static AudioActivityOffline getInstance() {
        return instance;
    }

    /**
     * Receives the success messages that PtrrvAdapter.fileDownloaded sends after a FileDownloader
     * task completes. It is built with the no-argument Handler constructor during field
     * initialisation on the main thread, so its messages run on the UI thread. Unlike
     * audioDownloadHandler, it takes the row from the message's file_position and opens no player.
     */
    private Handler myAudioDownloadHandler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);
            Bundle data = message.getData();
            // A missing key reads as false, so a message without it only resets
            // HAS_DOWNLOAD_STARTED.
            boolean isDownloadSucceeded = data.getBoolean("has_download_succeeded");
            Log.i("DREG", "isDownloadSucceeded: " + isDownloadSucceeded);
            if (isDownloadSucceeded) {
                int filePos = data.getInt("file_position");
                Log.d("DREGDownloaded5", "Before Swipe False");
                if (mAdapter != null)
                    mAdapter.notifyDataSetChanged();
                Log.d("DREGDownloaded6", "After Notify");
                try {
                    // The stored data is read before the finished item is written. A JSONException
                    // from either call is printed, and the flag below is still reset.
                    Utils.readBoianData(AudioActivityOffline.this);
                    Utils.writeBoianJSON(AudioActivityOffline.this, audioItems.get(filePos));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // Runs on every outcome, so a failed download no longer blocks the next tap in
            // downloadOrPlayAudio.
            HAS_DOWNLOAD_STARTED = false;
        }
    };

    /**
     * Any exception from stop, such as one from a player that was never prepared or a null static
     * player, is swallowed so the static reference is still cleared afterwards.
     */
    private void stopMediaPlayer() {
        try {
            AudioPlayer.mediaPlayer.stop();
        } catch (Exception e) {
        }
        AudioPlayer.audioPlayer = null;
    }

    /**
     * Passed to openAudioDialog and also sent by fileDownloaded(false). It redraws the whole list
     * only when the message says the delete succeeded.
     */
    private Handler audioDeleteHandler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);
            Bundle data = message.getData();
            boolean isDeleteSucceeded = data.getBoolean("has_delete_succeeded");
            if (isDeleteSucceeded && mAdapter != null) {
                mAdapter.notifyDataSetChanged();
            }
        }
    };

    /**
     * Given to each DownloadTask started by downloadOrPlayAudio. It takes the row from
     * CURRENT_DOWNLOAD_POSITION rather than from the message, so the redraw, the player dialog and
     * the stored item all follow whichever row was tapped last.
     */
    private Handler audioDownloadHandler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);
            Bundle data = message.getData();
            boolean isDownloadSucceeded = data.getBoolean("has_download_succeeded");
            Log.i("DREG", "handleMessage: " + CURRENT_DOWNLOAD_POSITION);
            Log.i("DREG", "isDownloadSucceeded: " + isDownloadSucceeded);
            if (isDownloadSucceeded) {
                if (mAdapter != null)
                    mAdapter.notifyItemChanged(CURRENT_DOWNLOAD_POSITION);
                // The file name carries a leading slash, for example "/b.mp3", which is why it is
                // appended directly to STORAGE_DIRECTORY_AUDIO in the check below. Any current
                // playback is stopped before the dialog opens.
                String filename = data.getString("file_name");
                stopMediaPlayer();
                Log.i("DREG", "Filename :" + filename);
                // The player dialog opens only once the file is actually on disk, and only while
                // the screen is still there (onDestroy nulls mAdapter).
                if (mAdapter != null && FileUtils.fileExists(Files.Dirs.STORAGE_DIRECTORY_AUDIO + filename)) {
                    Utils.openAudioDialog(AudioActivityOffline.this, audioDeleteHandler, filename, CURRENT_DOWNLOAD_POSITION, topValue);
                }
                // Same read-then-write of the stored data as in myAudioDownloadHandler, this time
                // for the item at CURRENT_DOWNLOAD_POSITION.
                try {
                    Utils.readBoianData(AudioActivityOffline.this);
                    Utils.writeBoianJSON(AudioActivityOffline.this, audioItems.get(CURRENT_DOWNLOAD_POSITION));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            HAS_DOWNLOAD_STARTED = false;
        }
    };
    /**
     * True when launched with online=true. It turns on the search bar, the refresh button,
     * swipe-to-refresh, load-more and parsing of network responses; when false, only saved items
     * whose files exist are shown.
     */
    private boolean fromOnline=false;

    /**
     * Extras are read before setContentView because they choose the layout, and setContentView
     * must run before any findViewById. initViews runs before setDropdownList, and the
     * TasksManager hookup comes last.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // With no extras at all, every flag stays false, which gives the offline layout and
        // offline mode.
        Bundle derivedData = getIntent().getExtras();

        if (derivedData != null && derivedData.containsKey("online")) {
            fromOnline = derivedData.getBoolean("online");
        }
        if (derivedData != null && derivedData.containsKey("online_offline")) {
            onlineOfflineImage = derivedData.getBoolean("online_offline");
        }

        if (derivedData != null && derivedData.containsKey(Keys.WILL_SHOW_ONLINE_OFFLINE_BUTTON)) {
            willShowOnlineOfflineButton = derivedData.getBoolean(Keys.WILL_SHOW_ONLINE_OFFLINE_BUTTON);
        }

        if (willShowOnlineOfflineButton) {
            setContentView(R.layout.activity_audio);
        } else {
            setContentView(R.layout.activity_audio_offline);
        }


        activity = this;
        instance = this;

        // Tasks created without an explicit path are saved under the audio directory.
        FileDownloadUtils.setDefaultSaveRootPath(Files.Dirs.STORAGE_DIRECTORY_AUDIO);
        // -1 marks that no row is playing, so onBindViewHolder draws play icons rather than the
        // equalizer.
        Constants.PLAYING_AUDIO_FILE_POSITION = -1;

        dateView = findViewById(R.id.dateView);
        // Only the value 1 in the global constant shows the date row; any other value hides it.
        if (Constants.DATE_VIEW_SHOW_HIDE == 1) {
            dateView.setVisibility(View.VISIBLE);
        } else {
            dateView.setVisibility(View.GONE);
        }

        searchLayout = findViewById(R.id.searchLayout);
        if(fromOnline){
            searchLayout.setVisibility(View.VISIBLE);
        }else{
            searchLayout.setVisibility(View.GONE);
        }



        // The first request and the category fetch in setDropdownList both use this author.
        author = Constants.WRITER_NAME_FOR_BOIAN_SELECTION;

        // Player
        AudioPlayer.mediaPlayer = new MediaPlayer();

        // One Volley queue serves every request of this activity, and onDestroy stops it.
        requestQueue = Volley.newRequestQueue(activity);
        audioItems = new ArrayList<>();

        // With currentPage 1 and author "a b", the tail reads PAGED=1&AUTHOR=a%20b, because the
        // space is not in ALLOWED_URI_CHARS.
        String url = UrlsParams.URL.URL_FETCH_AUDIOS + "&" + UrlsParams.Params.PAGED
                + "=" + currentPage + "&" + UrlsParams.Params.AUTHOR
                + "=" + android.net.Uri.encode(author, ALLOWED_URI_CHARS);

        Log.i("AUDIO Url", "load: " + url);

        // The request is sent in both modes. Volley delivers the response on the main thread after
        // onCreate returns, so initViews has already filled the list, and this response replaces
        // it. Network errors are ignored here.
        StringRequest boyanRequest = new StringRequest(Request.Method.GET,
                url,

                response -> {
                    if(fromOnline) {

                        // refresh=true clears the list first, and nextPage=true moves currentPage
                        // from 1 to 2 for the first load-more.
                        parseAudioList(response, true, true, fromOnline);
                    }else {/*Offline: load the saved list, or show the offline dialog when nothing is saved*/
                        // In offline mode the network answer is not used at all; it only triggers
                        // another rebuild from the saved JSON, which parseAudioList filters to
                        // files on disk.
                        SharedPreferences preference = getSharedPreferences("offline_Audio", MODE_PRIVATE);
                        String json = preference.getString("audio_json_data", null);
                        if(json!=null) {
                            Log.e("AUDIO", "preference  " + json);
                            parseAudioList(json, true, false, false);
                        }else {
                            // this inside the lambda is the activity, which offlineDialog uses for
                            // its dialog and toast.
                            offlineDialog(this);
                        }
                    }
                }, error -> {
        });

        requestQueue.add(boyanRequest);

        // The placeholder view is sized to the status bar height so the content starts below the
        // transparent status bar set next.
        View statusBgView = findViewById(R.id.status_bg);
        ViewGroup.LayoutParams layoutParams = statusBgView.getLayoutParams();
        layoutParams.height = Utils.getStatusBarHeight(activity);

        StatusToolNav.transparentStatus(this);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        ActionBar supportActionBar = getSupportActionBar();

        if (supportActionBar != null) {

            // The title is drawn in the separate toolbarTitle text view instead.
            supportActionBar.setDisplayShowTitleEnabled(false);

        }

        toolBarTitleTextView = findViewById(R.id.toolbarTitle);

        // Toggle mode: the button shows in place of the Up arrow, and its icon reflects which
        // instance this is.
        if (willShowOnlineOfflineButton) {
            offlineImageButton = findViewById(R.id.offlineButton);
            offlineImageButton.setVisibility(View.VISIBLE);

            if (onlineOfflineImage) {
                offlineImageButton.setBackgroundResource(R.drawable.ic_online_small);
            } else {
                offlineImageButton.setBackgroundResource(R.drawable.ic_offline_small);
            }

            offlineImageButton.setOnClickListener(view -> {
                // Without online_offline, a tap stops playback and opens a new offline instance
                // with online_offline=true and the toggle shown; in that instance the same button
                // simply goes back.
                if (!onlineOfflineImage) {

                    AudioPlayer.stopPlayingTryCatch();

                    // A new activity is stacked on top rather than this one being reconfigured, so
                    // going back returns to the online list as it was.
                    Intent intent = new Intent(this, AudioActivityOffline.class);
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("online", false);
                    bundle.putBoolean("online_offline", true);
                    bundle.putBoolean(Keys.WILL_SHOW_ONLINE_OFFLINE_BUTTON, true);
                    intent.putExtras(bundle);
                    startActivity(intent);

                } else {
                    // onBackPressed also stops the media player.
                    onBackPressed();
                }
            });

        } else {
            // Show the Up button in the action bar.
            if (supportActionBar != null) {
                // Non-toggle layout: a chevron Up arrow, and the navigation tap goes back.
                supportActionBar.setDisplayShowHomeEnabled(true);
                supportActionBar.setDisplayHomeAsUpEnabled(true);
                supportActionBar.setHomeAsUpIndicator(R.drawable.ic_chevron_left);
            }

            // Navigate back from the toolbar arrow
            toolbar.setNavigationOnClickListener(view -> onBackPressed());
        }

        // Set Text to Title
        if (derivedData != null && derivedData.containsKey("writer")) {
            // The writer extra overrides the default audios title.
            Utils.setMyToolbarBanglaText(activity, toolBarTitleTextView, derivedData.getString("writer"));
        } else {
            Utils.setMyToolbarBanglaText(activity, toolBarTitleTextView, getString(R.string.audios));
        }

        // initViews builds the adapter and loads the first list; setDropdownList then wires the
        // filter views, including etSearch, which the swipe listener reads later.
        initViews();

        setDropdownList();

        // Binds the download service if it is not yet connected. The weak reference lets service
        // callbacks do nothing once this activity is gone.
        TasksManager.getImpl().onCreate(new WeakReference<AudioActivityOffline>(this));
    }

    /**
     * Can be called from any thread. mAdapter is checked again inside the posted runnable because
     * onDestroy may null it between posting and running.
     */
    public void postNotifyDataChanged() {
        if (mAdapter != null) {
            runOnUiThread(() -> {
                if (mAdapter != null) {
                    mAdapter.notifyDataSetChanged();
                }
            });
        }
    }

    /**
     * Only the storage request code is handled; on grant, the pending download at
     * CURRENT_DOWNLOAD_POSITION resumes with a top offset of 0.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == PermissionConstants.STORAGE_REQUEST_CODE) {
            // An empty grantResults, as when the request is cancelled, counts as a denial.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // Permission granted: continue the pending download
                Log.d("DREG", "Permission: " + permissions[0] + "was " + grantResults[0]);
                if (CURRENT_DOWNLOAD_POSITION != -1) {
                    // This goes through downloadOrPlayAudio, which rechecks the file, the network
                    // and HAS_DOWNLOAD_STARTED before starting.
                    downloadOrPlayAudio(audioItems.get(CURRENT_DOWNLOAD_POSITION), 0, CURRENT_DOWNLOAD_POSITION);
                }
            } else {
                // Permission denied: explain why it is needed
                Toast.makeText(activity, "File cannot be downloaded without granting permission.", Toast.LENGTH_SHORT).show();
                // After the toast, a dialog explains why the permission is needed.
                Permissions.setAlertDialogPermission(activity, null, getResources().
                        getString(R.string.sd_card_permission), getResources()
                        .getString(R.string.set_sd_card_permission), requestCode);
            }
        }
    }

    /**
     * Wires the refresh button, the pull-to-refresh list with its load-more footer and the
     * adapter, then fills the list from a local source and attaches the date picker.
     */
    private void initViews() {
        dateEditText = findViewById(R.id.dateEditText);
        progressDialog = Utils.getProgressDialog(activity);
        refreshImageButton = findViewById(R.id.refreshImageButton);

        if(fromOnline){
            refreshImageButton.setVisibility(View.VISIBLE);
        }else{
            refreshImageButton.setVisibility(View.GONE);
        }


        // A refresh leaves search mode and restarts at page 1. A successful response replaces the
        // list and moves currentPage to 2; an error only dismisses the progress dialog.
        refreshImageButton.setOnClickListener(view -> {
            progressDialog.show();
            isSearchQuery = false;
            currentPage = 1;

            // Same author-only URL as the first load in onCreate.
            String refreshUrl = UrlsParams.URL.URL_FETCH_AUDIOS + "&" + UrlsParams.Params.PAGED
                    + "=" + currentPage + "&" + UrlsParams.Params.AUTHOR
                    + "=" + Uri.encode(author, ALLOWED_URI_CHARS);

            Log.i("DREG", "reload: " + refreshUrl);

            StringRequest loadRequest = new StringRequest(Request.Method.GET,
                    refreshUrl,
                    response -> {

                        // The last argument keeps every parsed item, because this path runs only
                        // in online mode where the button is visible.
                        parseAudioList(response, true, true,true);

                        progressDialog.dismiss();

                    }, error -> progressDialog.dismiss()
            );

            requestQueue.add(loadRequest);
        });


        // Swipe-to-refresh is enabled only online.
        boyanRecyclerView = findViewById(R.id.ptrrv);
        boyanRecyclerView.setSwipeEnable(fromOnline);
        Utils.setSwipeToRefreshColor(boyanRecyclerView);
        // The footer shows the load-more string while the next page loads.
        DemoLoadMoreView loadMoreView = new DemoLoadMoreView(this, boyanRecyclerView.getRecyclerView());
        loadMoreView.setLoadmoreString(getString(R.string.loadmore));
        loadMoreView.setLoadMorePadding(100);

        boyanLayoutManager = new WrapContentLinearLayoutManager(this);
        boyanRecyclerView.setLayoutManager(boyanLayoutManager);
        // Online, the next-page URL uses currentPage, which the previous parse has already
        // advanced. Offline, loading ends at once with no request.
        boyanRecyclerView.setPagingableListener(() -> {
            if(fromOnline) {
                String urlToFetchMoreData = null;
                if (!isSearchQuery) {
                    Log.i("AUDIO-1", UrlsParams.URL.URL_FETCH_AUDIOS + "\n" + UrlsParams.Params.PAGED + "\n" + currentPage);
                    urlToFetchMoreData = UrlsParams.URL.URL_FETCH_AUDIOS + "&" + UrlsParams.Params.PAGED
                            + "=" + currentPage + "&" + UrlsParams.Params.AUTHOR
                            + "=" + Uri.encode(author, ALLOWED_URI_CHARS);
                } else {
                    try {
                        // URLEncoder writes spaces as '+'. UTF-8 is always available in Java, so
                        // the catch branch, which would leave the URL null, is not reached in
                        // practice.
                        urlToFetchMoreData = String.format(UrlsParams.URL.URL_FETCH_WITH_OPTIONAL_PARAMS2, UrlsParams.URL.URL_FETCH_AUDIOS,
                                UrlsParams.Params.PAGED, currentPage, UrlsParams.Params.AUTHOR, URLEncoder.encode(author, "UTF-8"),
                                UrlsParams.Params.CATEGORY, URLEncoder.encode(category, "UTF-8"), UrlsParams.Params.S,
                                URLEncoder.encode(additionalQuery, "UTF-8"), UrlsParams.Params.year, yearName,
                                UrlsParams.Params.month, monthName, UrlsParams.Params.day, dayName);
                        Log.i("AUDIO", "" + urlToFetchMoreData);

                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }

                Log.i("DREG", "onLoadMoreItems: " + urlToFetchMoreData);

                // On success the page is appended (refresh=false) and currentPage moves on; on
                // error the footer is closed through onFinishLoading.
                StringRequest request = new StringRequest(Request.Method.GET, urlToFetchMoreData,
                        response -> parseAudioList(response, false, true,true),
                        error -> boyanRecyclerView.onFinishLoading(true, false));

                requestQueue.add(request);
            }else{
                Log.e("AUDIO","False");
                // Ends the load-more cycle at once, because offline lists have no further pages.
                boyanRecyclerView.onFinishLoading(false, false);
            }
        });

        boyanRecyclerView.getRecyclerView().addItemDecoration(new DividerItemDecoration(this, 1));
        boyanRecyclerView.setEmptyView(View.inflate(this, R.layout.empty_view, null));
        boyanRecyclerView.removeHeader();
        boyanRecyclerView.setLoadMoreFooter(loadMoreView);
        boyanRecyclerView.setRefreshing(false);
        // Online with a network, a pull runs a search with the current text box contents from page
        // 1 and no progress dialog. Otherwise the spinner stops, and the no-internet toast appears
        // only when the network is actually missing.
        boyanRecyclerView.setOnRefreshListener(() -> {
            // start refresh
            if (Utils.isNetworkAvailable(activity)&&fromOnline) {
                isSearchQuery = true;
                additionalQuery = etSearch.getText().toString();

                // fetchSearchResult stops the spinner itself on both success and error.
                fetchSearchResult(true, false);

            } else {
                boyanRecyclerView.setRefreshing(false);
                if (!Utils.isNetworkAvailable(activity))
                    Toast.makeText(activity, getResources().getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
            }

        });

        // The adapter reads audioItems directly, so every change to that list must be followed by
        // a notify call.
        mAdapter = new PtrrvAdapter(this);

        boyanRecyclerView.setAdapter(mAdapter);
        boyanRecyclerView.onFinishLoading(true, false);
        // Online, the list starts from the local AUDIO_JSON file with nextPage=false, so
        // currentPage stays 1 until the network response from onCreate arrives. Offline, it is
        // rebuilt from the saved JSON, or the offline dialog is shown when none is saved.
        if(fromOnline) {
            parseAudioList(Utils.getJsonDataUTF8(this, Files.AUDIO_JSON), true, false,true);
        }else {
            SharedPreferences preference = getSharedPreferences("offline_Audio", MODE_PRIVATE);
            String json = preference.getString("audio_json_data", null);
            if(json!=null) {
                Log.e("AUDIO", "preference  " + json);
                parseAudioList(json, true, false, false);
            }else{
                offlineDialog(this);
            }
        }

        // Only sets the click listener; the picker opens when the date field is tapped.
        openDatePicker();
    }

    /**
     * Builds the full filter URL from author, category, search text, year, month and day. refresh
     * sets the page to 1 and replaces the list, and each successful response advances currentPage.
     * Every caller shown here passes refresh=true.
     */
    public void fetchSearchResult(final boolean refresh, final boolean showProgress) {
        if (showProgress) {
            progressDialog.show();
        }

        if (refresh) {
            currentPage = 1;
        }

        // Stays null if encoding throws, and the request is then still built with a null URL.
        String url = null;
        try {
            url = String.format(UrlsParams.URL.URL_FETCH_WITH_OPTIONAL_PARAMS2, UrlsParams.URL.URL_FETCH_AUDIOS,
                    UrlsParams.Params.PAGED, currentPage, UrlsParams.Params.AUTHOR, URLEncoder.encode(author, "UTF-8"),
                    UrlsParams.Params.CATEGORY, URLEncoder.encode(category, "UTF-8"), UrlsParams.Params.S,
                    URLEncoder.encode(additionalQuery, "UTF-8"), UrlsParams.Params.year, yearName,
                    UrlsParams.Params.month, monthName, UrlsParams.Params.day, dayName);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        Log.i("AUDIO", "fetchSearchResult: " + url);

        StringRequest request = new StringRequest(Request.Method.GET, url,
                response -> {
                    if (showProgress) {
                        progressDialog.dismiss();
                    }
                    boyanRecyclerView.setRefreshing(false);
                    // refresh decides between replacing and appending; nextPage is always true
                    // here.
                    parseAudioList(response, refresh, true,true);

                }, error -> {
            if (showProgress) {
                progressDialog.dismiss();
            }
            boyanRecyclerView.setRefreshing(false);
        });

        requestQueue.add(request);
    }

    /**
     * refresh clears the list before parsing. nextPage raises currentPage at the end, even if
     * parsing failed. fromDropDown=true keeps every item; false keeps only items whose file exists
     * in the audio directory, removes duplicates, and deletes the saved JSON when none remain. A
     * null activity means onDestroy has run, so late responses are dropped.
     */
    private void parseAudioList(String response, boolean refresh, boolean nextPage,boolean fromDropDown) {
        if (activity == null)
            return;



        // Clearing happens before parsing, so a refresh with invalid JSON leaves an empty list.
        if (refresh) {
            audioItems.clear();
        }

        boolean isSuccessful = false;

        SimpleDateFormat _24HourSDF = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss", Locale.ENGLISH);
        // Publication dates are seconds since the epoch: 1500000000 times 1000 gives milliseconds
        // and formats as "14 Jul 2017" in UTC (the device time zone can shift the day) before
        // Utils.getBanglaMonthWeek converts it.
        SimpleDateFormat _12HourSDF = new SimpleDateFormat("dd MMM yyyy", Locale.ENGLISH);
        try {
            JSONObject completeJsonObject = new JSONObject(response);
            JSONArray jsonArray = completeJsonObject.getJSONArray(JsonKeys.AUDIO_ITEMS);

            // isSuccessful is true only for a non-empty array, and it feeds onFinishLoading at the
            // end. A refresh that returns an empty array also shows the no-audios alert.
            isSuccessful = jsonArray.length() > 0;
            if (refresh && !isSuccessful) {
                Utils.showAlert(activity, "", getResources().getString(R.string.no_audios_found));
            }

            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);

                AudioItem item = new AudioItem();
                item.setTitle(jsonObject.getString(JsonKeys.AUDIO_TITLE));
                item.setAuthor(jsonObject.getString(JsonKeys.AUDIO_AUTHOR));


                // The explicit URL is used when the item has none yet. The id comes from
                // FileDownloadUtils.generateId over the URL and its local path, matching the id
                // FileDownloader gives a task created with that URL and path, so TasksManager
                // lookups by item id reach running tasks.
                boolean isExist=jsonObject.has(JsonKeys.AUDIO_DOWNLOAD_URL);
                if(isExist){

                    String downloadUrl = jsonObject.getString(JsonKeys.AUDIO_DOWNLOAD_URL);
                    if (item.getDownloadUrl() == null || (item.getDownloadUrl().isEmpty() || item.getDownloadUrl().equalsIgnoreCase(
                            "null") ) ){
                        String path=Utils.createFilePath(downloadUrl);
                        int id2 = FileDownloadUtils.generateId(downloadUrl, path);
                        Log.d("DREGGG","id: "+id2);
                        Log.d("DREGGG","url: "+downloadUrl);
                        Log.d("DREGGG","path: "+path);
                        item.setId(FileDownloadUtils.generateId(downloadUrl,Utils.createFilePath(downloadUrl)));
                        item.setDownloadUrl(downloadUrl);
                    }
                }

                Log.i("DREG", "DownloadUrl: " + item.getDownloadUrl());
                Log.i("DREG", "Title: " + item.getTitle());

                Log.i("DREG", "parseAudioList 0: " +item.getDownloadUrl());

                // Without a download URL, fall back to the first entry of the files list
                if (item.getDownloadUrl() == null || (item.getDownloadUrl().isEmpty() || item.getDownloadUrl().equalsIgnoreCase(
                        "null")
                )) {
                    Log.i("DREG", "parseAudioList 1: " +item.getDownloadUrl());

                    // getJSONArray throws when the files key is missing. That exception ends the
                    // loop, and items already added stay in the list.
                    if (jsonObject.getJSONArray(JsonKeys.AUDIO_FILES).length() != 0) {
                        Log.i("DREG", "parseAudioList 2: " + item.getDownloadUrl());
                        String downloadUrl = jsonObject.getJSONArray(JsonKeys.AUDIO_FILES).getString(0);

                        String path=Utils.createFilePath(downloadUrl);
                        int id2 = FileDownloadUtils.generateId(downloadUrl, path);
                        Log.d("DREGGG","id: "+id2);
                        Log.d("DREGGG","url: "+downloadUrl);
                        Log.d("DREGGG","path: "+path);

                        item.setId(FileDownloadUtils.generateId(downloadUrl,Utils.createFilePath(downloadUrl)));

                        item.setDownloadUrl(downloadUrl);
                    } else {
                        // With no files at all, the server's own id is used and the URL is left
                        // empty; tapping such a row later shows an alert instead of downloading.
                        item.setId(jsonObject.getInt(JsonKeys.AUDIO_ID));

                        item.setDownloadUrl("");
                    }

                }
                Log.i("DREG", "parseAudioList 3: " + item.getDownloadUrl());

                // For Audio File Name
                if (!item.getDownloadUrl().isEmpty() && item.getDownloadUrl().contains("/")) {
                    String fileName = item.getDownloadUrl().substring(item.getDownloadUrl().lastIndexOf("/"));
                    item.setFileName(fileName);
                } else
                    item.setFileName("");

                // For parsing the post date
                if (jsonObject.has(JsonKeys.AUDIO_PUB_DATE)) {
                    // The raw seconds value is kept for sorting; the formatted text is for display
                    // only.
                    item.setLongDate(jsonObject.getLong(JsonKeys.AUDIO_PUB_DATE));
                    String date = Utils.getBanglaMonthWeek(_12HourSDF.format(new Date(jsonObject.getLong(JsonKeys.AUDIO_PUB_DATE) * 1000L)));
                    item.setDate(date);
                }


                // Online source keeps every item, offline only the ones already downloaded
               if(fromDropDown) {
                   audioItems.add(item);
               }else {
                   String downloadUrl = item.getDownloadUrl();
                   String fileName = downloadUrl.substring(downloadUrl.lastIndexOf("/"));
                   File audioFile = new File(Files.Dirs.STORAGE_DIRECTORY_AUDIO + fileName);
                   Log.d("DREG", "audioFile.exists: " + audioFile.exists());

                   if (audioFile.exists()) {
                       audioItems.add(item);
                   }
               }

            }

            // Remove duplicates from offline data
           if(!fromDropDown) {

               if (audioItems != null && audioItems.size() > 0) {
                   Set<AudioItem> audioItems2 = new LinkedHashSet<>(audioItems);
                   audioItems.clear();
                   audioItems.addAll(audioItems2);

               }

               // With nothing left, the saved JSON is removed, so the next offline launch shows
               // offlineDialog.
               if (audioItems != null && audioItems.size() == 0) {
                   SharedPreferences jsonDataViaPref = getSharedPreferences("offline_Audio", MODE_PRIVATE);
                   jsonDataViaPref.edit().remove("audio_json_data").apply();
               }
           }



            try {
                /**
                * For Date Sorting;
                * */
               if(!Utils.isNetworkAvailable(activity)) {

                   Collections.sort(audioItems, (o1, o2) -> {
                       return o2.getLongDate().compareTo(o1.getLongDate());
                   });
               }else {
                   Collections.sort(audioItems, (o1, o2) -> {
                       return o2.getLongDate().compareTo(o1.getLongDate());
                   });
               }
            }catch (Exception e){
                Log.e("fifa CATCH", e.getMessage() + "");
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }


        // The page advances even when the JSON failed to parse.
        if (nextPage) {
            currentPage++;
        }


        // isSuccessful tells the list whether items arrived, which controls the load-more footer.
        mAdapter.notifyDataSetChanged();
        boyanRecyclerView.onFinishLoading(isSuccessful, false);
    }

    /**
     * The author list is built once: a first entry with a fixed label and an empty search value,
     * followed by every DropDownList author whose audio count is above 0. The category list is
     * then fetched for the current author.
     */
    private void setDropdownList() {
        if (audioDropDownAuthorItems == null) {
            audioDropDownAuthorItems = new ArrayList<>();

            audioDropDownAuthorItems.add(new DropDownAuthorItem("\u09b8\u0995\u09b2 \u09ac\u0995\u09cd\u09a4\u09be", "", 1, 1, 1));
            // Keeps the order of DropDownList.dropDownAuthorItems, so a dialog position maps
            // straight back to this list.
            for (DropDownAuthorItem item : DropDownList.dropDownAuthorItems) {
                if (item.getAudioCount() > 0) {
                    audioDropDownAuthorItems.add(item);
                }
            }
        }

        // dropDownCategory fills this list asynchronously, so it stays empty until the response
        // arrives.
        if (audioDropDownCategoryItems == null) {
            audioDropDownCategoryItems = new ArrayList<>();
            dropDownCategory(author);
        }
        writerLayout = findViewById(R.id.writerLayout);
        topicsLayout = findViewById(R.id.topicsLayout);
        tvWriter = findViewById(R.id.tvWriter);
        tvTopics = findViewById(R.id.tvTopics);
        etSearch = findViewById(R.id.etSearch);
        btnSearch = findViewById(R.id.btnSearch);

        // Wires the day, month and year pickers.
        newViewInit();


        // Labels are added in list order, so the tapped position in the dialog indexes
        // audioDropDownAuthorItems directly.
        writerLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArrayList<String> writerName = new ArrayList<>();
                writerName.clear();

                Log.i("DREG", "onClick: " + audioDropDownAuthorItems.size());

                for (int i = 0; i < audioDropDownAuthorItems.size(); i++) {
                    writerName.add(audioDropDownAuthorItems.get(i).getAuthor());

                    Log.d("DREG", writerName.get(i));

                }

                showDropdownDialog(writerName, "author");

            }
        });


        // Same position mapping, here for audioDropDownCategoryItems.
        topicsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArrayList<String> irshadName = new ArrayList<>();
                irshadName.clear();

                for (int i = 0; i < audioDropDownCategoryItems.size(); i++) {
                    irshadName.add(audioDropDownCategoryItems.get(i).getText());
                }

                showDropdownDialog(irshadName, "topics");

            }
        });


        // Picking filters sends nothing on its own; this button applies them all, starting at page
        // 1 with a progress dialog.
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
     * Any open dropdown is dismissed before a new one opens. type decides which filter the tapped
     * position sets, and that position must index the same list the labels were built from.
     */
    private void showDropdownDialog(ArrayList<String> writerName, String type) {

        if (dialog != null)
            if (dialog.isShowing())
                dialog.dismiss();

        dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dropdown_dialog);
        // A transparent window background lets only the layout's own drawing show.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        RecyclerView ddRecyclerView = (RecyclerView) dialog.findViewById(R.id.ddRecyclerView);
        dropdownRecyclerAdapter = new DropdownRecyclerAdapter(activity, writerName, type, 0);
        ddRecyclerView.setAdapter(dropdownRecyclerAdapter);
        ddRecyclerView.setLayoutManager(new LinearLayoutManager(activity));


        ItemClickSupport.addTo(ddRecyclerView).setOnItemClickListener((ddRecyclerView1, position, v) -> {
            dialog.dismiss();

            if (type.equals("author")) {
                tvWriter.setText(Html.fromHtml(audioDropDownAuthorItems.get(position).getAuthor()), TextView.BufferType.SPANNABLE);
                // The search value, not the label, becomes the filter. Changing the author also
                // reloads the category list for that author.
                author = audioDropDownAuthorItems.get(position).getSearchValue();
                Log.e("AUDIO author", "" + author);
                dropDownCategory(author);

            } else if (type.equals("topics")) {
                tvTopics.setText(Html.fromHtml(audioDropDownCategoryItems.get(position).getText()), TextView.BufferType.SPANNABLE);
                category = audioDropDownCategoryItems.get(position).getValue();

            } else if (type.equals("days")) {
                // Position 0 is "All" and maps to 0; any other position is the day itself, so
                // position 15 gives 15.
                if (position == 0) {
                    dayTextView.setText(Html.fromHtml("All"), TextView.BufferType.SPANNABLE);
                    dayName = 0;
                } else {
                    dayTextView.setText(Html.fromHtml("" + position), TextView.BufferType.SPANNABLE);
                    dayName = position;
                }
            } else if (type.equals("months")) {
                monthTextView.setText(Html.fromHtml(months[position]), TextView.BufferType.SPANNABLE);
                monthName = position;
            } else if (type.equals("years")) {
                yearTextView.setText(Html.fromHtml(years[position]), TextView.BufferType.SPANNABLE);

                // Position 0 maps to 0; other positions parse the label, so "2013" gives 2013.
                if (position == 0)
                    yearName = 0;
                else
                    yearName = Integer.parseInt(years[position]);
            }

        });

        dialog.show();
    }

    /**
     * Records the URL for sharing and creates the audio directory if needed. A file whose
     * "is_<name>_file_downloaded" preference is false is deleted as incomplete; the name keeps its
     * slash, giving a key such as "is_/b.mp3_file_downloaded". A missing file is downloaded when
     * there is a network and, from API 23, permission; an existing file opens the player dialog.
     */
    private void downloadOrPlayAudio(AudioItem item, int top, int currentItemPosition) {
        String downloadUrl = item.getDownloadUrl();
        // showOptions' share entry reads this shared constant.
        Constants.LINK_SHARE = downloadUrl;
        Log.i("DREG", "downloadOrPlayAudio: " + downloadUrl);
        String fileName = downloadUrl.substring(downloadUrl.lastIndexOf("/"));
        String dirPath = Files.Dirs.STORAGE_DIRECTORY_AUDIO;
        File bornDir = new File(dirPath);
        if (!bornDir.exists()) {
            bornDir.mkdirs();
        }

        // The same path is checked in itemViewClicked before this method is called.
        File audioFile = new File(Files.Dirs.STORAGE_DIRECTORY_AUDIO + fileName);

        // Drop files whose download was never marked complete
        if (!Utils.getBoolean(activity, String.format("is_%s_file_downloaded", fileName))) {
            if (audioFile.exists()) {
                audioFile.delete();
            }
        }

        // Without a network, nothing is deleted or started beyond the toast below.
        if (!audioFile.exists()) {
            if (Utils.isNetworkAvailable(activity)) {
                stopMediaPlayer();
                // From API 23 the storage permission is granted at run time, so it is checked
                // before each download.
                if (Build.VERSION.SDK_INT >= 23) {

                    if (checkSelfPermission(android.Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {


                        Log.d("DREG", "Permission is granted");
                        if (!HAS_DOWNLOAD_STARTED) {
                            HAS_DOWNLOAD_STARTED = true;
                            // The thread-pool executor lets this task run alongside other
                            // AsyncTasks instead of queuing behind them on the default serial
                            // executor. audioDownloadHandler gets its result.
                            new DownloadTask(activity, downloadUrl, Files.Dirs.STORAGE_DIRECTORY_AUDIO + fileName,
                                    fileName, audioDownloadHandler).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                        }
                    } else {
                        // Asked at most once; onRequestPermissionsResult resumes the download when
                        // the permission is granted.
                        if (!HAS_PERMISSION_REQUESTED) {
                            HAS_PERMISSION_REQUESTED = true;
                            ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, PermissionConstants.STORAGE_REQUEST_CODE);
                        }
                    }
                } else //permission is automatically granted on sdk<23 upon installation
                {
                    if (!HAS_DOWNLOAD_STARTED) {
                        HAS_DOWNLOAD_STARTED = true;
                        new DownloadTask(activity, downloadUrl, Files.Dirs.STORAGE_DIRECTORY_AUDIO + fileName,
                                fileName, audioDownloadHandler).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    }
                }
            } else {
                Toast.makeText(activity, activity.getResources().getString(R.string.no_internet),
                        Toast.LENGTH_LONG).show();
            }
        } else {
            Log.e("AUDIO audioFile", "" + fileName);
            // The file is present and marked complete, so it plays at once with the given row
            // position and top offset.
            Utils.openAudioDialog(this, audioDeleteHandler, fileName, currentItemPosition, top);
        }
    }

    /**
     * super finishes the activity first, and then playback stops. The toggle button and the
     * offline dialog both leave through here.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        stopMediaPlayer();
    }

    /**
     * The OK button goes back. The dialog is shown only while activity is set, but the toast is
     * shown either way.
     */
    public void offlineDialog(android.content.Context theContext){
        AlertDialog.Builder builder = new AlertDialog.Builder(theContext,R.style.AppCompatAlertDialogStyle);
        builder.setTitle("No Internet");
        builder.setMessage("Offline Data Not Available!");
        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener(){
            public void onClick(DialogInterface dialog, int whichButton){
                onBackPressed();
            }
        });
        // activity is null after onDestroy, which skips showing a dialog on a finished screen.
        if (activity != null)
            builder.show();
        Toast.makeText(theContext, "\u09a6\u09c1\u0983\u0996\u09bf\u09a4!\u0986\u09aa\u09a8\u09be\u09b0 \u09a1\u09be\u0989\u09a8\u09b2\u09cb\u09a1\u0995\u09c3\u09a4 \u0995\u09cb\u09a8\u09cb \u09ac\u09df\u09be\u09a8 \u09a8\u09be\u0987 \n \u0986\u09aa\u09a8\u09be\u09b0 \u09a1\u09bf\u09ad\u09be\u0987\u09b8\u099f\u09bf\u09b0 \u0987\u09a8\u09cd\u099f\u09be\u09b0\u09a8\u09c7\u099f \u09b8\u0982\u09af\u09cb\u0997 \u099a\u09c7\u0995 \u0995\u09b0\u09c1\u09a8", Toast.LENGTH_LONG).show();

    }

    /**
     * The chosen date is stored in myCalendar and written into the field. The picker opens on
     * myCalendar's current value, which is today until a date is chosen.
     */
    public void openDatePicker() {
        DatePickerDialog.OnDateSetListener date = (view, year, monthOfYear, dayOfMonth) -> {
            myCalendar.set(Calendar.YEAR, year);
            myCalendar.set(Calendar.MONTH, monthOfYear);
            myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            updateLabel();
        };

        // A new picker is built on each tap, so it always starts from the last chosen date.
        dateEditText.setOnClickListener(view -> new DatePickerDialog(activity, date, myCalendar
                .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                myCalendar.get(Calendar.DAY_OF_MONTH)).show());
    }

    /**
     * For example, 14 July 2017 shows as "14/07/17"; Locale.US keeps the digits ASCII.
     */
    public void updateLabel() {
        String myFormat = "dd/MM/yy";
        SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);

        dateEditText.setText(sdf.format(myCalendar.getTime()));
    }

    /**
     * The author is encoded with Uri.encode and placed in the category URL under the literal
     * parameter name "query". The response is parsed by populateJsonData; on a network error the
     * category list stays empty.
     */
    public void dropDownCategory(String author) {
        author = android.net.Uri.encode(author, ALLOWED_URI_CHARS);

        // URL_FETCH_FOR_FILTER_CATEGORY is a format string taking the base URL, the parameter name
        // and the value.
        String url = String.format(UrlsParams.URL.URL_FETCH_FOR_FILTER_CATEGORY, UrlsParams.URL.URL_FOR_FILTER_CATEGORY,
                "query", author);


        Log.e("AUDIO category", "" + url);

        StringRequest postReq = new StringRequest(Request.Method.GET,
                url,
                response -> {
                    try {
                        populateJsonData(response);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                },
                error -> {

                });

        // Each call reuses the activity's requestQueue.
        requestQueue.add(postReq);
        // This clear runs right after enqueueing, before Volley delivers the response on the main
        // thread, so the old categories are gone while the new ones load.
        audioDropDownCategoryItems.clear();

    }

    /**
     * Expects a top-level JSON array. Each element becomes a category whose label and value are
     * its string form. Invalid JSON throws after the fixed first entry has already been added.
     */
    public void populateJsonData(String response) throws JSONException {

        // The first entry has a fixed label and an empty value, so picking it sends an empty
        // category.
        audioDropDownCategoryItems.add(new DropDownCategoryItem("\u09b8\u0995\u09b2 \u09ac\u09bf\u09b7\u09df", "", true, true, true));
        JSONArray jsonArray = new JSONArray(response);

        for (int i = 0; i < jsonArray.length(); i++) {
            Log.e("AUDIO", "" + jsonArray.get(i));
            audioDropDownCategoryItems.add(new DropDownCategoryItem("" + jsonArray.get(i), "" + jsonArray.get(i), false, true, false));
        }
    }

    /**
     * Looks up the date filter views and sets each one to open showDropdownDialog with its own
     * label list.
     */
    public void newViewInit() {

        dayLayout = findViewById(R.id.dayLayout);
        monthLayout = findViewById(R.id.monthLayout);
        yearLayout = findViewById(R.id.yearLayout);
        dayTextView = findViewById(R.id.dayTextView);
        monthTextView = findViewById(R.id.monthTextView);
        yearTextView = findViewById(R.id.yearTextView);

        dayLayout.setOnClickListener(view -> {
            // 32 labels: "All" at position 0, then 1 to 31, so a position equals the day number.
            ArrayList<String> dayNameList = new ArrayList<>();
            dayNameList.clear();

            dayNameList.add("All");
            for (int i = 1; i <= 31; i++) {
                dayNameList.add("" + i);
            }
            showDropdownDialog(dayNameList, "days");
        });

        monthLayout.setOnClickListener(view -> {
            ArrayList<String> mothNameList = new ArrayList<>();
            mothNameList.clear();

            for (String monthName : months) {
                mothNameList.add("" + monthName);
            }
            showDropdownDialog(mothNameList, "months");
        });

        yearLayout.setOnClickListener(view -> {
            ArrayList<String> yearNameList = new ArrayList<>();
            yearNameList.clear();

            for (String yearName : years) {
                yearNameList.add("" + yearName);
            }
            showDropdownDialog(yearNameList, "years");
        });


    }


    /**
     * Unlike dataNotifyByPosition it does not check mAdapter, so it may only be called while the
     * activity is alive.
     */
    public void dataNotify() {
        mAdapter.notifyItemChanged(CURRENT_DOWNLOAD_POSITION);
    }


    /**
     * Does nothing after onDestroy has nulled the adapter.
     */
    public void dataNotifyByPosition(int position) {
        if (mAdapter != null) {
            mAdapter.notifyItemChanged(position);
        }
    }


    /**
     * Draws rows from audioItems. Every bind tags the row's views with their holder so the shared
     * click listeners can find it. The string tag on pbTask (start, pause or delete), set by the
     * holder's update methods, decides what the action button does.
     */
    private class PtrrvAdapter extends PtrrvBaseAdapter<PtrrvAdapter.TaskItemViewHolder> {
        /**
         * Row top offset last measured in itemViewClicked.
         */
        private int top;

        PtrrvAdapter(Context context) {
            super(context);
        }

        @Override
        public TaskItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // The same listener objects are reused for every row; each finds its row through the
            // view tag set in onBindViewHolder.
            final View layout = mInflater.inflate(R.layout.audio_item, parent, false);
            final TaskItemViewHolder holder = new TaskItemViewHolder(layout);
            holder.itemView.setOnClickListener(itemViewClicked);
            holder.ibDownloadOrPlayAudio.setOnClickListener(downloadOrPlayAudioClick);
            holder.ivAction.setOnClickListener(taskActionOnClickListener);
            holder.ivClose.setOnClickListener(taskCloseOnClickListener);
            return holder;
        }

        /**
         * Views that have not been bound yet carry no tag and are ignored.
         */
        private View.OnClickListener itemViewClicked = v -> {
            if (v.getTag() == null) {
                return;
            }
            TaskItemViewHolder holder = (TaskItemViewHolder) v.getTag();
            itemViewClicked(holder, holder.itemView, holder.position);
        };

        private View.OnClickListener downloadOrPlayAudioClick = v -> {
            if (v.getTag() == null) {
                return;
            }
            TaskItemViewHolder holder = (TaskItemViewHolder) v.getTag();
            Log.d("DREG", "Clicked");
            downloadOrPlayAudioClicked(holder);

        };
        /**
         * Acts on the pbTask tag: pause stops the task with the holder's id; start creates and
         * starts a new task for the item's path; delete removes the file and resets the row.
         * Deleting also clears the downloaded flag and notifies audioDeleteHandler through
         * fileDownloaded(false).
         */
        private View.OnClickListener taskActionOnClickListener = v -> {
            if (v.getTag() == null) {
                return;
            }
            TaskItemViewHolder holder = (TaskItemViewHolder) v.getTag();
            Log.d("DREG", "Clicked");

            // The tag is the localized string set by updateDownloaded, updateNotDownloaded or
            // updateDownloading, so each comparison below reads the same resource.
            CharSequence tag = (CharSequence) holder.pbTask.getTag();
                String url = audioItems.get(holder.position).getDownloadUrl();
            String fullFilePath = Utils.createFilePath(url);
            Log.d("DREG","fullFilePath: "+fullFilePath);
            // Start-branch order matters: the task goes into TasksManager before updateViewHolder,
            // because that method only tags tasks it finds, and start comes last so that the
            // listener's first callback sees the holder tag.
            if (tag.equals(getResources().getString(R.string.pause))) {
                // to pause
                FileDownloader.getImpl().pause(holder.id);
            } else if (tag.equals(getResources().getString(R.string.start))) {
                // to start
                BaseDownloadTask task = FileDownloader.getImpl().create(url)
                        .setPath(fullFilePath)
                        .setCallbackProgressTimes(100)
                        .setListener(this.taskDownloadListener);

                TasksManager.getImpl()
                        .addTaskForViewHolder(task);

                TasksManager.getImpl()
                        .updateViewHolder(holder.id, holder);

                task.start();
            } else if (tag.equals(getResources().getString(R.string.delete))) {
                // to delete

                if (fullFilePath != null) {
                    File file = new File(fullFilePath);
                    // The delete result is not checked; the row is reset either way.
                    file.delete();
                }

                holder.ivAction.setEnabled(true);
                holder.updateNotDownloaded(0, 0, 0);
                fileDownloaded(holder, false);
            }
        };

        /**
         * Clears FileDownloader's record of the task for this id and path, then resets the row 50
         * ms later on the main looper through the same path as delete.
         */
        private View.OnClickListener taskCloseOnClickListener = v -> {
            if (v.getTag() == null) {
                return;
            }
            TaskItemViewHolder holder = (TaskItemViewHolder) v.getTag();
            Log.d("DREG", "Clicked");

            String url = audioItems.get(holder.position).getDownloadUrl();
            String fullFilePath = Utils.createFilePath(url);
            Log.d("DREG", "fullFilePath: " + fullFilePath);

            // holder.id equals the item id, which is the id generated from this URL and path.
            FileDownloader.getImpl().clear(holder.id, fullFilePath);

            new Handler().postDelayed(() -> {
                holder.ivAction.setEnabled(true);
                holder.updateNotDownloaded(0, 0, 0);
                fileDownloaded(holder, false);
            }, 50);
        };

        /**
         * Writes the flag that downloadOrPlayAudio checks before trusting an existing file, for
         * example key "is_/b.mp3_file_downloaded". Success goes to myAudioDownloadHandler with the
         * name and position; failure is reported as a delete to audioDeleteHandler, so the list is
         * redrawn in both cases.
         */
        private void fileDownloaded(TaskItemViewHolder holder, boolean isDownloadSucceeded) {
            Utils.putBoolean(activity, String.format("is_%s_file_downloaded", holder.fileName), isDownloadSucceeded);
            Message message = new Message();
            Bundle data = new Bundle();
            if (isDownloadSucceeded) {
                data.putBoolean("has_download_succeeded", true);
                data.putString("file_name", holder.fileName);
                data.putInt("file_position",holder.position);
                message.setData(data);
                myAudioDownloadHandler.sendMessage(message);
            } else {
                data.putBoolean("has_delete_succeeded", true);
                message.setData(data);
                audioDeleteHandler.sendMessage(message);
            }
        }

        /**
         * Starts a download only when the file is absent; an existing file leaves the call with no
         * effect. Without a network a toast is shown and nothing starts. Progress reaches the row
         * only if holder.id equals the task id, which checkCurrentHolder checks.
         */
        private void downloadOrPlayAudioClicked(TaskItemViewHolder holder) {

            String url = audioItems.get(holder.position).getDownloadUrl();
            String fullFilePath = Utils.createFilePath(url);
            Log.d("DREG", "fullFilePath: " + fullFilePath);

            if (fullFilePath != null && !new File(fullFilePath).exists()) {
                // Start downloading
                if (!Utils.isNetworkAvailable(activity)) {
                    Utils.showToast(activity, getResources().getString(R.string.no_internet_eng), true);
                    return;
                }
                // The progress area shows at once, before the first callback arrives.
                holder.downloadLayout.setVisibility(View.VISIBLE);


                // setCallbackProgressTimes(100) limits progress callbacks to about 100 over the
                // whole download.
                BaseDownloadTask task = FileDownloader.getImpl().create(url)
                        .setPath(fullFilePath)
                        .setCallbackProgressTimes(100)
                        .setListener(taskDownloadListener);
                // The task is registered, then tagged with this holder, then started, in the same
                // order as the action button uses.
                TasksManager.getImpl()
                        .addTaskForViewHolder(task);
                TasksManager.getImpl()
                        .updateViewHolder(holder.id, holder);
                task.start();
            }
        }

        /**
         * The count is read live from audioItems, so the list and the notify calls must stay in
         * step.
         */
        @Override
        public int getItemCount() {
            return audioItems.size();
        }

        /**
         * Stores id, position and file name on the holder first, since the listeners and
         * TasksManager rely on them. It then chooses the play or download icon from the file on
         * disk, re-tags any running task with this recycled holder, and sets the progress area
         * from FileDownloader's status for the item.
         */
        @Override
        public void onBindViewHolder(TaskItemViewHolder holder, int position) {
            AudioItem audioItem = audioItems.get(position);
            // The holder's id is the item id, so a recycled holder stops matching the previous
            // item's task.
            holder.update(audioItem.getId(), position ,audioItem.getFileName());

            holder.itemView.setTag(holder);
            holder.ibDownloadOrPlayAudio.setTag(holder);
            holder.ivAction.setTag(holder);
            holder.ivClose.setTag(holder);

            holder.titleTextView.setText(audioItem.getTitle());
            holder.authorTextView.setText(audioItem.getAuthor());
            holder.postDateTextView.setText(audioItem.getDate());

            // May be null; each file check below treats null as no file.
            String fullFilePath = Utils.createFilePath(audioItem.getDownloadUrl());
            holder.ibDownloadOrPlayAudio.setEnabled(true);
            // Checking Audio File
            if (fullFilePath != null && new File(fullFilePath).exists()) {

                Log.d("DREG", fullFilePath);

                ColorStateList csl = ColorStateList.valueOf(getResources().getColor(R.color.media_item_icon_playing));
                // The playing row gets an equalizer or pause icon and a disabled button; other
                // downloaded rows get a tinted play icon.
                if (Constants.PLAYING_AUDIO_FILE_POSITION == position) {
                    // Show audio equalizer icon
                    holder.ibDownloadOrPlayAudio.setEnabled(false);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        // While audio plays, an animated equalizer runs; if the drawable is not an
                        // AnimationDrawable the cast fails and a pause icon is used instead. While
                        // paused, a static frame is chosen at random.
                        if (isAudioPlaying()) {
                            try {
                                Drawable equalizer = ContextCompat.getDrawable(activity, R.drawable.ic_equalizer_white_36dp);
                                DrawableCompat.setTintList((AnimationDrawable) equalizer, csl);
                                ((AnimationDrawable) equalizer).start();
                                holder.ibDownloadOrPlayAudio.setImageDrawable((AnimationDrawable) equalizer);
                            } catch (Exception e) {
                                Drawable drawable = ContextCompat.getDrawable(activity, R.mipmap.ic_pause);
                                DrawableCompat.setTintList(drawable, csl);
                                holder.ibDownloadOrPlayAudio.setImageDrawable(drawable);
                            }
                        } else {
                            // nextInt(3)+1 gives 1, 2 or 3; 2, for example, looks up
                            // "ic_equalizer2_white_36dp".
                            int number = new Random().nextInt(3) + 1;
                            int res = getResources().getIdentifier("ic_equalizer" + number + "_white_36dp", "drawable", getPackageName());
                            Drawable drawable = getResources().getDrawable(res);
                            DrawableCompat.setTintList(drawable, csl);
                            holder.ibDownloadOrPlayAudio.setImageDrawable(drawable);
                        }
                    } else {
                        // Before Lollipop only the tinted pause icon is used.
                        Drawable drawable = ContextCompat.getDrawable(activity, R.mipmap.ic_pause);
                        DrawableCompat.setTintList(drawable, csl);
                        holder.ibDownloadOrPlayAudio.setImageDrawable(drawable);
                    }
                } else {
                    // Show audio play icon

                    Drawable base = ContextCompat.getDrawable(activity, R.drawable.ic_audio_play);
                    DrawableCompat.setTintList(base, csl);
                    holder.ibDownloadOrPlayAudio.setImageDrawable(base);
                }
                // Downloaded rows stop the button taking clicks or focus.
                holder.ibDownloadOrPlayAudio.setClickable(false);
                holder.ibDownloadOrPlayAudio.setFocusable(false);
            } else {
                // Show download icon
                holder.ibDownloadOrPlayAudio.setImageResource(R.drawable.ic_download);
                // For rows not yet downloaded, the button takes clicks again, and its listener
                // starts the download.
                holder.ibDownloadOrPlayAudio.setClickable(true);
                holder.ibDownloadOrPlayAudio.setFocusable(true);
            }

            Log.d("DREG","audioItem.getId(): "+audioItem.getId());
            // If this item's task is tracked, it now reports to this holder, which keeps progress
            // right after views are recycled.
            TasksManager.getImpl().updateViewHolder(audioItem.getId(), holder);
            holder.ivAction.setEnabled(true);
            Log.d("DREG","fullFilePath: "+fullFilePath);
            holder.downloadLayout.setVisibility(View.GONE);

            // Until the download service connects, rows show a loading status with the action
            // disabled. The connect listener then calls postNotifyDataChanged so every row is
            // bound again.
            if (TasksManager.getImpl().isReady()) {
                final int status = TasksManager.getImpl()
                        .getStatus(audioItem.getId(), fullFilePath);


                // Order of checks: in-flight states first; then no file and no temp file, shown as
                // not downloaded with zero progress; then completed; then progress; anything else
                // counts as not downloaded with its saved byte counts.
                if (status == FileDownloadStatus.pending || status == FileDownloadStatus.started || status == FileDownloadStatus.connected) {
                    // start task, but file not created yet

                    holder.updateDownloading(status, TasksManager.getImpl()
                            .getSoFar(audioItem.getId()), TasksManager.getImpl().getTotal(audioItem.getId()));
                    holder.downloadLayout.setVisibility(View.VISIBLE);
                } else if (fullFilePath != null && !new File(fullFilePath).exists() && !new File(
                        FileDownloadUtils.getTempPath(fullFilePath)).exists()) {
                    // not exist file
                    holder.updateNotDownloaded(status, 0, 0);
                } else if (TasksManager.getImpl().isDownloaded(status)) {
                    // already downloaded and exist

                    holder.updateDownloaded();
                } else if (status == FileDownloadStatus.progress) {
                    // downloading

                    holder.updateDownloading(status, TasksManager.getImpl()
                            .getSoFar(audioItem.getId()), TasksManager.getImpl().getTotal(audioItem.getId()));
                    holder.downloadLayout.setVisibility(View.VISIBLE);
                } else {
                    // not start

                    holder.updateNotDownloaded(status, TasksManager.getImpl()
                            .getSoFar(audioItem.getId()), TasksManager.getImpl().getTotal(audioItem.getId()));
                }
                // A paused task keeps the progress area visible so its resume button can be
                // reached.
                if (status == FileDownloadStatus.paused){
                    holder.downloadLayout.setVisibility(View.VISIBLE);

                }
            } else {
                // The status text says loading while the service is not connected.
                holder.tvTaskStatus.setText(R.string.tasks_manager_demo_status_loading);
                holder.ivAction.setEnabled(false);
            }

        }


        /**
         * Caches one row's views plus the id, position and file name of the item it currently
         * shows; the id is what download callbacks compare against.
         */
        class TaskItemViewHolder extends RecyclerView.ViewHolder {
            private TextView titleTextView;
            private TextView authorTextView;
            private ImageButton ibDownloadOrPlayAudio;
            private TextView postDateTextView;
            /**
             * Set by update on each bind and compared with the task id in checkCurrentHolder.
             */
            private int id;
            private int position;
            private String fileName;

            public LinearLayout downloadLayout;
            public AppCompatImageView ivAction;
            public AppCompatImageView ivClose;
            public TextView tvTaskStatus;
            private ProgressBar pbTask;
            private TextView tvOutOfSize;

            TaskItemViewHolder(View itemView) {
                super(itemView);

                titleTextView = (TextView) itemView.findViewById(R.id.audioTitleTextView);
                authorTextView = (TextView) itemView.findViewById(R.id.audioAuthorTextView);
                ibDownloadOrPlayAudio = (ImageButton) itemView.findViewById(R.id.audioPlayImageButton);
                postDateTextView = (TextView) itemView.findViewById(R.id.audioPostDateTextView);

                downloadLayout = (LinearLayout) itemView.findViewById(R.id.downloadLayout);

                ivAction = (AppCompatImageView) itemView.findViewById(R.id.ivAction);
                ivClose = (AppCompatImageView) itemView.findViewById(R.id.ivClose);
                tvTaskStatus = (TextView) itemView.findViewById(R.id.tvTaskStatus);
                pbTask = (ProgressBar) itemView.findViewById(R.id.pbTask);
                tvOutOfSize = (TextView) itemView.findViewById(R.id.tvOutOfSize);
            }

            /**
             * Must run before the listeners or TasksManager read this holder, which
             * onBindViewHolder ensures by calling it first.
             */
            void update(int id, int position, String fileName) {
                this.id = id;
                this.position = position;
                this.fileName = fileName;
            }

            /**
             * A full bar (1 of 1), the completed status and the delete action. The holder is
             * reached through ivAction's tag, which onBindViewHolder sets to this same holder.
             */
            public void updateDownloaded() {
                pbTask.setMax(1);
                pbTask.setProgress(1);
                tvOutOfSize.setVisibility(View.GONE);
                tvTaskStatus.setText(R.string.tasks_manager_demo_status_completed);

                // The tag is this holder, so pbTask here is the holder's own bar.
                TaskItemViewHolder taskItemViewHolder = (TaskItemViewHolder) ivAction.getTag();
                taskItemViewHolder.pbTask.setTag(getResources().getString(R.string.delete));
                ivAction.setImageResource(R.drawable.ic_delete);
            }

            /**
             * For example, 2,500,000 of 10,000,000 bytes gives 0.25 and progress 25 of 100, with
             * sizes via Utils.convertSize; zero counts show an empty bar of max 1. The status text
             * follows the status, and the action becomes start.
             */
            public void updateNotDownloaded(final int status, final long sofar, final long total) {
                if (sofar > 0 && total > 0) {
                    // The cast to float keeps the fraction; integer division would give 0 for
                    // every partial download.
                    final float percent = sofar
                            / (float) total;
                    pbTask.setMax(100);
                    pbTask.setProgress((int) (percent * 100));

                    try {
                        tvOutOfSize.setVisibility(View.VISIBLE);
                        tvOutOfSize.setText(String.format("%.02f/%.02f MB", Utils.convertSize(sofar), Utils.convertSize(total)));
                    } catch (Exception e) {
                        tvOutOfSize.setVisibility(View.GONE);
                    }

                } else {
                    // The max of 1 with progress 0 draws an empty bar without any division.
                    pbTask.setMax(1);
                    pbTask.setProgress(0);
                    tvOutOfSize.setVisibility(View.GONE);
                }

                // Only error and paused have their own text; every other status reads as not
                // downloaded.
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

                TaskItemViewHolder taskItemViewHolder = (TaskItemViewHolder) ivAction.getTag();
                taskItemViewHolder.pbTask.setTag(getResources().getString(R.string.start));
                ivAction.setImageResource(R.drawable.ic_start);
            }

            /**
             * The bar shows sofar/total as a percentage of 100. With total 0 the division gives
             * NaN or Infinity and the cast gives 0 or Integer.MAX_VALUE, which ProgressBar clamps
             * to its range. The action becomes pause.
             */
            public void updateDownloading(final int status, final long sofar, final long total) {
                final float percent = sofar
                        / (float) total;
                pbTask.setMax(100);
                pbTask.setProgress((int) (percent * 100));

                try {
                    tvOutOfSize.setVisibility(View.VISIBLE);
                    // An unknown total shows only the bytes so far.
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
                        // Any other status is shown through a formatted string that includes the
                        // status code.
                        tvTaskStatus.setText(IslamiJindegi.CONTEXT.getString(R.string.tasks_manager_demo_status_downloading,
                                status));
                        break;
                }

                TaskItemViewHolder taskItemViewHolder = (TaskItemViewHolder) ivAction.getTag();
                taskItemViewHolder.pbTask.setTag(getResources().getString(R.string.pause));
                ivAction.setImageResource(R.drawable.ic_pause);
            }

        }

        /**
         * One listener serves every task. Each callback takes the holder from the task tag and
         * ignores it when that holder now shows a different item.
         */
        private FileDownloadListener taskDownloadListener = new FileDownloadSampleListener() {

            // Returns null when the recycled holder's id no longer equals the task id, so progress
            // never lands on the wrong row.
            private TaskItemViewHolder checkCurrentHolder(final BaseDownloadTask task) {
                final TaskItemViewHolder tag = (TaskItemViewHolder) task.getTag();
                Log.d("DREG","task.id: "+(task).getId());
                Log.d("DREG","tag.position: "+(tag).position);
                Log.d("DREG","tag.id: "+(tag).id);
                if (tag.id != task.getId()) {
                    return null;
                }

                return tag;
            }

            // pending, connected and progress draw the byte counts. pending and connected also set
            // their own status text over the one updateDownloading wrote.
            @Override
            protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                super.pending(task, soFarBytes, totalBytes);
                Log.d("DREG", "pending");
                final TaskItemViewHolder tag = checkCurrentHolder(task);
                if (tag == null) {
                    return;
                }

                tag.updateDownloading(FileDownloadStatus.pending, soFarBytes, totalBytes);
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
            protected void connected(BaseDownloadTask task, String etag, boolean isContinue, int
                    soFarBytes, int totalBytes) {
                super.connected(task, etag, isContinue, soFarBytes, totalBytes);
                Log.d("DREG", "connected");
                final TaskItemViewHolder tag = checkCurrentHolder(task);
                if (tag == null) {
                    return;
                }
                tag.updateDownloading(FileDownloadStatus.connected, soFarBytes, totalBytes);
                tag.tvTaskStatus.setText(R.string.tasks_manager_demo_status_connected);
            }

            @Override
            protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                super.progress(task, soFarBytes, totalBytes);

                final TaskItemViewHolder tag = checkCurrentHolder(task);
                if (tag == null) {
                    return;
                }

                tag.updateDownloading(FileDownloadStatus.progress, soFarBytes, totalBytes);
            }

            // The row shows the error with the bytes so far, and the task is dropped from
            // TasksManager, so the start button later creates a new one.
            @Override
            protected void error(BaseDownloadTask task, Throwable e) {
                super.error(task, e);
                Log.d("DREG", "error: "+e);
                e.printStackTrace();
                final TaskItemViewHolder tag = checkCurrentHolder(task);
                if (tag == null) {
                    return;
                }
                tag.updateNotDownloaded(FileDownloadStatus.error, task.getLargeFileSoFarBytes(),
                        task.getLargeFileTotalBytes());
                TasksManager.getImpl()
                        .removeTaskForViewHolder(task.getId());
            }

            // Dropped from TasksManager as well; the next start creates a fresh task for the same
            // path.
            @Override
            protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                super.paused(task, soFarBytes, totalBytes);
                Log.d("DREG", "paused");
                final TaskItemViewHolder tag = checkCurrentHolder(task);
                if (tag == null) {
                    return;
                }
                tag.updateNotDownloaded(FileDownloadStatus.paused, soFarBytes, totalBytes);
                tag.tvTaskStatus.setText(R.string.tasks_manager_demo_status_paused);
                TasksManager.getImpl()
                        .removeTaskForViewHolder(task.getId());
            }

            // The downloaded state is drawn, the task is untracked, and fileDownloaded(true)
            // records the flag and notifies myAudioDownloadHandler. If the holder moved to another
            // item, the early return skips all of these, including the flag.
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
                TasksManager.getImpl()
                        .removeTaskForViewHolder(task.getId());
                Log.d("DREGDownloaded4", "Download completed");
                // This is what marks the file as complete for downloadOrPlayAudio's check.
                fileDownloaded(tag, true);
            }

        };

        /**
         * Any exception, such as one from a released player, counts as not playing.
         */
        private boolean isAudioPlaying() {
            try {
                return (AudioPlayer.mediaPlayer != null)
                        && AudioPlayer.mediaPlayer.isPlaying();
            } catch (Exception e) {
                return false;
            }
        }

        /**
         * Rows with an empty URL only show an alert. Otherwise the position and title are
         * recorded, the row is scrolled when needed, and after layout a missing file opens the
         * options menu while an existing file goes to downloadOrPlayAudio.
         */
        private void itemViewClicked(final TaskItemViewHolder holder, final View itemView, final int position) {

            Log.i("DREG", "onClick: Audio Download");

            if (!audioItems.get(position).getDownloadUrl().isEmpty()) {
                CURRENT_DOWNLOAD_POSITION = position;
                Constants.AUDIO_NAME= audioItems.get(position).getTitle();
                final AudioItem item = audioItems.get(position);
                // Utils.getTop measures the row now, so the scroll check below can use it.
                top = Utils.getTop(itemView);

                // Rows whose top is under 250 are scrolled to before being measured again.
                if (top < 250) {
                    boyanLayoutManager.scrollToPosition(position);
                }

                // Posted so the top is measured after any scroll has been laid out; that value
                // becomes topValue for the player dialog.
                boyanRecyclerView.post(() -> {
                    top = Utils.getTop(itemView);
                    topValue = top;
                    String downloadUrl = item.getDownloadUrl();
                    Constants.LINK_SHARE = downloadUrl;
                    String fileName = downloadUrl.substring(downloadUrl.lastIndexOf("/"));
                    String dirPath = Files.Dirs.STORAGE_DIRECTORY_AUDIO;
                    File bornDir = new File(dirPath);
                    if (!bornDir.exists()) {
                        bornDir.mkdirs();
                    }

                    File audioFile = new File(Files.Dirs.STORAGE_DIRECTORY_AUDIO + fileName);

                    // Only the file's presence is checked here; downloadOrPlayAudio may still
                    // delete it when its downloaded flag is false.
                    if (!audioFile.exists()) {
                        showOptions(holder);

                    } else {
                        downloadOrPlayAudio(item, top, position);

                    }
                });


            } else {
                Utils.showAlert(activity, "", "\u09a6\u09c1\u0983\u0996\u09bf\u09a4, \u09ac\u09df\u09be\u09a8\u099f\u09bf \u09aa\u09be\u0993\u09df\u09be \u09af\u09be\u09df\u09a8\u09bf");
            }
        }

        /**
         * The popup is anchored to the row's button. Download behaves like the download button,
         * streaming plays from the network, and share sends LINK_SHARE, which itemViewClicked has
         * just set.
         */
        private void showOptions(final TaskItemViewHolder holder) {
            final PopupMenu pm = new PopupMenu(activity, holder.ibDownloadOrPlayAudio, Gravity.RIGHT);


            addListMenu(pm);
            pm.setOnMenuItemClickListener(item -> {
                int itemId = item.getItemId();
                if (itemId == R.id.menu_download) {
                    downloadOrPlayAudioClicked(holder);
                } else if (itemId == R.id.menu_online_stream) {
                    // Streaming first pauses any current playback, stores "playpause" as "1" and
                    // redraws the rows, then hands the whole list and this row's position to
                    // Utils.playerInit.
                    if (Utils.isNetworkAvailable(activity)) {
                        try {
                            if (isAudioPlaying()) {
                                AudioPlayer.isPlaying = false;
                                AudioPlayer.mediaPlayer.pause();
                                AudioPlayer.playImageView.setImageResource(R.mipmap.ic_play);
                                Utils.putString(activity, "playpause", "1");
                                postNotifyDataChanged();
                            }
                        } catch (Exception ignored) {

                        }
                        // holder.position is the row's index in audioItems from the last bind.
                        Utils.playerInit(activity, audioItems, holder.position);
                    } else {
                        Utils.showToast(activity, getResources().getString(R.string.no_internet_eng),
                                true);
                    }
                } else if (itemId == R.id.menu_share) {

                    // Shares the URL of the row tapped last, as set in itemViewClicked.
                    Utils.linkShare(activity, Constants.LINK_SHARE);

                }

                return false;
            });
            pm.show();
        }

        private void addListMenu(final PopupMenu pm) {


            // Groups and orders 0, 1 and 2 keep the three entries in this order.
            pm.getMenu().add(0, R.id.menu_download, 0,
                    Utils.spannable(activity, "   Download Audio ", R.drawable.ic_download_small,
                    true));
            pm.getMenu().add(1, R.id.menu_online_stream, 1,
                    Utils.spannable(activity, "   Audio Streaming", R.drawable.ic_play_small, true));
            pm.getMenu().add(2, R.id.menu_share, 2,
                    Utils.spannable(activity, "   Share Audio", R.drawable.ic_share_small, true));

        }

    }

    /**
     * A single process-wide instance (the class-holder idiom, created on the first getImpl). It
     * maps task ids to tasks started from rows, tags those tasks with their current holder, and
     * relays service connect events to one activity.
     */
    public static class TasksManager {

        private SparseArray<BaseDownloadTask> taskSparseArray = new SparseArray<>();
        private FileDownloadConnectListener listener;

        /**
         * The JVM initializes HolderClass only once, so every call returns the same instance.
         */
        public static TasksManager getImpl() {
            return HolderClass.INSTANCE;
        }

        /**
         * Keyed by task id; a second task with the same id replaces the first.
         */
        public void addTaskForViewHolder(final BaseDownloadTask task) {
            taskSparseArray.put(task.getId(), task);
        }

        public void removeTaskForViewHolder(final int id) {
            taskSparseArray.remove(id);
        }

        /**
         * Untracked ids are ignored, so binding a row with no running task changes nothing.
         */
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

        /**
         * Any earlier listener is removed first, so only one is ever registered. Both connect and
         * disconnect cause a full redraw through postNotifyDataChanged on the activity.
         */
        private void registerServiceConnectionListener(final WeakReference<AudioActivityOffline>
                activityWeakReference) {
            // The listener and the weak reference belong to whichever activity called onCreate
            // when the service was not connected.
            if (listener != null) {
                FileDownloader.getImpl().removeServiceConnectListener(listener);
            }

            listener = new FileDownloadConnectListener() {

                @Override
                public void connected() {
                    if (activityWeakReference == null
                            || activityWeakReference.get() == null) {
                        return;
                    }

                    activityWeakReference.get().postNotifyDataChanged();
                }

                @Override
                public void disconnected() {
                    if (activityWeakReference == null
                            || activityWeakReference.get() == null) {
                        return;
                    }
                    activityWeakReference.get().postNotifyDataChanged();
                }
            };

            FileDownloader.getImpl().addServiceConnectListener(listener);
        }

        private void unregisterServiceConnectionListener() {
            FileDownloader.getImpl().removeServiceConnectListener(listener);
            listener = null;
        }

        /**
         * Binding and listener registration happen only when the service is not connected yet;
         * otherwise nothing is registered here.
         */
        public void onCreate(final WeakReference<AudioActivityOffline> activityWeakReference) {
            if (!FileDownloader.getImpl().isServiceConnected()) {
                FileDownloader.getImpl().bindService();
                registerServiceConnectionListener(activityWeakReference);
            }
        }

        void onDestroy() {
            // Removes the listener and forgets all tracked tasks. Downloads themselves are paused
            // by the activity's onDestroy, except in the instance opened from the online screen.
            unregisterServiceConnectionListener();
            releaseTask();
        }

        /**
         * Decides whether onBindViewHolder may ask for statuses.
         */
        public boolean isReady() {
            return FileDownloader.getImpl().isServiceConnected();
        }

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
         * Only the completed status counts as downloaded.
         */
        public boolean isDownloaded(final int status) {
            return status == FileDownloadStatus.completed;
        }

        private static final class HolderClass {
            private static final TasksManager INSTANCE = new TasksManager();
        }

    }

    /**
     * TasksManager cleanup runs first, and activity is nulled last so that parseAudioList drops
     * any response delivered afterwards.
     */
    @Override
    protected void onDestroy() {
        TasksManager.getImpl().onDestroy();
        // mAdapter is set to null first, so postNotifyDataChanged and the handlers skip redraws
        // from then on. pauseAll then pauses every download when a screen not opened from the
        // online screen closes.
        mAdapter = null;
        if (!onlineOfflineImage)
            FileDownloader.getImpl().pauseAll();
        // Requests still queued are no longer dispatched.
        requestQueue.stop();
        super.onDestroy();
        // parseAudioList and offlineDialog check this field to tell that the screen is gone.
        this.activity = null;
    }


    /**
     * Can be called off the main thread, because the scroll is posted through runOnUiThread.
     */
    public void scrollToPos(final int position) {
        runOnUiThread(() -> boyanRecyclerView.smoothScrollToPosition(position));
    }
}
