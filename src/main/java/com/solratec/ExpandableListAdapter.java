/*
 * Feeds the drawer's ExpandableListView. Groups are CategoryItems taken from a list, and each
 * group's children are found in a map under its trimmed title. Each child row carries its item id
 * as the tag that BookDetailsActivity.onChildClick reads. A group with no children hides its
 * header label. When the adapter is built with a non-empty search key, each group is expanded the
 * first time it is drawn. The adapter stores the list and map it was given and reads them on every
 * call.
 */
package com.solratec;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.items.CategoryItems;
import com.items.DetailItem;
import com.main.R;
import com.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

/**
 * Adapter for ExpandbleListView
 */
public class ExpandableListAdapter extends BaseExpandableListAdapter {

    private Context _context;
    private ArrayList<CategoryItems> _listDataHeader; // header titles
    // child data keyed by header title
    private HashMap<String, ArrayList<DetailItem>> _listDataChild;
    /**
     * Null for the three-argument constructor, and TextUtils.isEmpty treats null as empty, so such
     * an adapter never expands groups itself.
     */
    private String searchKey;
    // groups already expanded for the search key
    private final HashSet<Integer> searchExpandedGroups = new HashSet<>();

    public ExpandableListAdapter(Context context, ArrayList<CategoryItems> listDataHeader,
                                 HashMap<String, ArrayList<DetailItem>> listChildData) {
        this._context = context;
        this._listDataHeader = listDataHeader;
        this._listDataChild = listChildData;

    }

    /**
     * With a non-empty searchKey, each group is expanded the first time it is drawn.
     */
    public ExpandableListAdapter(Context context, ArrayList<CategoryItems> listDataHeader,
                                 HashMap<String, ArrayList<DetailItem>> listChildData, String searchKey) {
        this._context = context;
        this._listDataHeader = listDataHeader;
        this._listDataChild = listChildData;
        this.searchKey = searchKey;
    }

    @Override
    public DetailItem getChild(int groupPosition, int childPosititon) {
        // Requires a map entry for every header's trimmed title; a title without one makes the map
        // return null here, and the get on it throws.
        return this._listDataChild.get(this._listDataHeader.get(groupPosition).getTitle().trim())
                .get(childPosititon);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Ids are positions, which matches hasStableIds returning false.
        return childPosition;
    }

    @Override
    public View getChildView(int groupPosition, final int childPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {

        DetailItem item = getChild(groupPosition, childPosition);
        String title = item.getTitle();
        String catId = item.getId();

        // A recycled row is reused, and only a new one is inflated, with no parent.
        if (convertView == null) {
            LayoutInflater infalInflater = (LayoutInflater) this._context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = infalInflater.inflate(R.layout.kitab_list_item, null);
        }

        TextView txtListChild = (TextView) convertView
                .findViewById(R.id.lblListItem);

        // The cast requires the context to be an Activity, as it is for BookDetailsActivity.
        Utils.setMyToolbarBanglaText((Activity) _context, txtListChild, title);
        // onChildClick reads this tag back to get the item id of the tapped row.
        txtListChild.setTag(catId);

        int sdk = android.os.Build.VERSION.SDK_INT;
        // Only below Honeycomb: the row is given a white background, or light gray if it is
        // pressed while being bound.
        if (sdk < android.os.Build.VERSION_CODES.HONEYCOMB) {
            txtListChild.setBackgroundColor(Color.WHITE);
            if (txtListChild.isPressed())
                txtListChild.setBackgroundColor(Color.LTGRAY);
        }

        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return this._listDataChild.get(this._listDataHeader.get(groupPosition).getTitle().trim())
                .size();
    }

    @Override
    public CategoryItems getGroup(int groupPosition) {
        return this._listDataHeader.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return this._listDataHeader.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded,
                             View convertView, ViewGroup parent) {
        CategoryItems categoryItems = getGroup(groupPosition);
        String title = categoryItems.getTitle();
        String catId = categoryItems.getId();

        if (convertView == null) {
            LayoutInflater infalInflater = (LayoutInflater) this._context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = infalInflater.inflate(R.layout.kitab_list_group, null);
        }

        TextView lblListHeader = (TextView) convertView
                .findViewById(R.id.lblListHeader);

        // A group left with no children after a search is drawn with its header hidden, e.g. a
        // category with no matching items.
        int childrenCount = getChildrenCount(groupPosition);

        if (childrenCount == 0) {
            lblListHeader.setVisibility(View.GONE);
        } else
            lblListHeader.setVisibility(View.VISIBLE);

        Utils.setMyToolbarBanglaText((Activity) _context, lblListHeader, title);

        // The cast assumes the adapter is attached to an ExpandableListView. HashSet.add returns
        // false for a position already present, so each group is expanded at most once per
        // adapter; each keystroke builds a new adapter, which starts with an empty set.
        ExpandableListView mExpandableListView = (ExpandableListView) parent;
        // Expands each group the first time it is drawn while a query is set, so all matches show
        // without a tap and the user can still fold a group.
        if (!TextUtils.isEmpty(searchKey) && searchExpandedGroups.add(groupPosition))
            mExpandableListView.expandGroup(groupPosition);

        lblListHeader.setTag(catId);

        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

}
