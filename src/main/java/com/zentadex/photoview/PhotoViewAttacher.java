/*
 * Keeps two matrices for an ImageView and pushes their product to it. updateBaseMatrix fits the
 * drawable by the scale type, and the callbacks of CustomGestureDetector (scale, drag, fling) and
 * GestureDetector (tap, double tap, long press) change the support matrix. After each change
 * checkMatrixBounds pulls the image back inside the view and records which horizontal edge it
 * touches, and onDrag reads that to decide whether the parent may take the touch. Animated zooms
 * and flings are Runnables posted to the view, stepping once per frame until done. Layout changes,
 * a new drawable or a new scale type refit the base matrix and, with a drawable present, clear the
 * support matrix.
 */
package com.zentadex.photoview;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.OverScroller;

/**
 * Gives an ImageView pinch zoom, double-tap zoom (minimum, medium, maximum, then back), drag and
 * fling. The image is shown through a matrix: the base matrix fits the drawable into the view by
 * the scale type, the support matrix carries the user's zoom and pan. While the image sits at one
 * of its horizontal edges, a horizontal drag is left to the parent, so a ViewPager can still page.
 */
public class PhotoViewAttacher implements View.OnTouchListener, View.OnLayoutChangeListener {

    /**
     * Default zoom levels, relative to the fitted image (support scale 1); they must stay strictly
     * rising, min < mid < max, as checkZoomLevels demands.
     */
    static final float DEFAULT_MAX_SCALE = 3.0f;
    static final float DEFAULT_MID_SCALE = 1.75f;
    static final float DEFAULT_MIN_SCALE = 1.0f;
    /**
     * Length in milliseconds of a double-tap or spring-back zoom.
     */
    static final int DEFAULT_ZOOM_DURATION = 200;

    /**
     * Which horizontal edge of the image lines up with the view, as found by checkMatrixBounds:
     * NONE when both sides reach past the view, BOTH when the image is no wider than the view.
     */
    private static final int HORIZONTAL_EDGE_NONE = -1;
    private static final int HORIZONTAL_EDGE_LEFT = 0;
    private static final int HORIZONTAL_EDGE_RIGHT = 1;
    private static final int HORIZONTAL_EDGE_BOTH = 2;

    private final Interpolator interpolator = new AccelerateDecelerateInterpolator();
    private int zoomDuration = DEFAULT_ZOOM_DURATION;
    private float minScale = DEFAULT_MIN_SCALE;
    private float midScale = DEFAULT_MID_SCALE;
    private float maxScale = DEFAULT_MAX_SCALE;

    /**
     * When true, a drag at an edge can hand the touch back to the parent; see onDrag.
     */
    private boolean allowParentInterceptOnEdge = true;
    /**
     * Set by onTouch after each event: true only while the detector was neither scaling nor
     * dragging before or after that event.
     */
    private boolean blockParentIntercept = false;

    private final ImageView imageView;
    private final GestureDetector gestureDetector;
    private final CustomGestureDetector scaleDragDetector;

    /**
     * baseMatrix fits the drawable, suppMatrix holds zoom and pan on top of it, and drawMatrix is
     * scratch space for their product, overwritten by each getDrawMatrix call.
     */
    private final Matrix baseMatrix = new Matrix();
    private final Matrix drawMatrix = new Matrix();
    private final Matrix suppMatrix = new Matrix();
    /**
     * Reused by every getDisplayRect call, so a returned rect changes on the next call; copy it to
     * keep it.
     */
    private final RectF displayRect = new RectF();
    private final float[] matrixValues = new float[9];

    private View.OnClickListener onClickListener;
    private View.OnLongClickListener longClickListener;

    private FlingRunnable currentFlingRunnable;
    /**
     * Starts at BOTH until checkMatrixBounds first measures the image.
     */
    private int horizontalScrollEdge = HORIZONTAL_EDGE_BOTH;
    private boolean zoomEnabled = true;
    private ScaleType scaleType = ScaleType.FIT_CENTER;

    private final OnGestureListener onGestureListener = new OnGestureListener() {
        @Override
        public void onDrag(float dx, float dy) {
            if (scaleDragDetector.isScaling()) {
                return;
            }
            // Translate first, then clamp: checkMatrixBounds also refreshes horizontalScrollEdge,
            // which the parent check below reads, so the edge reflects this step's clamped
            // position.
            suppMatrix.postTranslate(dx, dy);
            checkAndDisplayMatrix();

            ViewParent parent = imageView.getParent();
            if (allowParentInterceptOnEdge && !scaleDragDetector.isScaling() && !blockParentIntercept) {
                // At an edge, only a drag the image can no longer follow releases the parent: at
                // the left edge dx >= 1 (finger moving right), at the right edge dx <= -1, and
                // with BOTH any drag. Otherwise the disallow set on ACTION_DOWN stays in force.
                if (horizontalScrollEdge == HORIZONTAL_EDGE_BOTH
                        || (horizontalScrollEdge == HORIZONTAL_EDGE_LEFT && dx >= 1f)
                        || (horizontalScrollEdge == HORIZONTAL_EDGE_RIGHT && dx <= -1f)) {
                    if (parent != null) {
                        parent.requestDisallowInterceptTouchEvent(false);
                    }
                }
            } else if (parent != null) {
                // Edge handoff switched off, a scale under way or blockParentIntercept set: the
                // parent is kept from intercepting.
                parent.requestDisallowInterceptTouchEvent(true);
            }
        }

        @Override
        public void onFling(float startX, float startY, float velocityX, float velocityY) {
            // Each fling gets a new runnable, which measures its range from the current display
            // rect and is then stepped on the UI thread through post.
            currentFlingRunnable = new FlingRunnable(imageView.getContext());
            currentFlingRunnable.fling(getImageViewWidth(), getImageViewHeight(), (int) velocityX, (int) velocityY);
            imageView.post(currentFlingRunnable);
        }

        @Override
        public void onScale(float scaleFactor, float focusX, float focusY) {
            // A step is refused only when it pushes further past a limit: at or above maxScale
            // only shrinking (factor < 1) passes, at or below minScale only growing. One step can
            // still overshoot, e.g. 2.9 * 1.1 = 3.19 with max 3; ACTION_UP in onTouch springs it
            // back.
            if ((getScale() < maxScale || scaleFactor < 1f) && (getScale() > minScale || scaleFactor > 1f)) {
                suppMatrix.postScale(scaleFactor, scaleFactor, focusX, focusY);
                checkAndDisplayMatrix();
            }
        }
    };

    /**
     * Takes over the view's touch listener and listens to its layout; the listeners given to
     * setOnClickListener and setOnLongClickListener are called from the gesture callbacks built
     * here.
     */
    public PhotoViewAttacher(ImageView imageView) {
        this.imageView = imageView;
        imageView.setOnTouchListener(this);
        imageView.addOnLayoutChangeListener(this);
        Context context = imageView.getContext();
        scaleDragDetector = new CustomGestureDetector(context, onGestureListener);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public void onLongPress(MotionEvent e) {
                if (longClickListener != null) {
                    longClickListener.onLongClick(PhotoViewAttacher.this.imageView);
                }
            }
        });
        gestureDetector.setOnDoubleTapListener(new GestureDetector.OnDoubleTapListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                // The click listener fires on any confirmed single tap, wherever it lands; the
                // return value only tells whether the tap hit the shown image.
                if (onClickListener != null) {
                    onClickListener.onClick(PhotoViewAttacher.this.imageView);
                }
                RectF rect = getDisplayRect();
                return rect != null && rect.contains(e.getX(), e.getY());
            }

            /**
             * Steps from below the medium scale to medium, from medium to maximum, and from
             * maximum back to minimum, around the tapped point.
             */
            @Override
            public boolean onDoubleTap(MotionEvent ev) {
                // With the default levels 1, 1.75 and 3: 1 goes to 1.75, 1.75 to 3, and 3 back to
                // 1; a pinched 2.5 goes to 3.
                float scale = getScale();
                float x = ev.getX();
                float y = ev.getY();
                if (scale < midScale) {
                    setScale(midScale, x, y, true);
                } else if (scale < maxScale) {
                    setScale(maxScale, x, y, true);
                } else {
                    setScale(minScale, x, y, true);
                }
                return true;
            }

            @Override
            public boolean onDoubleTapEvent(MotionEvent e) {
                // The events inside a double tap are left unhandled here; the zoom happens once,
                // in onDoubleTap.
                return false;
            }
        });
    }

    public void setOnClickListener(View.OnClickListener listener) {
        onClickListener = listener;
    }

    public void setOnLongClickListener(View.OnLongClickListener listener) {
        longClickListener = listener;
    }

    public boolean isZoomable() {
        return zoomEnabled;
    }

    public void setZoomable(boolean zoomable) {
        // Applied at once: enabling refits the base matrix, disabling clears any zoom and pan.
        zoomEnabled = zoomable;
        update();
    }

    public void setZoomTransitionDuration(int milliseconds) {
        // Read on every frame of a zoom animation, so a change also affects one already running.
        zoomDuration = milliseconds;
    }

    public float getMinimumScale() {
        return minScale;
    }

    public float getMediumScale() {
        return midScale;
    }

    public float getMaximumScale() {
        return maxScale;
    }

    /**
     * Each setter checks the new value against the other two current levels, so call order
     * matters: to move mid to 4 and max to 5 from the defaults, set max first, since mid 4 against
     * max 3 throws.
     */
    public void setMinimumScale(float minimumScale) {
        checkZoomLevels(minimumScale, midScale, maxScale);
        minScale = minimumScale;
    }

    public void setMediumScale(float mediumScale) {
        checkZoomLevels(minScale, mediumScale, maxScale);
        midScale = mediumScale;
    }

    public void setMaximumScale(float maximumScale) {
        checkZoomLevels(minScale, midScale, maximumScale);
        maxScale = maximumScale;
    }

    public void setAllowParentInterceptOnEdge(boolean allow) {
        allowParentInterceptOnEdge = allow;
    }

    public ScaleType getScaleType() {
        return scaleType;
    }

    public void setScaleType(ScaleType type) {
        // MATRIX and null are refused because updateBaseMatrix builds the base matrix from the
        // scale type; setting the current type again does nothing.
        if (type == null || type == ScaleType.MATRIX) {
            throw new IllegalStateException("Matrix scale type is not supported");
        }
        if (type != scaleType) {
            scaleType = type;
            update();
        }
    }

    /**
     * The zoom of the user on top of the fitted image; 1 when not zoomed.
     */
    public float getScale() {
        // Length of the matrix's first column; with no rotation this is the x scale of the support
        // matrix, e.g. 2 after zooming to double size.
        suppMatrix.getValues(matrixValues);
        return (float) Math.sqrt(Math.pow(matrixValues[Matrix.MSCALE_X], 2) + Math.pow(matrixValues[Matrix.MSKEW_Y], 2));
    }

    public void setScale(float scale) {
        // Zooms without animation around the point at half the view's right and bottom
        // coordinates.
        setScale(scale, imageView.getRight() / 2f, imageView.getBottom() / 2f, false);
    }

    /**
     * Out-of-range scales throw. The animated path zooms relative to the current zoom and keeps
     * the pan; the direct path replaces the whole support matrix, pan included, before the bounds
     * check places the image.
     */
    public void setScale(float scale, float focalX, float focalY, boolean animate) {
        if (scale < minScale || scale > maxScale) {
            throw new IllegalArgumentException("Scale must be within the range of minScale and maxScale");
        }
        if (animate) {
            imageView.post(new AnimatedZoomRunnable(getScale(), scale, focalX, focalY));
        } else {
            suppMatrix.setScale(scale, scale, focalX, focalY);
            checkAndDisplayMatrix();
        }
    }

    /**
     * The shown image in view coordinates, or null without a drawable.
     */
    public RectF getDisplayRect() {
        // checkMatrixBounds may move suppMatrix first, so the rect reflects the clamped position,
        // though the matrix is not pushed to the view here.
        checkMatrixBounds();
        return getDisplayRect(getDrawMatrix());
    }

    /**
     * Fits a new drawable again; without zoom it just shows the plain fitted image.
     */
    public void update() {
        // With zoom off, only suppMatrix is cleared; the existing base matrix is kept.
        if (zoomEnabled) {
            updateBaseMatrix(imageView.getDrawable());
        } else {
            resetMatrix();
        }
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // Only a real change of bounds refits, which also clears any zoom through resetMatrix in
        // updateBaseMatrix.
        if (left != oldLeft || top != oldTop || right != oldRight || bottom != oldBottom) {
            updateBaseMatrix(imageView.getDrawable());
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent ev) {
        boolean handled = false;
        // Without zoom or a drawable every event is returned unhandled, so the view's own touch
        // handling and listeners take over.
        if (zoomEnabled && ((ImageView) v).getDrawable() != null) {
            switch (ev.getActionMasked()) {
                case MotionEvent.ACTION_DOWN: {
                    // keep the parent from taking the touch while it may become a pinch or a pan
                    ViewParent parent = v.getParent();
                    if (parent != null) {
                        parent.requestDisallowInterceptTouchEvent(true);
                    }
                    // A finger down stops any running fling so the image follows the finger.
                    cancelFling();
                    break;
                }
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP: {
                    // a pinch past the limits springs back to them
                    RectF rect = getDisplayRect();
                    if (rect != null) {
                        if (getScale() < minScale) {
                            v.post(new AnimatedZoomRunnable(getScale(), minScale, rect.centerX(), rect.centerY()));
                            handled = true;
                        } else if (getScale() > maxScale) {
                            v.post(new AnimatedZoomRunnable(getScale(), maxScale, rect.centerX(), rect.centerY()));
                            handled = true;
                        }
                    }
                    break;
                }
                default:
                    break;
            }
            // Scale and drag state are sampled before and after the detector sees the event, so
            // blockParentIntercept becomes true only if neither gesture was active at either time.
            boolean wasScaling = scaleDragDetector.isScaling();
            boolean wasDragging = scaleDragDetector.isDragging();
            handled = scaleDragDetector.onTouchEvent(ev);
            boolean didntScale = !wasScaling && !scaleDragDetector.isScaling();
            boolean didntDrag = !wasDragging && !scaleDragDetector.isDragging();
            blockParentIntercept = didntScale && didntDrag;

            // The tap detector sees every event as well; anything it reports as handled marks the
            // event handled.
            if (gestureDetector.onTouchEvent(ev)) {
                handled = true;
            }
        }
        return handled;
    }

    private Matrix getDrawMatrix() {
        // Base first, then support: the user's zoom and pan act in view coordinates on top of the
        // fitted image.
        drawMatrix.set(baseMatrix);
        drawMatrix.postConcat(suppMatrix);
        return drawMatrix;
    }

    private RectF getDisplayRect(Matrix matrix) {
        Drawable d = imageView.getDrawable();
        if (d != null) {
            // Intrinsic bounds mapped through the matrix, e.g. a 500 by 2000 drawable under scale
            // 2 yields a 1000 by 4000 rect.
            displayRect.set(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
            matrix.mapRect(displayRect);
            return displayRect;
        }
        return null;
    }

    private void cancelFling() {
        if (currentFlingRunnable != null) {
            // forceFinished makes the runnable's next run return without reposting.
            currentFlingRunnable.cancelFling();
            currentFlingRunnable = null;
        }
    }

    private void checkAndDisplayMatrix() {
        // Without a drawable there is nothing to bound, and the view's matrix is left as it is.
        if (checkMatrixBounds()) {
            setImageViewMatrix(getDrawMatrix());
        }
    }

    private void setImageViewMatrix(Matrix matrix) {
        imageView.setImageMatrix(matrix);
    }

    private void resetMatrix() {
        // Clears zoom and pan so the view shows the base fit alone.
        suppMatrix.reset();
        setImageViewMatrix(getDrawMatrix());
        checkMatrixBounds();
    }

    /**
     * Keeps the image inside the view: an image smaller than the view on an axis is placed by the
     * scale type (centred, or at the start or end), a larger one may not leave a gap at an edge.
     */
    private boolean checkMatrixBounds() {
        RectF rect = getDisplayRect(getDrawMatrix());
        if (rect == null) {
            return false;
        }
        float height = rect.height();
        float width = rect.width();
        float deltaX = 0;
        float deltaY = 0;

        // For a view 1000 high: an image 600 high with top 300 under FIT_CENTER gets deltaY (1000
        // - 600) / 2 - 300 = -100, centring it; an image 1500 high with top 50 gets -50, closing
        // the gap at the top.
        int viewHeight = getImageViewHeight();
        if (height <= viewHeight) {
            if (scaleType == ScaleType.FIT_START) {
                deltaY = -rect.top;
            } else if (scaleType == ScaleType.FIT_END) {
                deltaY = viewHeight - height - rect.top;
            } else {
                deltaY = (viewHeight - height) / 2 - rect.top;
            }
        } else if (rect.top > 0) {
            deltaY = -rect.top;
        } else if (rect.bottom < viewHeight) {
            deltaY = viewHeight - rect.bottom;
        }

        int viewWidth = getImageViewWidth();
        if (width <= viewWidth) {
            if (scaleType == ScaleType.FIT_START) {
                deltaX = -rect.left;
            } else if (scaleType == ScaleType.FIT_END) {
                deltaX = viewWidth - width - rect.left;
            } else {
                deltaX = (viewWidth - width) / 2 - rect.left;
            }
            // An image no wider than the view counts as touching both edges, so any horizontal
            // drag may go to the parent.
            horizontalScrollEdge = HORIZONTAL_EDGE_BOTH;
        } else if (rect.left > 0) {
            horizontalScrollEdge = HORIZONTAL_EDGE_LEFT;
            deltaX = -rect.left;
        } else if (rect.right < viewWidth) {
            deltaX = viewWidth - rect.right;
            horizontalScrollEdge = HORIZONTAL_EDGE_RIGHT;
        } else {
            horizontalScrollEdge = HORIZONTAL_EDGE_NONE;
        }
        // The correction goes into suppMatrix only; callers push it to the view through
        // getDrawMatrix.
        suppMatrix.postTranslate(deltaX, deltaY);
        return true;
    }

    /**
     * Fits the drawable into the view by the scale type. CENTER_CROP fills the view and, when the
     * image is taller than the view, shows its top first (a page is read from the top).
     */
    private void updateBaseMatrix(Drawable drawable) {
        if (drawable == null) {
            return;
        }
        float viewWidth = getImageViewWidth();
        float viewHeight = getImageViewHeight();
        int drawableWidth = drawable.getIntrinsicWidth();
        int drawableHeight = drawable.getIntrinsicHeight();
        // Reset before the size check, so a drawable or view without a size leaves an identity
        // base and a cleared zoom.
        baseMatrix.reset();
        if (drawableWidth <= 0 || drawableHeight <= 0 || viewWidth <= 0 || viewHeight <= 0) {
            resetMatrix();
            return;
        }
        float widthScale = viewWidth / drawableWidth;
        float heightScale = viewHeight / drawableHeight;

        if (scaleType == ScaleType.CENTER) {
            // CENTER keeps the intrinsic size and only centres: a 400 wide image in a 1000 wide
            // view moves right by 300.
            baseMatrix.postTranslate((viewWidth - drawableWidth) / 2F, (viewHeight - drawableHeight) / 2F);
        } else if (scaleType == ScaleType.CENTER_CROP) {
            // Example: view 1000 by 1000, drawable 500 by 2000: scales 2 and 0.5, the larger 2
            // wins, the image becomes 1000 by 4000, taller than the view, so dy is 0 and its top
            // shows first; dx is (1000 - 1000) / 2 = 0.
            float scale = Math.max(widthScale, heightScale);
            baseMatrix.postScale(scale, scale);
            float dy = drawableHeight * scale > viewHeight ? 0 : (viewHeight - drawableHeight * scale) / 2F;
            baseMatrix.postTranslate((viewWidth - drawableWidth * scale) / 2F, dy);
        } else if (scaleType == ScaleType.CENTER_INSIDE) {
            // Like FIT_CENTER but never enlarges: the min with 1 keeps a small image at its
            // intrinsic size.
            float scale = Math.min(1.0f, Math.min(widthScale, heightScale));
            baseMatrix.postScale(scale, scale);
            baseMatrix.postTranslate((viewWidth - drawableWidth * scale) / 2F, (viewHeight - drawableHeight * scale) / 2F);
        } else {
            RectF src = new RectF(0, 0, drawableWidth, drawableHeight);
            RectF dst = new RectF(0, 0, viewWidth, viewHeight);
            Matrix.ScaleToFit fit;
            if (scaleType == ScaleType.FIT_START) {
                fit = Matrix.ScaleToFit.START;
            } else if (scaleType == ScaleType.FIT_END) {
                fit = Matrix.ScaleToFit.END;
            } else if (scaleType == ScaleType.FIT_XY) {
                fit = Matrix.ScaleToFit.FILL;
            } else {
                // FIT_CENTER, the default, and any remaining type fit the whole image centred.
                fit = Matrix.ScaleToFit.CENTER;
            }
            baseMatrix.setRectToRect(src, dst, fit);
        }
        // Every refit drops the user's zoom and pan.
        resetMatrix();
    }

    private int getImageViewWidth() {
        // Size inside the padding; bounds and fling ranges are measured against it.
        return imageView.getWidth() - imageView.getPaddingLeft() - imageView.getPaddingRight();
    }

    private int getImageViewHeight() {
        return imageView.getHeight() - imageView.getPaddingTop() - imageView.getPaddingBottom();
    }

    private static void checkZoomLevels(float minZoom, float midZoom, float maxZoom) {
        // Equal levels throw too, e.g. min 1 with mid 1.
        if (minZoom >= midZoom) {
            throw new IllegalArgumentException("Minimum zoom has to be less than Medium zoom. Call setMinimumZoom() with a more appropriate value");
        } else if (midZoom >= maxZoom) {
            throw new IllegalArgumentException("Medium zoom has to be less than Maximum zoom. Call setMaximumZoom() with a more appropriate value");
        }
    }

    /**
     * Zooms from one scale to another over zoomDuration, one animation frame at a time.
     */
    private class AnimatedZoomRunnable implements Runnable {

        private final float focalX;
        private final float focalY;
        private final long startTime;
        private final float zoomStart;
        private final float zoomEnd;

        AnimatedZoomRunnable(float currentZoom, float targetZoom, float focalX, float focalY) {
            this.focalX = focalX;
            this.focalY = focalY;
            // Taken at construction, so the wait until the first run counts as part of the
            // animation.
            this.startTime = System.currentTimeMillis();
            this.zoomStart = currentZoom;
            this.zoomEnd = targetZoom;
        }

        @Override
        public void run() {
            float t = interpolate();
            // Each frame works out the wanted absolute scale, then passes onScale the ratio to the
            // current one: from 1.5 toward 2.0 the factor is 2.0 / 1.5 = 1.33. Going through
            // onScale also applies the limit guard and the bounds check.
            float scale = zoomStart + t * (zoomEnd - zoomStart);
            float deltaScale = scale / getScale();
            onGestureListener.onScale(deltaScale, focalX, focalY);
            // Reposts itself for the next animation frame until t reaches 1.
            if (t < 1f) {
                imageView.postOnAnimation(this);
            }
        }

        private float interpolate() {
            // Elapsed share of the duration, capped at 1: 100 ms into 200 gives 0.5, which the
            // accelerate-decelerate curve maps to 0.5; a duration of 0 or less finishes in one
            // frame.
            float t = zoomDuration <= 0 ? 1f : 1f * (System.currentTimeMillis() - startTime) / zoomDuration;
            t = Math.min(1f, t);
            return interpolator.getInterpolation(t);
        }
    }

    /**
     * Keeps a zoomed image moving after a fling, within its bounds.
     */
    private class FlingRunnable implements Runnable {

        private final OverScroller scroller;
        private int currentX;
        private int currentY;

        FlingRunnable(Context context) {
            scroller = new OverScroller(context);
        }

        void cancelFling() {
            scroller.forceFinished(true);
        }

        void fling(int viewWidth, int viewHeight, int velocityX, int velocityY) {
            RectF rect = getDisplayRect();
            if (rect == null) {
                return;
            }
            // Scroll positions are the image's offset past the view's left and top: left at -200
            // gives startX 200. For a 1500 wide image in a 1000 wide view the range is 0 to 500;
            // on an axis where the image fits, the range is pinned at the start.
            int startX = Math.round(-rect.left);
            int minX, maxX, minY, maxY;
            if (viewWidth < rect.width()) {
                minX = 0;
                maxX = Math.round(rect.width() - viewWidth);
            } else {
                minX = maxX = startX;
            }
            int startY = Math.round(-rect.top);
            if (viewHeight < rect.height()) {
                minY = 0;
                maxY = Math.round(rect.height() - viewHeight);
            } else {
                minY = maxY = startY;
            }
            currentX = startX;
            currentY = startY;
            if (startX != maxX || startY != maxY) {
                scroller.fling(startX, startY, velocityX, velocityY, minX, maxX, minY, maxY, 0, 0);
            }
        }

        @Override
        public void run() {
            if (scroller.isFinished()) {
                return;
            }
            // Runs once per animation frame until the scroller finishes or cancelFling stops it.
            if (scroller.computeScrollOffset()) {
                int newX = scroller.getCurrX();
                int newY = scroller.getCurrY();
                // The image moves opposite to the scroll position: the scroll going from 200 to
                // 250 translates by -50, sliding the image left; checkAndDisplayMatrix keeps it
                // inside the view.
                suppMatrix.postTranslate(currentX - newX, currentY - newY);
                checkAndDisplayMatrix();
                currentX = newX;
                currentY = newY;
                imageView.postOnAnimation(this);
            }
        }
    }
}
