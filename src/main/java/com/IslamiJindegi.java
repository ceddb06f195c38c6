package com;

import android.app.Application;
import android.content.Context;
import android.graphics.Typeface;

import com.liulishuo.filedownloader.FileDownloader;
import com.utils.Constants;

/**
 * The application. It keeps itself in statics for code that has no Context at hand (asset and
 * resource lookups, the external files directory, colours) and prepares the download managers the
 * audio, book and Quran screens use.
 */
public class IslamiJindegi extends Application {

    public static IslamiJindegi islamiJindegi;
    public static IslamiJindegi myApplication;
    public static Context CONTEXT;

    private Typeface banglaTypeface;

    public static IslamiJindegi getInstance() {
        return islamiJindegi;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        islamiJindegi = this;
        myApplication = this;
        CONTEXT = getApplicationContext();

        // FileDownloader keeps this context and connects to its download service on first use.
        FileDownloader.setupOnApplicationOnCreate(this);
    }

    /**
     * The Bangla font from the assets, loaded once and shared by every caller.
     */
    public Typeface getBanglaTypeface() {
        if (banglaTypeface == null) {
            banglaTypeface = Typeface.createFromAsset(getAssets(), Constants.FONT_BANGLA);
        }
        return banglaTypeface;
    }
}
