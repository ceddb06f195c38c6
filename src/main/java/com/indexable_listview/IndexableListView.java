/*
 * The view shares one piece of geometry between drawing and touch handling: indexLeft, indexTop
 * and indexBottom place the strip for draw and for isOnIndex alike. A press on the strip is
 * claimed in onInterceptTouchEvent, so rows never see it. onTouchEvent then sets dragging and
 * feeds each finger position to jumpToSectionAt, which moves the selection and stores
 * currentSection. Each redraw reads those two fields to paint the track, thumb and label box, so
 * every change to them is followed by invalidate.
 */
package com.indexable_listview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SectionIndexer;

/**
 * A ListView with a fast-scroll index along its right edge, driven by its adapter's
 * SectionIndexer. Touching or dragging the index jumps to the section under the finger
 * (getPositionForSection) and shows that section's label in a box in the middle of the list; a
 * thumb on the index marks where the list stands. Without a SectionIndexer adapter, or with fewer
 * rows than fit on the screen, it is a plain ListView.
 */
public class IndexableListView extends ListView {

    /**
     * Sizes in dp, multiplied by density wherever they are used.
     */
    private static final float INDEX_WIDTH_DP = 22;
    private static final float INDEX_MARGIN_DP = 4;
    private static final float THUMB_HEIGHT_DP = 40;
    private static final float PREVIEW_SIZE_DP = 72;

    private float density;
    private final Paint indexPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint thumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint previewPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint previewTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();

    private boolean dragging;
    /**
     * -1 means no section is chosen; reset when a drag ends so the next press jumps even to the
     * same section.
     */
    private int currentSection = -1;

    public IndexableListView(Context context) {
        super(context);
        init(context);
    }

    public IndexableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public IndexableListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Called from all three constructors, so density is set before any layout, drawing or touch.
     */
    private void init(Context context) {
        density = context.getResources().getDisplayMetrics().density;
        indexPaint.setColor(Color.argb(40, 0, 0, 0));
        thumbPaint.setColor(Color.argb(150, 0, 0, 0));
        previewPaint.setColor(Color.argb(190, 0, 0, 0));
        previewTextPaint.setColor(Color.WHITE);
        previewTextPaint.setTextAlign(Paint.Align.CENTER);
        // scaledDensity makes the label follow the user's font-size setting.
        previewTextPaint.setTextSize(28 * context.getResources().getDisplayMetrics().scaledDensity);
        // The thumb drawn in draw takes the place of the platform scrollbar.
        setVerticalScrollBarEnabled(false);
    }

    private SectionIndexer getIndexer() {
        ListAdapter adapter = getAdapter();
        return adapter instanceof SectionIndexer ? (SectionIndexer) adapter : null;
    }

    /**
     * An exception from the adapter becomes null, which draw and touch treat as "no index".
     */
    private Object[] getSections() {
        SectionIndexer indexer = getIndexer();
        if (indexer == null) {
            return null;
        }
        try {
            return indexer.getSections();
        } catch (RuntimeException e) {
            return null;
        }
    }

    /**
     * The index shows only when there is something to jump through: sections, and more rows
     * than are on the screen.
     */
    private boolean isIndexShown() {
        Object[] sections = getSections();
        // Before layout there are no children, so nothing shows; e.g. 50 rows with 10 on screen
        // show the index, 8 rows all on screen do not.
        return sections != null && sections.length > 0 && getCount() > getChildCount() && getChildCount() > 0;
    }

    /**
     * E.g. width 1080, no padding, density 2: 1080 - 52 = 1028.
     */
    private float indexLeft() {
        return getWidth() - getPaddingRight() - (INDEX_WIDTH_DP + INDEX_MARGIN_DP) * density;
    }

    private float indexTop() {
        return getPaddingTop() + INDEX_MARGIN_DP * density;
    }

    private float indexBottom() {
        return getHeight() - getPaddingBottom() - INDEX_MARGIN_DP * density;
    }

    /**
     * Only the left edge bounds x, so a press anywhere right of it counts, padding included.
     */
    private boolean isOnIndex(float x, float y) {
        return x >= indexLeft() && y >= indexTop() && y <= indexBottom();
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        if (!isIndexShown()) {
            return;
        }
        float left = indexLeft();
        float right = left + INDEX_WIDTH_DP * density;
        float top = indexTop();
        float bottom = indexBottom();
        float radius = INDEX_WIDTH_DP * density / 2;

        // The track shows only during a drag; the thumb always shows.
        if (dragging) {
            rect.set(left, top, right, bottom);
            canvas.drawRoundRect(rect, radius, radius, indexPaint);
        }

        // thumb: where the first visible row stands in the whole list
        float thumbHeight = Math.min(THUMB_HEIGHT_DP * density, bottom - top);
        // E.g. 100 rows with 10 visible gives 90; at first visible row 45 the fraction is 0.5,
        // halfway down the free track. max(1) keeps the divisor nonzero and min(1f) keeps the
        // thumb inside.
        int scrollRange = Math.max(1, getCount() - getChildCount());
        float fraction = Math.min(1f, getFirstVisiblePosition() / (float) scrollRange);
        float thumbTop = top + fraction * (bottom - top - thumbHeight);
        rect.set(left + radius / 2, thumbTop, right - radius / 2, thumbTop + thumbHeight);
        canvas.drawRoundRect(rect, radius / 2, radius / 2, thumbPaint);

        Object[] sections = getSections();
        if (dragging && sections != null && currentSection >= 0 && currentSection < sections.length) {
            String label = String.valueOf(sections[currentSection]);
            // The box is at least 72dp wide, wider for long labels, with 12dp on each side.
            float size = Math.max(PREVIEW_SIZE_DP * density, previewTextPaint.measureText(label) + 24 * density);
            float cx = getWidth() / 2f;
            float cy = getHeight() / 2f;
            rect.set(cx - size / 2, cy - PREVIEW_SIZE_DP * density / 2, cx + size / 2, cy + PREVIEW_SIZE_DP * density / 2);
            canvas.drawRoundRect(rect, 8 * density, 8 * density, previewPaint);
            // ascent is negative, so this centres the text's height on cy.
            float baseline = cy - (previewTextPaint.descent() + previewTextPaint.ascent()) / 2;
            canvas.drawText(label, cx, baseline, previewTextPaint);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN && isIndexShown() && isOnIndex(ev.getX(), ev.getY())) {
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            // Returning true here makes the ListView receive the MOVE and UP events of this
            // gesture.
            case MotionEvent.ACTION_DOWN:
                if (isIndexShown() && isOnIndex(ev.getX(), ev.getY())) {
                    dragging = true;
                    jumpToSectionAt(ev.getY());
                    return true;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (dragging) {
                    jumpToSectionAt(ev.getY());
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    currentSection = -1;
                    invalidate();
                    return true;
                }
                break;
            default:
                break;
        }
        // Touches off the strip scroll and click as in any ListView.
        return super.onTouchEvent(ev);
    }

    /**
     * The index's height is divided evenly among the sections; the section under y is shown.
     */
    private void jumpToSectionAt(float y) {
        SectionIndexer indexer = getIndexer();
        Object[] sections = getSections();
        if (indexer == null || sections == null || sections.length == 0) {
            return;
        }
        float top = indexTop();
        float height = Math.max(1f, indexBottom() - top);
        // E.g. a 400px strip, 4 sections, finger 250px below top: 2.5 gives section 2. The clamp
        // keeps a finger dragged past either end on the first or last section.
        int section = (int) ((y - top) / height * sections.length);
        section = Math.max(0, Math.min(sections.length - 1, section));
        // setSelection runs only when the section changes, not on every move.
        if (section != currentSection) {
            currentSection = section;
            int position = indexer.getPositionForSection(section);
            position = Math.max(0, Math.min(getCount() - 1, position));
            setSelection(position);
        }
        // Redraws even when the section is unchanged, so the thumb follows the list.
        invalidate();
    }
}
