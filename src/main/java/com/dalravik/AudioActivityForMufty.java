/*
 * Shows a paged list of audio lectures fetched as JSON over Volley, lets the user filter it by
 * author, category, year, month and day, and download, play, stream, share or delete each file.
 * onCreate queues the first page and initViews shows local JSON at once. Every later response goes
 * through parseAudioList, which fills audioItems and advances currentPage. The filter fields and
 * currentPage are shared by the refresh button, the paging listener and fetchSearchResult.
 * PtrrvAdapter binds rows from audioItems and drives FileDownloader tasks, which the TasksManager
 * singleton keys by id and links back to rows through each task's tag.
 */
package com.dalravik;

import android.Manifest;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.graphics.Color;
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
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.util.SparseArray;
import android.util.TypedValue;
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
import com.utils.html_image_utils.ImageUtils;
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
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AudioActivityForMufty extends TelephonePermissionActivity {

    /**
     * Set in onCreate to the most recently created instance, so code holding no reference can
     * reach the live screen through getInstance.
     */
    private static AudioActivityForMufty myActivity;

    public static AudioActivityForMufty getInstance() {
        return myActivity;
    }

    /**
     * Makes the storage permission request happen at most once per instance; after that, taps on a
     * missing file while permission is lacking start nothing.
     */
    private boolean HAS_PERMISSION_REQUESTED = false;

    private static final String ALLOWED_URI_CHARS = "@#&=*+-_.,:!?()/~'%"; // characters left unescaped when encoding the author parameter


    private PullToRefreshRecyclerView boyanRecyclerView;

    private WrapContentLinearLayoutManager boyanLayoutManager;

    /**
     * Backing list for the adapter; its indexes are the positions used by the handlers, by
     * CURRENT_DOWNLOAD_POSITION and by each holder's position field, so it must only change on the
     * main thread before a notify call.
     */
    private ArrayList<AudioItem> audioItems;

    public PtrrvAdapter mAdapter;

    private AudioActivityForMufty activity;

    /**
     * Receives the message that PtrrvAdapter.fileDownloaded sends after a FileDownloader task
     * completes. On success it redraws the row at file_position and adds that item to the stored
     * JSON list that parseStoredAudioList reads when offline. It resets HAS_DOWNLOAD_STARTED in
     * every case.
     */
    private Handler myAudioDownloadHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Bundle data = msg.getData();
            boolean isDownloadSucceeded = data.getBoolean("has_download_succeeded");
            Log.i("DREG", "isDownloadSucceeded: " + isDownloadSucceeded);
            if (isDownloadSucceeded) {
                int filePosition = data.getInt("file_position");
                AudioActivityForMufty.this.mAdapter.notifyItemChanged(filePosition);
                try {
                    Utils.readBoianData(AudioActivityForMufty.this);
                    Utils.writeBoianJSON(AudioActivityForMufty.this, audioItems.get(filePosition));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            HAS_DOWNLOAD_STARTED = false;
        }
    };

    /**
     * Receives delete results from fileDownloaded(false) and from the dialog opened by
     * Utils.openAudioDialog; a whole-list redraw is used because the deleted file changes the
     * row's icon and status.
     */
    private Handler audioDeleteHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Bundle data = msg.getData();
            boolean isDeleteSucceeded = data.getBoolean("has_delete_succeeded");
            if (isDeleteSucceeded) {
                AudioActivityForMufty.this.mAdapter.notifyDataSetChanged();
            }
        }
    };

    ProgressDialog progressDialog;
    private RequestQueue requestQueue;
    private TextView toolBarTitleTextView;
    private ImageButton refreshImageButton;
    private AppCompatImageButton offlineImageButton;
    private LinearLayout writerLayout, topicsLayout;
    private TextView tvWriter, tvTopics;
    private EditText etSearch;
    private Button btnSearch;

    private Dialog dialog;
    private DropdownRecyclerAdapter dropdownRecyclerAdapter;
    private ArrayList<DropDownAuthorItem> audioDropDownAuthorItems;
    private ArrayList<DropDownCategoryItem> audioDropDownCategoryItems;

    /**
     * Number of the next page to request: 1 after a reset, raised by one after each parseAudioList
     * call that is told to increment, so paging always asks for the page after the last one
     * parsed.
     */
    private int currentPage = 1;
    private String author = "";
    private String category = "";
    private String additionalQuery = "";
    /**
     * Chooses how the paging listener builds its URL: false uses only page and author, true adds
     * category, search text and the date filters.
     */
    private boolean isSearchQuery = false;
    LinearLayout dateView;
    private LinearLayout yearLayout, monthLayout, dayLayout;
    private TextView yearTextView, monthTextView, dayTextView;
    ArrayList<String> years = new ArrayList<>();
    ArrayList<String> months = new ArrayList<>();
    /**
     * Indexed by month number minus one, so a server month "3" maps to index 2, "March"; month
     * values outside 1 to 12 would throw.
     */
    String[] monthArray = {"January", "February", "March",
            "April", "May", "June", "July", "August",
            "September", "October", "November", "December"};
    /**
     * Display names kept in the same order as months, so a position picked in the month dialog
     * points to the same entry in both lists.
     */
    ArrayList<String> monthNameList = new ArrayList<String>();

    /**
     * Selected date filters; 0 stands for no filter and is the value both before any choice and
     * after the first entry of a list is picked.
     */
    private int yearName, monthName, dayName;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_audio_for_mufty);

        // The save root is set before any task is created here, and
        // Constants.PLAYING_AUDIO_FILE_POSITION of -1 makes every row bind with the play icon
        // rather than the playing one.
        FileDownloadUtils.setDefaultSaveRootPath(Files.Dirs.STORAGE_DIRECTORY_AUDIO);
        Constants.PLAYING_AUDIO_FILE_POSITION = -1;

        dateView = (LinearLayout) findViewById(R.id.dateView);
        if (Constants.DATE_VIEW_SHOW_HIDE == 1) {
            dateView.setVisibility(View.VISIBLE);
        } else {
            dateView.setVisibility(View.GONE);
        }


        // The preselected author comes from a shared constant, so the first page is already
        // filtered by it.
        author = Constants.WRITER_NAME_FOR_BOIAN_SELECTION;

        this.activity = this;
        myActivity = this;

        // A new shared player replaces any previous one, so isAudioPlaying reports false until
        // playback is started again from this screen.
        AudioPlayer.mediaPlayer = new MediaPlayer(); // initialize it here

        requestQueue = Volley.newRequestQueue(activity); // this ins initialization of request Queue

        audioItems = new ArrayList<>();

        // Built as the base URL followed by &PAGED=1&AUTHOR=<author>; Uri.encode escapes
        // everything except letters, digits and ALLOWED_URI_CHARS, so a space in the author
        // becomes %20.
        String urlString = UrlsParams.URL.URL_FETCH_AUDIOS_FOR_MUFTY + "&" + UrlsParams.Params.PAGED + "=" + currentPage + "&" + UrlsParams.Params.AUTHOR + "=" + Uri.encode(author, ALLOWED_URI_CHARS);
        Log.i("DREG first time URl ", "load: "+urlString);
        // Volley delivers the response on the main thread after onCreate has returned, so
        // mAdapter, created later in initViews, exists when parseAudioList runs. Errors are
        // ignored and the list keeps the local JSON shown by initViews.
        StringRequest stringRequest = new StringRequest(Request.Method.GET, urlString,
                response -> parseAudioList(response, true, true),
                error -> {
                });

        requestQueue.add(stringRequest);

        // The status bar is made transparent, so this background view is sized to the status bar
        // height to keep the toolbar below it.
        findViewById(R.id.status_bg).getLayoutParams().height = Utils.getStatusBarHeight(activity);
        StatusToolNav.transparentStatus(activity);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayShowTitleEnabled(false);
        }
        toolbar.setNavigationOnClickListener(v -> onBackPressed());

        toolBarTitleTextView = (TextView) findViewById(R.id.toolbarTitle);
        Utils.setMyToolbarBanglaText(activity, toolBarTitleTextView, getString(R.string.audios2));
        toolBarTitleTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.result_font));

        initViews();

        //dropdown view phase
        try {
            // Any exception while building the filter views is swallowed so the screen still
            // opens, only without working filters.
            setDropdownList();
        } catch (Exception e) {
            e.printStackTrace();
        }

        offlineImageButton = (AppCompatImageButton) findViewById(R.id.offlineButton);
        offlineImageButton.setVisibility(View.VISIBLE);
        offlineImageButton.setBackgroundResource(R.drawable.ic_offline_small);
        // Playback stops before the offline screen opens, since both screens share the static
        // AudioPlayer.
        offlineImageButton.setOnClickListener(v -> {
            AudioPlayer.stopPlayingTryCatch();

            Intent intent = new Intent(AudioActivityForMufty.this, AudioActivityOffline.class);
            Bundle bundle = new Bundle();
            bundle.putBoolean("online", false);
            bundle.putBoolean("online_offline", true);
            bundle.putBoolean(Keys.WILL_SHOW_ONLINE_OFFLINE_BUTTON, true);
            intent.putExtras(bundle);
            startActivity(intent);
        });

        // Binds the download service if it is not connected and registers a listener that rebinds
        // the list on connect. The weak reference keeps the singleton from holding the activity
        // alive.
        TasksManager.getImpl().onCreate(new WeakReference<>(this));
    }


    /**
     * May be called from the service connection callbacks; the work is posted to the UI thread and
     * mAdapter is checked again there because onDestroy can null it between the post and the run.
     */
    public void postNotifyDataChanged() {
        if (mAdapter != null) {
            runOnUiThread(() -> {
                if (AudioActivityForMufty.this.mAdapter != null) {
                    AudioActivityForMufty.this.mAdapter.notifyDataSetChanged();
                }
            });
        }
    }

    /**
     * Position of the last tapped row with a download URL, set in itemViewClicked; the permission
     * callback and audioDownloadHandler read it, so a tap on another row before they run points
     * them at the new row.
     */
    public static int CURRENT_DOWNLOAD_POSITION;
    private static final int STORAGE_REQUEST_CODE = 11;

    /**
     * On a grant it retries downloadOrPlayAudio for the last tapped row with a top offset of 0;
     * the -1 check skips the retry when the position was set to -1. A denial shows a toast and the
     * app's permission dialog using the same request code.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {

        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == STORAGE_REQUEST_CODE) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Log.d("DREG", "Permission: " + permissions[0] + "was " + grantResults[0]);
                if (CURRENT_DOWNLOAD_POSITION != -1) {
                    downloadOrPlayAudio(audioItems.get(CURRENT_DOWNLOAD_POSITION), 0, CURRENT_DOWNLOAD_POSITION);
                }
            } else {
                Toast.makeText(activity, "File cannot be downloaded without granting permission.", Toast.LENGTH_SHORT).show();
                Permissions.setAlertDialogPermission(activity, null, getResources().getString(R.string.sd_card_permission), getResources().getString(R.string.set_sd_card_permission), requestCode);

            }
        }

    }

    private void initViews() {
        //  init pull to refresh view

        progressDialog = Utils.getProgressDialog(activity);

        refreshImageButton = (ImageButton) findViewById(R.id.refreshImageButton);
        refreshImageButton.setVisibility(View.VISIBLE);

        // The refresh button goes back to page 1 in non-search mode, so every filter except author
        // is left out of the URL; the progress dialog is dismissed on both success and error.
        refreshImageButton.setOnClickListener(v1 -> {

            progressDialog.show();
            isSearchQuery = false;
            currentPage = 1;
            String urlString = UrlsParams.URL.URL_FETCH_AUDIOS_FOR_MUFTY + "&" + UrlsParams.Params.PAGED + "=" + currentPage + "&" + UrlsParams.Params.AUTHOR + "=" + Uri.encode(author, ALLOWED_URI_CHARS);

            Log.i("DREG", "reload: " + urlString);

            StringRequest stringRequest = new StringRequest(Request.Method.GET, urlString,

                    response -> {
                        parseAudioList(response, true, true);
                        progressDialog.dismiss();
                    },
                    error -> progressDialog.dismiss());

            requestQueue.add(stringRequest);
        });

        boyanRecyclerView = (PullToRefreshRecyclerView) findViewById(R.id.ptrrv);
        boyanRecyclerView.setSwipeEnable(true);
        Utils.setSwipeToRefreshColor(boyanRecyclerView);

        DemoLoadMoreView loadMoreView = new DemoLoadMoreView(this, boyanRecyclerView.getRecyclerView());
        loadMoreView.setLoadmoreString(getString(R.string.loadmore));
        loadMoreView.setLoadMorePadding(100);
        boyanLayoutManager = new WrapContentLinearLayoutManager(this);
        boyanRecyclerView.setLayoutManager(boyanLayoutManager);

        // Called when the list reaches its end. currentPage already holds the next page because
        // the previous parse raised it. In search mode the URL template gets name and value pairs,
        // with the date filters passed as raw ints where 0 means unset. If encoding throws, url
        // stays null. Without a network nothing is queued.
        boyanRecyclerView.setPagingableListener(() -> {
            if (Utils.isNetworkAvailable(activity)) {
                String url = null;
                if (!isSearchQuery) {
                    Log.i("DEVLOG-1", UrlsParams.URL.URL_FETCH_AUDIOS_FOR_MUFTY+"\n"+UrlsParams.Params.PAGED+"\n"+currentPage);
                    url = UrlsParams.URL.URL_FETCH_AUDIOS_FOR_MUFTY + "&" + UrlsParams.Params.PAGED + "=" + currentPage + "&" + UrlsParams.Params.AUTHOR + "=" + Uri.encode(author, ALLOWED_URI_CHARS);
                } else {
                    try {
                        url = String.format(UrlsParams.URL.URL_FETCH_WITH_OPTIONAL_PARAMS2, UrlsParams.URL.URL_FETCH_AUDIOS_FOR_MUFTY, UrlsParams.Params.PAGED, currentPage, UrlsParams.Params.AUTHOR, URLEncoder.encode(author, "UTF-8"), UrlsParams.Params.CATEGORY, URLEncoder.encode(category, "UTF-8"), UrlsParams.Params.S, URLEncoder.encode(additionalQuery, "UTF-8"), UrlsParams.Params.year, yearName, UrlsParams.Params.month,monthName, UrlsParams.Params.day, dayName);
                        Log.i("DEVLOG", "" + url);
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }

                Log.i("DREG", "onLoadMoreItems: " + url);
                StringRequest stringRequest = new StringRequest(Request.Method.GET, url,
                        response -> parseAudioList(response, false, true),
                        error -> boyanRecyclerView.onFinishLoading(true, false));
                requestQueue.add(stringRequest);
            }
        });

        boyanRecyclerView.getRecyclerView().addItemDecoration(new DividerItemDecoration(this, 1));

        boyanRecyclerView.setEmptyView(View.inflate(this, R.layout.empty_view, null));
        boyanRecyclerView.removeHeader();
        boyanRecyclerView.setLoadMoreFooter(loadMoreView);
        boyanRecyclerView.setRefreshing(false);
        // Swipe-to-refresh acts as a search using the current text and every filter, resetting to
        // page 1 without the progress dialog; with no network the spinner is stopped at once and a
        // toast shown.
        boyanRecyclerView.setOnRefreshListener(() -> {
            if (Utils.isNetworkAvailable(activity)) {
                isSearchQuery = true;
                if (etSearch != null) {
                    additionalQuery = etSearch.getText().toString();
                }
                fetchSearchResult(true, false);
            } else {
                boyanRecyclerView.setRefreshing(false);
                Toast.makeText(activity, "No Internet Connection.", Toast.LENGTH_SHORT).show();
            }
        });

        // The adapter is created before any parse call, since parseAudioList and
        // parseStoredAudioList both call mAdapter.notifyDataSetChanged.
        this.mAdapter = new PtrrvAdapter(this);

        boyanRecyclerView.setAdapter(mAdapter);

        boyanRecyclerView.onFinishLoading(true, false);

        // Online, the local JSON from Files.AUDIO_JSON fills the list at once, without raising the
        // page, so the page 1 request queued in onCreate replaces it. Offline, only the presence
        // of the stored preference string is checked; the list itself comes from
        // parseStoredAudioList, and if the string is absent the offline dialog is shown.
        if (Utils.isNetworkAvailable(activity)) {
            parseAudioList(Utils.getJsonDataUTF8(activity, Files.AUDIO_JSON), true, false);
        } else {
            SharedPreferences preferences = getSharedPreferences("offline_Audio", MODE_PRIVATE);
            String json = preferences.getString("audio_json_data", null);
            if (json != null) {
                Log.e("DEVLOG", "preference  " + json);
                parseStoredAudioList();
            } else {
                offlineDialog(this);
            }
        }
    }

    /**
     * Requests one page with every filter. With shouldResetCurrentPage true it asks for page 1 and
     * the response replaces the list; otherwise it asks for currentPage and the response is
     * appended. The year goes through URLEncoder as text, so 0 is sent as "0".
     */
    public void fetchSearchResult(boolean shouldResetCurrentPage, boolean shouldShowProgressDialog) {
        if (shouldShowProgressDialog) {
            progressDialog.show();
        }

        if (shouldResetCurrentPage) {
            currentPage = 1;
        }

        String searchUrl = null;
        try {
            searchUrl = String.format(UrlsParams.URL.URL_FETCH_WITH_OPTIONAL_PARAMS2,
                    UrlsParams.URL.URL_FETCH_AUDIOS_FOR_MUFTY, UrlsParams.Params.PAGED, currentPage,
                    UrlsParams.Params.AUTHOR, URLEncoder.encode(author, "UTF-8"),
                    UrlsParams.Params.CATEGORY, URLEncoder.encode(category, "UTF-8"),
                    UrlsParams.Params.S, URLEncoder.encode(additionalQuery, "UTF-8"), UrlsParams.Params.year, URLEncoder.encode(yearName + "", "UTF-8"), UrlsParams.Params.month, monthName + "", UrlsParams.Params.day, dayName);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        Log.e("DEVLOG", "fetchSearchResult: " + searchUrl);
        StringRequest stringRequest = new StringRequest(Request.Method.GET, searchUrl,
                response -> {
                    if (shouldShowProgressDialog) {
                        progressDialog.dismiss();
                    }
                    // Both outcomes stop the swipe spinner, because a swipe refresh calls this
                    // method without the progress dialog.
                    boyanRecyclerView.setRefreshing(false);

                    parseAudioList(response, shouldResetCurrentPage, true);
                },
                error -> {
                    if (shouldShowProgressDialog) {
                        progressDialog.dismiss();
                    }
                    boyanRecyclerView.setRefreshing(false);
                });

        requestQueue.add(stringRequest);
    }

    /**
     * Turns one JSON page into AudioItem entries and appends them, clearing first when dataClear
     * is set. The clear happens before parsing, so a malformed first page leaves the list empty.
     * Any JSONException stops parsing at that item, keeping those added before it.
     */
    private void parseAudioList(String jsonString, boolean dataClear, boolean shouldIncrementPage) {
        boolean shouldUpdateList = false;
        if (activity == null) {
            return;
        }
        if (dataClear) {
            audioItems.clear(); // clearing items first page load or swipe refreshing
        }
        final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss", Locale.ENGLISH);
        final SimpleDateFormat sdf2 = new SimpleDateFormat("dd MMM yyyy", Locale.ENGLISH);


        try {
            JSONObject mainObj = new JSONObject(jsonString);
            JSONArray audioItems1 = mainObj.getJSONArray(JsonKeys.AUDIO_ITEMS);

            // An empty AUDIO_ITEMS array makes shouldUpdateList false, which both triggers the
            // no-audio alert on a first page and tells the list that no more pages follow.
            shouldUpdateList = audioItems1.length() > 0;

            if (dataClear && !shouldUpdateList) {
                Utils.showAlert(activity, "", getResources().getString(R.string.no_audios_found));
            }

            for (int i = 0; i < audioItems1.length(); i++) {
                JSONObject audioJson = audioItems1.getJSONObject(i);
                AudioItem audioItem = new AudioItem();
                audioItem.setTitle(audioJson.getString(JsonKeys.AUDIO_TITLE));
                audioItem.setAuthor(audioJson.getString(JsonKeys.AUDIO_AUTHOR));

                audioItem.setPostName(audioJson.getString(JsonKeys.POST_NAME));
                audioItem.setPostContent(audioJson.getString(JsonKeys.POST_CONTENT));
                audioItem.setDuration(audioJson.getString(JsonKeys.POST_DURATION));
                audioItem.setFile_size(audioJson.getString(JsonKeys.POST_FILE_SIZE));

                // the direct download url is optional in the response
                if(audioJson.has(JsonKeys.AUDIO_DOWNLOAD_URL)){
                    // The download URL is taken from AUDIO_DOWNLOAD_URL when present. The id comes
                    // from FileDownloadUtils.generateId(url, path), the same id FileDownloader
                    // gives a task created with that URL and path, so rows and running tasks can
                    // be matched by id.
                    String url=audioJson.getString(JsonKeys.AUDIO_DOWNLOAD_URL);
                    if (audioItem.getDownloadUrl() == null || audioItem.getDownloadUrl().isEmpty() || audioItem.getDownloadUrl().equalsIgnoreCase("null")) {
                        String path= Utils.createFilePath(url);
                        Log.d("DREGGG", "id: " + FileDownloadUtils.generateId(url, path));
                        Log.d("DREGGG", "url: " + url);
                        Log.d("DREGGG", "path: " + path);
                        audioItem.setId(FileDownloadUtils.generateId(url, Utils.createFilePath(url)));
                        audioItem.setDownloadUrl(url);
                    }
                }

                Log.i("DREG", "DownloadUrl: "+audioItem.getDownloadUrl());
                Log.i("DREG", "Title: "+audioItem.getTitle());
                Log.i("DREG", "parseAudioList 0: "+audioItem.getDownloadUrl());

               // Without a usable direct URL, the first entry of AUDIO_FILES is used in the same
               // way; if that array is empty the server id is kept and the URL set to "", which
               // itemViewClicked treats as not available.
               if(audioItem.getDownloadUrl() == null || audioItem.getDownloadUrl().isEmpty() || audioItem.getDownloadUrl().equalsIgnoreCase("null")){
                   Log.i("DREG", "parseAudioList 1: "+audioItem.getDownloadUrl());
                   if(audioJson.getJSONArray(JsonKeys.AUDIO_FILES).length() != 0){
                       Log.i("DREG", "parseAudioList 2: "+audioItem.getDownloadUrl());
                       String url= audioJson.getJSONArray(JsonKeys.AUDIO_FILES).getString(0);
                       String path= Utils.createFilePath(url);
                       Log.d("DREGGG", "id: " + FileDownloadUtils.generateId(url, path));
                       Log.d("DREGGG", "url: " + url);
                       Log.d("DREGGG", "path: " + path);
                       audioItem.setId(FileDownloadUtils.generateId(url, Utils.createFilePath(url)));
                       audioItem.setDownloadUrl(url);
                   }else{
                       audioItem.setId(audioJson.getInt(JsonKeys.AUDIO_ID));
                       audioItem.setDownloadUrl("");
                   }
               }
               Log.i("DREG", "parseAudioList 3: "+audioItem.getDownloadUrl());

                // The file name keeps its leading slash, so ".../talks/a.mp3" gives "/a.mp3" and
                // appending it to the audio directory gives the full path; a URL without a slash
                // gets an empty name.
                if (!audioItem.getDownloadUrl().isEmpty() && audioItem.getDownloadUrl().contains("/")) {
                    audioItem.setFileName(audioItem.getDownloadUrl().substring(audioItem.getDownloadUrl().lastIndexOf("/")));
                } else {
                    audioItem.setFileName("");
                }
                // AUDIO_PUB_DATE is in seconds and is multiplied by 1000 to get the milliseconds
                // that Date expects before it is formatted as "dd MMM yyyy" and passed to
                // Utils.getBanglaMonthWeek.
                audioItem.setLongDate(audioJson.getLong(JsonKeys.AUDIO_PUB_DATE));
                Date sdfDate = new Date(audioJson.getLong(JsonKeys.AUDIO_PUB_DATE) * 1000);

                Calendar calendarD = Calendar.getInstance();
                calendarD.setTimeInMillis((audioJson.getLong(JsonKeys.AUDIO_PUB_DATE)) * 1000);
                audioItem.setDate(Utils.getBanglaMonthWeek(sdf2.format(sdfDate)));
                // Only the part of post_date before the first whitespace is kept, dropping the
                // time.
                audioItem.setPostDate(Utils.getBanglaMonthWeek(audioJson.getString("post_date").split("\\s+")[0]));

                this.audioItems.add(audioItem);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The page number is raised even when parsing failed or returned nothing, so the next
        // request asks for the following page.
        if (shouldIncrementPage) {
            currentPage = currentPage + 1;
        }
        mAdapter.notifyDataSetChanged();
        boyanRecyclerView.onFinishLoading(shouldUpdateList, false);
    }

    /**
     * The downloaded talks, from the list that Utils.writeBoianJSON stores (id, title, author,
     * download link and publication date), whose files are on the device.
     */
    private void parseStoredAudioList() {
        // Rebuilds the list from the stored entries, keeping only those whose file is still in the
        // audio directory. The name is cut at the last slash as in parseAudioList, so a stored URL
        // with no slash would make substring(-1) throw.
        audioItems.clear();
        try {
            for (AudioItem audioItem : Utils.readBoianData(activity)) {
                audioItem.setFileName(audioItem.getDownloadUrl().substring(audioItem.getDownloadUrl().lastIndexOf("/")));
                audioItem.setDate(Utils.getBanglaMonthWeek(new SimpleDateFormat("dd MMM yyyy", Locale.ENGLISH).format(new Date(audioItem.getLongDate() * 1000))));
                if (new File(Files.Dirs.STORAGE_DIRECTORY_AUDIO + audioItem.getFileName()).exists()) {
                    audioItems.add(audioItem);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        mAdapter.notifyDataSetChanged();
        // False here tells the list no more pages follow, since offline data has no paging.
        boyanRecyclerView.onFinishLoading(false, false);
    }

    /**
     * Builds the author and category sources once, then wires the filter and search controls. The
     * author list starts with a fixed entry whose search value is empty, followed by each shared
     * author with at least one audio. The category list starts empty and is filled later by the
     * asynchronous dropDownCategory request.
     */
    private void setDropdownList() {
        if (audioDropDownAuthorItems == null) {
            audioDropDownAuthorItems = new ArrayList<>();
            audioDropDownAuthorItems.add(new DropDownAuthorItem("\u09b8\u0995\u09b2 \u09ac\u0995\u09cd\u09a4\u09be", "", 1, 1, 1));

            for (DropDownAuthorItem item : DropDownList.dropDownAuthorItems) {
                if (item.getAudioCount() > 0) {
                    audioDropDownAuthorItems.add(item);
                }
            }
        }

        if (audioDropDownCategoryItems == null) {
            audioDropDownCategoryItems = new ArrayList<>();
            dropDownCategory();
        }

        writerLayout = (LinearLayout) findViewById(R.id.writerLayout);
        topicsLayout = (LinearLayout) findViewById(R.id.topicsLayout);

        tvWriter = (TextView) findViewById(R.id.tvWriter);
        tvTopics = (TextView) findViewById(R.id.tvTopics);

        etSearch = (EditText) findViewById(R.id.etSearch);
        btnSearch = (Button) findViewById(R.id.btnSearch);


        // The dialog lists are built from the current sources at each click, so categories that
        // arrive after setup still appear.
        writerLayout.setOnClickListener(view -> {
            ArrayList<String> writerList = new ArrayList<>();
            writerList.clear();

            Log.i("DREG", "onClick: " + audioDropDownAuthorItems.size());
            for (int i = 0; i < audioDropDownAuthorItems.size(); i++) {
                writerList.add(audioDropDownAuthorItems.get(i).getAuthor());
            }
            showDropdownDialog(writerList, "author");
        });

        topicsLayout.setOnClickListener(view -> {
            ArrayList<String> categoryList = new ArrayList<>();
            categoryList.clear();
            for (int i = 0; i < audioDropDownCategoryItems.size(); i++) {
                categoryList.add(audioDropDownCategoryItems.get(i).getValue());
            }
            showDropdownDialog(categoryList, "topics");
        });

        // The search button uses every filter and the typed text, resets to page 1 and shows the
        // progress dialog.
        btnSearch.setOnClickListener(view -> {
            isSearchQuery = true;
            additionalQuery = etSearch.getText().toString();
            fetchSearchResult(true, true);
        });
    }

    /**
     * Shows a one-choice list for the given flag and applies the picked position to the matching
     * filter. Positions index the same source lists the dialog was built from, so those lists must
     * not change while it is open. For "months" the dialog shows monthNameList while dataList
     * keeps the numeric strings read on pick.
     */
    private void showDropdownDialog(ArrayList<String> dataList, String flag) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dropdown_dialog);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        RecyclerView ddRecyclerView = dialog.findViewById(R.id.ddRecyclerView);

        if (flag.equals("months")) {
            dropdownRecyclerAdapter = new DropdownRecyclerAdapter(activity, monthNameList, flag, 0);
        } else {
            dropdownRecyclerAdapter = new DropdownRecyclerAdapter(activity, dataList, flag, 0);
        }
        ddRecyclerView.setAdapter(dropdownRecyclerAdapter);
        ddRecyclerView.setLayoutManager(new LinearLayoutManager(activity));

        ItemClickSupport.addTo(ddRecyclerView)
                .setOnItemClickListener((recyclerView, position, v) -> {
                    dialog.dismiss();

                    switch (flag) {
                        // The author's search value goes into the URL, so the fixed first entry's
                        // empty value means no author filter; categories are then requested again.
                        case "author":
                            tvWriter.setText(Html.fromHtml(audioDropDownAuthorItems.get(position).getAuthor()), TextView.BufferType.SPANNABLE);
                            author = audioDropDownAuthorItems.get(position).getSearchValue();
                            dropDownCategory();
                            break;

                        // Picking a category clears the years and asks the server for the years
                        // available in it; the text stored in Constants.categoryValues is what the
                        // year and month requests send.
                        case "topics":
                            years.clear();
                            tvTopics.setText(Html.fromHtml(audioDropDownCategoryItems.get(position).getValue()), TextView.BufferType.SPANNABLE);
                            category = audioDropDownCategoryItems.get(position).getValue();
                            Constants.categoryValues = audioDropDownCategoryItems.get(position).getText();
                            dropdownYear(Constants.categoryValues);
                            break;

                        // Position 0 is the fixed first entry added by parseJsonYearValue and
                        // means no year, so months are only fetched for a real year; others parse
                        // as an int, e.g. "2019" gives 2019.
                        case "years":
                            months.clear();
                            yearTextView.setText(Html.fromHtml(years.get(position)), TextView.BufferType.SPANNABLE);

                            if (position==0) {
                                yearName=0;
                            } else {
                                yearName=Integer.parseInt(years.get(position));
                            }

                            if (position!=0) {
                                dropdownMonth(years.get(position));
                            }
                            break;

                        case "months":
                            monthTextView.setText(Html.fromHtml(monthArray[Integer.parseInt(months.get(position)) - 1]), TextView.BufferType.SPANNABLE);
                            monthName=Integer.parseInt(dataList.get(position));
                            break;

                        // The list is "All" followed by 1 to 31, so the position equals the day
                        // number and 0 means no day filter.
                        case "days":
                            if (position==0) {
                                dayTextView.setText(Html.fromHtml( "All"), TextView.BufferType.SPANNABLE);
                                dayName=0;
                            } else {
                                dayTextView.setText(Html.fromHtml(position + ""), TextView.BufferType.SPANNABLE);
                                dayName=position;
                            }

                            break;
                    }


                });

        dialog.show();
    }

    /**
     * Records the share link, makes sure the audio directory exists and hands the download to
     * Utils.fileDownloadMechanism only when the file is absent; otherwise it shows a toast.
     */
    public void multipleFileDownload(final ProgressBar progressBar, TextView downloadTextView, int position, AudioItem audioItem) {
        String urlString = audioItem.getDownloadUrl();
        Constants.LINK_SHARE = urlString;
        String filename = urlString.substring(urlString.lastIndexOf("/"));
        File boiDirectory = new File(Files.Dirs.STORAGE_DIRECTORY_AUDIO);
        if (!boiDirectory.exists())
            boiDirectory.mkdirs();
        File file = new File(Files.Dirs.STORAGE_DIRECTORY_AUDIO + filename);
        if(!file.exists()){
            Utils.fileDownloadMechanism(progressBar, downloadTextView, position, audioItem, getBaseContext());
        }
        else {
            Toast.makeText(activity, "File Exist", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Allows one DownloadTask at a time; both download handlers set it back to false when a result
     * arrives, success or not.
     */
    private boolean HAS_DOWNLOAD_STARTED = false;

    /**
     * Receives the result of a DownloadTask started by downloadOrPlayAudio. On success it redraws
     * the row at CURRENT_DOWNLOAD_POSITION, stops the player, opens the audio dialog at topValue
     * when the file exists, and adds the item to the stored list used offline.
     */
    private Handler audioDownloadHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Bundle data = msg.getData();
            boolean isDownloadSucceeded = data.getBoolean("has_download_succeeded");
            Log.i("DREG", "handleMessage: "+CURRENT_DOWNLOAD_POSITION);
            Log.i("DREG", "isDownloadSucceeded: " + isDownloadSucceeded);
            if (isDownloadSucceeded) {
                // notify the activity about new download, while the screen is still there
                if (mAdapter != null)
                    AudioActivityForMufty.this.mAdapter.notifyItemChanged(CURRENT_DOWNLOAD_POSITION);

                String fileName = data.getString("file_name");
                stopMediaPlayer();
                Log.i("DREG", "Filename :" + fileName);
                if (mAdapter != null && FileUtils.fileExists(Files.Dirs.STORAGE_DIRECTORY_AUDIO + fileName)) {
                    Utils.openAudioDialog(AudioActivityForMufty.this, audioDeleteHandler, fileName, CURRENT_DOWNLOAD_POSITION, topValue);
                }

                try {
                    Utils.readBoianData(AudioActivityForMufty.this);
                    Utils.writeBoianJSON(AudioActivityForMufty.this, audioItems.get(CURRENT_DOWNLOAD_POSITION));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            HAS_DOWNLOAD_STARTED = false;
        }
    };

    /**
     * Opens the audio dialog when the file exists at directory plus file name; otherwise downloads
     * it, if there is a network. The URL must contain a slash, since substring(-1) throws.
     */
    private void downloadOrPlayAudio(AudioItem audioItem, int top, int position) {
        String downloadUrl = audioItem.getDownloadUrl();
        Constants.LINK_SHARE = downloadUrl;
        Log.i("DREG", "downloadOrPlayAudio: " + downloadUrl);
        String filename = downloadUrl.substring(downloadUrl.lastIndexOf("/"));
        File boiDirectory = new File(Files.Dirs.STORAGE_DIRECTORY_AUDIO);
        if (!boiDirectory.exists())
            boiDirectory.mkdirs();
        File file = new File(Files.Dirs.STORAGE_DIRECTORY_AUDIO + filename);
        if (!file.exists()) {
            if (Utils.isNetworkAvailable(activity)) {
                stopMediaPlayer();
                // From Android 6 the storage permission is checked at run time. If it is missing
                // and not yet requested, the request is made and the download is retried from
                // onRequestPermissionsResult. On older versions the permission is granted at
                // install, so the download starts directly.
                if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                            == PackageManager.PERMISSION_GRANTED) {
                        Log.d("DREG", "Permission is granted");
                        if (!HAS_DOWNLOAD_STARTED) {
                            HAS_DOWNLOAD_STARTED = true;
                            new DownloadTask(activity, downloadUrl, Files.Dirs.STORAGE_DIRECTORY_AUDIO + filename, filename, audioDownloadHandler).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[0]);
                        }
                    } else if (!HAS_PERMISSION_REQUESTED) {
                        HAS_PERMISSION_REQUESTED = true;
                        ActivityCompat.requestPermissions(AudioActivityForMufty.this,
                                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                STORAGE_REQUEST_CODE);
                    }
                } else {
                    if (!HAS_DOWNLOAD_STARTED) {
                        HAS_DOWNLOAD_STARTED = true;
                        new DownloadTask(activity, downloadUrl, Files.Dirs.STORAGE_DIRECTORY_AUDIO + filename, filename, audioDownloadHandler).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[0]);
                    }
                }
            } else {
                Toast.makeText(activity, activity.getResources().getString(R.string.no_internet), Toast.LENGTH_LONG).show();
            }
        } else {
            Utils.openAudioDialog(AudioActivityForMufty.this, audioDeleteHandler, filename, position, top);
        }
    }

    /**
     * Vertical offset of the last tapped row, from Utils.getTop, passed to the audio dialog.
     */
    public int topValue;

    /**
     * Tells the user no offline data exists; its OK button leaves the screen, and a long toast
     * with a fixed message is shown alongside it.
     */
    public void offlineDialog(Context context) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.AppCompatAlertDialogStyle);
        builder.setTitle("No Internet");
        builder.setMessage("Offline Data Not Available!");
        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                AudioActivityForMufty.this.onBackPressed();
            }
        });
        builder.show();

        Toast.makeText(context, "\u09a6\u09c1\u0983\u0996\u09bf\u09a4!\u0986\u09aa\u09a8\u09be\u09b0 \u09a1\u09be\u0989\u09a8\u09b2\u09cb\u09a1\u0995\u09c3\u09a4 \u0995\u09cb\u09a8\u09cb \u09ac\u09df\u09be\u09a8 \u09a8\u09be\u0987 \n \u0986\u09aa\u09a8\u09be\u09b0 \u09a1\u09bf\u09ad\u09be\u0987\u09b8\u099f\u09bf\u09b0 \u0987\u09a8\u09cd\u099f\u09be\u09b0\u09a8\u09c7\u099f \u09b8\u0982\u09af\u09cb\u0997 \u099a\u09c7\u0995 \u0995\u09b0\u09c1\u09a8", Toast.LENGTH_LONG).show();
    }

    @Override
    public void onBackPressed() {
        // Playback is stopped after the screen is left so audio does not continue from a closed
        // list.
        super.onBackPressed();
        stopMediaPlayer();
    }

    /**
     * Fetches the category list and queues it on the request queue. The clear runs before Volley
     * delivers the response on the main thread, so the new categories replace the old ones rather
     * than being added to them.
     */
    public void dropDownCategory() {
        String urlCategory = UrlsParams.URL.MUFTY_MONSURULHAQ_CATEGORY;
        Log.e("DEVLOG category", "" + urlCategory);
        StringRequest stringRequest = new StringRequest(Request.Method.GET, urlCategory,
                response -> {
                    try {
                        populateJsonData(response);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                },

                error -> {
                    Log.e("DEVLOG", "Error API ");
                }
        );
        requestQueue.add(stringRequest);

        audioDropDownCategoryItems.clear();
    }

    /**
     * Expects a JSON array of objects each with an int "id" and a "name". A missing key throws
     * part way through, and the caller only logs it, leaving the list partly filled.
     */
    public void populateJsonData(String response) throws JSONException {
        JSONArray jsonArray = new JSONArray(response);
        for (int i=0; i<jsonArray.length();i++) {
            JSONObject jsonObject = jsonArray.getJSONObject(i);
            int id = jsonObject.getInt("id");

            audioDropDownCategoryItems.add(new DropDownCategoryItem(String.valueOf(id), jsonObject.getString("name"), false, true, false));
        }
    }

    /**
     * Asks the server for the years available in a category by POST. Volley sends the getParams
     * map as the form body, e.g. filters "category:X" and nextfield "year". The progress dialog is
     * dismissed on success, on parse failure and on error.
     */
    public void dropdownYear(String categoryValues) {
        final String category = categoryValues;
        progressDialog.show();
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "http://www.lectures.example/wp-admin/admin-ajax.php?action=dm_get_new_filter_val",

                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            parseJsonYearValue(response);
                            progressDialog.dismiss();

                        } catch (JSONException e) {
                            e.printStackTrace();
                            progressDialog.dismiss();
                        }
                    }

                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.dismiss();
            }

        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("filters", "category:" + category);
                params.put("nextfield", "year");
                return params;
            }
        };
        requestQueue.add(stringRequest);
    }

    /**
     * Rebuilds the year list with a fixed first entry at position 0, which the "years" pick treats
     * as no year, then the string form of each array element; the date views are wired only after
     * this first year result.
     */
    public void parseJsonYearValue(String response) throws JSONException {
        years.clear();
        JSONArray jsonArray = new JSONArray(response);

        years.add("\u09b8\u0995\u09b2 \u09ac\u099b\u09b0");
        for (int i = 0; i < jsonArray.length(); i++) {
            Object obj = jsonArray.get(i);
            years.add("" + obj);
        }

        newViewInit();
    }

    /**
     * Same request as dropdownYear with the filter extended by a pipe, e.g.
     * "category:X|year:2019", and nextfield "month".
     */
    public void dropdownMonth(String year) {
        progressDialog.show();
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "http://www.lectures.example/wp-admin/admin-ajax.php?action=dm_get_new_filter_val",
                response -> {
                    try {
                        Log.e("DEVLOG",""+response);
                        parseJsonMonthValue(response);

                        progressDialog.dismiss();

                    } catch (JSONException e) {
                        e.printStackTrace();
                        progressDialog.dismiss();
                    }
                },

                error -> {
                    Log.e("DEVLOG", "ERROR API MONTH");
                    progressDialog.dismiss();
                }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("filters", "category:" + Constants.categoryValues + "|year:" + year);
                Log.e("DEVLOG", "filters category:" + Constants.categoryValues + "|year:" + year);
                params.put("nextfield", "month");
                return params;
            }
        };
        requestQueue.add(stringRequest);
    }

    /**
     * Each element is kept as its string form; these must parse to 1 to 12 because monthViewInit
     * and the month pick use them as monthArray indexes.
     */
    public void parseJsonMonthValue(String response) throws JSONException {
        months.clear();
        JSONArray jsonArray = new JSONArray(response);

        for (int i = 0; i < jsonArray.length(); i++) {
            Object obj = jsonArray.get(i);
            months.add("" + obj);
        }

        monthViewInit();
    }

    /**
     * Finds the date views and sets their click handlers, replacing the old ones on each year
     * result. The day list is always "All" plus 1 to 31, whatever the month. The year list opens
     * only when the shared category list is not empty; otherwise a toast with a fixed message is
     * shown.
     */
    public void newViewInit() {
        dayLayout = (LinearLayout) findViewById(R.id.dayLayout);
        monthLayout = (LinearLayout) findViewById(R.id.monthLayout);
        yearLayout = (LinearLayout) findViewById(R.id.yearLayout);

        dayTextView = (TextView) findViewById(R.id.dayTextView);
        monthTextView = (TextView) findViewById(R.id.monthTextView);
        yearTextView = (TextView) findViewById(R.id.yearTextView);

        dayLayout.setOnClickListener(view -> {
            ArrayList<String> dayList = new ArrayList<>();
            dayList.add("All");
            for (int i = 1; i <= 31; i++) {
                dayList.add("" + i);
            }
            showDropdownDialog(dayList, "days");
        });

        yearLayout.setOnClickListener(view -> {
            Log.e("DEVLOG", " year Click ");
            if (DropDownList.dropDownCategoryItems.size() != 0) {
                ArrayList<String> yearList = new ArrayList<>();
                yearList.clear();
                yearList.addAll(years);
                showDropdownDialog(yearList, "years");
            } else {
                Log.e("DEVLOG", "Click Category");
                showToastMessage("\u0985\u09a8\u09c1\u0997\u09cd\u09b0\u09b9\u09aa\u09c2\u09b0\u09cd\u09ac\u0995 \u09aa\u09cd\u09b0\u09a5\u09ae\u09c7 \u09ac\u09bf\u09b7\u09df \u09a8\u09bf\u09b0\u09cd\u09ac\u09be\u099a\u09a8 \u0995\u09b0\u09c1\u09a8");
            }
        });
    }

    /**
     * Clears the month names and sets the month click handler. On click it builds the numeric list
     * and the name list in the same order, e.g. months "1" and "3" give January and March, so a
     * picked position reads the same month from both.
     */
    public void monthViewInit() {
        monthNameList.clear();

        monthLayout.setOnClickListener(view -> {
            Log.e("DEVLOG", "year  " + years.size());

            if (years.size() == 0) {
                showToastMessage("\u0985\u09a8\u09c1\u0997\u09cd\u09b0\u09b9\u09aa\u09c2\u09b0\u09cd\u09ac\u0995 \u09aa\u09cd\u09b0\u09a5\u09ae\u09c7 \u09ac\u099b\u09b0 \u09a8\u09bf\u09b0\u09cd\u09ac\u09be\u099a\u09a8 \u0995\u09b0\u09c1\u09a8");
            } else {
                ArrayList<String> monthList = new ArrayList<>();
                monthList.clear();

                monthNameList.clear();

                for (int i = 0; i < months.size(); i++) {
                    monthList.add("" + months.get(i));
                    monthNameList.add(monthArray[Integer.parseInt(months.get(i)) - 1]);
                }

                showDropdownDialog(monthList, "months");
            }
        });
    }

    /**
     * Concatenating with "" turns a null text into "null" rather than passing null to the toast.
     */
    public void showToastMessage(String text) {
        Toast.makeText(activity, "" + text, Toast.LENGTH_LONG).show();
    }

    /**
     * Redraws the row of the last tapped item, using the shared CURRENT_DOWNLOAD_POSITION.
     */
    public void dataNotify() {
        mAdapter.notifyItemChanged(CURRENT_DOWNLOAD_POSITION);
    }

    public void dataNotifyByPosition(int pos) {
        mAdapter.notifyItemChanged(pos);
    }

    @Override
    protected void onDestroy() {
        // TasksManager drops its listener and tasks first; mAdapter is nulled so the null checks
        // in handlers and postNotifyDataChanged skip later updates; downloads are paused; the
        // request queue's dispatchers are stopped; and activity set to null makes parseAudioList
        // return at once.
        TasksManager.getImpl().onDestroy();
        this.mAdapter = null;
        FileDownloader.getImpl().pauseAll();
        requestQueue.stop();
        super.onDestroy();
        activity = null;
    }

    /**
     * Posted to the UI thread so callers on other threads can use it.
     */
    public void scrollToPos(int pos) {
        runOnUiThread(() -> {
            boyanRecyclerView.smoothScrollToPosition(pos);
        });
    }

    /**
     * stop throws when the player is not in a stoppable state, which is ignored; the shared player
     * reference is cleared either way.
     */
    private void stopMediaPlayer() {
        try {
            AudioPlayer.mediaPlayer.stop();
        } catch (Exception e) {
        }
        AudioPlayer.audioPlayer = null;
    }

    /**
     * Binds audioItems to rows and handles their download, delete, play and stream actions. Each
     * row's controls carry the holder as their tag, which is how the shared listeners find it. top
     * keeps the last measured offset of a tapped row.
     */
    private class PtrrvAdapter extends PtrrvBaseAdapter<PtrrvAdapter.TaskItemViewHolder> {
        private int top;

        /**
         * One listener shared by every FileDownloader task. Each callback gets its row from the
         * task tag set by TasksManager.updateViewHolder, then updates status, progress and the
         * action icon.
         */
        private FileDownloadListener taskDownloadListener = new FileDownloadSampleListener() {
            // Returns null when the holder has since been bound to another item, that is when its
            // id no longer equals the task id, so a reused row does not show another download's
            // progress.
            private TaskItemViewHolder checkCurrentHolder(final BaseDownloadTask task) {
                final TaskItemViewHolder tag = (TaskItemViewHolder) task.getTag();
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
            protected void connected(BaseDownloadTask task, String etag, boolean isContinue, int soFarBytes, int totalBytes) {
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

            @Override
            protected void error(BaseDownloadTask task, Throwable e) {
                super.error(task, e);
                Log.d("DREG", "error");
                final TaskItemViewHolder tag = checkCurrentHolder(task);
                if (tag == null) {
                    return;
                }

                // Large-file counts are read from the task because error gets no byte counts; the
                // task is dropped from TasksManager so later binds read the status from
                // FileDownloader.
                tag.updateNotDownloaded(FileDownloadStatus.error, task.getLargeFileSoFarBytes(), task
                        .getLargeFileTotalBytes());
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

                // The task is dropped from TasksManager so a later start creates and registers a
                // new task with the same id.
                tag.updateNotDownloaded(FileDownloadStatus.paused, soFarBytes, totalBytes);
                tag.tvTaskStatus.setText(R.string.tasks_manager_demo_status_paused);
                TasksManager.getImpl().removeTaskForViewHolder(task.getId());
            }

            @Override
            protected void completed(BaseDownloadTask task) {
                super.completed(task);
                Log.d("DREGDownloaded", "completed");
                final TaskItemViewHolder tag = checkCurrentHolder(task);
                if (tag == null) {
                    return;
                }
                Log.d("DREGDownloaded", "Download completed");

                // Marks the row done, forgets the task and forwards to fileDownloaded, which
                // stores the flag and tells the activity handler.
                tag.updateDownloaded();
                TasksManager.getImpl().removeTaskForViewHolder(task.getId());
                PtrrvAdapter.this.fileDownloaded(tag, true);
            }
        };

        private View.OnClickListener downloadOrPlayAudioClick = v -> {
            if (v.getTag() == null) {
                return;
            }
            final TaskItemViewHolder holder = (TaskItemViewHolder) v.getTag();
            Log.d("DREG", "Clicked");

            downloadOrPlayAudioClicked(holder);
        };

        /**
         * Stores the result under a key built from the file name, e.g. "/a.mp3" gives
         * "is_/a.mp3_file_downloaded". It then sends a success message with name and position to
         * myAudioDownloadHandler, or a delete message to audioDeleteHandler.
         */
        private void fileDownloaded(final TaskItemViewHolder holder, boolean didCompleted) {
            Utils.putBoolean(activity, String.format("is_%s_file_downloaded", holder.fileName), didCompleted);
            Message message = new Message();
            Bundle bundle = new Bundle();

            if (didCompleted) {
                bundle.putBoolean("has_download_succeeded", true);
                bundle.putString("file_name", holder.fileName);
                bundle.putInt("file_position", holder.position);
                message.setData(bundle);
                myAudioDownloadHandler.sendMessage(message);
            } else {
                bundle.putBoolean("has_delete_succeeded", true);
                message.setData(bundle);
                audioDeleteHandler.sendMessage(message);
            }
        }

        /**
         * Starts a FileDownloader task only when the target path exists as a value and no file is
         * there. The task is registered and the holder attached before start, so the first
         * callback already finds the row; 100 is the number of progress callbacks asked for.
         */
        private void downloadOrPlayAudioClicked(final TaskItemViewHolder holder) {
            String downloadUrl = audioItems.get(holder.position).getDownloadUrl();
            String fullFilePath = Utils.createFilePath(downloadUrl);
            Log.d("DREG", "fullFilePath: " + fullFilePath);
            if (fullFilePath != null && !new File(fullFilePath).exists()) {
                if (!Utils.isNetworkAvailable(activity)) {
                    Utils.showToast(activity, getResources().getString(R.string.no_internet_eng), true);
                    return;
                }
                holder.downloadLayout.setVisibility(View.VISIBLE);
                BaseDownloadTask task = FileDownloader.getImpl().create(downloadUrl)
                        .setPath(fullFilePath)
                        .setCallbackProgressTimes(100)
                        .setListener(taskDownloadListener);

                TasksManager.getImpl().addTaskForViewHolder(task);
                TasksManager.getImpl().updateViewHolder(holder.id, holder);

                task.start();
            }
        }

        /**
         * The action is chosen by the text the update methods store on pbTask: pause stops the
         * task by the holder's id, start creates and registers a new task, delete removes the
         * file, resets the row and sends a delete message.
         */
        private View.OnClickListener taskActionOnClickListener = v -> {
            if (v.getTag() == null) {
                return;
            }

            final TaskItemViewHolder holder = (TaskItemViewHolder) v.getTag();
            Log.d("DREG", "Clicked");

            final CharSequence actionTitle = (CharSequence) holder.pbTask.getTag();
            final String downloadUrl = audioItems.get(holder.position).getDownloadUrl();
            final String fullFilePath = Utils.createFilePath(downloadUrl);
            Log.d("DREG", "fullFilePath: " + fullFilePath);
            if (actionTitle.equals(AudioActivityForMufty.this.getResources().getString(R.string.pause))) {
                FileDownloader.getImpl().pause(holder.id);
            } else if (actionTitle.equals(AudioActivityForMufty.this.getResources().getString(R.string.start))) {


                BaseDownloadTask task = FileDownloader.getImpl().create(downloadUrl)
                        .setPath(fullFilePath)
                        .setCallbackProgressTimes(100)
                        .setListener(taskDownloadListener);

                TasksManager.getImpl().addTaskForViewHolder(task);
                TasksManager.getImpl().updateViewHolder(holder.id, holder);
                task.start();
            } else if (actionTitle.equals(AudioActivityForMufty.this.getResources().getString(R.string.delete))) {
                if(fullFilePath != null) {
                    new File(fullFilePath).delete();
                }
                holder.ivAction.setEnabled(true);
                holder.updateNotDownloaded(FileDownloadStatus.INVALID_STATUS, 0, 0);
                fileDownloaded(holder, false);
            }
        };

        /**
         * Clears the task and file for this row, then resets the row and sends a delete message 50
         * ms later on the main thread.
         */
        private View.OnClickListener taskCloseOnClickListener = v -> {
            if (v.getTag() == null) {
                return;
            }

            final TaskItemViewHolder holder = (TaskItemViewHolder) v.getTag();
            Log.d("DREG", "Clicked");

            final String fullFilePath = Utils.createFilePath(audioItems.get(holder.position).getDownloadUrl());
            Log.d("DREG", "fullFilePath: " + fullFilePath);

            FileDownloader.getImpl().clear(holder.id, fullFilePath);

            new Handler().postDelayed(() -> {
                holder.ivAction.setEnabled(true);
                holder.updateNotDownloaded(FileDownloadStatus.INVALID_STATUS, 0, 0);
                fileDownloaded(holder, false);
            }, 50L);
        };

        private View.OnClickListener itemViewClicked = v -> {
            if (v.getTag() == null) {
                return;
            }

            final TaskItemViewHolder holder = (TaskItemViewHolder) v.getTag();

            itemViewClicked(holder, holder.itemView, holder.position);
        };

        PtrrvAdapter(Context context) {
            super(context);
        }

        /**
         * The listeners are shared by every row and find their row through the view tags set in
         * onBindViewHolder.
         */
        @Override
        public TaskItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            final View itemView = mInflater.inflate(R.layout.audio_item_for_mufty, parent, false);
            final TaskItemViewHolder holder = new TaskItemViewHolder(itemView);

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
         * Fills a row from audioItems and sets its icon and download state. The tags are set
         * before the update methods run because those read the holder back from ivAction's tag.
         */
        @Override
        public void onBindViewHolder(final TaskItemViewHolder holder, final int position) {
            final AudioItem audioItem = audioItems.get(position);
            holder.update(audioItem.getId(), position, audioItem.getFileName());
            holder.itemView.setTag(holder);
            holder.ibDownloadOrPlayAudio.setTag(holder);
            holder.ivAction.setTag(holder);
            holder.ivClose.setTag(holder);
            holder.titleTextView.setText(audioItem.getTitle());
            holder.authorTextView.setText(audioItem.getAuthor());
            holder.postDateTextView.setText(audioItem.getDate());

            setDetailsText(holder.postContentTextView, audioItem.getPostContent());
            holder.postDurationTextView.setText(audioItem.getDuration());
            holder.postFileSizeTextView.setText(audioItem.getFile_size());

            final String fullFilePath = Utils.createFilePath(audioItem.getDownloadUrl());
            holder.ibDownloadOrPlayAudio.setEnabled(true);
            // When the file exists, the button only shows state and is made not clickable; row
            // clicks handle play. The playing row shows an animated equalizer while audio plays, a
            // static one while paused, and a pause icon before Lollipop.
            if (fullFilePath != null && new File(fullFilePath).exists()) {
                Log.d("DREG", fullFilePath);
                ColorStateList csl = ColorStateList.valueOf(AudioActivityForMufty.this.getResources().getColor(R.color.media_item_icon_playing));
                if (Constants.PLAYING_AUDIO_FILE_POSITION == position) {
                    holder.ibDownloadOrPlayAudio.setEnabled(false);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        if (isAudioPlaying()) {
                            try {
                                AnimationDrawable mAnimation = (AnimationDrawable) ContextCompat.getDrawable(activity, R.drawable.ic_equalizer_white_36dp);
                                DrawableCompat.setTintList(mAnimation, csl);
                                mAnimation.start();
                                holder.ibDownloadOrPlayAudio.setImageDrawable(mAnimation);
                            } catch (Exception e) {
                                Drawable pauseDrawable = ContextCompat.getDrawable(activity, R.mipmap.ic_pause);
                                DrawableCompat.setTintList(pauseDrawable, csl);
                                holder.ibDownloadOrPlayAudio.setImageDrawable(pauseDrawable);
                            }
                        } else {
                            // pick one of the three static equalizer drawables at random
                            int n = new Random().nextInt(3) + 1;
                            int id2 = getResources().getIdentifier("ic_equalizer" + n + "_white_36dp", "drawable", getPackageName());
                            Drawable pauseDrawable = AudioActivityForMufty.this.getResources().getDrawable(id2);
                            DrawableCompat.setTintList(pauseDrawable, csl);
                            holder.ibDownloadOrPlayAudio.setImageDrawable(pauseDrawable);
                        }
                    } else {
                        Drawable pauseDrawable = ContextCompat.getDrawable(activity, R.mipmap.ic_pause);
                        DrawableCompat.setTintList(pauseDrawable, csl);
                        holder.ibDownloadOrPlayAudio.setImageDrawable(pauseDrawable);
                    }
                } else {
                    Drawable playDrawable = ContextCompat.getDrawable(activity, R.drawable.ic_audio_play);
                    DrawableCompat.setTintList(playDrawable, csl);
                    holder.ibDownloadOrPlayAudio.setImageDrawable(playDrawable);
                }
                holder.ibDownloadOrPlayAudio.setClickable(false);
                holder.ibDownloadOrPlayAudio.setFocusable(false);
            } else {
                holder.ibDownloadOrPlayAudio.setImageResource(R.drawable.ic_download);
                holder.ibDownloadOrPlayAudio.setClickable(true);
                holder.ibDownloadOrPlayAudio.setFocusable(true);
            }
            Log.d("DREG", "audioItem.getId(): " + audioItem.getId());
            // Reattaches any running task for this id to this holder, so callbacks reach the row
            // even after it is reused.
            TasksManager.getImpl().updateViewHolder(audioItem.getId(), holder);

            holder.ivAction.setEnabled(true);

            Log.d("DREG", "fullFilePath: " + fullFilePath);
            holder.downloadLayout.setVisibility(View.GONE);
            // Until the download service connects, rows show a loading status with the action
            // disabled; the connect listener from TasksManager then redraws the list.
            if (TasksManager.getImpl().isReady()) {

                // Branch order matters: active states first, then rows with neither the file nor
                // its temp file shown with zero progress, then completed, then progress, and any
                // other state shown as not downloaded with its partial counts.
                final int status = TasksManager.getImpl().getStatus(audioItem.getId(), fullFilePath);

                if (status == FileDownloadStatus.pending || status == FileDownloadStatus.started ||
                        status == FileDownloadStatus.connected) {
                    // start task, but file not created yet
                    holder.updateDownloading(status, TasksManager.getImpl()
                            .getSoFar(audioItem.getId()), TasksManager.getImpl().getTotal(audioItem.getId()));
                    holder.downloadLayout.setVisibility(View.VISIBLE);

                } else if (fullFilePath != null && !new File(fullFilePath).exists()
                        && !new File(FileDownloadUtils.getTempPath(fullFilePath)).exists()) {
                    // neither the file nor its temp file exists
                    holder.updateNotDownloaded(status, 0, 0);
                } else if (TasksManager.getImpl().isDownloaded(status)) {
                    holder.updateDownloaded();
                } else if (status == FileDownloadStatus.progress) {
                    // progressing

                    holder.updateDownloading(status, TasksManager.getImpl()
                            .getSoFar(audioItem.getId()), TasksManager.getImpl().getTotal(audioItem.getId()));
                    holder.downloadLayout.setVisibility(View.VISIBLE);
                } else {
                    holder.updateNotDownloaded(status, TasksManager.getImpl()
                            .getSoFar(audioItem.getId()), TasksManager.getImpl().getTotal(audioItem.getId()));
                }

                // A paused task keeps its progress area visible so the start action can be
                // reached.
                if (status == FileDownloadStatus.paused) {
                    holder.downloadLayout.setVisibility(View.VISIBLE);
                }
            } else {
                holder.tvTaskStatus.setText(R.string.tasks_manager_demo_status_loading);

                holder.ivAction.setEnabled(false);
            }
        }

        /**
         * Renders the description as HTML with images and makes its links clickable.
         */
        private void setDetailsText(TextView detailsTextView, String description) {
            detailsTextView.setText(ImageUtils.getSpannableHtmlWithImageGetter(detailsTextView, description));
            detailsTextView.setMovementMethod(LinkMovementMethod.getInstance());
        }

        /**
         * Rows with an empty URL show an alert with a fixed message. Otherwise the position and
         * title are recorded and the row's offset is measured; a row nearer than 250 to the top is
         * scrolled into view. The offset is measured again after layout. A missing file then opens
         * the options menu, and an existing one opens the player.
         */
        private void itemViewClicked(final TaskItemViewHolder holder, View view, int position) {
            Log.i("DREG", "onClick: Audio Download");
            if (!audioItems.get(position).getDownloadUrl().isEmpty()) {
                CURRENT_DOWNLOAD_POSITION = position;
                Constants.AUDIO_NAME = audioItems.get(position).getTitle();
                AudioItem audioItem = audioItems.get(position);
                top = Utils.getTop(view);
                if (top < 250) {
                    boyanLayoutManager.scrollToPosition(position);
                }

                boyanRecyclerView.post(() -> {
                    top = Utils.getTop(view);
                    topValue = top;
                    String downloadUrl = audioItem.getDownloadUrl();
                    Constants.LINK_SHARE = downloadUrl;
                    String fileName = downloadUrl.substring(downloadUrl.lastIndexOf("/"));
                    File boiDirectory = new File(Files.Dirs.STORAGE_DIRECTORY_AUDIO);
                    if (!boiDirectory.exists())
                        boiDirectory.mkdirs();

                    File file = new File(Files.Dirs.STORAGE_DIRECTORY_AUDIO + fileName);
                    if (!file.exists()) {
                        showOptions(holder);
                    } else {
                        downloadOrPlayAudio(audioItem, top, position);
                    }
                });
            } else {
                Utils.showAlert(activity, "", "\u09a6\u09c1\u0983\u0996\u09bf\u09a4, \u09ac\u09df\u09be\u09a8\u099f\u09bf \u09aa\u09be\u0993\u09df\u09be \u09af\u09be\u09df\u09a8\u09bf");
            }
        }

        /**
         * isPlaying throws when the player is in an invalid state, which is treated as not
         * playing.
         */
        private boolean isAudioPlaying() {
            try {
                return AudioPlayer.mediaPlayer != null && AudioPlayer.mediaPlayer.isPlaying();
            } catch (Exception e) {
            }
            return false;
        }

        /**
         * Menu for a file not yet on the device. Streaming first pauses any playing audio, stores
         * "1" under "playpause" and redraws the list, then starts the player on this position.
         * Returning false leaves the menu's default handling in place.
         */
        private void showOptions(final TaskItemViewHolder holder) {

            PopupMenu popup = new PopupMenu(activity, holder.ibDownloadOrPlayAudio, Gravity.RIGHT);

            addListMenu(popup);

            popup.setOnMenuItemClickListener(item -> {
                int itemId = item.getItemId();
                if (itemId == R.id.menu_download) {
                    downloadOrPlayAudioClicked(holder);
                } else if (itemId == R.id.menu_share) {
                    Utils.linkShare(activity, Constants.LINK_SHARE);
                } else if (itemId == R.id.menu_online_stream) {
                    if (!Utils.isNetworkAvailable(activity)) {
                        Utils.showToast(activity, getResources().getString(R.string.no_internet_eng), true);
                        return false;
                    }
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
                    Utils.playerInit(activity, audioItems, holder.position);
                }
                return false;
            });

            popup.show(); // showing popup menu

        }

        /**
         * Ids and order put Download first, Streaming second and Share third.
         */
        private void addListMenu(PopupMenu popup) {
            popup.getMenu().add(0, R.id.menu_download, 0, Utils.spannable(activity, "   Download Audio ", R.drawable.ic_download_small, true));
            popup.getMenu().add(1, R.id.menu_online_stream, 1, Utils.spannable(activity, "   Audio Streaming", R.drawable.ic_play_small, true));
            popup.getMenu().add(2, R.id.menu_share, 2, Utils.spannable(activity, "   Share Audio", R.drawable.ic_share_small, true));
        }

        /**
         * Every position gets its own view type, so RecyclerView reuses a holder only for the same
         * position.
         */
        @Override
        public int getItemViewType(int position) {
            return position;
        }

        /**
         * Holds one row's views plus the id, position and file name set in update at bind time;
         * the id is what download callbacks compare against.
         */
        class TaskItemViewHolder extends RecyclerView.ViewHolder {
            private TextView titleTextView;
            private TextView authorTextView;
            private TextView postNameTextView;
            private TextView postContentTextView;
            private TextView postDurationTextView;
            private TextView postFileSizeTextView;
            private ImageButton ibDownloadOrPlayAudio;
            private ProgressBar pbTask;
            private TextView tvOutOfSize;

            private int id;
            private int position;

            private String fileName;

            private TextView postDateTextView;
            public LinearLayout downloadLayout;
            public AppCompatImageView ivAction;
            public AppCompatImageView ivClose;
            public TextView tvTaskStatus;

            TaskItemViewHolder(View itemView) {
                super(itemView);

                titleTextView = (TextView) itemView.findViewById(R.id.audioTitleTextView);
                authorTextView = (TextView) itemView.findViewById(R.id.audioAuthorTextView);
                postContentTextView = (TextView) itemView.findViewById(R.id.postContentTextView);
                postDurationTextView = (TextView) itemView.findViewById(R.id.durationTextView);
                postFileSizeTextView = (TextView) itemView.findViewById(R.id.fileSizeTextView);

                ibDownloadOrPlayAudio = (ImageButton) itemView.findViewById(R.id.audioPlayImageButton);

                postDateTextView = (TextView) itemView.findViewById(R.id.audioPostDateTextView);

                downloadLayout = (LinearLayout) itemView.findViewById(R.id.downloadLayout);
                ivAction = (AppCompatImageView) itemView.findViewById(R.id.ivAction);
                ivClose = (AppCompatImageView) itemView.findViewById(R.id.ivClose);
                tvTaskStatus = (TextView) itemView.findViewById(R.id.tvTaskStatus);

                pbTask = (ProgressBar) itemView.findViewById(R.id.pbTask);
                tvOutOfSize = (TextView) itemView.findViewById(R.id.tvOutOfSize);
            }

            void update(int id, int position, String fileName) {
                this.id = id;
                this.position = position;
                this.fileName = fileName;
            }

            /**
             * A full one-of-one bar marks completion, and the stored action text becomes delete so
             * the next action tap removes the file.
             */
            public void updateDownloaded() {
                pbTask.setMax(1);
                pbTask.setProgress(1);
                tvOutOfSize.setVisibility(View.GONE);
                tvTaskStatus.setText(R.string.tasks_manager_demo_status_completed);
                TaskItemViewHolder taskItemViewHolder = (TaskItemViewHolder) ivAction.getTag();
                taskItemViewHolder.pbTask.setTag(AudioActivityForMufty.this.getResources().getString(R.string.delete));
                ivAction.setImageResource(R.drawable.ic_delete);
            }

            /**
             * Shows partial progress when both counts are positive, e.g. 2,500,000 of 10,000,000
             * bytes gives 0.25 and a bar at 25 of 100; otherwise an empty bar. The action text
             * becomes start.
             */
            public void updateNotDownloaded(final int status, final long sofar, final long total) {
                if (sofar > 0 && total > 0) {
                    final float percent = sofar
                            / (float) total;
                    pbTask.setMax(100);
                    pbTask.setProgress((int) (percent * 100));
                    try {
                        tvOutOfSize.setVisibility(View.VISIBLE);
                        tvOutOfSize.setText(String.format("%.02f MB", Utils.convertSize(sofar)));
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
                TaskItemViewHolder taskItemViewHolder = (TaskItemViewHolder) ivAction.getTag();
                taskItemViewHolder.pbTask.setTag(AudioActivityForMufty.this.getResources().getString(R.string.start));
                ivAction.setImageResource(R.drawable.ic_start);
            }

            /**
             * Uses the same percentage as updateNotDownloaded, labels each known state, formats
             * the status number into the default label, and sets the action text to pause.
             */
            public void updateDownloading(final int status, final long sofar, final long total) {
                final float percent = sofar
                        / (float) total;
                pbTask.setMax(100);
                pbTask.setProgress((int) (percent * 100));
                try {
                    tvOutOfSize.setVisibility(View.VISIBLE);
                    tvOutOfSize.setText(String.format("%.02f MB", Utils.convertSize(sofar)));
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
                        tvTaskStatus.setText(IslamiJindegi.CONTEXT.getString(R.string
                                .tasks_manager_demo_status_downloading, status));
                        break;
                }
                TaskItemViewHolder taskItemViewHolder = (TaskItemViewHolder) ivAction.getTag();

                taskItemViewHolder.pbTask.setTag(AudioActivityForMufty.this.getResources().getString(R.string.pause));
                ivAction.setImageResource(R.drawable.ic_pause);
            }
        }
    }

    /**
     * Process-wide singleton, created on first use by the holder class, that maps FileDownloader
     * task ids to tasks started from this screen and tracks the download service connection.
     */
    public static class TasksManager {

        private FileDownloadConnectListener listener;

        private SparseArray<BaseDownloadTask> taskSparseArray = new SparseArray<>();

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
         * Only registered tasks are tagged; ids with no running task are ignored.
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
         * Removes any earlier listener first so a single listener stays registered. Both connect
         * and disconnect redraw the list so rows pick up the new ready state.
         */
        private void registerServiceConnectionListener(final WeakReference<AudioActivityForMufty> activityWeakReference) {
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

        private void unregisterServiceConnectionListener() {
            FileDownloader.getImpl().removeServiceConnectListener(listener);
            listener = null;
        }


        /**
         * Binding and listener registration happen only when the service is not yet connected, so
         * a second screen opened while connected registers no listener.
         */
        public void onCreate(final WeakReference<AudioActivityForMufty> activityWeakReference) {
            if (!FileDownloader.getImpl().isServiceConnected()) {
                FileDownloader.getImpl().bindService();
                registerServiceConnectionListener(activityWeakReference);
            }
        }

        /**
         * Removes the listener and forgets every task; the downloads themselves are paused by the
         * activity's onDestroy.
         */
        void onDestroy() {
            unregisterServiceConnectionListener();
            releaseTask();
        }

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
}
