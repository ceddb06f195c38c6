package com.utils.recylerview;

import android.content.Context;
import android.view.LayoutInflater;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Base of the adapters shown in a PullToRefreshRecyclerView. It gives subclasses an inflater for
 * the adapter's context; they create, bind and count their own rows.
 */
public abstract class PtrrvBaseAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    protected final LayoutInflater mInflater;

    public PtrrvBaseAdapter(Context context) {
        this.mInflater = LayoutInflater.from(context);
    }

    /**
     * The base holds no row data, so there is nothing to bind at this level. Subclasses call it
     * through super before binding their own row.
     */
    @Override
    public void onBindViewHolder(VH holder, int position) {
    }
}
