/*
 * Lists the questions of one category, named by the "categoryName" extra, fetched page by page as
 * JSON through Volley. UrlCall replaces the static quatalixItems list and requests the current
 * page. questionList parses each response, appends QuatalixItem objects, advances currentPage and
 * reports the loading state to the pull-to-refresh view. Reaching the load-more footer requests
 * the next page, and the refresh button starts again from page 1. Tapping a row opens
 * QuatalixDetailsActivity at that row's position, and that screen reads the same static list.
 */
package com.quatalix;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.lhh.ptrrv.library.PullToRefreshRecyclerView;
import com.main.R;
import com.utils.Constants;
import com.utils.JsonKeys;
import com.utils.StatusToolNav;
import com.utils.UrlsParams;
import com.utils.Utils;
import com.utils.recylerview.DemoLoadMoreView;
import com.utils.recylerview.DividerItemDecoration;
import com.utils.recylerview.PtrrvBaseAdapter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class  QuatalixListActivity extends AppCompatActivity {

    /**
     * Uri.encode leaves these characters as they are and percent-encodes everything else, so a
     * space becomes %20 and non-ASCII category names become UTF-8 escapes.
     */
    private static final String ALLOWED_URI_CHARS = "@#*+-_.,:!?()/~'%";

    Activity activity;
    PullToRefreshRecyclerView questionRecyclerView;

    ProgressDialog progressDialog;

    /**
     * This is the page number sent in the next request; questionList adds 1 after each parsed
     * response.
     */
    int currentPage = 1;
    /**
     * This list is static so QuatalixDetailsActivity can read the loaded items. UrlCall replaces it
     * with a new list on every call.
     */
    public static ArrayList<QuatalixItem> quatalixItems;

    private RequestQueue requestQueue;
    PtrrvAdapter adapter;
    private ImageButton refreshImageButton;

    private boolean isSearchQuery = false;
    String searchQuery;

    ExpandableListView expandableListView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_question);
        activity = this;

        questionRecyclerView = (PullToRefreshRecyclerView)findViewById(R.id.questionRecyclerView);
        Utils.setSwipeToRefreshColor(questionRecyclerView);

        expandableListView = (ExpandableListView)findViewById(R.id.expandableListView);


        questionRecyclerView.setVisibility(View.VISIBLE);

        questionRecyclerView.getRecyclerView().addItemDecoration(new DividerItemDecoration(this,
                LinearLayoutManager.VERTICAL));

        View header = View.inflate(this, R.layout.header, null);
        questionRecyclerView.addHeaderView(header);

        View empty = View.inflate(this, R.layout.empty_view, null);
        questionRecyclerView.setEmptyView(empty);
        questionRecyclerView.removeHeader();

        expandableListView.setVisibility(View.GONE);

        /* Status bar height and transparent status bar */
        ((View) findViewById(R.id.status_bg)).getLayoutParams().height =
                Utils.getStatusBarHeight(this);
        StatusToolNav.transparentStatus(activity);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayShowTitleEnabled(false);
        }
        Utils.setMyToolbarBanglaText(this,(TextView) findViewById(R.id.toolbarTitle),
                getString(R.string.question_title_2));


        FloatingActionButton fab = (FloatingActionButton) findViewById(R.id.fab);

        // The ask-question button shows only when the global flag is set, and its dialog opens
        // only when a network connection is available.
        if (Constants.IS_ASK_QUESTION_VISIBLE == true) {
            fab.setVisibility(View.VISIBLE);
        } else  {
            fab.setVisibility(View.GONE);
        }

        fab.setOnClickListener(view -> {
            if (Utils.isNetworkAvailable(this)) {
                Utils.questionDialog(this);
            } else {
                Toast.makeText(this, activity.getResources().getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
            }
        });

        // The category name is sent with every request made by this screen, including the paging
        // requests.
        searchQuery  = getIntent().getStringExtra("categoryName");
        Log.e("appdebug","Cat "+searchQuery);
        // UrlCall runs before the adapter exists. Volley posts its responses to the main thread,
        // so questionList's notifyDataSetChanged runs only after onCreate has created the adapter.
        UrlCall();

        refreshViewInit();

        recyclerItemGenerator();
    }

    public void recyclerItemGenerator(){
        adapter = new PtrrvAdapter(this);

        questionRecyclerView.setSwipeEnable(true);

        DemoLoadMoreView loadMoreView = new DemoLoadMoreView(this, questionRecyclerView.getRecyclerView());
        loadMoreView.setLoadmoreString(getResources().getString(R.string.loadmore));
        loadMoreView.setLoadMorePadding(100);

        // Pulling to refresh only stops the indicator and shows a toast when offline; reloading is
        // done by the refresh button.
        questionRecyclerView.setOnRefreshListener(() -> {
            if (Utils.isNetworkAvailable(activity)) {
                questionRecyclerView.setRefreshing(false);
            } else {
                questionRecyclerView.setRefreshing(false);
                Toast.makeText(activity, "No Internet Connection.", Toast.LENGTH_SHORT).show();
            }
        });

        questionRecyclerView.setRefreshing(false);
        questionRecyclerView.setLoadMoreFooter(loadMoreView);
        // Runs when the list reaches its load-more footer. It requests page currentPage and
        // appends the results with isRefresh false, so currentPage must already point past the
        // last loaded page.
        questionRecyclerView.setPagingableListener(() -> {
            if (Utils.isNetworkAvailable(activity)) {
                String url =  UrlsParams.URL.QUESTION_LIST + "&" +
                        UrlsParams.Params.CATEGORY + "=" +
                        Uri.encode(searchQuery, ALLOWED_URI_CHARS)
                        + "&" +
                        UrlsParams.Params.PAGED + "=" +
                        currentPage;
                Log.e("appdebug","Cat  "+searchQuery);
                Log.e("appdebug Url", "load: "+url);
                StringRequest stringRequest = new StringRequest(Request.Method.GET, url, response -> {
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    questionList(response, false);
                }, error -> {
                    Log.e("appdebug ques", "Error " + error.getMessage());
                    // A failed request ends the loading state with the first flag true, the same
                    // value questionList passes while items remain to load.
                    questionRecyclerView.onFinishLoading(true, false);
                });

                requestQueue.add(stringRequest);

            } else {
                // When offline, loading ends with both flags false, as when every item has been
                // loaded.
                questionRecyclerView.onFinishLoading(false, false);

            }

        });

        questionRecyclerView.setAdapter(adapter);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        questionRecyclerView.setLayoutManager(linearLayoutManager);
    }

    public void refreshViewInit(){
        progressDialog = Utils.getProgressDialog(activity);
        refreshImageButton = (ImageButton) findViewById(R.id.refreshImageButton);

        // The network is checked only once, here; if the device is offline at start, the button is
        // hidden and gets no listener.
        if (Utils.isNetworkAvailable(activity)) {
            refreshImageButton.setVisibility(View.VISIBLE);
        } else {
            refreshImageButton.setVisibility(View.GONE);
        }

        if (Utils.isNetworkAvailable(activity)) {
            Log.e("appdebug","If");
            refreshImageButton.setOnClickListener(v -> {
                progressDialog.show();
                isSearchQuery = false;
                // A refresh replaces the list, so it starts again from the first page
                currentPage = 1;
                UrlCall();
            });
        }


    }

    public void UrlCall(){
        // The queue is created on first use and reused for every later request, including the
        // paging requests.
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(this);
        }
        // A new list object replaces the static one, so a QuatalixDetailsActivity created earlier
        // keeps the old list, while the adapter here reads the static field on every call and sees
        // the new one.
        quatalixItems = new ArrayList<QuatalixItem>();
        String url =  UrlsParams.URL.QUESTION_LIST + "&" +
                UrlsParams.Params.CATEGORY + "=" +
                Uri.encode(searchQuery, ALLOWED_URI_CHARS)
                + "&" +
                UrlsParams.Params.PAGED + "=" +
                currentPage;
        StringRequest stringRequest = new StringRequest(Request.Method.GET, url, response -> {

            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            questionList(response, true);

        }, error -> {
            // On failure only the progress dialog is closed; the new list stays empty.
            Log.e("appdebug ques", "Error " + error.getMessage());
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        });
        requestQueue.add(stringRequest);
    }

    /**
     * Parses one page of JSON into quatalixItems and updates the list and its loading state. When
     * isRefresh is true, the list is cleared first and an empty result shows an alert.
     */
    private void questionList(String response, boolean isRefresh) {
        if(isRefresh){
            quatalixItems.clear();
        }

        SimpleDateFormat spf = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss", Locale.ENGLISH);
        SimpleDateFormat format = new SimpleDateFormat("dd MMM yyyy", Locale.ENGLISH);

        boolean isDataChange = false;

        try {
            JSONObject rootObj = new JSONObject(response);

            // isDataChange becomes true when either the reported total or the item count of this
            // page is above zero.
            int totalItems = rootObj.getInt(JsonKeys.BOOK_TOTAL);
            if (totalItems > 0) {
                isDataChange = true;
            }
            Log.e("appdebug",""+rootObj.getInt(JsonKeys.BOOK_TOTAL));
            JSONArray jsonArray = rootObj.getJSONArray(JsonKeys.AUDIO_ITEMS);

            if (jsonArray.length() > 0) {
                isDataChange = true;
            }

            if (isRefresh && !isDataChange) {
                Utils.showAlert(activity, "", getResources().getString(R.string.no_quatalix_found));
            }

            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject object = jsonArray.getJSONObject(i);
                QuatalixItem qItem = new QuatalixItem();

                qItem.setId(object.getInt(JsonKeys.AUDIO_ID));
                qItem.setTitle(object.getString(JsonKeys.AUDIO_TITLE));
                qItem.setPostName(object.getString(JsonKeys.POST_NAME));
                qItem.setPostContent(object.getString(JsonKeys.POST_CONTENT));
                qItem.setPostAnswer(object.getString(JsonKeys.POST_ANSWER));
                qItem.setPostDate(object.getString(JsonKeys.AUDIO_POST_DATE));
                Log.e("appdebug title","Title: "+ qItem.getTitle());
                qItem.setLongDate(object.getLong(JsonKeys.AUDIO_PUB_DATE));
                // The publish date is in seconds, and multiplying by 1000 gives the milliseconds
                // that Date expects; it is formatted as day, short English month and year, then
                // passed to Utils.getBanglaMonthWeek.
                qItem.setDate(Utils.getBanglaMonthWeek(format.format(new Date(object.getLong(JsonKeys.AUDIO_PUB_DATE)*1000L))));
                // A missing key throws JSONException partway through; items added before it stay
                // in the list, and currentPage is not advanced.
                quatalixItems.add(qItem);
            }

            currentPage = currentPage + 1;
            adapter.notifyDataSetChanged();

            // When the loaded count matches the reported total, as with 25 of 25, loading ends
            // with false; otherwise, as with 20 of 25, it passes isDataChange.
            if (rootObj.getInt(JsonKeys.BOOK_TOTAL) == quatalixItems.size()) {
                questionRecyclerView.onFinishLoading(false, false);
            } else {
                questionRecyclerView.onFinishLoading(isDataChange, false);
            }

        } catch (JSONException e) {
            e.printStackTrace();
            questionRecyclerView.onFinishLoading(false, false);
        }
    }

    /**
     * Reads the static quatalixItems on every call, so it follows the list UrlCall swaps in once
     * notifyDataSetChanged runs.
     */
    class PtrrvAdapter extends PtrrvBaseAdapter<PtrrvAdapter.ViewHolder> {

        Context context;

        PtrrvAdapter(Context context) {
            super(context);
            this.context = context;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int position) {
            View view;
            view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_question_list, viewGroup, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            super.onBindViewHolder(holder, position);
            QuatalixItem quatalixItem = quatalixItems.get(position);
            holder.tvKitabName.setTypeface(Utils.getBanglaFont(activity));
			holder.tvKitabName.setText(quatalixItem.getTitle());
        }

        @Override
        public int getItemCount() {
            return quatalixItems.size();
        }

        class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

            private TextView tvKitabName;

            public ViewHolder(View view) {
                super(view);

                tvKitabName = view.findViewById(R.id.tvTitle);

                view.setOnClickListener(this);
            }

            @Override
            public void onClick(View view) {
                Intent i = new Intent(QuatalixListActivity.this, QuatalixDetailsActivity.class);
                // QuatalixDetailsActivity uses the adapter position unchanged as its page index.
                i.putExtra("pos", getAdapterPosition());
                startActivity(i);

            }

        }

    }

    @Override
    protected void onDestroy() {
        // Stopping the queue halts its dispatchers, so no more requests are processed once the
        // screen is gone.
        if (requestQueue != null) {
            requestQueue.stop();
        }
        super.onDestroy();
    }

}
