/*
 * Inflates an others_item view for each entry and shows that OthersItem's title in its tvTitle.
 * The adapter keeps the list it was given rather than copying it, so item count and contents come
 * from that list.
 */
package com.zallavel;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.main.R;
import com.model.others.OthersItem;

import java.util.ArrayList;

public class OthersRVAdapter extends RecyclerView.Adapter<OthersRVAdapter.ViewHolder> {

    private ArrayList<OthersItem> othersItems;

    OthersRVAdapter(ArrayList<OthersItem> othersItems) {
        this.othersItems = othersItems;
    }

    @Override
    public OthersRVAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, final int pos) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.others_item, viewGroup, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        OthersItem othersItem = othersItems.get(position);
        String title = othersItem.getTitle();
        holder.tvTitle.setText(title);

    }

    @Override
    public int getItemCount() {
        return othersItems.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private TextView tvTitle;

        /**
         * tvTitle is looked up once when the holder is created, so binding recycled rows only sets
         * text and skips findViewById.
         */
        public ViewHolder(View itemView) {
            super(itemView);

            tvTitle = itemView.findViewById(R.id.tvTitle);
        }
    }

}
