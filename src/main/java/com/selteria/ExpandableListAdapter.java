/*
 * Adapts a list of categories and a title-keyed map of their duas to an ExpandableListView. Each
 * group row shows the category title with an expand or collapse arrow. Tapping the row expands or
 * collapses it through OnIndicatorClick instead of the list's default group handling. Each child
 * row shows the dua title, with the dua id stored as its tag. Categories with no duas are rendered
 * as hidden views, and expanding a group scrolls the list to it.
 */
package com.selteria;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selteria.items.CategoryItem;
import com.selteria.items.DuaItem;
import com.main.R;
import com.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;

public class ExpandableListAdapter extends BaseExpandableListAdapter {

    private Context context;
    /**
     * Group order comes from this list. Its titles are the keys into _listDataChild, so two
     * categories with the same title share one child list.
     */
    private ArrayList<CategoryItem> _listDataHeader; // header
    private HashMap<String, ArrayList<DuaItem>> _listDataChild;
    private ExpandableListView expListView;

    ExpandableListAdapter(Context context, ExpandableListView expListView, ArrayList<CategoryItem> listDataHeader,
                        HashMap<String, ArrayList<DuaItem>> listChildData) {
        this.context = context;
        this.expListView = expListView;
        this._listDataHeader = listDataHeader;
        this._listDataChild = listChildData;
    }

    @Override
    public DuaItem getChild(int groupPosition, int childPosititon) {
        return this._listDataChild.get(this._listDataHeader.get(groupPosition).getTitle())
                .get(childPosititon);
    }

    /**
     * Ids are just positions, which matches hasStableIds returning false.
     */
    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public View getChildView(int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        DuaItem child = getChild(groupPosition, childPosition);
        String title = child.getTitle();
        String tag = child.getId();

        if (convertView == null) {

            LayoutInflater infalInflater = (LayoutInflater) this.context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // The row is inflated without a parent; recycled rows are reused and only their text,
            // font and tag are reset.
            convertView = infalInflater.inflate(R.layout.list_item, null);

        }

        TextView lblListChild = convertView.findViewById(R.id.lblListItem);
        lblListChild.setText(title);

        // The context must be an Activity for this cast to succeed.
        lblListChild.setTypeface(Utils.getBanglaFont((Activity) context), 0);

        // The tag holds the dua id, so click handlers can read it from the view.
        lblListChild.setTag(tag);

        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {

        return this._listDataChild.get(this._listDataHeader.get(groupPosition).getTitle())
                .size();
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
    public View getGroupView(final int groupPosition, final boolean isExpanded, View convertView, final ViewGroup parent) {

        CategoryItem category = getGroup(groupPosition);
        String headerTitle = category.getTitle();
        // The category id is stored as a string on the header label.
        String cat_id = String.valueOf(category.getId());

        if (convertView == null) {
            LayoutInflater infalInflater = (LayoutInflater) this.context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            if (infalInflater != null) {
                convertView = infalInflater.inflate(R.layout.list_group, null);
            }
        }

        TextView lblListHeader = null;

        if (convertView != null) {
            lblListHeader = (TextView) convertView
                    .findViewById(R.id.lblListHeader);
        }

        final ImageView ivExpand = convertView.findViewById(R.id.ivExpand);
        ivExpand.setImageResource(isExpanded ? R.drawable.ic_expand_less_black_24dp : R.drawable.ic_expand_more_black_24dp);
        // The position is stored as the row's tag and read back in the listener. The listener is
        // replaced on every bind, so the isExpanded it captures is always current for this row.
        convertView.setTag(groupPosition);
        convertView.setOnClickListener(v -> {
            int groupPos = (int) v.getTag();
            OnIndicatorClick((ExpandableListView) parent, isExpanded, groupPos, ivExpand);
        });

        lblListHeader.setTypeface(Utils.getBanglaFont((Activity) context), 0);

        lblListHeader.setText(headerTitle);
        lblListHeader.setTag(cat_id);
        LinearLayout layout = convertView.findViewById(R.id.layoutGroup);

        // Hide categories that have no children
        if ((getChildrenCount(groupPosition) == 0)) {

            layout.setVisibility(View.GONE);
            lblListHeader.setVisibility(View.GONE);
            convertView.setVisibility(View.GONE);

        } else {

            layout.setVisibility(View.VISIBLE);
            lblListHeader.setVisibility(View.VISIBLE);
            convertView.setVisibility(View.VISIBLE);

        }
        return convertView;
    }

    /**
     * Flips the group and sets the arrow right away, without waiting for the list to rebind the
     * row.
     */
    private void OnIndicatorClick(ExpandableListView parent, boolean isExpanded, int groupPosition, ImageView ivExpand) {

        if (isExpanded) {
            parent.collapseGroup(groupPosition);
            ivExpand.setImageResource(R.drawable.ic_expand_more_black_24dp);
        } else {
            parent.expandGroup(groupPosition);
            ivExpand.setImageResource(R.drawable.ic_expand_less_black_24dp);
        }
    }

    /**
     * Expanding a group scrolls the list to bring it to the top.
     */
    @Override
    public void onGroupExpanded(int groupPosition) {
        super.onGroupExpanded(groupPosition);
        expListView.setSelectedGroup(groupPosition);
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
