/*
 * Backs a two-level expandable list of categories and their dua entries, reading each category's
 * children from a map keyed by the category title. The list view asks for group and child rows,
 * which are inflated once and reused, filled with Bangla text through Utils and tagged with the
 * item's id. A group with no children is drawn fully hidden. When built with a non-empty search
 * key, each group expands itself the first time it is drawn, and every expansion scrolls the list
 * to select that group.
 */
package com.selteria;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selteria.items.CategoryItem;
import com.selteria.items.DuaItem;
import com.main.R;
import com.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

/**
 * Every header title must be a key in the child map, or the child lookups fail with a null
 * pointer.
 */
public class ExpandableListAdapterLeft extends BaseExpandableListAdapter {

    private Context context;
    private String searchKey;
    private ArrayList<CategoryItem> _listDataHeader; // header titles
    private ExpandableListView expListView;
    // child data keyed by header title
    private HashMap<String, ArrayList<DuaItem>> _listDataChild;
    // groups already expanded for the search key
    private final HashSet<Integer> searchExpandedGroups = new HashSet<>();

    /**
     * Leaves searchKey null, so groups never auto-expand and stay collapsed until tapped.
     */
    ExpandableListAdapterLeft(Context context, ExpandableListView expListView, ArrayList<CategoryItem> listDataHeader,
                              HashMap<String, ArrayList<DuaItem>> listChildData) {
        this.context = context;
        this.expListView = expListView;
        this._listDataHeader = listDataHeader;
        this._listDataChild = listChildData;
    }

    /**
     * The search key only decides whether groups auto-expand; no filtering happens here, so the
     * passed lists should already hold just the matches.
     */
    ExpandableListAdapterLeft(Context context, ExpandableListView expListView, ArrayList<CategoryItem> listDataHeader,
                              HashMap<String, ArrayList<DuaItem>> listChildData, String searchKey) {
        this.context = context;
        this.expListView = expListView;
        this._listDataHeader = listDataHeader;
        this._listDataChild = listChildData;
        this.searchKey = searchKey;
    }


    @Override
    public DuaItem getChild(int groupPosition, int childPosititon) {
        // Resolves the child through the group's title rather than its position, so header order
        // and map contents must agree.
        return this._listDataChild.get(this._listDataHeader.get(groupPosition).getTitle()).get(childPosititon);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Position-based ids shift when data changes, which matches hasStableIds returning false.
        return childPosition;
    }

    @Override
    public View getChildView(int groupPosition, final int childPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {

        // The context must be an Activity, since it is cast to one before the text is set.
        final DuaItem item = getChild(groupPosition, childPosition);
        String duaName = item.getTitle();
        String duaID = item.getId();

        LayoutInflater infalInflater;
        if (convertView == null) {
            infalInflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            if (infalInflater != null) {
                convertView = infalInflater.inflate(R.layout.dua_list_item, null);
            }
        }

        TextView txtListChild = null;
        if (convertView != null) {
            txtListChild = (TextView) convertView.findViewById(R.id.lblListItem);
        }
        Utils.setMyBanglaText((Activity) this.context, txtListChild, duaName);

        if (txtListChild != null) {
            // The dua id travels on the view as its tag, where code holding the row can read it
            // back.
            txtListChild.setTag(duaID);
        }

        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Drives both the hiding of empty groups and how many child rows the list requests.
        return this._listDataChild.get(this._listDataHeader.get(groupPosition).getTitle()).size();
    }

    @Override
    public CategoryItem getGroup(int groupPosition) {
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
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {

        final CategoryItem item = getGroup(groupPosition);
        final String headerTitle = item.getTitle();
        String headerId = item.getId();

        if (convertView == null) {
            LayoutInflater infalInflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = infalInflater.inflate(R.layout.dua_list_group, null);
        }

        LinearLayout linearLayout = (LinearLayout) convertView.findViewById(R.id.lblList);
        TextView lblListHeader = (TextView) convertView.findViewById(R.id.lblListHeader);

        // Hiding the row, header and container together keeps an empty category from leaving a
        // blank gap; the else branch restores all three because recycled views may arrive hidden.
        if (this.getChildrenCount(groupPosition) == 0) {
            linearLayout.setVisibility(View.GONE);
            lblListHeader.setVisibility(View.GONE);
            convertView.setVisibility(View.GONE);
        } else {
            linearLayout.setVisibility(View.VISIBLE);
            lblListHeader.setVisibility(View.VISIBLE);
            convertView.setVisibility(View.VISIBLE);
        }


        Utils.setMyBanglaText((Activity) this.context, lblListHeader, headerTitle);

        // Any non-empty search key expands each group the first time it is drawn, so all matches
        // show without a tap.
        ExpandableListView listView = (ExpandableListView) parent;
        // The set is never cleared in this adapter, so a group the user collapses stays collapsed
        // on later redraws, since add returns false for it.
        if (!TextUtils.isEmpty(searchKey) && searchExpandedGroups.add(groupPosition)) {
            listView.expandGroup(groupPosition);
        }

        // The category id rides on the header as its tag, alongside the title text.
        lblListHeader.setTag(headerId);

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

    @Override
    public void onGroupExpanded(int groupPosition) {
        super.onGroupExpanded(groupPosition);
        // Selecting the group scrolls it into view; during search auto-expansion each group
        // selects itself in turn, so the selection lands on the last group expanded.
        expListView.setSelectedGroup(groupPosition);
    }
}
