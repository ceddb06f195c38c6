/*
 * Callback given two MotionEvents and two velocities, returning a boolean.
 */
package com.zentadex.photoview;

import android.view.MotionEvent;

public interface OnSingleFlingListener {


    boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY);
}
