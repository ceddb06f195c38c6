package com.dordalor;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import androidx.core.content.FileProvider;

import com.AppStart;
import com.TestServer;
import com.main.R;
import com.squareup.picasso.PicassoProvider;
import com.utils.Files;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Path;
import java.util.Map;

import java.util.ArrayList;
import java.util.List;

/** The book screens as a user reaches and drives them (used by the com.dordalor and com.solratec tests). */
public final class BookScreens {
    private BookScreens() {
    }

    /**
     * The launcher, then the home tile "Books"; offline, with no active network. Android installs the
     * app's content providers (Picasso's among them) before the app starts; Robolectric leaves that
     * to the test.
     */
    public static Activity fromHomeTile(boolean online) throws Exception {
        booksDir();
        TestServer.start();
        Robolectric.setupContentProvider(PicassoProvider.class);
        if (!online) {
            ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            shadowOf(cm).setActiveNetworkInfo(null);
        }
        Activity home = AppStart.fromLauncher();
        RecyclerView grid = home.findViewById(R.id.recyclerView);
        clickItemWithText(grid, home.getString(R.string.h_kitabs));
        Activity list = AppStart.follow(home);
        RecyclerView rows = ((com.lhh.ptrrv.library.PullToRefreshRecyclerView)
                list.findViewById(R.id.book_pull_refresh_recyclerview)).getRecyclerView();
        TestServer.await(() -> rows.getAdapter().getItemCount() > 0);
        return list;
    }

    /**
     * The folder the app keeps downloaded books in (Files.Dirs.STORAGE_DIRECTORY_BOOKS). A device
     * keeps one storage for the app's process, but Robolectric gives each test new folders while the
     * statics that hold them (Files.Dirs, FileProvider's roots) keep the first test's: so this test's
     * external storage is pointed at the folder Files.Dirs holds, and FileProvider's cached roots are
     * dropped, as a new process would have them.
     */
    public static File booksDir() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        File kept = new File(Files.Dirs.IJ_EXTERNAL_STORAGE_DIRECTORY).getParentFile();
        File now = app.getExternalFilesDir(null);
        if (!kept.equals(now)) {
            Path relative = android.os.Environment.getExternalStoragePublicDirectory(null).toPath().relativize(now.toPath());
            Path storage = kept.toPath();
            for (int i = 0; i < relative.getNameCount(); i++) storage = storage.getParent();
            ShadowEnvironment.setExternalStoragePublicDirectory(storage);
            if (!kept.equals(app.getExternalFilesDir(null))) throw new IllegalStateException(kept + " vs " + app.getExternalFilesDir(null));
        }
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
        File dir = new File(Files.Dirs.STORAGE_DIRECTORY_BOOKS);
        dir.mkdirs();
        return dir;
    }

    /**
     * TestServer.await with the clock running: the download library delivers its callbacks as
     * delayed messages (10 ms apart), which a paused main looper only runs once its clock moves on.
     */
    public static boolean awaitTimed(java.util.function.BooleanSupplier done) {
        return TestServer.await(() -> {
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
            return done.getAsBoolean();
        });
    }

    /** awaitTimed with a frame drawn each step, so that views animating through computeScroll (a drawer) move on. */
    public static boolean awaitFrames(Activity activity, java.util.function.BooleanSupplier done) {
        View root = activity.getWindow().getDecorView();
        android.graphics.Canvas canvas = new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(
                Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), android.graphics.Bitmap.Config.ARGB_8888));
        return awaitTimed(() -> {
            root.draw(canvas);
            return done.getAsBoolean();
        });
    }

    public static RecyclerView rows(Activity list) {
        return ((com.lhh.ptrrv.library.PullToRefreshRecyclerView)
                list.findViewById(R.id.book_pull_refresh_recyclerview)).getRecyclerView();
    }

    /** Lays the list out again after a change, as the next frame would. */
    public static void layout(View v) {
        View root = v.getRootView();
        android.util.DisplayMetrics screen = v.getResources().getDisplayMetrics();
        int w = root.getWidth() > 0 ? root.getWidth() : screen.widthPixels;
        int h = root.getHeight() > 0 ? root.getHeight() : screen.heightPixels;
        root.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
        root.layout(root.getLeft(), root.getTop(), root.getLeft() + w, root.getTop() + h);
    }

    /** The row of this position, scrolled into view. */
    public static View row(RecyclerView rv, int position) {
        rv.scrollToPosition(position);
        layout(rv);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The texts of one view id over all rows of a list, each row scrolled into view in turn. */
    public static List<String> texts(RecyclerView rv, int textId) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
            out.add(((TextView) row(rv, i).findViewById(textId)).getText().toString());
        }
        return out;
    }

    /** Taps the row whose view textId shows text; returns its position. */
    public static int tapRow(RecyclerView rv, int textId, int clickId, String text) {
        List<String> all = texts(rv, textId);
        int position = all.indexOf(text);
        if (position < 0) throw new AssertionError(text + " not in " + all);
        View row = row(rv, position);
        (clickId == 0 ? row : row.findViewById(clickId)).performClick();
        return position;
    }

    /** Clicks the item of a list (e.g. the home grid or a dropdown dialog) that contains this text. */
    public static void clickItemWithText(RecyclerView rv, String text) {
        if (!tryClickItemWithText(rv, text)) throw new AssertionError(text + " not in the list");
    }

    static boolean tryClickItemWithText(RecyclerView rv, String text) {
        layout(rv);
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
            rv.scrollToPosition(i);
            layout(rv);
            View item = rv.findViewHolderForAdapterPosition(i).itemView;
            if (contains(item, text)) {
                item.performClick();
                return true;
            }
        }
        return false;
    }

    /** Opens a dropdown (author or topic) and picks the entry with this text, once the list holds it. */
    public static void pick(Activity activity, int dropdownId, String text) {
        boolean picked = TestServer.await(() -> {
            activity.findViewById(dropdownId).performClick();
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (tryClickItemWithText(dialog.findViewById(R.id.ddRecyclerView), text)) return true;
            dialog.dismiss();
            return false;
        });
        if (!picked) throw new AssertionError(text + " not in the dropdown");
    }

    /** The titles the app keeps of the downloaded books (prefs "offline_book"), or null when none are kept. */
    public static List<String> storedTitles(Context context) {
        String json = context.getSharedPreferences("offline_book", Context.MODE_PRIVATE).getString("kitab_json_data", null);
        if (json == null) return null;
        List<String> titles = new ArrayList<>();
        try {
            org.json.JSONArray array = new org.json.JSONArray(json);
            for (int i = 0; i < array.length(); i++) titles.add(array.getJSONObject(i).getString("bookName"));
        } catch (org.json.JSONException e) {
            throw new AssertionError(json, e);
        }
        return titles;
    }

    public static boolean contains(View v, String text) {
        if (v instanceof TextView && ((TextView) v).getText().toString().equals(text)) return true;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (contains(((ViewGroup) v).getChildAt(i), text)) return true;
            }
        }
        return false;
    }
}
