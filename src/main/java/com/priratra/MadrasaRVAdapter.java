/*
 * Binds each madrasa item to a list row showing its title and at most three lines of its HTML
 * body. Tapping a row starts MadrasaDetailsActivity with the whole list and the tapped index, so
 * the detail pager opens on that item.
 */
package com.priratra;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.main.R;
import com.model.madrasa_tottho.MadrasaItem;
import com.utils.html_image_utils.ImageUtils;

import java.util.ArrayList;

public class MadrasaRVAdapter extends RecyclerView.Adapter<MadrasaRVAdapter.ViewHolder> {

    private Activity activity;
    private ArrayList<MadrasaItem> madrasaItems;

    MadrasaRVAdapter(Activity activity, ArrayList<MadrasaItem> madrasaItems) {
        this.activity = activity;
        this.madrasaItems = madrasaItems;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View itemView = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.latest_news_item, viewGroup, false);
        final ViewHolder viewHolder = new ViewHolder(itemView);
        // The listener is attached once per holder. getAdapterPosition is read at click time, so a
        // recycled holder reports the item it currently shows.
        viewHolder.itemView.setOnClickListener(view -> {
            int pos = viewHolder.getAdapterPosition();
            Intent intent = new Intent(activity, MadrasaDetailsActivity.class);
            Bundle bundle = new Bundle();
            // These keys must match the ones read in MadrasaDetailsActivity.getBundle.
            // putParcelableArrayList requires MadrasaItem to be Parcelable.
            bundle.putParcelableArrayList("madrasa_items", madrasaItems);
            bundle.putInt("position", pos);
            intent.putExtras(bundle);
            activity.startActivity(intent);
        });
        return viewHolder;
    }


    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position) {
        MadrasaItem madrasaItem = madrasaItems.get(position);
        viewHolder.tvTitle.setText(madrasaItem.getPostTitle());
        setDetailsText(viewHolder.tvDetails, madrasaItem.getPostContent());
    }

    /**
     * Unlike the detail page, this sets no link movement method, and the text is cut after three
     * lines with a trailing ellipsis to serve as a preview.
     */
    private void setDetailsText(TextView tvDetails, String details) {
        tvDetails.setText(ImageUtils.getSpannableHtmlWithImageGetter(tvDetails, details));
        tvDetails.setEllipsize(TextUtils.TruncateAt.END);
        tvDetails.setMaxLines(3);
    }


    @Override
    public int getItemCount() {
        return madrasaItems.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private AppCompatTextView tvTitle, tvDetails;

        public ViewHolder(View view) {
            super(view);
            tvTitle = (AppCompatTextView) view.findViewById(R.id.tvTitle);
            tvDetails = (AppCompatTextView) view.findViewById(R.id.tvDetails);
        }
    }

}
