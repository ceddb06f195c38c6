package com.zentadex.utils;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.zentadex.list.PermissionConstants;
import com.zentadex.list.Permissions;

import java.io.File;
import java.util.ArrayList;
import java.util.Locale;

/**
 * Helpers of the page Quran screens. Preferences are the app's default preferences (shared with
 * com.utils.Utils, which does the same work where the members are the same).
 */
public class Utils {

    /**
     * The stored reciter before the user has chosen one; QuranActivity then opens the chooser.
     */
    private static final String RECITER_NOT_CHOSEN = "hello1";
    private static final String ARABIC_FONT = "fonts/arabic/me_quran.ttf";
    private static final int ANIMATION_DURATION = 200;

    /**
     * The last toast of showToast, so a new one replaces it and cancelToast can remove it.
     */
    private static Toast toast;
    private static Typeface arabicFont;

    // ---------------------------------------------------------------- preferences

    /**
     * The private "MyPrefs" preferences (Constants.MyPREFERENCES).
     */
    public static SharedPreferences getMySharedPreferences(Context context) {
        return context.getSharedPreferences(Constants.MyPREFERENCES, Context.MODE_PRIVATE);
    }

    public static SharedPreferences.Editor getMySharedPreferencesEditor(Context context) {
        return getMySharedPreferences(context).edit();
    }

    public static void putString(Context context, String key, String value) {
        com.utils.Utils.putString(context, key, value);
    }

    /**
     * "" when the key is missing.
     */
    public static String getString(Context context, String key) {
        return com.utils.Utils.getString(context, key);
    }

    public static String getString(Context context, String key, String defaultValue) {
        return com.utils.Utils.getString(context, key, defaultValue);
    }

    public static void putInt(Context context, String key, int value) {
        com.utils.Utils.putInt(context, key, value);
    }

    /**
     * 0 when the key is missing.
     */
    public static int getInt(Context context, String key) {
        return com.utils.Utils.getInt(context, key, 0);
    }

    public static int getInt(Context context, String key, int defaultValue) {
        return com.utils.Utils.getInt(context, key, defaultValue);
    }

    /**
     * A reciter name stored under key, or "hello1" when none has been chosen yet.
     */
    public static String getReciterValue(Context context, String key) {
        return getString(context, key, RECITER_NOT_CHOSEN);
    }

    public static void putReciterValue(Context context, String key, String value) {
        putString(context, key, value);
    }

    public static String getNewReciterValue(Context context, String key) {
        return getReciterValue(context, key);
    }

    public static void putNewReciterValue(Context context, String key, String value) {
        putReciterValue(context, key, value);
    }

    /**
     * Sets the download addresses and folders of the reciter stored under Constants.KEY_RECITER,
     * the same ones the reciter chooser sets, so they hold in a new process too. Before a choice
     * it is Ali Jaber, whom the reader's label and the chooser also show then.
     */
    public static void loadReciter(Context context) {
        String reciter = getReciterValue(context, Constants.KEY_RECITER);
        String path;
        String folder;
        if (reciter.equalsIgnoreCase(Constants.reciterRahman)) {
            path = "sudais";
            folder = "RAHMAN";
        } else if (reciter.equalsIgnoreCase(Constants.reciterMaher)) {
            path = "maher";
            folder = "MAHER";
        } else if (reciter.equalsIgnoreCase(Constants.reciterMishary)) {
            path = "alafasy";
            folder = "MISHARY";
        } else {
            path = "jaber";
            folder = "JABER";
        }
        String reciterUrl = Constants.BASE_URL + "reciters/" + path + "/";
        Constants.reciterNameURL = reciterUrl + "ayat/";
        Constants.RECITER_URL = Constants.reciterNameURL;
        Constants.RECITER_FOLDER = folder + "/";
        Constants.RECITER_URL_without_translation = reciterUrl + "sura/";
        Constants.RECITER_FOLDER_without_translation =
                (folder.equals("MISHARY") ? "MISHAR" : folder) + "_without_translation/";
    }

    // ---------------------------------------------------------------- text

    /**
     * ASCII digits to Bengali digits; other characters stay.
     */
    public static String getBanglaNumber(String text) {
        return com.utils.Utils.getMyBanglaNumber(text);
    }

    public static String getBanglaNumber(int number) {
        return getBanglaNumber(String.valueOf(number));
    }

    /**
     * The number with at least three digits: 2 gives "002".
     */
    public static String getThreeDigits(int number) {
        return String.format(Locale.US, "%03d", number);
    }

    /**
     * The text, with the spans it has, drawn at sizeProportional times the view's text size.
     */
    public static CharSequence spannable(CharSequence text, float sizeProportional) {
        SpannableString spannable = new SpannableString(text);
        spannable.setSpan(new RelativeSizeSpan(sizeProportional), 0, text.length(), 0);
        return spannable;
    }

    /**
     * Section labels for an indexed list of n rows: the 1-based number of every tenth row ("1",
     * "11", "21", ...). The adapters turn a label back into its row.
     */
    public static ArrayList<String> getSelections(int n) {
        ArrayList<String> sections = new ArrayList<>();
        for (int row = 0; row < n; row += 10) {
            sections.add(String.valueOf(row + 1));
        }
        return sections;
    }

    // ---------------------------------------------------------------- toasts

    /**
     * A short toast that replaces the one shown before.
     */
    public static void showToast(Context context, String text) {
        cancelToast();
        toast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
        toast.show();
    }

    public static void showToast(String text, Context context) {
        showToast(context, text);
    }

    public static void showToast(Context context, String text, boolean longToast) {
        com.utils.Utils.showToast(context, text, longToast);
    }

    /**
     * Like showToast, placed by gravity (e.g. Gravity.CENTER) and lifted by yOffset pixels.
     */
    public static void showToast(Activity activity, String text, int gravity, int yOffset) {
        cancelToast();
        toast = Toast.makeText(activity, text, Toast.LENGTH_SHORT);
        toast.setGravity(gravity, 0, yOffset);
        toast.show();
    }

    /**
     * Tells that a download did not succeed.
     */
    public static void showToast(Context context) {
        showToast(context, "Error in downloading");
    }

    public static void cancelToast() {
        if (toast != null) {
            toast.cancel();
            toast = null;
        }
    }

    // ---------------------------------------------------------------- views

    /**
     * Hides the system bars over the reader (immersive; a swipe from the edge shows them for a
     * while) and makes the navigation bar black.
     */
    public static void setNavigationBar(Activity activity, int viewId) {
        activity.getWindow().setNavigationBarColor(Color.BLACK);
        View view = activity.findViewById(viewId);
        if (view != null) {
            view.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        }
    }

    /**
     * Shows the view, growing it from nothing to its full height.
     */
    public static void expand(final View view) {
        View parent = (View) view.getParent();
        int width = parent != null && parent.getWidth() > 0 ? parent.getWidth() : view.getWidth();
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        final int targetHeight = view.getMeasuredHeight();

        view.getLayoutParams().height = 1;
        view.setVisibility(View.VISIBLE);
        Animation animation = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                view.getLayoutParams().height = interpolatedTime == 1
                        ? ViewGroup.LayoutParams.WRAP_CONTENT
                        : (int) (targetHeight * interpolatedTime);
                view.requestLayout();
            }

            @Override
            public boolean willChangeBounds() {
                return true;
            }
        };
        animation.setDuration(ANIMATION_DURATION);
        view.startAnimation(animation);
    }

    /**
     * Shrinks the view to nothing, then hides it (GONE).
     */
    public static void collapse(final View view) {
        final int initialHeight = view.getMeasuredHeight();
        Animation animation = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                if (interpolatedTime == 1) {
                    view.setVisibility(View.GONE);
                    view.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                } else {
                    view.getLayoutParams().height = initialHeight - (int) (initialHeight * interpolatedTime);
                }
                view.requestLayout();
            }

            @Override
            public boolean willChangeBounds() {
                return true;
            }
        };
        animation.setDuration(ANIMATION_DURATION);
        view.startAnimation(animation);
    }

    public static void menuIconColor(MenuItem menuItem, int color) {
        if (menuItem != null) {
            com.utils.Utils.menuIconColor(menuItem, color);
        }
    }

    // ---------------------------------------------------------------- permissions, files, media

    /**
     * Asks for reading and writing storage; the answer comes to the activity with
     * PermissionConstants.STORAGE_REQUEST_CODE.
     */
    public static void storagePermission(Activity activity) {
        Permissions.checkPermissions(activity, null,
                new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                PermissionConstants.STORAGE_REQUEST_CODE);
    }

    public static boolean isNetworkAvailable(Context context) {
        return com.utils.Utils.isNetworkAvailable(context);
    }

    /**
     * The whole text of an asset file read as UTF-8, or "" if it cannot be read.
     */
    public static String getAssetsFileData(Context context, String fileName) {
        return com.utils.Utils.getJsonDataUTF8(context, fileName);
    }

    /**
     * The Arabic Quran font from assets, loaded once; the default font if it is missing.
     */
    public static Typeface getArabicFont(Activity activity) {
        if (arabicFont == null) {
            try {
                arabicFont = Typeface.createFromAsset(activity.getAssets(), ARABIC_FONT);
            } catch (RuntimeException e) {
                e.printStackTrace();
                return Typeface.DEFAULT;
            }
        }
        return arabicFont;
    }

    /**
     * The drawable resource drawn into a bitmap at its own size, or null if it cannot be loaded.
     */
    public static Bitmap getBitmapFromResource(Context context, int resId) {
        Drawable drawable = ContextCompat.getDrawable(context, resId);
        if (drawable == null) {
            return null;
        }
        if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        int width = Math.max(1, drawable.getIntrinsicWidth());
        int height = Math.max(1, drawable.getIntrinsicHeight());
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        return bitmap;
    }

    /**
     * True when the verse (index within the sura, from 0) of the sura has been downloaded for the
     * current reciter, where the search screens save it.
     */
    public static boolean does_ayat_exists(Context context, int verseIndex, boolean isTranslation, int suraId) {
        File file = Downloader.getFileSearchTranslate(getThreeDigits(suraId), getThreeDigits(verseIndex + 1) + ".mp3",
                context, isTranslation, Constants.RECITER_FOLDER);
        return file != null && file.exists() && file.isFile();
    }

    /**
     * A horizontal progress dialog from 0 to 100 that the caller titles and shows.
     */
    public static ProgressDialog getProgressDialogBar(Context context) {
        ProgressDialog dialog = new ProgressDialog(context);
        dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        dialog.setMax(100);
        dialog.setProgress(0);
        return dialog;
    }

    public static boolean deleteFile(String path) {
        File file = new File(path);
        return file.exists() && file.delete();
    }
}
