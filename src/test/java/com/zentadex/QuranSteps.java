package com.zentadex;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.Toast;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.AppStart;
import com.TestServer;
import com.main.R;
import com.zentadex.details.QuranActivity;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** Steps of the page Quran tests: the way in from the home tile, the main looper's clock, dialogs and lists. */
public final class QuranSteps {
    private QuranSteps() {
    }

    /** Starts the app from its launcher and taps the home tile "Quran" (the first); returns the edition list. */
    public static Activity openEditions() throws Exception {
        TestServer.start();
        Activity home = AppStart.fromLauncher();
        RecyclerView grid = home.findViewById(R.id.recyclerView);
        grid.findViewHolderForAdapterPosition(0).itemView.performClick();
        Activity list = AppStart.follow(home);
        run(100);
        return list;
    }

    /** Taps an edition of the list and runs the click it posts. */
    public static void tapEdition(Activity list, int row) {
        RecyclerView grid = list.findViewById(R.id.recyclerView);
        grid.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.layoutKitabFull).performClick();
        run(100);
    }

    /** The reader as the list opens it for the bundled edition (row 1), with the list's extras. */
    public static ActivityController<QuranActivity> openReader() throws Exception {
        Activity list = openEditions();
        tapEdition(list, 1);
        ActivityController<QuranActivity> reader = Robolectric.buildActivity(QuranActivity.class, AppStart.nextOwnActivity(list)).setup();
        run(100);
        return reader;
    }

    /** Lets the device play audio files: every data source plays for one second. */
    public static void audio() {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
    }

    /** Runs the main looper with its clock moving on by ms (animations, delayed posts, frames). */
    public static void run(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Runs the main looper with its clock until done holds (30 s of clock at most); returns the toasts shown meanwhile. */
    public static List<String> runUntil(BooleanSupplier done) {
        List<String> toasts = new ArrayList<>();
        Toast last = ShadowToast.getLatestToast();
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            TestServer.idle(20);
            run(100);
            if (ShadowToast.getLatestToast() != last) {
                last = ShadowToast.getLatestToast();
                toasts.add(ShadowToast.getTextOfLatestToast());
            }
        }
        return toasts;
    }

    /** For runUntil: true after n turns, about n tenths of a second of the looper's clock. */
    public static BooleanSupplier turns(int n) {
        int[] turn = {0};
        return () -> ++turn[0] > n;
    }

    /** The last shown dialog that holds a view with this id, or null. */
    public static Dialog dialogWith(int viewId) {
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            if (dialogs.get(i).isShowing() && dialogs.get(i).findViewById(viewId) != null) return dialogs.get(i);
        }
        return null;
    }

    /** Opens the reader's drawer with its button, or waits for it to close; the drawer slides as frames are drawn. */
    public static void drawer(Activity reader, boolean open) {
        DrawerLayout layout = reader.findViewById(R.id.drawer_layout_left);
        View drawer = reader.findViewById(R.id.DrawerLinear);
        if (open) reader.findViewById(R.id.ivLeftDrawer).performClick();
        for (int i = 0; i < 100 && layout.isDrawerOpen(drawer) != open; i++) {
            run(20);
            layout.computeScroll();
        }
    }

    /** The row at pos of a list, scrolled to and laid out. */
    public static View row(RecyclerView list, int pos) {
        list.scrollToPosition(pos);
        run(100);
        return list.findViewHolderForAdapterPosition(pos).itemView;
    }

    public static void deleteTree(File file) {
        File[] children = file.listFiles();
        if (children != null) for (File child : children) deleteTree(child);
        file.delete();
    }
}
