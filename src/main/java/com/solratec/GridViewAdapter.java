/*
 * Binds a list of DetailItems to a grid of cells, each showing the item's trimmed title. The cell
 * whose position equals the int stored under Constants.TABLE_NAME is styled as last read: pressed
 * text color, dark background and a visible marker. Every other cell is reset to the default
 * style, because recycled cells may still carry the highlight.
 */
package com.solratec;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.items.DetailItem;
import com.main.R;
import com.utils.Constants;
import com.utils.Utils;

import java.util.ArrayList;

/**
 * Adapter for GridView
 */

public class GridViewAdapter extends BaseAdapter {
    private LayoutInflater mInflater;
    private ArrayList<DetailItem> duaItems;
    ViewHolder holder;
    Context context;


    GridViewAdapter(Context context, ArrayList<DetailItem> duaItems) {

        mInflater = LayoutInflater.from(context);
        this.duaItems = duaItems;
        this.context = context;

    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // New cells look up their views once and keep them in a ViewHolder tag; recycled cells
        // read the holder back from the tag.
        if (convertView == null) {
            convertView = mInflater.inflate(
                    R.layout.kitab_gridview_container, parent, false);
            holder = new ViewHolder();
			holder.linItemView = (LinearLayout) convertView
					.findViewById(R.id.linItemView);
			holder.tvTitle = (TextView) convertView.findViewById(R.id.tvGridBase);
            holder.linearLastRead = (LinearLayout) convertView.findViewById(R.id.linearLastRead);

			convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        Utils.setMyBanglaText((Activity) context, holder.tvTitle, duaItems.get(position).getTitle().trim());

        // Compares the stored int with the zero-based position: a stored 3 highlights the fourth
        // cell. The else branch sets all three properties back, so a recycled cell loses an
        // earlier highlight.
        if (Utils.getInt(context, Constants.TABLE_NAME) == position) {
            holder.tvTitle.setTextColor(ContextCompat
                    .getColor(context, R.color.myselector_list_item_text_color_pressed));
            holder.linItemView
                    .setBackgroundResource(R.color.window_bg_dark);
            holder.linearLastRead.setVisibility(View.VISIBLE);

        } else {
            holder.tvTitle.setTextColor(ContextCompat.getColorStateList(context, R.color.selector_grid_item_text_color));
            holder.linItemView
                    .setBackgroundResource(R.drawable.window_grid_bg);
            holder.linearLastRead.setVisibility(View.GONE);
        }


        return convertView;
    }

    @Override
    public int getCount() {
        return duaItems.size();
    }

    @Override
    public Object getItem(int position) {
        return duaItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }


    class ViewHolder {
        public LinearLayout linItemView;
        TextView tvTitle;
        LinearLayout linearLastRead;

    }

}
