/*
 * Builds the home screen: a header plus a three-column grid of category tiles that the user can
 * reorder by dragging, with the chosen order kept in preferences as a JSON list of category ids.
 * onAttach captures the activity and context. onCreateView then builds the header and the grid,
 * whose list comes from getHomeCategoriesListSorted merging the fixed categories of getBottomItems
 * with the saved order. A drag swaps entries in homeElements and rewrites the saved order, and a
 * tap routes on the tile's class name to a HomeActivity method. onResume starts HomeHeaderService
 * and onPause sends it a stop action.
 */
package com.home;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.galtevan.ArticleListActivity;
import com.dalravik.WriterActivity;
import com.dordalor.BookListActivity;
import com.selteria.DuaActivity;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.home.model.Categories;
import com.main.R;
import com.lorrorex.LorrorexActivity;
import com.quatalix.QuatalixCategory;
import com.zallavel.BibidhActivity;
import com.zentadex.list.QuranListActivity;
import com.dranoren.PrayerTimesActivity;
import com.utils.Utils;
import com.utils.recylerview.ItemClickSupport;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A simple {@link Fragment} subclass.
 */
public class HomeFragment extends Fragment {

    /**
     * Set in onAttach, which runs before onCreateView, so initHeader and setupRecyclerView can use
     * it.
     */
    private Activity activity;
    /**
     * Static reference to the fragment whose view was created most recently; it stays null until
     * the first onCreateView.
     */
    private static HomeFragment homeFragment;
    private Context context;
    /**
     * Backs the adapter directly: drag swaps mutate it in place and the click handler indexes it
     * by adapter position, so both stay in step only while they share this one instance.
     */
    public ArrayList<Categories> homeElements;
    private HomeHeader homeHeader;
    private View view;
    private RecyclerView recyclerView;
    private HomeRecyclerViewAdapter recyclerAdapter;

    /**
     * Preference key under which the ordered JSON array of category ids is stored.
     */
    private final String LIST_OF_SORTED_DATA_ID = "json_list_sorted_data_id";

    public HomeFragment() {
        // Required empty public constructor
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_home, container, false);

        // Overwritten on each view creation, so getInstance and getHomeFragment return the latest
        // instance.
        homeFragment = this;

        initHeader();

        recyclerView = view.findViewById(R.id.recyclerView);

        setupRecyclerView();

        return view;
    }

    public HomeFragment getHomeFragment() {
        return homeFragment;
    }

    public static HomeFragment getInstance() {
        return homeFragment;
    }

    private void initHeader() {
        // Builds the header once per fragment instance and only after a view exists, so a repeated
        // call through reloadHeader does nothing.
        if (homeHeader == null && view != null) {
            homeHeader = new HomeHeader(activity);
            homeHeader.init(view);
        }
    }

    /**
     * Shows the date first, then loads the header data and applies it; does nothing before
     * initHeader has built the header.
     */
    void loadHeader() {
        if (homeHeader != null) {
            homeHeader.showHijriDate();
            homeHeader.initHeaderDatas();
            homeHeader.setHeaderDatas();
        }
    }

    /**
     * Can create a missing header, then refreshes only the date and clears the animation without
     * reloading the header data.
     */
    public void reloadHeader() {
        initHeader();
        if (homeHeader != null) {
            homeHeader.showHijriDate();
            homeHeader.clearAnimation();
        }
    }

    public void clearAnimation() {
        if (homeHeader != null) {
            homeHeader.clearAnimation();
        }
    }

    /**
     * Ignored when the header has not been built yet.
     */
    public void setHijriDateText(String hijriDate) {
        if (homeHeader != null) {
            homeHeader.setHijriDateText(hijriDate);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        startService();
    }

    @Override
    public void onPause() {
        super.onPause();
        stopService();
    }

    private void startService() {
        // Skipped when context is null, and any exception from starting the service is swallowed.
        try {
            if (context != null) {
                Intent intent = new Intent(context, HomeHeaderService.class);
                context.startService(intent);
            }
        } catch (Exception ignore) {
        }
    }

    private void stopService() {
        try {
            if (context != null) {
                Intent intent = new Intent(context, HomeHeaderService.class);
                // Stopping goes through startService with an action string rather than
                // stopService, so Android delivers the request to the service's start-command
                // handling.
                intent.setAction("ACTION_STOP_FOREGROUND_SERVICE");
                context.startService(intent);
            }
        } catch (Exception ignore) {
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // Reads the host through the fragment getters, which are non-null once super.onAttach has
        // run.
        activity = getActivity();
        this.context = getContext();
    }

    private void setupRecyclerView() {

        // Three columns, so the nine categories lay out as three rows.
        recyclerView.setLayoutManager(new GridLayoutManager(activity, 3));

        // Restored in the user's saved order, or in the default order if none is saved.
        homeElements = getHomeCategoriesListSorted(activity);

        recyclerAdapter = new HomeRecyclerViewAdapter(activity, homeElements);


        recyclerView.setAdapter(recyclerAdapter);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setHasFixedSize(true);

        // position indexes homeElements, which matches the displayed order because onMove swaps
        // the list before notifying the adapter.
        ItemClickSupport.addTo(recyclerView).setOnItemClickListener((recyclerView, position, v) -> {

            // Taps are ignored when the host is not a HomeActivity.
            if (activity instanceof HomeActivity) {
                HomeActivity homeActivity = (HomeActivity) activity;

                Categories categories = homeElements.get(position);

                // "kitab", "boyan" and "probondho" open through dedicated methods with a null
                // argument, and "quatalix" through its own method; every other name, such as
                // "quran", opens the Class stored in the category.
                switch (categories.getClassName()) {
                    case "kitab":
                        homeActivity.openKitabActivity(null);
                        break;
                    case "boyan":
                        homeActivity.openBoyanActivity(null);
                        break;
                    case "probondho":
                        homeActivity.openArticleActivity(null);
                        break;
                    case "quatalix":
                        homeActivity.openQuatalixActivity();
                        break;
                    default:
                        homeActivity.openOtherActivity(null, categories.getMyClass());
                        break;
                }
            }
        });

        draggableRV();
    }

    /**
     * Creates the fixed nine categories with ids 1 to 9. The saved order matches on these ids and
     * the click switch on the class names, so changing either changes how a stored order or a tap
     * is resolved.
     */
    ArrayList<Categories> getBottomItems(Activity activity) {
        ArrayList<Categories> homeElements = new ArrayList<>();
        homeElements.clear();

        homeElements.add(new Categories(1, activity.getString(R.string.h_quran), "quran",
                QuranListActivity.class));

        homeElements.add(new Categories(2, activity.getString(R.string.h_kitabs), "kitab",
                BookListActivity.class));

        homeElements.add(new Categories(3, activity.getString(R.string.h_boyans), "boyan",
                WriterActivity.class));

        homeElements.add(new Categories(4, activity.getString(R.string.h_probondhos), "probondho",
                ArticleListActivity.class));

        homeElements.add(new Categories(5, activity.getString(R.string.h_lorrorex), "lorrorex",
                LorrorexActivity.class));

        homeElements.add(new Categories(6, activity.getString(R.string.h_quatalix), "quatalix",
                QuatalixCategory.class));

        homeElements.add(new Categories(7, activity.getString(R.string.h_dua_durood), "dua",
                DuaActivity.class));

        homeElements.add(new Categories(8, activity.getString(R.string.h_salat_time), "salat",
                PrayerTimesActivity.class));

        homeElements.add(new Categories(9, activity.getString(R.string.h_others), "others",
                BibidhActivity.class));


        return homeElements;
    }

    private void draggableRV() {

        ItemTouchHelper.Callback callback = new ItemTouchHelper.Callback() {
            @Override
            public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder, @NonNull RecyclerView.ViewHolder target) {

                //Swapping the elements
                int fromPosition = viewHolder.getAdapterPosition();
                int toPosition = target.getAdapterPosition();

                if (fromPosition < toPosition) {
                    for (int i = fromPosition; i < toPosition; i++) {
                        Collections.swap(homeElements, i, i + 1);
                    }
                } else {
                    for (int i = fromPosition; i > toPosition; i--) {
                        Collections.swap(homeElements, i, i - 1);
                    }
                }

                // Tells the adapter about the move so its animation matches the shifted list.
                recyclerAdapter.notifyItemMoved(fromPosition, toPosition);


                //data is re-arranged, so save the new order
                onCategoriesListChanged(homeElements);

                return true;
            }

            // Never reached, because getMovementFlags grants no swipe directions.
            @Override
            public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {

            }

            @Override
            public int getMovementFlags(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {

                // All four directions are needed for a grid, because a tile can move sideways as
                // well as up and down.
                int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.START | ItemTouchHelper.END;

                return makeFlag(ItemTouchHelper.ACTION_STATE_DRAG, dragFlags);
            }
        };


        ItemTouchHelper helper = new ItemTouchHelper(callback);
        helper.attachToRecyclerView(recyclerView);
    }

    /**
     * Stores only the ids in the current order, for example [3,1,2,4,5,6,7,8,9] as a JSON array.
     */
    private void onCategoriesListChanged(List<Categories> homeList) {
        //first, create a List list to save just list of ID
        List<Long> sortedDataIdList = new ArrayList<>();

        //copy data id from categories list and put to sortedDataIdList
        for (Categories c : homeList) {
            sortedDataIdList.add(c.getId());
        }

        //convert sortedDataIdList into Gson
        Gson gson = new Gson();
        String jsonIdList = gson.toJson(sortedDataIdList);

        //save jsonIdList as json list in pref
        Utils.putString(activity, LIST_OF_SORTED_DATA_ID, jsonIdList);
    }

    /**
     * Each saved id in turn pulls its matching category out of a fresh default list. Ids with no
     * match are skipped, and categories missing from the saved list are appended in default order.
     * For example, a saved list of [3,1] gives 3,1,2,4,5,6,7,8,9.
     */
    private ArrayList<Categories> getHomeCategoriesListSorted(Activity activity) {
        ArrayList<Categories> homeList = getBottomItems(activity);

        ArrayList<Categories> sortedList = new ArrayList<>();

        //get user saved ordered home categories list id from pref
        String jsonIdList = Utils.getString(activity, LIST_OF_SORTED_DATA_ID);

        //check if we have found any json list
        if (!jsonIdList.isEmpty()) {
            Gson gson = new Gson();
            java.lang.reflect.Type type = new TypeToken<List<Long>>() {
            }.getType();
            List<Long> idList = gson.fromJson(jsonIdList, type);


            //check if we have found id list from pref and is size > 0
            if (idList != null && idList.size() > 0) {

                //search for each id in sortDataIdList in Category list
                for (Long id : idList)
                    for (Categories categories : homeList)

                        //check if incoming id and current id is matching
                        if (categories.getId() == id) {
                            //add data from idlist> to sortedList
                            sortedList.add(categories);

                            //after adding data, remove it from the remaining list
                            homeList.remove(categories);

                            //remove from list and break for loop
                            break;
                        }
            }

            // Appends categories with no saved position, such as ones added after the order was
            // stored.
            if (homeList.size() > 0) {
                //add rest of tablist to sortedlist
                sortedList.addAll(homeList);
            }

        } else {
            //No json id list is found, so to be first time
            sortedList = homeList;
        }

        return sortedList;
    }
}
