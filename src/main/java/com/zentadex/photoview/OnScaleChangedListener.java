/*
 * Single-method callback given a scale factor and a focus point's coordinates.
 */
package com.zentadex.photoview;

public interface OnScaleChangedListener {


    void onScaleChange(float scaleFactor, float focusX, float focusY);
}
