package com.zentadex.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;

/**
 * Bitmap helpers for the Quran pages and covers.
 */
public class ImageUtils {

    /**
     * changeColor mode: every colour channel becomes 255 minus itself, alpha stays. Black text on
     * a white page becomes white on black, for the dark theme.
     */
    public static final int INVERT = 1;
    /**
     * changeColor mode: shades of grey by luminance.
     */
    public static final int GRAYSCALE = 2;

    private static final int BLUR_RADIUS = 8;

    /**
     * Returns a blurred copy: a box blur over a square of 2 * 8 + 1 pixels, run twice (rows, then
     * columns), which is fast enough for the small cover thumbnails it is used on.
     */
    public static Bitmap fastblur(Bitmap sentBitmap) {
        if (sentBitmap == null) {
            return null;
        }
        Bitmap bitmap = sentBitmap.copy(Bitmap.Config.ARGB_8888, true);
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        if (w == 0 || h == 0) {
            return bitmap;
        }
        int[] pix = new int[w * h];
        bitmap.getPixels(pix, 0, w, 0, 0, w, h);
        int[] tmp = new int[w * h];
        boxBlur(pix, tmp, w, h, true);
        boxBlur(tmp, pix, w, h, false);
        bitmap.setPixels(pix, 0, w, 0, 0, w, h);
        return bitmap;
    }

    /**
     * One pass of the box blur: each output pixel is the mean of the pixels within BLUR_RADIUS
     * along a row (horizontal) or a column, the window clamped at the edges.
     */
    private static void boxBlur(int[] in, int[] out, int w, int h, boolean horizontal) {
        int lines = horizontal ? h : w;
        int length = horizontal ? w : h;
        for (int line = 0; line < lines; line++) {
            for (int i = 0; i < length; i++) {
                int from = Math.max(0, i - BLUR_RADIUS);
                int to = Math.min(length - 1, i + BLUR_RADIUS);
                long a = 0, r = 0, g = 0, b = 0;
                for (int k = from; k <= to; k++) {
                    int p = in[horizontal ? line * w + k : k * w + line];
                    a += (p >>> 24) & 0xff;
                    r += (p >> 16) & 0xff;
                    g += (p >> 8) & 0xff;
                    b += p & 0xff;
                }
                int n = to - from + 1;
                out[horizontal ? line * w + i : i * w + line] =
                        ((int) (a / n) << 24) | ((int) (r / n) << 16) | ((int) (g / n) << 8) | (int) (b / n);
            }
        }
    }

    /**
     * Returns a recoloured copy in the given mode (INVERT or GRAYSCALE); null stays null.
     */
    public static Bitmap changeColor(Bitmap src, int mode) {
        if (src == null) {
            return null;
        }
        ColorMatrix matrix;
        if (mode == INVERT) {
            matrix = new ColorMatrix(new float[]{
                    -1, 0, 0, 0, 255,
                    0, -1, 0, 0, 255,
                    0, 0, -1, 0, 255,
                    0, 0, 0, 1, 0});
        } else if (mode == GRAYSCALE) {
            matrix = new ColorMatrix();
            matrix.setSaturation(0);
        } else {
            matrix = new ColorMatrix();
        }
        Bitmap result = Bitmap.createBitmap(src.getWidth(), src.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint();
        paint.setColorFilter(new ColorMatrixColorFilter(matrix));
        canvas.drawBitmap(src, 0, 0, paint);
        return result;
    }
}
