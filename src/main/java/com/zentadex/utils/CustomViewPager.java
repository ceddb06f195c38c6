package com.zentadex.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * A ViewPager that can refuse swipes in one or both directions. SwipeDirection.left allows only
 * paging to the page on the left (current item - 1, finger moving to the right);
 * SwipeDirection.right only to the page on the right (item + 1); none blocks both; all is a plain
 * ViewPager. setCurrentItem is never restricted.
 */
public class CustomViewPager extends ViewPager {

    private float initialXValue;
    private SwipeDirection direction = SwipeDirection.all;

    public CustomViewPager(Context context) {
        super(context);
    }

    public CustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAllowedSwipeDirection(SwipeDirection direction) {
        this.direction = direction;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (isSwipeAllowed(event)) {
            try {
                return super.onTouchEvent(event);
            } catch (IllegalArgumentException e) {
                // a second finger lifted while a zoomable page had the touch
                return false;
            }
        }
        return false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (isSwipeAllowed(event)) {
            try {
                return super.onInterceptTouchEvent(event);
            } catch (IllegalArgumentException e) {
                return false;
            }
        }
        return false;
    }

    private boolean isSwipeAllowed(MotionEvent event) {
        if (direction == SwipeDirection.all) {
            return true;
        }
        if (direction == SwipeDirection.none) {
            return false;
        }
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            initialXValue = event.getX();
            return true;
        }
        if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
            float diffX = event.getX() - initialXValue;
            if (diffX < 0 && direction == SwipeDirection.left) {
                return false;
            }
            if (diffX > 0 && direction == SwipeDirection.right) {
                return false;
            }
        }
        return true;
    }
}
