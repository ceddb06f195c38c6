/*
 * Loads all items from the database each time its view is created, shows them through
 * GridViewAdapter, and on a tap asks the activity from BookDetailsActivity.getInstance to open the
 * pager for that item's category and item ids. A short delayed task scrolls the grid based on the
 * stored last-read position. A configuration change rebinds the cells.
 */
package com.solratec;

import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import androidx.fragment.app.Fragment;

import com.db.DatabaseAccessor;
import com.items.DetailItem;
import com.main.R;
import com.utils.Constants;
import com.utils.Utils;

import java.util.ArrayList;

/**
 * Home screen fragment. Shows all items in a GridView and opens
 * ViewPagerFragment for the item that is clicked.
 */

public class GridViewFragment extends Fragment implements AdapterView.OnItemClickListener {
    private GridViewAdapter gridViewAdapter;
    private GridView gridView;
    private ArrayList<DetailItem> duaItems;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        duaItems = DatabaseAccessor.getItemsDetails();
        View v = inflater.inflate(R.layout.kitab_grid_layout, container, false);

        gridView = (GridView) v.findViewById(R.id.gridView);

        gridViewAdapter = new GridViewAdapter(getActivity(), duaItems);
        gridView.setAdapter(gridViewAdapter);
        gridView.setOnItemClickListener(this);
        
        
        // Posted with a 10 ms delay, so it runs after this method has returned the view; it
        // selects one below the stored value, so a stored 5 selects position 4.
        new Handler().postDelayed(() -> {
				// Move Gridview to the position of item read last time
				gridView.setSelection(Utils.getInt(getActivity(), Constants.TABLE_NAME) - 1);
				}, 10);
        
        
    return v;
    }

    /**
     * call ViewPagerFragment on click of each ListItem
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View v, int index, long id) {

        // The index maps straight into duaItems because the adapter shows this same list in the
        // same order.
        String cat_id = duaItems.get(index).getCatId();
        String dua_id = duaItems.get(index).getId();

        Log.d("DRWG", cat_id + "_" + dua_id);

        BookDetailsActivity.getInstance().loadViewPagerFragment(cat_id, dua_id);

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Rebinding reapplies each cell's style, including the last-read highlight read from the
        // stored int.
        gridViewAdapter.notifyDataSetChanged();

    }

}
