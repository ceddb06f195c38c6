package com.dordalor;

import static com.dordalor.BookScreens.*;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;

import com.AppStart;
import com.StartApp;
import com.TestServer;
import com.main.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w400dp-h780dp-xhdpi")
public class J10ShotsTest {
    static void shot(Activity a, String name) throws Exception {
        awaitFrames(a, () -> false == true);
        View root = a.getWindow().getDecorView();
        layout(root);
        StartApp.save(root, new File("target/screens/j10-" + name + ".png"));
    }

    @Test
    public void online() throws Exception {
        org.robolectric.shadows.ShadowLog.stream = System.out;
        com.liulishuo.filedownloader.util.FileDownloadLog.NEED_LOG = true;
        new File(booksDir(), "book-8.pdf").delete();
        Activity list = fromHomeTile(true);
        awaitTimed(() -> false);
        shot(list, "online");
        tapRow(rows(list), R.id.tvKitabName, R.id.layoutKitabFull, "নামাযের গুরুত্ব — বই 8");
        rows(list).scrollToPosition(0); layout(rows(list));
        View root = list.getWindow().getDecorView();
        StartApp.save(root, new File("target/screens/j10-downloading.png"));
        awaitTimed(() -> storedTitles(list) != null);
        tapRow(rows(list), R.id.tvKitabName, R.id.layoutKitabFull, "নামাযের গুরুত্ব — বই 8");
        TestServer.idle(200);
        View d = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        layout(d);
        StartApp.save(d, new File("target/screens/j10-dialog.png"));
        ShadowDialog.getLatestDialog().dismiss();
        pick(list, R.id.writerLayout, "আব্দুল করিম");
        list.findViewById(R.id.topicsLayout).performClick();
        View dd = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        layout(dd);
        StartApp.save(dd, new File("target/screens/j10-topics.png"));
        ShadowDialog.getLatestDialog().dismiss();
        ((EditText) list.findViewById(R.id.etSearch)).setText("বই");
        list.findViewById(R.id.btnSearch).performClick();
        TestServer.await(() -> rows(list).getAdapter().getItemCount() == 6);
        shot(list, "search");
        list.findViewById(R.id.offlineButton).performClick();
        Activity off = AppStart.follow(list);
        shot(off, "offline-from-online");
    }

    @Test
    public void reader() throws Exception {
        Activity list = fromHomeTile(false);
        shot(list, "offline");
        tapRow(rows(list), R.id.tvKitabName, R.id.linearKitab, "হাদিস সংকলন");
        Activity sub = AppStart.follow(list);
        shot(sub, "subbooks");
        tapRow(rows(list), R.id.tvKitabName, R.id.linearKitab, "নামাজের মাসায়েল");
        Activity reader = AppStart.follow(list);
        shot(reader, "drawer");
        ((EditText) reader.findViewById(R.id.search)).setText("রোজা");
        shot(reader, "notfound");
        reader.findViewById(R.id.searchClose).performClick();
        ((androidx.drawerlayout.widget.DrawerLayout) reader.findViewById(R.id.drawer_layout)).closeDrawers();
        shot(reader, "grid");
        GridView grid = reader.findViewById(R.id.gridView);
        layout(grid);
        grid.performItemClick(grid.getChildAt(2), 2, 0);
        shot(reader, "pager");
        reader.onBackPressed();
        shot(reader, "grid-lastread");
    }
}
