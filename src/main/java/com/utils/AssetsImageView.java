/*
 * An image view that can load its picture from an asset file name. Each String overload opens the
 * file through the app's assets, using the context saved at construction. It then decodes the file
 * as a Drawable or a Bitmap and hands the result to the inherited setter of the same name. Any
 * failure is only printed, so the view keeps whatever image it had before.
 */
package com.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import java.io.InputStream;

import androidx.appcompat.widget.AppCompatImageView;

public class AssetsImageView extends AppCompatImageView {

    private Context context;

    public AssetsImageView(Context context) {
        super(context);
        this.context = context;
    }

    public AssetsImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public AssetsImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
    }

    /**
     * Taking a String rather than a Drawable makes this an overload, so callers passing a Drawable
     * still reach the inherited setter.
     */
    public void setImageDrawable(String fileName) {
        // Try-with-resources closes the asset stream even when decoding throws.
        try (InputStream in = context.getAssets().open(fileName)) {
            Drawable drawable = Drawable.createFromStream(in, null);
            setImageDrawable(drawable);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setImageBitmap(String fileName) {
        try (InputStream in = context.getAssets().open(fileName)) {
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            setImageBitmap(bitmap);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
