/*
 * Shows a paged, pull-to-refresh list of articles fetched over HTTP with Volley, and lets the user
 * filter it by author, category and free text. onCreate builds the views and sends the first page
 * request. It then builds the filter controls right away if the shared dropdown data is already
 * loaded, or after writerAPIHandler receives a message once it loads. Every network response goes
 * through parseArticleList, which fills articleArrayList, advances currentPage and updates the
 * adapter and the load-more footer. The fields isSearchQuery, author, category and additionalQuery
 * decide whether later pages keep the search filters. Tapping a row, or launching with a push
 * bundle that carries "screen", opens ArticleDetailsActivity.
 */
package com.galtevan;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.dropdown.DropDownAuthorItem;
import com.dropdown.DropDownCategoryItem;
import com.dropdown.DropDownList;
import com.dropdown.DropdownRecyclerAdapter;
import com.lhh.ptrrv.library.PullToRefreshRecyclerView;
import com.main.R;
import com.push.Firebase;
import com.utils.AppCompatActivityAnimation;
import com.utils.Files;
import com.utils.JsonKeys;
import com.utils.StatusToolNav;
import com.utils.UrlsParams;
import com.utils.Utils;
import com.utils.recylerview.DemoLoadMoreView;
import com.utils.recylerview.DividerItemDecoration;
import com.utils.recylerview.ItemClickSupport;
import com.utils.recylerview.PtrrvBaseAdapter;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ArticleListActivity extends AppCompatActivityAnimation {
    /**
     * Backing list read directly by PtrrvAdapter. A fresh load clears it and a load-more page
     * appends to it, and any change must be followed by notifyDataSetChanged.
     */
    ArrayList<Article> articleArrayList;

    ProgressDialog progressDialog;
    RequestQueue requestQueue;
    /**
     * Page to request next. The first request sends no page parameter but still raises this to 2,
     * so the first load-more asks for paged=2 and its response raises it to 3.
     */
    private int currentPage = 1;
    /**
     * An empty string means no filter for that field. author and category come from dropdown
     * picks, and additionalQuery comes from the search box when the search button is pressed.
     */
    private String author = "", category = "", additionalQuery = "";
    /**
     * The search button sets this to true and the refresh button sets it back to false. It decides
     * which URL the load-more listener builds.
     */
    private boolean isSearchQuery = false;
    private ArticleListActivity activity;

    private ArrayList<DropDownAuthorItem> articleAuthorItems;
    private ArrayList<DropDownCategoryItem> articleCategoryItems;
    private Dialog dialog;
    private Bundle bundle;

    private PullToRefreshRecyclerView recyclerView;
    private ImageButton refreshImageButton;
    private TextView toolBarTitle;
    private LinearLayout writerLayout, topicsLayout;
    private TextView tvWriter, tvTopics;
    private EditText etSearch;
    private Button btnSearch;

    /**
     * Passed to DropDownList.setDropDownItems. Any message it receives builds the filter lists.
     * The handler is created with the activity, so it runs on the main thread and may touch views.
     */
    private Handler writerAPIHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            setDropdownList();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_artical_list);
        activity = this;
        requestQueue = Volley.newRequestQueue(activity);
        findViewById(R.id.status_bg).getLayoutParams().height = Utils.getStatusBarHeight(
                activity);
        StatusToolNav.transparentStatus(activity);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayShowTitleEnabled(false);//to remove default title
        }
        toolBarTitle = (TextView) findViewById(R.id.toolbarTitle);
        Utils.setMyToolbarBanglaText(activity,
                toolBarTitle,
                getResources().getString(R.string.articles));

        initViews();

        // Downloads the dropdown data only when the shared static author list is empty. Otherwise
        // the data already held in DropDownList is reused at once.
        if (DropDownList.dropDownAuthorItems.size() == 0) {
            Log.d("DREG_DROP ", "0 paiche ");
            DropDownList.dropDownAuthorItems.clear();
            DropDownList.setDropDownItems(activity, writerAPIHandler);
        } else {
            setDropdownList();
        }

        // Stored before pushNotification runs, because that method and
        // openActivityFromPushNofification read it.
        bundle = getIntent().getExtras();
        pushNotification();
    }

    /**
     * When the extras carry "google.sent_time", details open only if that time differs from the
     * one recorded in Firebase.NOTIFICATION_SENT_TIME, so the same notification does not open
     * details twice. Extras without the key always try to open, passing -1 as the time.
     */
    private void pushNotification() {
        if (bundle != null) {
            if (bundle.containsKey("google.sent_time")) {
                long sentTime = bundle.getLong("google.sent_time");
                if (sentTime != Firebase.NOTIFICATION_SENT_TIME) {
                    //Launch activity
                    openActivityFromPushNofification(sentTime);
                }
            } else {
                openActivityFromPushNofification(-1);
            }
        }
    }

    /**
     * Acts only when the extras contain "screen". It records the sent time first, then forwards
     * the whole bundle as the details activity's extras.
     */
    private void openActivityFromPushNofification(long sentTime) {
        if (bundle.containsKey("screen")) {
            Firebase.NOTIFICATION_SENT_TIME = sentTime;
            startArticleDetailsActivity(bundle);
        }
    }

    private void initViews() {
        progressDialog = Utils.getProgressDialog(activity);
        recyclerView = (PullToRefreshRecyclerView) findViewById(R.id.book_pull_refresh_recyclerview);
        recyclerView.setSwipeEnable(true);
        Utils.setSwipeToRefreshColor(recyclerView);
        final DemoLoadMoreView loadMoreView = new DemoLoadMoreView(this, recyclerView.getRecyclerView());
        loadMoreView.setLoadmoreString(getResources().getString(R.string.loadmore));
        loadMoreView.setLoadMorePadding(100);
        recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        // Load-more callback. It builds the URL from currentPage and appends the parsed page
        // without clearing the list.
        recyclerView.setPagingableListener(() -> {
            if (Utils.isNetworkAvailable(activity)) {
                String url;
                // a search keeps its filters while paging; the plain list does not
                if (!isSearchQuery) {
                    // A plain list adds only the page parameter, joined with "&".
                    url = UrlsParams.URL.URL_FETCH_ARTICLES + "&" + UrlsParams.Params.PAGED + "=" + currentPage;
                } else {
                    try {
                        // Each filter is URL-encoded as UTF-8 so spaces and non-ASCII text survive
                        // in the query. The format placeholders receive, in order: the base URL,
                        // the page, the author, the category and the search text.
                        url = String.format(UrlsParams.URL.URL_FETCH_WITH_OPTIONAL_PARAMS,
                                UrlsParams.URL.URL_FETCH_ARTICLES,
                                UrlsParams.Params.PAGED, currentPage,
                                UrlsParams.Params.AUTHOR, URLEncoder.encode(author, "UTF-8"),
                                UrlsParams.Params.CATEGORY, URLEncoder.encode(category, "UTF-8"),
                                UrlsParams.Params.S, URLEncoder.encode(additionalQuery, "UTF-8"));
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                        return;
                    }
                }
                Log.i("DREG", "onLoadMoreItems: " + url);
                // Passes clearList false so results append, and updatePage true so the next scroll
                // asks for the following page.
                StringRequest stringRequest = new StringRequest(Request.Method.GET, url, response -> parseArticleList(response, false, true), error -> {
                    Log.d("DREG", "error: " + error);
                    error.printStackTrace();
                    // On error the first flag stays true, the same value parseArticleList passes
                    // when articles arrived, so another load-more can be tried.
                    recyclerView.onFinishLoading(true, false);
                });
                requestQueue.add(stringRequest);
            } else {
                Toast.makeText(activity, "No Internet Connection.", Toast.LENGTH_SHORT).show();
                // Offline, the footer is finished with false as the first flag instead of sending
                // a request.
                recyclerView.onFinishLoading(false, false);
            }
        });

        recyclerView.setRefreshing(false);
        // The pull gesture does not reload anything: it stops the spinner and warns when offline.
        // Reloading goes through refreshImageButton.
        recyclerView.setOnRefreshListener(() -> {
            recyclerView.setRefreshing(false);
            if (!Utils.isNetworkAvailable(activity))
                Toast.makeText(activity, "No Internet Connection.", Toast.LENGTH_SHORT).show();
        });

        recyclerView.getRecyclerView().addItemDecoration(new DividerItemDecoration(this, 1));
        recyclerView.addHeaderView(View.inflate(this, R.layout.header, null));
        recyclerView.setEmptyView(View.inflate(this, R.layout.empty_view, null));
        recyclerView.removeHeader();
        recyclerView.setLoadMoreFooter(loadMoreView);
        // Created before the request below. Volley delivers the response later on the main thread,
        // so ptrrvAdapter, assigned a few lines down, exists by the time parseArticleList runs.
        articleArrayList = new ArrayList<>();
        Log.i("DREG", "onCreate: " + UrlsParams.URL.URL_FETCH_ARTICLES);
        // First page: clearList and updatePage are both true, so the list is replaced and
        // currentPage moves from 1 to 2.
        StringRequest stringRequest = new StringRequest(Request.Method.GET, UrlsParams.URL.URL_FETCH_ARTICLES, response -> parseArticleList(response, true, true), error -> {
            Log.d("DREG", "error: " + error);
            error.printStackTrace();
        });
        requestQueue.add(stringRequest);
        DisplayMetrics displaymetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        ptrrvAdapter = new PtrrvAdapter(this);
        recyclerView.setAdapter(ptrrvAdapter);
        recyclerView.onFinishLoading(true, false);

        // Offline, the list is filled from the JSON stored under Files.ARTICLE_JSON. updatePage is
        // false, so currentPage stays 1 for a later online load.
        if (!Utils.isNetworkAvailable(activity))
            parseArticleList(Utils.getJsonDataUTF8(activity, Files.ARTICLE_JSON), true, false);

        refreshImageButton = (ImageButton) findViewById(R.id.refreshImageButton);
        // Visibility is decided once, at creation, from the network state at that moment.
        if (Utils.isNetworkAvailable(activity)) {
            refreshImageButton.setVisibility(View.VISIBLE);
        } else {
            refreshImageButton.setVisibility(View.GONE);
        }

        refreshImageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Leaves search mode and resets to page 1 so the reload shows the unfiltered first
                // page. The progress dialog is dismissed on both success and error.
                progressDialog.show();
                isSearchQuery = false;
                currentPage = 1;
                Log.i("DREG", "onCreate: " + UrlsParams.URL.URL_FETCH_ARTICLES);
                StringRequest stringRequest = new StringRequest(Request.Method.GET, UrlsParams.URL.URL_FETCH_ARTICLES, response -> {
                    parseArticleList(response, true, true);
                    progressDialog.dismiss();
                }, error -> {
                    error.printStackTrace();
                    progressDialog.dismiss();
                });
                requestQueue.add(stringRequest);
            }
        });
    }

    /**
     * The two filtered lists are built only on the first call, guarded by the null checks, so
     * later calls reuse them. Each call then rebinds the filter views and their listeners.
     */
    private void setDropdownList() {
        if (articleAuthorItems == null) {
            articleAuthorItems = new ArrayList<>();
            // Fixed first author entry with an empty search value, so picking it clears the author
            // filter.
            articleAuthorItems.add(new DropDownAuthorItem("সকল লেখক",
                    "", 1, 1, 1));
            for (DropDownAuthorItem ditaAuthor :
                    DropDownList.dropDownAuthorItems) {
                // Only authors with at least one article are offered.
                if (ditaAuthor.getArticleCount() > 0)
                    articleAuthorItems.add(ditaAuthor);
            }
        }

        if (articleCategoryItems == null) {
            articleCategoryItems = new ArrayList<>();
            for (DropDownCategoryItem ditaCategory :
                    DropDownList.dropDownCategoryItems) {
                // Only categories flagged as articles are offered.
                if (ditaCategory.isArticle())
                    articleCategoryItems.add(ditaCategory);
            }
        }

        writerLayout = (LinearLayout) findViewById(R.id.writerLayout);
        topicsLayout = (LinearLayout) findViewById(R.id.topicsLayout);
        tvWriter = (TextView) findViewById(R.id.tvWriter);
        tvTopics = (TextView) findViewById(R.id.tvTopics);
        etSearch = (EditText) findViewById(R.id.etSearch);
        btnSearch = (Button) findViewById(R.id.btnSearch);

        // Labels are added in the same order as articleAuthorItems, so a position clicked in the
        // dialog indexes the same entry in that list.
        writerLayout.setOnClickListener(c -> {
            ArrayList<String> authors = new ArrayList<>();
            authors.clear();
            for (int i = 0; i < articleAuthorItems.size(); i++) {
                authors.add(articleAuthorItems.get(i).getAuthor());
            }
            showDropdownDialog(authors, "author");
        });

        topicsLayout.setOnClickListener(c -> {
            ArrayList<String> topics = new ArrayList<>();
            topics.clear();
            for (int i = 0; i < articleCategoryItems.size(); i++) {
                topics.add(articleCategoryItems.get(i).getText());
            }
            showDropdownDialog(topics, "topics");
        });

        // Starts a new search: resets to page 1 and replaces the list with the filtered results.
        btnSearch.setOnClickListener(c -> {
            isSearchQuery = true;
            additionalQuery = etSearch.getText().toString();
            fetchSearchResult(true);
        });
    }

    private DropdownRecyclerAdapter dropdownRecyclerAdapter;

    /**
     * Closes any open dialog first so only one is shown. whichCategory, either "author" or
     * "topics", decides which filter field a pick updates.
     */
    private void showDropdownDialog(ArrayList<String> values, String whichCategory) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }

        dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dropdown_dialog);

        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        RecyclerView ddRV = dialog.findViewById(R.id.ddRecyclerView);

        dropdownRecyclerAdapter = new DropdownRecyclerAdapter(activity, values, whichCategory, 0);

        ddRV.setAdapter(dropdownRecyclerAdapter);
        ddRV.setLayoutManager(new LinearLayoutManager(activity));
        ItemClickSupport.addTo(ddRV)
                .setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
                    @Override
                    public void onItemClicked(RecyclerView recyclerView, int position, View v) {
                        dialog.dismiss();
                        if (whichCategory.equals("author")) {
                            tvWriter.setText(
                                    Html.fromHtml(articleAuthorItems.get(position).getAuthor()),
                                    TextView.BufferType.SPANNABLE
                            );
                            author = articleAuthorItems.get(position).getSearchValue();
                        } else if (whichCategory.equals("topics")) {
                            tvTopics.setText(
                                    Html.fromHtml(articleCategoryItems.get(position).getText()),
                                    TextView.BufferType.SPANNABLE
                            );
                            category = articleCategoryItems.get(position).getValue();
                        }
                    }
                });
        dialog.show();
    }

    /**
     * clearList replaces the list instead of appending, and updatePage advances currentPage.
     * hasArticle becomes true when the reported total is above 0 or the items array is non-empty.
     * For example, a total of 0 with 3 items still counts as having articles.
     */
    private void parseArticleList(String response, boolean clearList, boolean updatePage) {

        Log.d("DREG", "response: " + response);
        if (clearList) {
            articleArrayList.clear();
        }

        boolean hasArticle = false;
        try {
            JSONObject articleObj = new JSONObject(response);
            if (articleObj.getInt(JsonKeys.ARTICLE_TOTAL) > 0) {
                hasArticle = true;
            } else {
                hasArticle = false;
            }
            JSONArray articleItems = articleObj.getJSONArray(JsonKeys.ARTICLE_ITEMS);
            if (articleItems.length() > 0) {
                hasArticle = true;
            }
            Log.d("DREG_ARTICLE_ITEM", "length: " + articleItems.length());

            // The no-articles alert appears only for loads that replace the list, not when a
            // load-more page comes back empty.
            if (clearList && !hasArticle) {
                Utils.showAlert(activity, "", getResources().getString(R.string.no_articles_found));
            }

            // If a JSONException stops the loop, the articles parsed before the failing item stay
            // in the list, and the page counter and adapter are still updated below.
            for (int i = 0; i < articleItems.length(); i++) {

                JSONObject aai = articleItems.getJSONObject(i);
                Article article = new Article();
                article.setId(aai.getInt(JsonKeys.ARTICLE_ID));
                article.setTitle(aai.getString(JsonKeys.ARTICLE_TITLE));
                article.setAuthor(aai.getString(JsonKeys.ARTICLE_AUTHOR));
                article.setDetail(aai.getString(JsonKeys.ARTICLE_CONTENT));

                // An empty download URL falls back to the first entry of the files array. If that
                // array is empty too, the empty string is kept.
                String dUrl = aai.getString(JsonKeys.ARTICLE_DOWNLOAD_URL);
                if (dUrl.isEmpty()) {
                    JSONArray files = aai.getJSONArray(JsonKeys.ARTICLE_FILES);
                    if (files.length() > 0) {
                        article.setDownloadUrl(files.getString(0));
                    } else {
                        article.setDownloadUrl(dUrl);
                    }
                } else {
                    article.setDownloadUrl(dUrl);
                }
                articleArrayList.add(article);
            }
        } catch (JSONException e) {
            Log.d("DREG", "->> " + e.getMessage());
            e.printStackTrace();
        }
        // Runs even after a parse failure, so a failed page is skipped rather than requested
        // again.
        if (updatePage) {
            currentPage++;
        }
        ptrrvAdapter.notifyDataSetChanged();
        // hasArticle tells the load-more footer whether this load returned anything.
        recyclerView.onFinishLoading(hasArticle, false);
    }

    /**
     * newQuery true resets to page 1 and replaces the list, while false appends the next filtered
     * page. Every value in the URL is taken from the shared filter fields at call time.
     */
    public void fetchSearchResult(boolean newQuery) {
        progressDialog.show();
        if (newQuery) {
            currentPage = 1;
        }
        Log.i("DREG", String.format("fetchSearchResult: %s -- %s", author, category));
        String url = null;
        try {
            url = String.format(UrlsParams.URL.URL_FETCH_WITH_OPTIONAL_PARAMS,
                    UrlsParams.URL.URL_FETCH_ARTICLES,
                    UrlsParams.Params.PAGED, currentPage,
                    UrlsParams.Params.AUTHOR, URLEncoder.encode(author, "UTF-8"),
                    UrlsParams.Params.CATEGORY, URLEncoder.encode(category, "UTF-8"),
                    UrlsParams.Params.S, URLEncoder.encode(additionalQuery, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        Log.i("DREG", "fetchSearchResult: " + url);
        StringRequest stringRequest = new StringRequest(Request.Method.GET, url, response -> {
            progressDialog.dismiss();
            Log.i("DREG", "onResponse: " + response);
            parseArticleList(response, newQuery, true);
        }, error -> progressDialog.dismiss());
        requestQueue.add(stringRequest);
    }

    private PtrrvAdapter ptrrvAdapter;

    /**
     * Reads articleArrayList from the enclosing activity, so its item count always equals that
     * list's size.
     */
    private class PtrrvAdapter extends PtrrvBaseAdapter<PtrrvAdapter.ViewHolder> {

        PtrrvAdapter(Context context) {
            super(context);
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.article_item, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            super.onBindViewHolder(holder, position);
            Article article = articleArrayList.get(position);
            holder.tvKitabName.setText(article.getTitle());
            holder.tvAuthorName.setText(article.getAuthor());
        }

        @Override
        public int getItemCount() {
            return articleArrayList.size();
        }

        class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

            private TextView tvKitabName, tvAuthorName;

            ViewHolder(View v) {
                super(v);
                tvKitabName = v.findViewById(R.id.titleTextView);
                tvAuthorName = v.findViewById(R.id.detailsTextView);
                v.setOnClickListener(this);
            }

            @Override
            public void onClick(View v) {
                // The adapter position is used as an index into articleArrayList.
                startArticleDetailsActivity(getAdapterPosition());
            }
        }
    }

    /**
     * Looks up the tapped article and passes its title, author and detail text on as separate
     * strings.
     */
    private void startArticleDetailsActivity(int pos) {
        Article article = articleArrayList.get(pos);
        startArticleDetailsActivity(
                article.getTitle(),
                article.getAuthor(),
                article.getDetail()
        );
    }

    /**
     * Packs the three strings as extras under the keys "title", "author" and "details".
     */
    private void startArticleDetailsActivity(String title, String author, String details) {
        Intent intent = new Intent(this, ArticleDetailsActivity.class);
        Bundle b = new Bundle();
        b.putString("title", title);
        b.putString("author", author);
        b.putString("details", details);
        intent.putExtras(b);
        Log.e("DREG-1", title);
        Log.e("DREG-2", author);
        Log.e("DREG-3", details);
        startActivity(intent);
    }

    private void startArticleDetailsActivity(Bundle extras) {
        // A null argument becomes an empty bundle, so putExtras always receives a value.
        Bundle b = extras == null ? new Bundle() : extras;
        Intent intent = new Intent(this, ArticleDetailsActivity.class);
        intent.putExtras(b);
        startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        // Stops the request queue's dispatchers before the activity is torn down.
        requestQueue.stop();
        super.onDestroy();
    }
}
