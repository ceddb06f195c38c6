/*
 * Single-method callback given a View plus x and y float coordinates.
 */
package com.zentadex.photoview;

import android.view.View;

public interface OnViewTapListener {


    void onViewTap(View view, float x, float y);
}
