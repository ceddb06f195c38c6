/*
 * Lists news posts as rows that show a title and a three-line HTML preview. Tapping a row starts
 * LatestNewsDetailsActivity with the whole list and the tapped index, so the details pager can
 * swipe through every post starting from that one.
 */
package com.velnozo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.main.R;
import com.model.latest_news.LatestNewsItem;
import com.utils.html_image_utils.ImageUtils;

import java.util.ArrayList;

public class LatestNewsRVAdapter extends RecyclerView.Adapter<LatestNewsRVAdapter.ViewHolder>	{

	private Activity activity;
	private ArrayList<LatestNewsItem> latestNewsItems;

	/**
	 * Keeps the caller's list reference, which getItemCount and onBindViewHolder then read
	 * directly.
	 */
	LatestNewsRVAdapter(Activity activity, ArrayList<LatestNewsItem> latestNews) {
		this.activity = activity;
		this.latestNewsItems = latestNews;
	}

	@NonNull
	@Override
	public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(parent.getContext())
				.inflate(R.layout.latest_news_item, parent, false);
		final ViewHolder holder = new ViewHolder(view);

		holder.itemView.setOnClickListener(view1 -> {
			// The listener is attached once per holder and holders are recycled between rows, so
			// the position is read at click time.
			int pos = holder.getAdapterPosition();
			Intent intent = new Intent(activity, LatestNewsDetailsActivity.class);
			Bundle bundle = new Bundle();
			// putParcelableArrayList requires Parcelable items. LatestNewsDetailsActivity reads
			// these same "latest_news_items" and "position" keys.
			bundle.putParcelableArrayList("latest_news_items", latestNewsItems);
			bundle.putInt("position", pos);
			intent.putExtras(bundle);
			activity.startActivity(intent);
		});
		return holder;
	}

	@Override
	public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
		LatestNewsItem newsItem = latestNewsItems.get(position);

		holder.tvTitle.setText(newsItem.getPostTitle());

		setDetailsText(holder.tvDetails, newsItem.getPostContent());
	}

	private void setDetailsText(TextView tv, String body) {
		tv.setText(ImageUtils.getSpannableHtmlWithImageGetter(tv, body));
		tv.setEllipsize(TextUtils.TruncateAt.END);
		// Previews stop after three lines with a trailing ellipsis, while the details screen shows
		// the full body.
		tv.setMaxLines(3);
	}

	@Override
	public int getItemCount() {
		return latestNewsItems.size();
	}

	public class ViewHolder	extends  RecyclerView.ViewHolder	{

		private AppCompatTextView tvTitle;
		private AppCompatTextView tvDetails;

		public ViewHolder(View itemView)	{
			super(itemView);
			tvTitle 	= itemView.findViewById(R.id.tvTitle);
			tvDetails 	= itemView.findViewById(R.id.tvDetails);
		}
	}

}
