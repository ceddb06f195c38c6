/*
 * Feeds each touch event first to a platform ScaleGestureDetector and then to its own state
 * machine, which follows a single active pointer. A drag begins only once the finger has moved at
 * least the touch slop from the last recorded point. After that, each move reports its delta and
 * advances that point. When the finger lifts after a drag, the velocity tracker decides whether a
 * fling is reported. isScaling and isDragging let callers ask which gesture is under way.
 */
package com.zentadex.photoview;

import android.content.Context;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;

/**
 * Turns raw touches into the three OnGestureListener calls: drags (after the touch slop is
 * passed), flings (at the end of a drag fast enough) and pinch scales.
 */
class CustomGestureDetector {

    /**
     * Marks that no pointer is followed, from an up or cancel until the next down.
     */
    private static final int INVALID_POINTER_ID = -1;

    private final OnGestureListener listener;
    private final ScaleGestureDetector scaleDetector;
    private final float touchSlop;
    private final float minimumVelocity;

    private VelocityTracker velocityTracker;
    private boolean isDragging;
    private float lastTouchX;
    private float lastTouchY;
    private int activePointerId = INVALID_POINTER_ID;
    /**
     * Index of activePointerId within the latest event, recomputed after every event and clamped
     * to 0 when that pointer is absent.
     */
    private int activePointerIndex = 0;

    CustomGestureDetector(Context context, OnGestureListener listener) {
        ViewConfiguration configuration = ViewConfiguration.get(context);
        this.minimumVelocity = configuration.getScaledMinimumFlingVelocity();
        this.touchSlop = configuration.getScaledTouchSlop();
        this.listener = listener;

        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.OnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float scaleFactor = detector.getScaleFactor();
                // A NaN or infinite factor never reaches the listener; returning false leaves the
                // event unhandled, so the detector keeps accumulating movement into the next
                // factor.
                if (Float.isNaN(scaleFactor) || Float.isInfinite(scaleFactor)) {
                    return false;
                }
                if (scaleFactor >= 0) {
                    CustomGestureDetector.this.listener.onScale(scaleFactor, detector.getFocusX(), detector.getFocusY());
                }
                return true;
            }

            @Override
            public boolean onScaleBegin(ScaleGestureDetector detector) {
                return true;
            }

            @Override
            public void onScaleEnd(ScaleGestureDetector detector) {
            }
        });
    }

    boolean isScaling() {
        return scaleDetector.isInProgress();
    }

    boolean isDragging() {
        return isDragging;
    }

    /**
     * The scale detector sees every event, so pinch and drag state are tracked side by side; true
     * is returned on every path, including the caught exception.
     */
    boolean onTouchEvent(MotionEvent ev) {
        try {
            scaleDetector.onTouchEvent(ev);
            return processTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            // a pointer index that no longer exists, when fingers are lifted quickly
            return true;
        }
    }

    /**
     * Falls back to the first pointer's X when the stored index is out of range for this event,
     * instead of throwing.
     */
    private float getActiveX(MotionEvent ev) {
        try {
            return ev.getX(activePointerIndex);
        } catch (Exception e) {
            return ev.getX();
        }
    }

    private float getActiveY(MotionEvent ev) {
        try {
            return ev.getY(activePointerIndex);
        } catch (Exception e) {
            return ev.getY();
        }
    }

    private boolean processTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                activePointerId = ev.getPointerId(0);
                velocityTracker = VelocityTracker.obtain();
                velocityTracker.addMovement(ev);
                lastTouchX = getActiveX(ev);
                lastTouchY = getActiveY(ev);
                isDragging = false;
                break;
            case MotionEvent.ACTION_MOVE: {
                float x = getActiveX(ev);
                float y = getActiveY(ev);
                float dx = x - lastTouchX;
                float dy = y - lastTouchY;
                // With a touch slop of 8 px, a move of dx 5, dy 6 is about 7.8 px and reports
                // nothing; lastTouch is not advanced, so small moves add up from the down point
                // until the slop is reached.
                if (!isDragging) {
                    isDragging = Math.sqrt((dx * dx) + (dy * dy)) >= touchSlop;
                }
                if (isDragging) {
                    listener.onDrag(dx, dy);
                    lastTouchX = x;
                    lastTouchY = y;
                    if (velocityTracker != null) {
                        velocityTracker.addMovement(ev);
                    }
                }
                break;
            }
            case MotionEvent.ACTION_CANCEL:
                activePointerId = INVALID_POINTER_ID;
                recycleVelocityTracker();
                break;
            case MotionEvent.ACTION_UP:
                activePointerId = INVALID_POINTER_ID;
                if (isDragging && velocityTracker != null) {
                    lastTouchX = getActiveX(ev);
                    lastTouchY = getActiveY(ev);
                    velocityTracker.addMovement(ev);
                    // 1000 gives pixels per second, the unit of the scaled minimum fling velocity.
                    velocityTracker.computeCurrentVelocity(1000);
                    float vX = velocityTracker.getXVelocity();
                    float vY = velocityTracker.getYVelocity();
                    // One axis fast enough is sufficient, and both velocities are negated before
                    // being passed on.
                    if (Math.max(Math.abs(vX), Math.abs(vY)) >= minimumVelocity) {
                        listener.onFling(lastTouchX, lastTouchY, -vX, -vY);
                    }
                }
                recycleVelocityTracker();
                break;
            case MotionEvent.ACTION_POINTER_UP: {
                // the lifted finger was the one being followed: follow another one
                int pointerIndex = ev.getActionIndex();
                int pointerId = ev.getPointerId(pointerIndex);
                if (pointerId == activePointerId) {
                    // Picks whichever of the first two pointers was not lifted, so with two
                    // fingers index 0 becomes 1 and 1 becomes 0.
                    int newPointerIndex = pointerIndex == 0 ? 1 : 0;
                    activePointerId = ev.getPointerId(newPointerIndex);
                    lastTouchX = ev.getX(newPointerIndex);
                    lastTouchY = ev.getY(newPointerIndex);
                }
                break;
            }
            default:
                break;
        }
        // When no pointer is followed, pointer id 0 is looked up; a missing id gives -1, which is
        // clamped to index 0.
        activePointerIndex = ev.findPointerIndex(activePointerId != INVALID_POINTER_ID ? activePointerId : 0);
        if (activePointerIndex < 0) {
            activePointerIndex = 0;
        }
        return true;
    }

    private void recycleVelocityTracker() {
        if (velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }
}
