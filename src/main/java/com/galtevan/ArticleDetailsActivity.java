/*
 * Shows one article's title, author and body, and lets the user resize the text or share the
 * article. After the toolbar is set up and the views are bound, loadAll picks the source of the
 * text: plain intent extras, or a Volley GET by article id whose JSON reply is parsed on arrival.
 * Either path ends in setText, so init must run before loadAll to bind the views it writes to.
 * Font sizes are kept in static Constants fields, which other screens can read, and are saved
 * through Utils.putFloat under "titlefontSize" and "detailsfontSize".
 */
package com.galtevan;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.ClipboardManager;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.main.R;
import com.utils.Constants;
import com.utils.JsonKeys;
import com.utils.StatusToolNav;
import com.utils.UrlsParams;
import com.utils.Utils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds the article text in fields so that sharing can use it after it has loaded, and handles the
 * font and share buttons as their single click listener.
 */
public class ArticleDetailsActivity extends AppCompatActivity implements View.OnClickListener {
    private AppCompatTextView authorTextView, titleTextView, detailTextView;
    private ImageView fontIncreaseImageView, fontDecreaseImageView, shareImageView;
    private Bundle bundle;
    private String title, author, detail;
    private TextView toolBarTitle;
    private Activity activity;
    private String id;
    private RequestQueue requestQueue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_article_details);
        // Kept as a field so that the dialog, click listener and Utils calls all share this
        // context.
        activity = ArticleDetailsActivity.this;
        initActionBar();
        init();
        loadAll();

    }

    private void init() {
        titleTextView = (AppCompatTextView) findViewById(R.id.titleTextView);
        authorTextView = (AppCompatTextView) findViewById(R.id.authorTextView);
        detailTextView = (AppCompatTextView) findViewById(R.id.detailsTextView);

        authorTextView.setVisibility(View.VISIBLE);

        // Loads the saved size into the static field first, so the later +1/-1 steps in onClick
        // start from the saved value rather than a default. The title is drawn 1.1 times larger,
        // so 16 gives 17.6.
        Constants.DETAILS_FONT_SIZE = Utils.getDetailsFontSize(activity, "detailsfontSize");
        titleTextView.setTextSize((float) (Constants.DETAILS_FONT_SIZE * 1.1));
        authorTextView.setTextSize(Constants.DETAILS_FONT_SIZE);
        detailTextView.setTextSize(Constants.DETAILS_FONT_SIZE);

        fontDecreaseImageView = (ImageView) findViewById(R.id.fontDecreaseImageView);
        fontIncreaseImageView = (ImageView) findViewById(R.id.fontIncreaseImageView);
        shareImageView = (ImageView) findViewById(R.id.shareImageView);

        fontIncreaseImageView.setOnClickListener(this);
        fontDecreaseImageView.setOnClickListener(this);
        shareImageView.setOnClickListener(this);
    }

    private void initActionBar() {
        // Sizes the status bar spacer to the real status bar height before the status bar is made
        // transparent, so the toolbar sits below it.
        findViewById(R.id.status_bg).getLayoutParams().height = Utils.getStatusBarHeight(activity);
        StatusToolNav.transparentStatus(activity);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            // The default title is hidden because toolbarTitle shows the title text instead.
            actionBar.setDisplayShowTitleEnabled(false);
        }
        toolBarTitle = (TextView) findViewById(R.id.toolbarTitle);
        Utils.setMyToolbarBanglaText(activity, toolBarTitle, getResources().getString(R.string.articles));
        // Refresh is hidden because this screen has no reload action.
        findViewById(R.id.refreshImageButton).setVisibility(View.GONE);
    }

    private void loadAll() {
        bundle = getIntent().getExtras();
        if (bundle != null) {
            // An "id" extra wins over any text extras: the article is fetched, and
            // title/author/details in the bundle are ignored. With no extras at all, nothing is
            // shown.
            if (bundle.containsKey("id")) {
                id = bundle.getString("id");
                loadApi();
            } else {
                title = bundle.getString("title");
                author = bundle.getString("author");
                detail = bundle.getString("details");
                setText();
            }
        }
    }

    private void loadApi() {
        // The queue is created only on the fetch path, so it stays null when the text came from
        // extras, which is why onDestroy checks it.
        requestQueue = Volley.newRequestQueue(activity);
        // The id is appended as another query parameter after the base fetch URL.
        String URL = UrlsParams.URL.URL_FETCH_ARTICLE + "&id=" + id;
        Log.i("DREG", "onLoadMoreItems: " + URL);
        // Volley delivers the response on the main thread by default, so parseArticle can update
        // views directly. A failed request only reaches the empty error listener, leaving the
        // screen blank.
        StringRequest stringRequest = new StringRequest(Request.Method.GET, URL, response -> {
            parseArticle(response);
        }, error -> {

        });
        requestQueue.add(stringRequest);
    }

    @Override
    protected void onDestroy() {
        if (requestQueue != null) {
            // Stopping the queue keeps a late response from being handled after the activity is
            // gone.
            requestQueue.stop();
        }
        super.onDestroy();
    }

    private void parseArticle(String response) {
        JSONObject jsonObject;
        try {
            jsonObject = new JSONObject(response);
            // If the item key is missing or JSON null, nothing is set. A missing title, author or
            // content key inside it makes getString throw, which is caught below, so no field is
            // shown.
            if (jsonObject.has(JsonKeys.ARTICLE_ITEM) && !jsonObject.isNull(JsonKeys.ARTICLE_ITEM)) {
                jsonObject = jsonObject.getJSONObject(JsonKeys.ARTICLE_ITEM);
                title = jsonObject.getString(JsonKeys.ARTICLE_TITLE);
                author = jsonObject.getString(JsonKeys.ARTICLE_AUTHOR);
                detail = jsonObject.getString(JsonKeys.ARTICLE_CONTENT);
                setText();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void setText() {
        Utils.setMyBanglaTextPAGER(titleTextView, title);
        Utils.setMyBanglaTextPAGER(authorTextView, author);
        Utils.setMyBanglaTextPAGER(detailTextView, detail);
        // The typeface is reapplied on each call, after the text is set, so both loading paths
        // render alike.
        titleTextView.setTypeface(Utils.getDetailsTypeface(this));
        authorTextView.setTypeface(Utils.getDetailsTypeface(this));
        detailTextView.setTypeface(Utils.getDetailsTypeface(this));
    }

    /**
     * Builds a confirm dialog. Confirming it both copies the text to the clipboard and opens a
     * share chooser.
     */
    void shareText() {
        final Dialog dialog = new Dialog(activity);
        dialog.setContentView(R.layout.kitab_dialog_others);
        dialog.setTitle(getResources().getString(R.string.copy_option));
        TextView txtOK = (TextView) dialog.findViewById(R.id.txtOK);
        txtOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String sharingText;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    // Body HTML is flattened to plain text, then title, body and a store link
                    // built from the package name are joined with blank lines. The flags overload
                    // of fromHtml needs API level N or later.
                    sharingText = title + "\n\n" + Html.fromHtml(detail, Html.FROM_HTML_MODE_COMPACT) + "\n\nhttps://play.google" +
                            ".com/store/apps/details?id=" + activity.getPackageName();
                } else {
                    sharingText = title + "\n\n" + Html.fromHtml(detail) + "\n\nhttps://play.google" +
                            ".com/store/apps/details?id=" + activity.getPackageName();
                }
                // Before Honeycomb only the older text ClipboardManager exists, so the copy path
                // depends on the API level.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
                    android.text.ClipboardManager clipboard = (ClipboardManager) activity.getSystemService
                            (activity.CLIPBOARD_SERVICE);
                    clipboard.setText(sharingText);
                } else {
                    android.content.ClipboardManager clipboard = (android.content.ClipboardManager) activity
                            .getSystemService(activity.CLIPBOARD_SERVICE);
                    // The label "article" describes the clip. The copied text is the same string
                    // that is shared.
                    android.content.ClipData clip = android.content.ClipData.newPlainText("article", sharingText);
                    clipboard.setPrimaryClip(clip);
                }
                Intent share = new Intent(Intent.ACTION_SEND);
                share.setType("text/plain");
                share.putExtra(Intent.EXTRA_TEXT, sharingText);
                activity.startActivity(Intent.createChooser(share, "Share using"));
                // The dialog is dismissed after the chooser starts, so it does not stay over the
                // screen on return.
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fontIncreaseImageView:
                if (Utils.getTitleFontSize(activity, "titlefontSize") < Constants.MAX_FONT_SIZE) {
                    // The title size grows by its ratio to the current details size, while the
                    // details size grows by exactly 1. For example, details 16 becomes 17, and the
                    // shown title becomes 17 × 1.1 = 18.7.
                    Constants.TITLE_FONT_SIZE = Constants.TITLE_FONT_SIZE + (Constants.TITLE_FONT_SIZE / Constants
                            .DETAILS_FONT_SIZE);
                    Constants.DETAILS_FONT_SIZE = Constants.DETAILS_FONT_SIZE + 1;
                    titleTextView.setTextSize((float) (Constants.DETAILS_FONT_SIZE * 1.1));
                    authorTextView.setTextSize(Constants.DETAILS_FONT_SIZE);
                    detailTextView.setTextSize(Constants.DETAILS_FONT_SIZE);

                    // Both sizes are saved, so the next screen that calls getDetailsFontSize
                    // starts from the new value.
                    Utils.putFloat(activity, "titlefontSize", Constants.TITLE_FONT_SIZE);
                    Utils.putFloat(activity, "detailsfontSize", Constants.DETAILS_FONT_SIZE);
                } else {
                    Toast.makeText(activity, getResources().getString(R.string.maximum_font_size_warning), Toast.LENGTH_SHORT).show();
                }
                break;

            case R.id.fontDecreaseImageView:
                // Mirrors the increase branch: the title shrinks by its ratio to the details size
                // and the details size drops by 1, provided the saved details size is above the
                // minimum.
                if (Utils.getDetailsFontSize(activity, "detailsfontSize") > Constants.MIN_FONT_SIZE) {
                    Constants.TITLE_FONT_SIZE = Constants.TITLE_FONT_SIZE - (Constants.TITLE_FONT_SIZE / Constants
                            .DETAILS_FONT_SIZE);
                    Constants.DETAILS_FONT_SIZE = Constants.DETAILS_FONT_SIZE - 1;
                    titleTextView.setTextSize((float) (Constants.DETAILS_FONT_SIZE * 1.1));
                    authorTextView.setTextSize(Constants.DETAILS_FONT_SIZE);
                    detailTextView.setTextSize(Constants.DETAILS_FONT_SIZE);

                    Utils.putFloat(activity, "titlefontSize", Constants.TITLE_FONT_SIZE);
                    Utils.putFloat(activity, "detailsfontSize", Constants.DETAILS_FONT_SIZE);
                } else {
                    Toast.makeText(activity, getResources().getString(R.string.minimum_font_size), Toast
                            .LENGTH_SHORT).show();
                }
                break;

            case R.id.shareImageView:
                // detail is null until the fetch has parsed or when the extras held no "details",
                // so a tap before then does nothing.
                if (detail != null) {
                    shareText();
                }
                break;
        }
    }
}
