package com.dalravik;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.AppStart;
import com.TestServer;
import com.lhh.ptrrv.library.PullToRefreshRecyclerView;
import com.main.R;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** What a user does on the talk screens, for the tests of com.dalravik, com.britetec and com.calsato. */
public final class Talks {
    private Talks() {
    }

    /**
     * The stub server and the app from its launcher, with Robolectric's MediaPlayer reading real
     * talk files, on a device with no talk downloaded yet whose user has answered the phone-state
     * request of the talk screens.
     */
    public static Activity home() throws Exception {
        TestServer.start();
        ShadowMediaPlayer.setMediaInfoProvider(Talks::mediaInfo);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_PHONE_STATE);
        Activity home = AppStart.fromLauncher();
        File[] talks = talkFile("").listFiles();
        for (File talk : talks == null ? new File[0] : talks) talk.delete();
        return home;
    }

    /** Turns the device's network on or off. */
    public static void network(boolean on) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(on ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
    }

    /** Taps the home tile "Talks" and returns the screen it opens. */
    public static Activity talksTile(Activity home) throws Exception {
        RecyclerView grid = home.findViewById(R.id.recyclerView);
        click(rowWithText(grid, home.getString(R.string.h_boyans)));
        return AppStart.launch(AppStart.nextOwnActivity(home));
    }

    /** Taps a speaker on the speaker list and returns the talk list it opens. */
    public static Activity speaker(Activity writer, String name) throws Exception {
        RecyclerView speakers = writer.findViewById(R.id.ddRecyclerView);
        TestServer.await(() -> speakers.getAdapter() != null);
        click(rowWithText(writer.findViewById(R.id.ddRecyclerView), name));
        return AppStart.launch(AppStart.nextOwnActivity(writer));
    }

    public static RecyclerView list(Activity talks) {
        return ((PullToRefreshRecyclerView) talks.findViewById(R.id.ptrrv)).getRecyclerView();
    }

    /** The row at this position, scrolled into view and laid out. */
    public static View row(Activity talks, int position) {
        RecyclerView list = list(talks);
        list.scrollToPosition(position);
        layout(list);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Whether the talk list holds count rows, the first with this title. */
    public static boolean shows(Activity talks, int count, String first) {
        return list(talks).getAdapter().getItemCount() == count && text(row(talks, 0), R.id.audioTitleTextView).equals(first);
    }

    /** The titles of all rows of a talk list, top to bottom. */
    public static List<String> titles(Activity talks) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list(talks).getAdapter().getItemCount(); i++) titles.add(text(row(talks, i), R.id.audioTitleTextView));
        return titles;
    }

    public static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** Taps an entry of the popup menu now showing. */
    public static void menu(String entry) throws Exception {
        ListView menu = null;
        for (View root : roots()) if (root.getClass().getName().contains("Popup")) menu = find(root, ListView.class);
        for (int i = 0; i < menu.getChildCount(); i++) {
            if (textsOf(menu.getChildAt(i)).contains(entry)) {
                menu.performItemClick(menu.getChildAt(i), i, menu.getItemIdAtPosition(i));
                idle();
                return;
            }
        }
        throw new AssertionError("no menu entry " + entry);
    }

    /** The entries of the dropdown dialog now showing. */
    public static List<String> entries() {
        View list = ShadowDialog.getLatestDialog().findViewById(R.id.ddRecyclerView);
        layout(list);
        return textsOf(list);
    }

    /** Taps an entry of the dropdown dialog now showing (speaker, topic, day, month, year). */
    public static void choose(String entry) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        click(rowWithText(dialog.findViewById(R.id.ddRecyclerView), entry));
    }

    /** Pulls the talk list down from its top, as to refresh it. */
    public static void pull(Activity talks) {
        View view = talks.findViewById(R.id.ptrrv);
        long t = android.os.SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f;
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x, 10, 0));
        for (int y = 10; y <= 1200; y += 40) {
            view.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_MOVE, x, y, 0));
        }
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_UP, x, 1200, 0));
        // The pull leaves the spinner refreshing; the end of its settle animation, which Robolectric
        // does not draw, is what tells the listener.
        androidx.swiperefreshlayout.widget.SwipeRefreshLayout swipe = (androidx.swiperefreshlayout.widget.SwipeRefreshLayout) view;
        if (!swipe.isRefreshing()) throw new AssertionError("the pull did not start a refresh");
        try {
            Field listener = androidx.swiperefreshlayout.widget.SwipeRefreshLayout.class.getDeclaredField("mListener");
            listener.setAccessible(true);
            ((androidx.swiperefreshlayout.widget.SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        idle();
    }

    /** Taps a view and lets the main looper run. */
    public static void click(View view) {
        view.performClick();
        idle();
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets time pass on the device clock (players, delayed posts) while background work runs. */
    public static void play(long ms) {
        for (long t = 0; t < ms; t += 50) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    /** Runs the main looper, with the device clock going on, until done (10 s at most). */
    public static boolean await(BooleanSupplier done) {
        long deadline = System.currentTimeMillis() + 10_000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            TestServer.idle(20);
        }
        return done.getAsBoolean();
    }

    /**
     * What a finished download of a talk leaves on the device: its entry in the saved offline list
     * and, unless the file has gone since, the file from the stub server with its downloaded flag.
     */
    public static void downloaded(Context context, int id, String title, long pubdate, String file, boolean onDevice) throws Exception {
        String link = "http://www.app-host.example/wp-content/uploads/audios/" + file;
        AudioItem item = new AudioItem();
        item.setId(id);
        item.setTitle(title);
        item.setAuthor("আব্দুল করিম");
        item.setDownloadUrl(link);
        item.setLongDate(pubdate);
        com.utils.Utils.writeBoianJSON(context, item);
        if (onDevice) {
            talkFile(file).getParentFile().mkdirs();
            try (InputStream in = new URL(link).openStream()) {
                java.nio.file.Files.copy(in, talkFile(file).toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
            }
            com.utils.Utils.putBoolean(context, "is_/" + file + "_file_downloaded", true);
        }
    }

    /** Where the app keeps downloaded talks: the audio directory and the name of the talk's file. */
    public static File talkFile(String name) {
        return new File(com.utils.Files.Dirs.STORAGE_DIRECTORY_AUDIO, name);
    }

    /**
     * A slow line for downloads: from now on every response stops after holdAfter bytes until
     * release() (or close()) lets it go on. It sits between the app and the stub server by taking
     * the place of the proxy setting.
     */
    public static SlowNetwork slowNetwork(int holdAfter) throws Exception {
        return new SlowNetwork(holdAfter);
    }

    public static final class SlowNetwork implements AutoCloseable {
        private final java.net.ServerSocket server;
        private final java.util.concurrent.CountDownLatch go = new java.util.concurrent.CountDownLatch(1);
        private final String stubPort = System.getProperty("http.proxyPort");
        private final int holdAfter;

        SlowNetwork(int holdAfter) throws java.io.IOException {
            this.holdAfter = holdAfter;
            server = new java.net.ServerSocket(0, 50, java.net.InetAddress.getLoopbackAddress());
            daemon(() -> {
                while (!server.isClosed()) {
                    try {
                        java.net.Socket client = server.accept();
                        daemon(() -> relay(client));
                    } catch (java.io.IOException e) {
                        return;
                    }
                }
            });
            System.setProperty("http.proxyPort", String.valueOf(server.getLocalPort()));
        }

        private void relay(java.net.Socket client) {
            try (java.net.Socket c = client; java.net.Socket up = new java.net.Socket(java.net.InetAddress.getLoopbackAddress(), Integer.parseInt(stubPort))) {
                daemon(() -> {
                    try {
                        c.getInputStream().transferTo(up.getOutputStream());
                    } catch (java.io.IOException ignored) {
                    }
                });
                InputStream in = up.getInputStream();
                java.io.OutputStream out = c.getOutputStream();
                byte[] buffer = new byte[4096];
                long sent = 0;
                for (int n; (n = in.read(buffer)) != -1; sent += n) {
                    if (sent + n > holdAfter && go.getCount() > 0) {
                        out.flush();
                        go.await();
                    }
                    out.write(buffer, 0, n);
                }
                out.flush();
            } catch (Exception ignored) {
            }
        }

        public void release() {
            go.countDown();
        }

        @Override
        public void close() throws Exception {
            System.setProperty("http.proxyPort", stubPort);
            release();
            server.close();
        }

        private static void daemon(Runnable work) {
            Thread thread = new Thread(work, "slow-network");
            thread.setDaemon(true);
            thread.start();
        }
    }

    static View rowWithText(RecyclerView list, String text) {
        layout(list);
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            layout(list);
            View row = list.findViewHolderForAdapterPosition(i).itemView;
            if (textsOf(row).contains(text)) return row;
        }
        throw new AssertionError("no row " + text);
    }

    public static void layout(View view) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        View root = view.getRootView();
        root.measure(View.MeasureSpec.makeMeasureSpec(root.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(root.getHeight(), View.MeasureSpec.EXACTLY));
        root.layout(root.getLeft(), root.getTop(), root.getRight(), root.getBottom());
    }

    static List<String> textsOf(View view) {
        List<String> texts = new ArrayList<>();
        if (view instanceof TextView) texts.add(((TextView) view).getText().toString().trim());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) texts.addAll(textsOf(((ViewGroup) view).getChildAt(i)));
        }
        return texts;
    }

    @SuppressWarnings("unchecked")
    static List<View> roots() throws Exception {
        Class<?> global = Class.forName("android.view.WindowManagerGlobal");
        Field views = global.getDeclaredField("mViews");
        views.setAccessible(true);
        return new ArrayList<>((List<View>) views.get(global.getMethod("getInstance").invoke(null)));
    }

    static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) return type.cast(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    /**
     * What Robolectric's MediaPlayer knows of a source: the length of the MP3 it names (a file on
     * the device or a talk on the stub server), from its size and the bit rate in its first frame
     * header; buffering takes 50 ms. A source that can't be read is unknown, as on a device.
     */
    static ShadowMediaPlayer.MediaInfo mediaInfo(DataSource source) {
        try {
            Field field = DataSource.class.getDeclaredField("dataSource");
            field.setAccessible(true);
            String name = (String) field.get(source);
            long length;
            byte[] header;
            if (name.startsWith("http")) {
                HttpURLConnection connection = (HttpURLConnection) new URL(name).openConnection();
                if (connection.getResponseCode() != 200) return null;
                length = connection.getContentLengthLong();
                try (InputStream in = connection.getInputStream()) {
                    header = in.readNBytes(4);
                }
            } else {
                File file = new File(name);
                if (!file.isFile()) return null;
                length = file.length();
                try (InputStream in = new FileInputStream(file)) {
                    header = in.readNBytes(4);
                }
            }
            int[] kbps = {0, 32, 40, 48, 56, 64, 80, 96, 112, 128, 160, 192, 224, 256, 320};
            int rate = kbps[(header[2] >> 4) & 0x0F];
            return new ShadowMediaPlayer.MediaInfo((int) (length * 8 / rate), 50);
        } catch (Exception e) {
            return null;
        }
    }
}
