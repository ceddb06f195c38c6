/*
 * Lists the four swipe direction values all, left, right and none, with ordinals 0 to 3.
 */
package com.zentadex.utils;

public enum SwipeDirection {
    all, left, right, none;
}
