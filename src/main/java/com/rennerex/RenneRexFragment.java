/*
 * Lists every row from DatabaseAccessor.getAllNamajInfos in a RecyclerView, showing only the
 * column named by the "column_name" argument, then smooth-scrolls to the row whose id equals the
 * "scrolls_to" int in the hosting activity's intent extras. newInstance stores the column in the
 * arguments bundle and onCreateView reads it back. The same list is handed to
 * RenneRexRecyclerAdapter and scanned for the target, so scan indices are adapter positions.
 */
package com.rennerex;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.db.DatabaseAccessor;
import com.main.R;
import com.model.namaj_info.RenneRex;
import com.utils.layout_manager.LinearLayoutManagerWithSmoothScroller;

import java.util.ArrayList;

/**
 * A simple Fragment subclass for showing the namaj info of one column.
 */

public class RenneRexFragment extends Fragment {

    /**
     * Either "wakt" or another column key; it picks both what the adapter renders and how the
     * scroll target is chosen.
     */
    private String column_name;
    /**
     * Stays 0 when the activity has no extras, so then only a row with id 0 can match.
     */
    private int scrollsTo;
    /**
     * Left at 0 when no row matches, so the list then scrolls to the top.
     */
    private int scrollsToPosition;

    public RenneRexFragment() {
        // Required empty public constructor
    }

    /**
     * The column travels in the arguments bundle rather than a constructor parameter, so it is
     * available again when the framework recreates the fragment through the empty constructor.
     */
    public static RenneRexFragment newInstance(String column_name) {

        Bundle args = new Bundle();
        args.putString("column_name", column_name);

        RenneRexFragment fragment = new RenneRexFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        View view =  inflater.inflate(R.layout.fragment_namaj_info, container, false);

        Bundle bundle = getArguments();
        if(bundle != null){
            column_name = bundle.getString("column_name");
        }
        Activity activity = getActivity();
        if(activity != null){
            Bundle extras = activity.getIntent().getExtras();
            if(extras != null){
                // Bundle.getInt returns 0 when "scrolls_to" is absent.
                scrollsTo = extras.getInt("scrolls_to");
            }
        }

        RecyclerView recyclerView =  view.findViewById(R.id.recyclerView);

        ArrayList<RenneRex> namajInfosArrayList = DatabaseAccessor.getAllNamajInfos();
        recyclerView.setLayoutManager(new LinearLayoutManagerWithSmoothScroller(getContext()));
        RenneRexRecyclerAdapter renneRexRecyclerAdapter = new RenneRexRecyclerAdapter(getActivity(),namajInfosArrayList,column_name);
        recyclerView.setAdapter(renneRexRecyclerAdapter);

        // The loop never breaks, so the last matching row wins: if id 5 sits at indices 3 and 7
        // and both qualify, the list scrolls to 7.
        for(int i = 0; i<namajInfosArrayList.size(); i++)
        {
            RenneRex renneRex = namajInfosArrayList.get(i);
            // Ids are stored as strings; a non-numeric id makes parseInt throw
            // NumberFormatException.
            int id = Integer.parseInt(renneRex.getId());
            if(scrollsTo == id) {
                // In the "wakt" column every row shows its title, so any match is taken; in the
                // other column the adapter hides rows with empty fajayel, so only rows with
                // fajayel text become the target.
                if (column_name.equalsIgnoreCase("wakt")) {
                    scrollsToPosition = i;
                } else {
                    if (!TextUtils.isEmpty(renneRex.getFajayel())) {
                        scrollsToPosition = i;
                    }
                }
                Log.d("DREGG","scrollsTo: "+scrollsTo +"  scrollsToPosition: "+scrollsToPosition + "  id: "+id);
            }
        }

        // Posting defers the scroll until the RecyclerView has attached its adapter and laid out,
        // so the target position exists when scrolling starts.
        recyclerView.post(() -> recyclerView.smoothScrollToPosition(scrollsToPosition));

        return view;
    }

}
