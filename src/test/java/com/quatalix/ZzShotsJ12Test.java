package com.quatalix;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.AppStart;
import com.StartApp;
import com.TestServer;
import com.lhh.ptrrv.library.PullToRefreshRecyclerView;
import com.main.R;
import com.zallavel.Tiles;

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
public class ZzShotsJ12Test {
    static void shot(View root, String name) throws Exception {
        TestServer.idle(300);
        StartApp.save(root, new File("target/screens/j12-" + name + ".png"));
    }

    @Test
    public void masail() throws Exception {
        Activity cat = Tiles.fromHome(R.string.h_quatalix);
        ExpandableListView groups = cat.findViewById(R.id.expandableListView);
        groups.getChildAt(0).findViewById(R.id.layoutGroup).performClick();
        shot(cat.getWindow().getDecorView(), "masail");
        MasailTest.openChild(groups, 0, "নামায");
        Activity list = AppStart.launch(AppStart.nextOwnActivity(cat));
        TestServer.idle(1000);
        shot(list.getWindow().getDecorView(), "masail-list");
        RecyclerView rows = ((PullToRefreshRecyclerView) list.findViewById(R.id.questionRecyclerView)).getRecyclerView();
        rows.getChildAt(0).performClick();
        Activity d = AppStart.launch(AppStart.nextOwnActivity(list));
        shot(d.getWindow().getDecorView(), "masail-details");
        list.findViewById(R.id.fab).performClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        ((TextView) ask.findViewById(R.id.nameEditText)).setText("করিম");
        shot(ask.getWindow().getDecorView(), "ask");
    }

    @Test
    public void others() throws Exception {
        Activity o = Tiles.fromHome(R.string.h_others);
        Tiles.tap(o.findViewById(R.id.recyclerView), o.getString(R.string.madrasa_info));
        Activity m = AppStart.launch(AppStart.nextOwnActivity(o));
        TestServer.idle(1000);
        shot(m.getWindow().getDecorView(), "madrasa");
        ((RecyclerView) m.findViewById(R.id.recyclerView)).getChildAt(0).performClick();
        Activity md = AppStart.launch(AppStart.nextOwnActivity(m));
        shot(md.getWindow().getDecorView(), "madrasa-details");
        Tiles.tap(o.findViewById(R.id.recyclerView), o.getString(R.string.h_latest_news));
        Activity n = AppStart.launch(AppStart.nextOwnActivity(o));
        TestServer.idle(1000);
        ((RecyclerView) n.findViewById(R.id.recyclerView)).getChildAt(0).performClick();
        Activity nd = AppStart.launch(AppStart.nextOwnActivity(n));
        shot(nd.getWindow().getDecorView(), "news-details");
    }

    @Test
    public void malfuzat() throws Exception {
        Activity l = Tiles.fromHome(R.string.h_lorrorex);
        RecyclerView rows = l.findViewById(R.id.recycler_view);
        Tiles.tap(rows, "মাতা-পিতার খেদমত");
        TestServer.idle(200);
        shot(l.getWindow().getDecorView(), "lorrorex-marked");
        TestServer.idle(10_000);
        Dialog daily = ShadowDialog.getLatestDialog();
        if (daily != null) shot(daily.getWindow().getDecorView(), "daily");
    }
}
