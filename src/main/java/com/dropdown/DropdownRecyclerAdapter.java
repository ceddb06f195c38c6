/*
 * Shows a list of HTML-formatted strings in a RecyclerView. The row layout is picked by an integer
 * code and, for the default layout, row highlighting is picked by a category name. Each bind
 * renders the string at that position as spannable text through Html.fromHtml.
 */
package com.dropdown;

import android.app.Activity;
import android.graphics.Color;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.main.R;

import java.util.ArrayList;

public class DropdownRecyclerAdapter extends RecyclerView.Adapter<DropdownRecyclerAdapter.DropdownViewHolder> {

    private Activity activity;
    private ArrayList<String> items;
    private String whichCategory;
    /**
     * 1 selects the speaker list layout; any other value selects the generic drop-down row.
     */
    private int layoutID;

    public DropdownRecyclerAdapter(Activity activity, ArrayList<String> items, String whichCategory, int layoutID) {
        this.activity = activity;
        this.items = items;
        this.whichCategory = whichCategory;
        this.layoutID = layoutID;
    }


    @Override
    public DropdownViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view;

        switch (layoutID) {
            case 1:
                view = LayoutInflater.from(activity).inflate(R.layout.speaker_list, parent, false);
                break;
            default:
                view = LayoutInflater.from(activity).inflate(R.layout.dropdown_items, parent, false);
        }

        return new DropdownViewHolder(view);
    }

    @Override
    public void onBindViewHolder(DropdownViewHolder holder, int position) {
        Log.d("DREG", position + ". " + items.get(position));

        // Both branches set the same text; only the default layout also sets backgrounds.
        switch (layoutID) {
            case 1:
                holder.tvDropdownValue.setText(Html.fromHtml(items.get(position)), TextView.BufferType.SPANNABLE);
                break;
            default:
                holder.tvDropdownValue.setText(Html.fromHtml(items.get(position)), TextView.BufferType.SPANNABLE);
                {
                    // whichCategory must be non-null here, since equals is called on it; any value
                    // other than these two names leaves the background untouched.
                    if (whichCategory.equals("author")) {
                        // Author rows alternate: positions 0, 2 and 4 get the highlight colour and
                        // 1, 3 and 5 are transparent. Both branches set a colour, so recycled rows
                        // don't keep an old one.
                        if(position % 2 == 0){
                            holder.tvDropdownValue.setBackgroundColor(activity.getResources().getColor(R.color.selectedColorTransparent));
                        } else {
                            holder.tvDropdownValue.setBackgroundColor(Color.TRANSPARENT);
                        }
                    } else if (whichCategory.equals("topics")) {
                        // Indented entries are sub-topics and stay unhighlighted
                        if(items.get(position).startsWith("&nbsp;")) {
                            holder.tvDropdownValue.setBackgroundColor(Color.TRANSPARENT);
                        } else {
                            // Top-level topics, those not starting with the HTML
                            // non-breaking-space entity, get the highlight colour.
                            holder.tvDropdownValue.setBackgroundColor(activity.getResources().getColor(R.color.selectedColorTransparent));
                        }
                    }
                }
                break;
        }

    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    class DropdownViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private TextView tvDropdownValue;

        DropdownViewHolder(View itemView) {
            super(itemView);
            // Both layouts need a TextView with id tvValue, since binding writes to it without a
            // null check.
            tvDropdownValue = itemView.findViewById(R.id.tvValue);
        }

        @Override
        public void onClick(View view) {

        }
    }
}
