package com.utils.recylerview;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * Adds row clicks to a RecyclerView: every row attached to the list gets a click listener that
 * reports the list, the row's adapter position and the row view.
 */
public class ItemClickSupport {

    public interface OnItemClickListener {
        void onItemClicked(RecyclerView recyclerView, int position, View v);
    }

    /**
     * The support attached to each list. The support keeps no reference to its list (a row finds
     * it as its parent), so the weak key lets a finished screen's list be collected.
     */
    private static final Map<RecyclerView, ItemClickSupport> ATTACHED = new WeakHashMap<>();

    private OnItemClickListener mOnItemClickListener;

    private final View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (mOnItemClickListener == null || !(v.getParent() instanceof RecyclerView)) {
                return;
            }
            RecyclerView recyclerView = (RecyclerView) v.getParent();
            RecyclerView.ViewHolder holder = recyclerView.getChildViewHolder(v);
            int position = holder.getAdapterPosition();
            // A row being removed or not yet laid out has no position to report.
            if (position != RecyclerView.NO_POSITION) {
                mOnItemClickListener.onItemClicked(recyclerView, position, v);
            }
        }
    };

    private final RecyclerView.OnChildAttachStateChangeListener mAttachListener =
            new RecyclerView.OnChildAttachStateChangeListener() {
                @Override
                public void onChildViewAttachedToWindow(View view) {
                    view.setOnClickListener(mOnClickListener);
                }

                @Override
                public void onChildViewDetachedFromWindow(View view) {
                }
            };

    private ItemClickSupport(RecyclerView recyclerView) {
        ATTACHED.put(recyclerView, this);
        recyclerView.addOnChildAttachStateChangeListener(mAttachListener);
        // Rows already on screen get the listener too.
        for (int i = 0; i < recyclerView.getChildCount(); i++) {
            recyclerView.getChildAt(i).setOnClickListener(mOnClickListener);
        }
    }

    /**
     * Returns the support attached to this list, attaching one on the first call, so calling it
     * again replaces the listener instead of stacking a second one.
     */
    public static ItemClickSupport addTo(RecyclerView view) {
        ItemClickSupport existing = ATTACHED.get(view);
        if (existing != null) {
            return existing;
        }
        return new ItemClickSupport(view);
    }

    public ItemClickSupport setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
        return this;
    }
}
