package com.dordalor;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.AppStart;
import com.TestServer;
import com.lhh.ptrrv.library.PullToRefreshRecyclerView;
import com.main.R;
import com.squareup.picasso.PicassoProvider;
import com.utils.Files;

import org.json.JSONArray;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Path;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

/** The book screens as a user reaches and drives them (for the com.dordalor, com.solratec and PdfViewer tests). */
public final class BookScreens {
    private BookScreens() {
    }

    /**
     * The launcher, then the home tile "Books"; offline means no active network. Android installs the
     * app's content providers (Picasso's among them) before the app starts; Robolectric leaves it to us.
     */
    public static Activity fromHomeTile(boolean online) throws Exception {
        booksDir();
        TestServer.start();
        Robolectric.setupContentProvider(PicassoProvider.class);
        if (!online) {
            Context app = RuntimeEnvironment.getApplication();
            shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        }
        Activity home = AppStart.fromLauncher();
        clickText(home.findViewById(R.id.recyclerView), home.getString(R.string.h_kitabs));
        Activity list = AppStart.follow(home);
        TestServer.await(() -> rows(list).getAdapter().getItemCount() > 0);
        return list;
    }

    /**
     * Files.Dirs.STORAGE_DIRECTORY_BOOKS. A device keeps one storage for the app's process, but
     * Robolectric gives each test new folders while the statics holding them (Files.Dirs, FileProvider's
     * roots) keep the first test's: so this test's storage is pointed at the folder Files.Dirs holds, and
     * FileProvider's cached roots are dropped, as in a new process.
     */
    public static File booksDir() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        File kept = new File(Files.Dirs.IJ_EXTERNAL_STORAGE_DIRECTORY).getParentFile(), now = app.getExternalFilesDir(null);
        if (!kept.equals(now)) {
            Path storage = kept.toPath();
            int depth = Environment.getExternalStoragePublicDirectory(null).toPath().relativize(now.toPath()).getNameCount();
            for (int i = 0; i < depth; i++) storage = storage.getParent();
            ShadowEnvironment.setExternalStoragePublicDirectory(storage);
        }
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
        File dir = new File(Files.Dirs.STORAGE_DIRECTORY_BOOKS);
        dir.mkdirs();
        return dir;
    }

    /**
     * TestServer.await with the clock running and a frame drawn each step: the download library
     * delivers its callbacks as delayed messages, and a drawer slides through computeScroll.
     */
    public static boolean awaitFrames(Activity activity, BooleanSupplier done) {
        View root = activity.getWindow().getDecorView();
        Canvas canvas = new Canvas(Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888));
        return TestServer.await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            root.draw(canvas);
            return done.getAsBoolean();
        });
    }

    public static RecyclerView rows(Activity list) {
        return ((PullToRefreshRecyclerView) list.findViewById(R.id.book_pull_refresh_recyclerview)).getRecyclerView();
    }

    /** Lays the window out again after a change, as the next frame would. */
    public static void layout(View v) {
        View root = v.getRootView();
        int w = root.getWidth() > 0 ? root.getWidth() : v.getResources().getDisplayMetrics().widthPixels;
        int h = root.getHeight() > 0 ? root.getHeight() : v.getResources().getDisplayMetrics().heightPixels;
        root.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
        root.layout(root.getLeft(), root.getTop(), root.getLeft() + w, root.getTop() + h);
    }

    /** The row of this position, scrolled into view. */
    public static View row(RecyclerView rv, int position) {
        rv.scrollToPosition(position);
        layout(rv);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The texts of one view id over all rows of a list. */
    public static List<String> texts(RecyclerView rv, int textId) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) out.add(((TextView) row(rv, i).findViewById(textId)).getText().toString());
        return out;
    }

    /** Taps (view clickId of, or with 0 the whole) row whose view textId shows text; returns its position. */
    public static int tapRow(RecyclerView rv, int textId, int clickId, String text) {
        int position = texts(rv, textId).indexOf(text);
        if (position < 0) throw new AssertionError(text + " not in " + texts(rv, textId));
        View row = row(rv, position);
        (clickId == 0 ? row : row.findViewById(clickId)).performClick();
        return position;
    }

    /** Clicks the item of a list (the home grid, a dropdown) that shows this text; false when none does. */
    public static boolean clickText(RecyclerView rv, String text) {
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
            View item = row(rv, i);
            if (contains(item, text)) {
                item.performClick();
                return true;
            }
        }
        return false;
    }

    /**
     * The open dialog shown last that has a view of this id: the home screen behind may show its own
     * dialog at any time, when its answer from the server comes in.
     */
    public static Dialog dialogWith(int id) {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (shown.get(i).isShowing() && shown.get(i).findViewById(id) != null) return shown.get(i);
        }
        throw new AssertionError("no dialog shows " + id);
    }

    /** Opens a dropdown (author or topic) and picks the entry with this text, once the list holds it. */
    public static void pick(Activity activity, int dropdownId, String text) {
        if (!TestServer.await(() -> {
            activity.findViewById(dropdownId).performClick();
            Dialog dialog = dialogWith(R.id.ddRecyclerView);
            if (clickText(dialog.findViewById(R.id.ddRecyclerView), text)) return true;
            dialog.dismiss();
            return false;
        })) throw new AssertionError(text + " not in the dropdown");
    }

    /** The titles the app keeps of downloaded books (prefs "offline_book"), null when it keeps none. */
    public static List<String> storedTitles(Context context) {
        String json = context.getSharedPreferences("offline_book", Context.MODE_PRIVATE).getString("kitab_json_data", null);
        if (json == null) return null;
        List<String> titles = new ArrayList<>();
        try {
            JSONArray array = new JSONArray(json);
            for (int i = 0; i < array.length(); i++) titles.add(array.getJSONObject(i).getString("bookName"));
        } catch (org.json.JSONException e) {
            throw new AssertionError(json, e);
        }
        return titles;
    }

    public static boolean contains(View v, String text) {
        if (v instanceof TextView && ((TextView) v).getText().toString().equals(text)) return true;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            if (contains(((ViewGroup) v).getChildAt(i), text)) return true;
        }
        return false;
    }
}
