// Stands in for com.lhh.ptrrv.library.footer.loadmore.BaseLoadMoreView of the
// PullToRefreshRecyclerView library (not served here; the original is built on the old support
// library). It is the "loading more" footer: an item decoration that, while the list is loading
// its next page, leaves getLoadMorePadding() pixels below the last row and lets subclasses draw
// there in onDrawLoadMore (com.utils.recylerview.DemoLoadMoreView draws a spinning ring + text).
package com.lhh.ptrrv.library.footer.loadmore;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class BaseLoadMoreView extends RecyclerView.ItemDecoration {

    /** Time between two frames of the footer while it shows. */
    private static final long FRAME_DELAY_MS = 50;

    private final RecyclerView recyclerView;
    private String loadmoreString = "";
    private int loadMorePadding;
    private boolean showing;

    public BaseLoadMoreView(Context context, RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        this.loadMorePadding = Math.round(48 * context.getResources().getDisplayMetrics().density);
    }

    public void setLoadmoreString(String loadmoreString) {
        this.loadmoreString = loadmoreString == null ? "" : loadmoreString;
    }

    public String getLoadmoreString() {
        return loadmoreString;
    }

    public void setLoadMorePadding(int padding) {
        this.loadMorePadding = padding;
        recyclerView.invalidateItemDecorations();
    }

    public int getLoadMorePadding() {
        return loadMorePadding;
    }

    /** Shown by PullToRefreshRecyclerView while a next page is being loaded. */
    public void setShowing(boolean showing) {
        if (this.showing != showing) {
            this.showing = showing;
            recyclerView.invalidateItemDecorations();
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        if (showing && isLastItem(parent, view)) {
            outRect.bottom = loadMorePadding;
        }
    }

    @Override
    public void onDrawOver(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        super.onDrawOver(canvas, parent, state);
        int childCount = parent.getChildCount();
        if (showing && childCount > 0 && isLastItem(parent, parent.getChildAt(childCount - 1))) {
            onDrawLoadMore(canvas, parent);
        }
    }

    /**
     * Draws the footer below the last row. This base keeps it animating: it asks for the next
     * frame as long as the footer shows.
     */
    public void onDrawLoadMore(Canvas canvas, RecyclerView recyclerView) {
        recyclerView.postInvalidateDelayed(FRAME_DELAY_MS);
    }

    private static boolean isLastItem(RecyclerView parent, View child) {
        RecyclerView.Adapter<?> adapter = parent.getAdapter();
        int position = parent.getChildAdapterPosition(child);
        return adapter != null && position != RecyclerView.NO_POSITION
                && position == adapter.getItemCount() - 1;
    }
}
