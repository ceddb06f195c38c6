/*
 * Shows every dua category as an expandable list and opens the chosen dua in DuaActivity's pager.
 * onCreateView loads the categories and, for each one, its duas from the database, then hands them
 * to ExpandableListAdapter. A child click reads the category id and dua id straight from the
 * DuaItem. It relies on a DuaActivity instance already existing, reached through
 * DuaActivity.getInstance.
 */
package com.selteria;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import androidx.fragment.app.Fragment;

import com.db.DatabaseAccessor;
import com.selteria.items.CategoryItem;
import com.selteria.items.DuaItem;
import com.main.R;

import java.util.ArrayList;
import java.util.HashMap;

public class ExpListViewFragment extends Fragment implements ExpandableListView.OnChildClickListener

{

  static ArrayList<DuaItem> items = null;
  protected ArrayList<CategoryItem> listDataHeader;
  protected HashMap<String, ArrayList<DuaItem>> listDataChild;

  /**
   * Static, so it points at the list from the most recent onCreateView until that view is destroyed.
   */
  protected static ExpandableListView expListView;
  private static ExpandableListAdapter listAdapter;


  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

    View rootView = inflater.inflate(R.layout.dua_exp_layout, container, false);

    expListView = (ExpandableListView) rootView.findViewById(R.id.expListView);

    // preparing list data
    prepareListData();

    listAdapter = new ExpandableListAdapter(this.getContext(), expListView, listDataHeader, listDataChild);
    // setting list adapter
    expListView.setAdapter(listAdapter);

    expListView.setOnChildClickListener(this);

    expListView.setGroupIndicator(getResources().getDrawable(android.R.color.transparent));


    return rootView;
  }


  @Override
  public void onDestroyView() {
    View root = getView();
    // The statics are cleared only when they still belong to this fragment's view, so tearing down
    // an older fragment does not clear a newer one's list.
    if (root != null && root.findViewById(R.id.expListView) == expListView) {
      expListView = null;
      listAdapter = null;
    }
    super.onDestroyView();
  }


  private void prepareListData() {


    listDataHeader = new ArrayList<>();
    listDataChild = new HashMap<>();

    listDataHeader = DatabaseAccessor.getAllCategoryItemsDuaAsDua();
    for (int i = 0; i < listDataHeader.size(); i++) {
      // Keys here are untrimmed titles, unlike DuaActivity, and getChild must look up with the
      // same untrimmed title.
      listDataChild.put(listDataHeader.get(i).getTitle(), DatabaseAccessor.getDuaByCategoryIdAsDua(String.valueOf(listDataHeader.get(i).getId())));
    }
  }


  @Override
  public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {

    // The ids come from the data item itself, not from view tags.
    DuaItem child = getChild(groupPosition, childPosition);
    String cat_id = child.getCat_id();
    String duaId = child.getId();
    DuaActivity.getInstance().loadViewPagerFragment(cat_id, duaId);
    return false;
  }

  private DuaItem getChild(int groupPosition, int childPosition) {
    return this.listDataChild.get(this.listDataHeader.get(groupPosition).getTitle()).get(childPosition);
  }


}
