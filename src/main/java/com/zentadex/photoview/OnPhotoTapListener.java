/*
 * Single-method callback given the ImageView plus x and y float coordinates.
 */
package com.zentadex.photoview;

import android.widget.ImageView;

public interface OnPhotoTapListener {


    void onPhotoTap(ImageView view, float x, float y);
}
