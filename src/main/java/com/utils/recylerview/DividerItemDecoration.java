package com.utils.recylerview;

import android.content.Context;

/**
 * The divider the lists draw between rows: androidx's DividerItemDecoration, under the name the
 * screens import. orientation is LinearLayoutManager.VERTICAL (1) or HORIZONTAL (0).
 */
public class DividerItemDecoration extends androidx.recyclerview.widget.DividerItemDecoration {

    public DividerItemDecoration(Context context, int orientation) {
        super(context, orientation);
    }
}
