/*
 * Shows a list of news posts fetched from a remote endpoint. onCreate builds the toolbar and the
 * list, then calls callApi, which the reload icon and the swipe gesture also call. A successful
 * GET response is parsed with Gson into latestNewsItems, and a fresh LatestNewsRVAdapter is
 * attached to show it. The Volley request queue lives as long as the activity and is emptied in
 * onDestroy.
 */
package com.velnozo;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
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
import com.model.latest_news.LatestNews;
import com.model.latest_news.LatestNewsItem;
import com.utils.UrlsParams;
import com.utils.Utils;

import java.util.ArrayList;

public class LatestNewsActivity extends AppCompatActivity	{

	private Activity				activity;
	private RequestQueue 			requestQueue;
	private SwipeRefreshLayout 		swipeRefreshLayout;
	private RecyclerView 			recyclerView;
	/**
	 * Starts empty so the adapter always gets a list, even before a response arrives. Each
	 * successful parse replaces it as a whole.
	 */
	private ArrayList<LatestNewsItem> latestNewsItems=new ArrayList<>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_latest_news);

		activity=this;
		requestQueue = Volley.newRequestQueue(activity);

		initToolbar();
		setUpRecyclerView();
		// Must run after setUpRecyclerView, because callApi uses swipeRefreshLayout.
		callApi();
	}

	@Override
	protected void onDestroy() {
		// Cancelling every pending request stops Volley from delivering responses that would touch
		// this activity's views after it is gone.
		requestQueue.cancelAll(request -> true);
		requestQueue.stop();
		super.onDestroy();
	}

	private void initToolbar() {
		Toolbar mToolbar = findViewById(R.id.app_bar);
		setSupportActionBar(mToolbar);
		ActionBar ab = getSupportActionBar();
		if (ab != null) {
			ab.setDisplayShowTitleEnabled(false);
			ab.setDisplayHomeAsUpEnabled(true);
			ab.setDisplayShowHomeEnabled(true);
			ab.setHomeAsUpIndicator(R.drawable.ic_chevron_left);
		}

		TextView tvTitle = findViewById(R.id.tvTitle);
		tvTitle.setText(R.string.h_latest_news);

		ImageView reloadIV = findViewById(R.id.ivReload);
		reloadIV.setVisibility(View.VISIBLE);
		reloadIV.setOnClickListener(view -> {
			callApi();
		});

		// go back
		mToolbar.setNavigationOnClickListener(view -> {
			onBackPressed();
		});
	}

	private void setUpRecyclerView() {
		swipeRefreshLayout = findViewById(R.id.swipeRefreshLayout);
		Utils.setSwipeToRefreshColor(swipeRefreshLayout);
		swipeRefreshLayout.setOnRefreshListener(() -> {
			callApi();
		});

		recyclerView = findViewById(R.id.recyclerView);
		recyclerView.setLayoutManager(new LinearLayoutManager(activity));
		recyclerView.setNestedScrollingEnabled(false);
		// Content changes do not resize the list, so RecyclerView can skip measuring itself again.
		recyclerView.setHasFixedSize(true);
	}

	private void callApi() {
		// The spinner is shown for every call, including taps on the reload icon, and is cleared
		// on each exit path: no network, success or error.
		swipeRefreshLayout.setRefreshing(true);
		if (!Utils.isNetworkAvailable(activity)) {
			swipeRefreshLayout.setRefreshing(false);
			return;
		}
		String url = UrlsParams.URL.URL_FETCH_LATEST_NEWS;

		StringRequest stringRequest = new StringRequest(Request.Method.GET, url,
			response -> {
				swipeRefreshLayout.setRefreshing(false);
				parseLatestNewsList(response);
				// A new adapter is built on every success. If parsing threw, it shows the
				// previously held list again.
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
			LatestNews latestNews = new Gson().fromJson(response, LatestNews.class);
			// Replaces the whole list rather than appending, so repeated refreshes do not
			// duplicate items.
			latestNewsItems = (ArrayList<LatestNewsItem>) latestNews.getLatestNewsItems();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void setRVAdapter() {
		LatestNewsRVAdapter adapter = new LatestNewsRVAdapter(activity, latestNewsItems);
		recyclerView.setAdapter(adapter);
	}
}
