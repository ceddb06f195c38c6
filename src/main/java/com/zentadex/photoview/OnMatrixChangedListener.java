/*
 * Single-method callback that is handed a RectF each time it is invoked.
 */
package com.zentadex.photoview;

import android.graphics.RectF;

public interface OnMatrixChangedListener {


    void onMatrixChanged(RectF rect);
}
