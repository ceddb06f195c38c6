package com.utils;

import android.content.Context;
import android.util.Log;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A vertical LinearLayoutManager for lists whose data is swapped while a layout is pending (a
 * page arriving or a list being rebuilt). RecyclerView then may find the adapter shorter than the
 * positions it still holds and throw; here that layout pass is dropped with a log line, and the
 * notify that follows the change lays the list out again.
 */
public class WrapContentLinearLayoutManager extends LinearLayoutManager {

    public WrapContentLinearLayoutManager(Context context) {
        super(context);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            Log.e(Utils.LOG_TAG, "WrapContentLinearLayoutManager: " + e.getMessage());
        }
    }
}
