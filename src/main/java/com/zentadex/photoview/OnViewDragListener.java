/*
 * Single-method callback given horizontal and vertical drag deltas as floats.
 */
package com.zentadex.photoview;

public interface OnViewDragListener {


    void onDrag(float dx, float dy);
}
