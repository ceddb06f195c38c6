package com.dalravik;

import android.app.Activity;
import android.view.View;
import androidx.recyclerview.widget.RecyclerView;

import com.AppStart;
import com.StartApp;
import com.TestServer;
import com.main.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w400dp-h780dp-xhdpi")
public class ExploreTalksTest {
    @Test
    public void explore() throws Exception {
        TestServer.start();
        Activity home = AppStart.fromLauncher();
        RecyclerView grid = home.findViewById(R.id.recyclerView);
        for (int i = 0; i < grid.getChildCount(); i++) System.out.println("tile " + i);
        grid.getChildAt(2).performClick();
        Activity writer = AppStart.launch(AppStart.nextOwnActivity(home));
        TestServer.idle(1500);
        System.out.println("== " + writer.getClass());
        dump(writer.getWindow().getDecorView(), "");
        StartApp.save(writer.getWindow().getDecorView(), new File("target/screens/writer.png"));
        RecyclerView speakers = writer.findViewById(R.id.ddRecyclerView);
        speakers.findViewHolderForAdapterPosition(1).itemView.performClick();
        Activity others = AppStart.launch(AppStart.nextOwnActivity(writer));
        TestServer.idle(3000);
        System.out.println("== " + others.getClass());
        dump(others.getWindow().getDecorView(), "");
        StartApp.save(others.getWindow().getDecorView(), new File("target/screens/others.png"));
        RecyclerView list = ((com.lhh.ptrrv.library.PullToRefreshRecyclerView) others.findViewById(R.id.ptrrv)).getRecyclerView();
        System.out.println("connected " + com.liulishuo.filedownloader.FileDownloader.getImpl().isServiceConnected());
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        TestServer.idle(300);
        for (View root : roots()) { System.out.println("ROOT " + root); dump(root, " "); }
        android.widget.ListView menu = find(roots(), android.widget.ListView.class);
        menu.performItemClick(menu.getChildAt(0), 0, 0);
        TestServer.idle(300);
        AppStart.runStartedServices();
        TestServer.await(() -> new File(com.utils.Files.Dirs.STORAGE_DIRECTORY_AUDIO + "boyan-4.mp3").exists());
        TestServer.idle(500);
        System.out.println("file " + new File(com.utils.Files.Dirs.STORAGE_DIRECTORY_AUDIO + "boyan-4.mp3").length());
        System.out.println("pref " + others.getSharedPreferences("offline_Audio", 0).getAll());
        dump(list.getChildAt(0), "");
        speakers.findViewHolderForAdapterPosition(2).itemView.performClick();
        Activity mufty = AppStart.launch(AppStart.nextOwnActivity(writer));
        TestServer.idle(3000);
        System.out.println("== " + mufty.getClass());
        dump(mufty.getWindow().getDecorView(), "");
        StartApp.save(mufty.getWindow().getDecorView(), new File("target/screens/mufty.png"));
    }

    @SuppressWarnings("unchecked")
    static java.util.List<View> roots() throws Exception {
        Class<?> g = Class.forName("android.view.WindowManagerGlobal");
        Object inst = g.getMethod("getInstance").invoke(null);
        java.lang.reflect.Field f = g.getDeclaredField("mViews");
        f.setAccessible(true);
        return new java.util.ArrayList<>((java.util.List<View>) f.get(inst));
    }

    static <T extends View> T find(java.util.List<View> roots, Class<T> type) {
        for (int i = roots.size() - 1; i >= 0; i--) { T t = find(roots.get(i), type); if (t != null) return t; }
        return null;
    }

    static <T extends View> T find(View v, Class<T> type) {
        if (type.isInstance(v)) return type.cast(v);
        if (v instanceof android.view.ViewGroup) for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) { T t = find(((android.view.ViewGroup) v).getChildAt(i), type); if (t != null) return t; }
        return null;
    }

    static void dump(View v, String ind) {
        String t = v instanceof android.widget.TextView ? " '" + ((android.widget.TextView) v).getText() + "'" : "";
        String id = "";
        try { if (v.getId() > 0) id = v.getResources().getResourceEntryName(v.getId()); } catch (Exception e) { }
        System.out.println(ind + v.getClass().getSimpleName() + " " + id + " vis=" + v.getVisibility() + t);
        if (v instanceof android.view.ViewGroup) for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) dump(((android.view.ViewGroup) v).getChildAt(i), ind + "  ");
    }
}
