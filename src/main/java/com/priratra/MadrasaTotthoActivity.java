/*
 * Lists madrasa information fetched from a server. onCreate creates a Volley queue, sets up the
 * toolbar and list, and sends a GET request; pull-to-refresh repeats the same request. A
 * successful response is parsed with Gson into madrasaItems, and a fresh MadrasaRVAdapter is set
 * over that list each time. Errors and the offline case only stop the refresh spinner, and
 * onDestroy cancels any pending requests.
 */
package com.priratra;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;
import com.main.R;
import com.model.madrasa_tottho.Madrasa;
import com.model.madrasa_tottho.MadrasaItem;
import com.utils.UrlsParams;
import com.utils.Utils;

import java.util.ArrayList;

public class MadrasaTotthoActivity extends AppCompatActivity {
    private Activity activity;
    private SwipeRefreshLayout swipeRefreshLayout;
    private RecyclerView recyclerView;
    private RequestQueue requestQueue;
    private ArrayList<MadrasaItem> madrasaItems = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_latest_news);

        activity = this;
        // The queue belongs to this activity and is stopped in onDestroy.
        requestQueue = Volley.newRequestQueue(activity);

        initToolbar();
        // Must come before callApi, which uses swipeRefreshLayout on every path.
        setUpRecyclerView();
        callApi();
    }

    private void initToolbar() {
        Toolbar mToolbar = findViewById(R.id.app_bar);
        setSupportActionBar(mToolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayShowTitleEnabled(false);
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowHomeEnabled(true);
            actionBar.setHomeAsUpIndicator(R.drawable.ic_chevron_left);
        }

        TextView tvTitle = findViewById(R.id.tvTitle);
        tvTitle.setText(R.string.madrasa_info);

        mToolbar.setNavigationOnClickListener(v -> onBackPressed());
    }

    private void setUpRecyclerView() {
        swipeRefreshLayout = findViewById(R.id.swipeRefreshLayout);
        Utils.setSwipeToRefreshColor(swipeRefreshLayout);
        swipeRefreshLayout.setOnRefreshListener(this::callApi);

        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager((new LinearLayoutManager(activity)));
        recyclerView.setNestedScrollingEnabled(false);
        // Tells RecyclerView that changes to its items do not change its own size.
        recyclerView.setHasFixedSize(true);
    }

    private void callApi() {
        // When offline the spinner is stopped and nothing is loaded, so the list keeps whatever it
        // showed before.
        if (!Utils.isNetworkAvailable(activity)) {
            swipeRefreshLayout.setRefreshing(false);
            return;
        }
        String url = UrlsParams.URL.URL_FETCH_MADRASA;
        // Volley delivers both callbacks on the main thread, so they can touch views directly.
        StringRequest stringRequest = new StringRequest(Request.Method.GET, url, response -> {
            swipeRefreshLayout.setRefreshing(false);
            parseLatestNewsList(response);
            // The adapter is replaced rather than notified. If parsing failed, it is rebuilt over
            // the previous list.
            setRVAdapter();
        }, error -> {
            swipeRefreshLayout.setRefreshing(false);
            Log.d("DREG", "error: " + error);
            error.printStackTrace();
        });
        requestQueue.add(stringRequest);
    }

    private void parseLatestNewsList(String response) {
        try {
            Log.d("DREG", "Response: " + response);
            Gson gson = new Gson();
            Madrasa madrasa = gson.fromJson(response, Madrasa.class);
            // The cast holds only if getMadrasaItems returns an ArrayList. A failed cast,
            // malformed JSON or a null parse result lands in the catch below and leaves the
            // earlier list in place.
            madrasaItems = (ArrayList<MadrasaItem>) madrasa.getMadrasaItems();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setRVAdapter() {
        MadrasaRVAdapter madrasaRVAdapter = new MadrasaRVAdapter(activity, madrasaItems);
        recyclerView.setAdapter(madrasaRVAdapter);
    }

    @Override
    protected void onDestroy() {
        if (requestQueue != null) {
            // The predicate accepts every request, so all pending requests are cancelled and none
            // of their callbacks reach this activity's views after it is destroyed.
            requestQueue.cancelAll(request -> true);
            requestQueue.stop();
        }
        super.onDestroy();
    }
}
