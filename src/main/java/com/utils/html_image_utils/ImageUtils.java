package com.utils.html_image_utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.Log;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;
import com.utils.UrlsParams;

/**
 * Turns HTML into text for a TextView, with the pictures of its img tags loaded from the web and
 * drawn in place once they arrive.
 */
public class ImageUtils {

    private static final String TAG = "ImageUtils";

    /**
     * Each img tag gets an empty placeholder that is filled, scaled to the view's width, when its
     * picture has loaded; the view is then laid out again. A null text gives an empty one.
     */
    public static Spanned getSpannableHtmlWithImageGetter(final TextView textView, String html) {
        Html.ImageGetter imageGetter = source -> {
            UrlDrawable urlDrawable = new UrlDrawable();
            load(textView, source, urlDrawable);
            return urlDrawable;
        };
        String text = html == null ? "" : html;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return Html.fromHtml(text, Html.FROM_HTML_MODE_LEGACY, imageGetter, null);
        }
        return Html.fromHtml(text, imageGetter, null);
    }

    private static void load(final TextView textView, String source, final UrlDrawable urlDrawable) {
        if (TextUtils.isEmpty(source)) {
            return;
        }
        // A scheme-relative address ("//host/a.png") is fetched over http like the app's others;
        // a root-relative one ("/a.png") comes from the app's own host, where the HTML comes from.
        String url = source;
        if (source.startsWith("//")) {
            url = "http:" + source;
        } else if (source.startsWith("/")) {
            url = UrlsParams.URL.HOST + source;
        }
        urlDrawable.target = new Target() {
            @Override
            public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                BitmapDrawable drawable = new BitmapDrawable(textView.getResources(), bitmap);
                int width = bitmap.getWidth();
                int height = bitmap.getHeight();
                int available = textView.getWidth() - textView.getPaddingLeft() - textView.getPaddingRight();
                // Wider pictures are scaled down to the text width, keeping their proportions.
                if (available > 0 && width > available) {
                    height = Math.round(height * (available / (float) width));
                    width = available;
                }
                drawable.setBounds(0, 0, width, height);
                urlDrawable.drawable = drawable;
                urlDrawable.setBounds(0, 0, width, height);
                // Setting the same text again makes the view measure the picture's new size.
                textView.setText(textView.getText());
            }

            @Override
            public void onBitmapFailed(Exception e, Drawable errorDrawable) {
                Log.d(TAG, "image not loaded: " + source + " " + e);
            }

            @Override
            public void onPrepareLoad(Drawable placeHolderDrawable) {
                // The placeholder stays empty (zero size) until the picture arrives.
            }
        };
        try {
            picasso(textView.getContext()).load(url).into(urlDrawable.target);
        } catch (IllegalArgumentException e) {
            Log.d(TAG, "bad image address: " + source);
        }
    }

    /**
     * The shared Picasso. Picasso.get() takes its context from Picasso's own content provider;
     * where that provider has not run (no merged library manifest), the shared instance is made
     * here from the application context instead.
     */
    private static Picasso picasso(Context context) {
        try {
            return Picasso.get();
        } catch (IllegalStateException noProvider) {
            synchronized (ImageUtils.class) {
                try {
                    Picasso.setSingletonInstance(new Picasso.Builder(context.getApplicationContext()).build());
                } catch (IllegalStateException alreadySet) {
                    // another caller made it meanwhile
                }
            }
            return Picasso.get();
        }
    }

    /**
     * Stands in the text for one picture: empty until it loads, then draws the loaded bitmap. It
     * also holds the load's target, since Picasso keeps targets only weakly; the text that holds
     * this drawable thereby keeps the load alive.
     */
    private static class UrlDrawable extends Drawable {

        private Drawable drawable;
        private Target target;

        @Override
        public void draw(Canvas canvas) {
            if (drawable != null) {
                drawable.draw(canvas);
            }
        }

        @Override
        public void setAlpha(int alpha) {
            if (drawable != null) {
                drawable.setAlpha(alpha);
            }
        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {
            if (drawable != null) {
                drawable.setColorFilter(colorFilter);
            }
        }

        @Override
        public int getOpacity() {
            return PixelFormat.TRANSLUCENT;
        }
    }
}
