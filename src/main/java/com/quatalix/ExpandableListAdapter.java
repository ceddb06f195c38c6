/*
 * Adapts QuatalixHeader objects to an ExpandableListView. Group rows draw their own expand icon
 * and handle their own taps, calling collapseGroup or expandGroup on the host list through
 * OnIndicatorClick. Child rows keep their text as the view tag so that the click listener in
 * QuatalixCategory can read the category name back. Rows are recycled through convertView, so
 * every bind resets text, font, tag and icon.
 */
package com.quatalix;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import com.main.R;
import com.utils.Utils;

import java.util.ArrayList;

/**
 * Each group is a QuatalixHeader value, and its children are the values in that header's child
 * list.
 */
public class ExpandableListAdapter extends BaseExpandableListAdapter {

    private Context context;
    private ArrayList<QuatalixHeader> quatalixHeaders;


    ExpandableListAdapter(Context context, ArrayList<QuatalixHeader> quatalixHeaders) {
        this.context = context;
        this.quatalixHeaders = quatalixHeaders;
    }

    @Override
    public int getGroupCount() {
        return this.quatalixHeaders.size();
    }

    @Override
    public Object getChild(int groupPosition, int childPosision) {
        // Returns the child's value, which getChildView casts to String.
        return quatalixHeaders.get(groupPosition).getQuatalixChildArrayList().get(childPosision).getValue();
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Ids are plain positions; with hasStableIds false, the list does not rely on them across
        // data changes.
        return childPosition;
    }

    @Override
    public View getChildView(int groupPosition, final int childPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {

        final String childText = (String) getChild(groupPosition, childPosition);

        // A non-null convertView was already inflated from list_item, so only its text, font and
        // tag are reset.
        if (convertView == null) {
            LayoutInflater layoutInflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            assert layoutInflater != null;
            convertView = layoutInflater.inflate(R.layout.list_item, parent, false);
        }

        TextView txtListChild = convertView.findViewById(R.id.lblListItem);

        txtListChild.setText(childText);

        // context must be an Activity for this cast.
        txtListChild.setTypeface(Utils.getBanglaFont((Activity) context), Typeface.NORMAL);

        // The child text is kept as the tag. QuatalixCategory.onChildClick reads it back as the
        // category name.
        txtListChild.setTag(childText);

        return convertView;
    }


    @Override
    public int getChildrenCount(int groupPosition) {

        return quatalixHeaders.get(groupPosition).getQuatalixChildArrayList().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return quatalixHeaders.get(groupPosition).getValue();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(final int groupPosition, final boolean isExpanded,
                             View convertView, final ViewGroup parent) {

        if (convertView == null) {
            LayoutInflater layoutInflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            if (layoutInflater != null) {
                convertView = layoutInflater.inflate(R.layout.list_group, parent, false);
            }
        }

        TextView txtListHeader = convertView.findViewById(R.id.lblListHeader);
        LinearLayout linLayoutGroup = convertView.findViewById(R.id.layoutGroup);
        AppCompatImageView appCompatImageView = convertView.findViewById(R.id.ivExpand);

        String headerTitle = (String) getGroup(groupPosition);

        // The group position is stored as the tag and read back in the listener, so a recycled row
        // that is rebound to another group acts on its new position.
        linLayoutGroup.setTag(groupPosition);
        linLayoutGroup.setOnClickListener((v) -> {
            int groupPosition1 = (int) v.getTag();
            // isExpanded is the state captured when this row was last bound, so the tap toggles
            // relative to that state.
            OnIndicatorClick((ExpandableListView) parent, isExpanded, groupPosition1, appCompatImageView);
        });

        txtListHeader.setTypeface(Utils.getBanglaFont((Activity) context), Typeface.NORMAL);

        txtListHeader.setText(headerTitle);

        txtListHeader.setTag((isExpanded));

        // The icon follows the bound state: the less-arrow when the group is open, the more-arrow
        // when it is closed.
        appCompatImageView.setImageResource(isExpanded
                ? R.drawable.ic_expand_less_black_24dp : R.drawable.ic_expand_more_black_24dp);

        return convertView;
    }

    /**
     * The icon is swapped immediately so the row shows the new state without waiting for a rebind.
     */
    private void OnIndicatorClick(ExpandableListView hostListView, boolean isExpanded, int position, AppCompatImageView appCompatImageView) {

        if (isExpanded) {
            //contract it
            hostListView.collapseGroup(position);
            appCompatImageView.setImageResource(R.drawable.ic_expand_more_black_24dp);

        } else {
            //expand it

            hostListView.expandGroup(position);
            appCompatImageView.setImageResource(R.drawable.ic_expand_less_black_24dp);
        }
    }

    @Override
    public boolean hasStableIds() {
        // Ids are positions, so they are not declared stable.
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Children must be selectable for the list to deliver child clicks to
        // QuatalixCategory.onChildClick.
        return true;
    }
}
