package com.dalravik;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.AppStart;
import com.TestServer;
import com.lhh.ptrrv.library.PullToRefreshRecyclerView;
import com.main.R;
import com.utils.Utils;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CountDownLatch;
import java.util.function.BooleanSupplier;

/** What a user does on the talk screens, for the tests of com.dalravik, com.britetec and com.calsato. */
public final class Talks {
    private Talks() {
    }

    /**
     * The app from its launcher on the stub server, on a device with no talk downloaded whose user
     * has answered the talk screens' phone-state request and has seen today's malfuzat (the home's
     * daily popup, 10 s after the start); MediaPlayer reads the real talk files.
     */
    public static Activity home() throws Exception {
        TestServer.start();
        ShadowMediaPlayer.setMediaInfoProvider(Talks::mediaInfo);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DATE, 1);
        Utils.putString(RuntimeEnvironment.getApplication(), "SHOW_LORROREX_DURATION", new SimpleDateFormat("yyyy/MM/dd", Locale.getDefault()).format(tomorrow.getTime()));
        Activity home = AppStart.fromLauncher();
        File[] talks = talkFile("").listFiles();
        for (File talk : talks == null ? new File[0] : talks) talk.delete();
        return home;
    }

    public static void offline() {
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    /** Taps the home tile "Talks"; returns the screen it opens. */
    public static Activity talksTile(Activity home) throws Exception {
        click(rowWithText(home.findViewById(R.id.recyclerView), home.getString(R.string.h_boyans)));
        return AppStart.launch(AppStart.nextOwnActivity(home));
    }

    /** Taps a speaker on the speaker list; returns the talk list it opens. */
    public static Activity speaker(Activity writer, String name) throws Exception {
        RecyclerView speakers = writer.findViewById(R.id.ddRecyclerView);
        TestServer.await(() -> speakers.getAdapter() != null);
        click(rowWithText(speakers, name));
        return AppStart.launch(AppStart.nextOwnActivity(writer));
    }

    public static RecyclerView list(Activity talks) {
        return ((PullToRefreshRecyclerView) talks.findViewById(R.id.ptrrv)).getRecyclerView();
    }

    /** The row at this position, scrolled into view. */
    public static View row(Activity talks, int position) {
        list(talks).scrollToPosition(position);
        layout(list(talks));
        return list(talks).findViewHolderForAdapterPosition(position).itemView;
    }

    public static boolean shows(Activity talks, int count, String firstTitle) {
        return list(talks).getAdapter().getItemCount() == count && text(row(talks, 0), R.id.audioTitleTextView).equals(firstTitle);
    }

    public static List<String> titles(Activity talks) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list(talks).getAdapter().getItemCount(); i++) titles.add(text(row(talks, i), R.id.audioTitleTextView));
        return titles;
    }

    public static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** Taps an entry of the popup menu now showing. */
    @SuppressWarnings("unchecked")
    public static void menu(String entry) throws Exception {
        Class<?> global = Class.forName("android.view.WindowManagerGlobal");
        Field views = global.getDeclaredField("mViews");
        views.setAccessible(true);
        List<View> windows = (List<View>) views.get(global.getMethod("getInstance").invoke(null));
        ListView menu = find(windows.get(windows.size() - 1), ListView.class);
        for (int i = 0; i < menu.getChildCount(); i++) {
            if (textsOf(menu.getChildAt(i)).contains(entry)) {
                menu.performItemClick(menu.getChildAt(i), i, i);
                idle();
            }
        }
    }

    /** The entries of the dropdown dialog now showing (speaker, topic, day, month, year). */
    public static List<String> entries() {
        View list = ShadowDialog.getLatestDialog().findViewById(R.id.ddRecyclerView);
        layout(list);
        return textsOf(list);
    }

    public static void choose(String entry) {
        click(rowWithText(ShadowDialog.getLatestDialog().findViewById(R.id.ddRecyclerView), entry));
    }

    /**
     * Pulls the list down from its top. The spinner then refreshes; the end of its settle
     * animation, which Robolectric does not draw, is what tells the listener.
     */
    public static void pull(Activity talks) throws Exception {
        SwipeRefreshLayout view = talks.findViewById(R.id.ptrrv);
        long t = SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 10, 0));
        for (int y = 10; y <= 1200; y += 40) view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, 1200, 0));
        if (!view.isRefreshing()) throw new AssertionError("the pull did not start a refresh");
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(view)).onRefresh();
        idle();
    }

    public static void click(View view) {
        view.performClick();
        idle();
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Whether the app's download library still runs a download on one of its threads. A paused
     * download blocked on a held line goes on until its next read returns, and only then records
     * its pause in the task's shared record; a download of the same talk started before that is
     * taken for paused and ends in error.
     */
    static boolean downloading() {
        for (StackTraceElement[] stack : Thread.getAllStackTraces().values()) {
            for (StackTraceElement frame : stack) {
                if (frame.getClassName().equals("com.liulishuo.filedownloader.download.DownloadLaunchRunnable")) return true;
            }
        }
        return false;
    }

    /** Lets time pass on the device clock (players, delayed posts). */
    public static void play(long ms) {
        for (long t = 0; t < ms; t += 50) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    /** Runs the main looper, the device clock going on, until done (10 s at most). */
    public static boolean await(BooleanSupplier done) {
        long deadline = System.currentTimeMillis() + 10_000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            TestServer.idle(20);
        }
        return done.getAsBoolean();
    }

    public static File talkFile(String name) {
        return new File(com.utils.Files.Dirs.STORAGE_DIRECTORY_AUDIO, name);
    }

    /**
     * What a finished download of a talk of আব্দুল করিম leaves: its entry in the saved offline list
     * and, unless the file has gone since, the file from the stub server with its downloaded flag.
     */
    public static void downloaded(Context context, int id, String title, long pubdate, String file, boolean onDevice) throws Exception {
        AudioItem item = new AudioItem();
        item.setId(id);
        item.setTitle(title);
        item.setAuthor("আব্দুল করিম");
        item.setDownloadUrl("http://www.app-host.example/wp-content/uploads/audios/" + file);
        item.setLongDate(pubdate);
        Utils.writeBoianJSON(context, item);
        if (onDevice) {
            talkFile("").mkdirs();
            try (InputStream in = new URL(item.getDownloadUrl()).openStream()) {
                Files.copy(in, talkFile(file).toPath(), StandardCopyOption.REPLACE_EXISTING);
            }
            Utils.putBoolean(context, "is_/" + file + "_file_downloaded", true);
        }
    }

    /** A slow line in place of the proxy: every response stops after holdAfter bytes until release(). */
    public static final class SlowNetwork implements AutoCloseable {
        private final ServerSocket server = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        private final CountDownLatch go = new CountDownLatch(1);
        private final String stubPort = System.getProperty("http.proxyPort");

        public SlowNetwork(int holdAfter) throws IOException {
            daemon(() -> {
                try {
                    while (true) {
                        Socket client = server.accept();
                        daemon(() -> relay(client, holdAfter));
                    }
                } catch (IOException closed) {
                }
            });
            System.setProperty("http.proxyPort", String.valueOf(server.getLocalPort()));
        }

        private void relay(Socket client, int holdAfter) {
            try (Socket c = client; Socket up = new Socket(InetAddress.getLoopbackAddress(), Integer.parseInt(stubPort))) {
                daemon(() -> {
                    try {
                        c.getInputStream().transferTo(up.getOutputStream());
                    } catch (IOException ignored) {
                    }
                });
                InputStream in = up.getInputStream();
                OutputStream out = c.getOutputStream();
                byte[] buffer = new byte[4096];
                long sent = 0;
                for (int n; (n = in.read(buffer)) != -1; sent += n) {
                    if (sent + n > holdAfter) {
                        out.flush();
                        go.await();
                    }
                    out.write(buffer, 0, n);
                }
            } catch (Exception ignored) {
            }
        }

        public void release() {
            go.countDown();
        }

        @Override
        public void close() throws IOException {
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
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            layout(list);
            View row = list.findViewHolderForAdapterPosition(i).itemView;
            if (textsOf(row).contains(text)) return row;
        }
        throw new AssertionError("no row " + text);
    }

    /** Lays the window out now, as the next frame would. */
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
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) texts.addAll(textsOf(((ViewGroup) view).getChildAt(i)));
        return texts;
    }

    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) return type.cast(view);
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) return found;
        }
        return null;
    }

    /**
     * What Robolectric's MediaPlayer knows of a source: the length of the MP3 (a file on the
     * device or a talk on the stub server) from its size and the bit rate in its first frame
     * header, with 50 ms of buffering. A source that can't be read is unknown, as on a device.
     */
    static ShadowMediaPlayer.MediaInfo mediaInfo(DataSource source) {
        try {
            Field field = DataSource.class.getDeclaredField("dataSource");
            field.setAccessible(true);
            String name = (String) field.get(source);
            byte[] bytes;
            try (InputStream in = name.startsWith("http") ? new URL(name).openStream() : new FileInputStream(name)) {
                bytes = in.readAllBytes();
            }
            int[] kbps = {0, 32, 40, 48, 56, 64, 80, 96, 112, 128, 160, 192, 224, 256, 320};
            return new ShadowMediaPlayer.MediaInfo((int) (bytes.length * 8L / kbps[(bytes[2] >> 4) & 0x0F]), 50);
        } catch (Exception e) {
            return null;
        }
    }
}
