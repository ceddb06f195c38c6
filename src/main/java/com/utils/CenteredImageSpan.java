/*
 * An ImageSpan that centres its image on the text's vertical middle instead of resting it on the
 * baseline. getSize copies the paint's font metrics into the line metrics, so the line's height
 * comes from the font rather than the image. It reports the drawable's right bound as the span
 * width. draw shifts the canvas so the image's middle lines up with the middle of the font's
 * ascent-to-descent band. Both methods fetch the drawable through a weakly held cache.
 */
package com.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

import java.lang.ref.WeakReference;

public class CenteredImageSpan extends ImageSpan {
    private WeakReference<Drawable> mDrawableRef;

    CenteredImageSpan(Context context, int drawableRes) {
        super(context, drawableRes);
    }

    public CenteredImageSpan(Context context, Bitmap b) {
        super(context, b);
    }

    @Override
    public int getSize(final Paint paint,
                       final CharSequence text,
                       final int start,
                       final int end,
                       final Paint.FontMetricsInt fm) {

        Drawable drawable = getCachedDrawable();
        Rect rect = drawable.getBounds();
        if (fm != null) {
            Paint.FontMetricsInt pfm = paint.getFontMetricsInt();
            // keep it the same as paint's fm
            fm.ascent = pfm.ascent;
            fm.descent = pfm.descent;
            fm.top = pfm.top;
            fm.bottom = pfm.bottom;
        }

        // The width is the right edge of the bounds, which equals the image width only when the
        // bounds start at x = 0.
        return rect.right;
    }

    @Override
    public void draw(final Canvas canvas,
                     final CharSequence text,
                     final int start,
                     final int end,
                     final float x,
                     final int top,
                     final int y,
                     final int bottom,
                     final Paint paint) {

        Drawable drawable = getCachedDrawable();
        // The save/restore pair keeps the translation from affecting anything drawn on this canvas
        // after the span.
        canvas.save();
        int drawableHeight = drawable.getIntrinsicHeight();
        int fontAscent = paint.getFontMetricsInt().ascent;
        int fontDescent = paint.getFontMetricsInt().descent;

        // The image first rests on the line bottom, then moves by half the difference between the
        // image height and the font height (descent − ascent). For example, bottom 100, image
        // bounds bottom and intrinsic height 20, ascent −30 and descent 10 give 100 − 20 + (20 −
        // 10 − 30)/2 = 70. The image then spans 70..90, centred on 80, which is the middle of the
        // font band 60..100 when bottom is the baseline plus descent.
        int transY = bottom - drawable.getBounds().bottom + (drawableHeight - fontDescent + fontAscent) / 2;
        canvas.translate(x, transY);
        drawable.draw(canvas);
        canvas.restore();
    }


    // Redefined locally because it is a private member from DynamicDrawableSpan
    private Drawable getCachedDrawable() {
        // Reading the field into a local means the null check and get() act on one reference.
        WeakReference<Drawable> wr = mDrawableRef;
        Drawable cachedDrawable = null;

        if (wr != null) {
            cachedDrawable = wr.get();
        }

        // The cache is empty before the first call and again after the collector clears the weak
        // reference; getDrawable then builds a fresh drawable to cache.
        if (cachedDrawable == null) {
            Drawable drawable = getDrawable();
            mDrawableRef = new WeakReference<>(drawable);
            cachedDrawable = drawable;
        }

        return cachedDrawable;
    }
}
