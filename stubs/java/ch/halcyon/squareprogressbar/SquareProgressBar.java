// Stands in for ch.halcyon.squareprogressbar.SquareProgressBar (the square-progressbar library,
// not served by any registry): an image with a progress line drawn clockwise round its edge.
package ch.halcyon.squareprogressbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

public class SquareProgressBar extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path outline = new Path();
    private final Path progressPath = new Path();
    private final PathMeasure pathMeasure = new PathMeasure();
    private Drawable image;
    private float strokeWidthPx;
    private double progress;

    public SquareProgressBar(Context context) {
        this(context, null);
    }

    public SquareProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SquareProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.BUTT);
        paint.setColor(Color.GREEN);
        setWidth(10);
    }

    /**
     * Progress in percent, 0 to 100; values outside are clamped.
     */
    public void setProgress(int progress) {
        this.progress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    /**
     * The drawable shown inside the frame.
     */
    public void setImage(int drawableRes) {
        image = ContextCompat.getDrawable(getContext(), drawableRes);
        invalidate();
    }

    /**
     * Colour of the progress line, e.g. "#00746a".
     */
    public void setColor(String color) {
        paint.setColor(Color.parseColor(color));
        invalidate();
    }

    /**
     * Thickness of the progress line in dp.
     */
    public void setWidth(int widthDp) {
        strokeWidthPx = widthDp * getResources().getDisplayMetrics().density;
        paint.setStrokeWidth(strokeWidthPx);
        invalidate();
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int w = getWidth();
        int h = getHeight();
        if (w == 0 || h == 0) {
            return;
        }

        int inset = (int) strokeWidthPx;
        if (image != null) {
            image.setBounds(inset, inset, w - inset, h - inset);
            image.draw(canvas);
        }

        // The line runs from the middle of the top edge clockwise round the square.
        float half = strokeWidthPx / 2f;
        outline.reset();
        outline.moveTo(w / 2f, half);
        outline.lineTo(w - half, half);
        outline.lineTo(w - half, h - half);
        outline.lineTo(half, h - half);
        outline.lineTo(half, half);
        outline.lineTo(w / 2f, half);

        pathMeasure.setPath(outline, false);
        progressPath.reset();
        pathMeasure.getSegment(0, (float) (pathMeasure.getLength() * progress / 100.0), progressPath, true);
        canvas.drawPath(progressPath, paint);
    }
}
