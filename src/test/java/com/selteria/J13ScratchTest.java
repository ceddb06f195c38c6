package com.selteria;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.TextView;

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
public class J13ScratchTest {
    static String texts(View v) {
        if (v.getVisibility() != View.VISIBLE) return "";
        StringBuilder sb = new StringBuilder();
        if (v instanceof TextView) sb.append(((TextView) v).getText()).append('\n');
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) sb.append(texts(((ViewGroup) v).getChildAt(i)));
        return sb.toString();
    }

    @Test
    public void look() throws Exception {
        TestServer.start();
        Activity home = AppStart.fromLauncher();
        RecyclerView grid = home.findViewById(R.id.recyclerView);
        String label = home.getString(R.string.h_dua_durood);
        for (int i = 0; i < grid.getChildCount(); i++) if (texts(grid.getChildAt(i)).contains(label)) grid.getChildAt(i).performClick();
        android.content.Intent next = AppStart.nextOwnActivity(home);
        System.out.println("INTENT " + next + " extras " + next.getExtras());
        Activity dua = AppStart.launch(next);
        TestServer.idle(500);
        View root = dua.getWindow().getDecorView();
        System.out.println("DRAWER:\n" + texts(root));
        StartApp.save(root, new File("target/screens/j13-drawer.png"));
        dua.onBackPressed();
        TestServer.idle(500);
        StartApp.save(root, new File("target/screens/j13-list.png"));
        ExpandableListView list = dua.findViewById(R.id.expListView);
        list.expandGroup(1);
        TestServer.idle(300);
        System.out.println("LIST:\n" + texts(list));
        StartApp.save(root, new File("target/screens/j13-list2.png"));
        // click child 'খাওয়ার শুরুতে'
        int flat = list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(1, 0));
        list.performItemClick(list.getChildAt(flat - list.getFirstVisiblePosition()), flat, 0);
        TestServer.idle(500);
        System.out.println("PAGER:\n" + texts(root));
        StartApp.save(root, new File("target/screens/j13-pager.png"));
    }
}
