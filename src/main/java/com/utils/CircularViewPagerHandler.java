package com.utils;

import androidx.viewpager.widget.ViewPager;

/**
 * Page-change listener that makes a ViewPager wrap round: a drag past the first page that settles
 * back on it jumps to the last page, and a drag past the last page jumps to the first.
 */
public class CircularViewPagerHandler implements ViewPager.OnPageChangeListener {

    private final ViewPager viewPager;
    private int currentPosition;
    private int scrollState;

    public CircularViewPagerHandler(final ViewPager viewPager) {
        this.viewPager = viewPager;
        this.currentPosition = viewPager.getCurrentItem();
    }

    @Override
    public void onPageSelected(final int position) {
        currentPosition = position;
    }

    @Override
    public void onPageScrollStateChanged(final int state) {
        // The previous state is still in scrollState here: idle straight after dragging (no
        // settling in between) means the drag did not change the page, i.e. it hit an end.
        if (state == ViewPager.SCROLL_STATE_IDLE && scrollState == ViewPager.SCROLL_STATE_DRAGGING) {
            wrapAround();
        }
        scrollState = state;
    }

    @Override
    public void onPageScrolled(final int position, final float positionOffset, final int positionOffsetPixels) {
    }

    private void wrapAround() {
        if (viewPager.getAdapter() == null) {
            return;
        }
        final int lastPosition = viewPager.getAdapter().getCount() - 1;
        if (lastPosition <= 0) {
            return;
        }
        if (currentPosition == 0) {
            viewPager.setCurrentItem(lastPosition, false);
        } else if (currentPosition == lastPosition) {
            viewPager.setCurrentItem(0, false);
        }
    }
}
