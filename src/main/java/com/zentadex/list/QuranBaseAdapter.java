package com.zentadex.list;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Base of the edition grid's adapter: a RecyclerView adapter that keeps the screen's context.
 */
public abstract class QuranBaseAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    protected final Context context;

    public QuranBaseAdapter(Context context) {
        this.context = context;
    }
}
