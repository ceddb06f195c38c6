package com.selteria;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.AppStart;
import com.TestServer;
import com.main.R;

import java.time.Duration;

/** For the dua tests: the screen as the home tile opens it, rows by their text, the current pager page. */
final class Duas {
    private Duas() {
    }

    /** The app from its launcher to home, then the "Dua" tile: the screen it opens. */
    static DuaActivity fromHome() throws Exception {
        TestServer.start();
        Activity home = AppStart.fromLauncher();
        RecyclerView tiles = home.findViewById(R.id.recyclerView);
        row(tiles, home.getString(R.string.h_dua_durood)).performClick();
        return (DuaActivity) AppStart.launch(AppStart.nextOwnActivity(home));
    }

    /** DuaActivity again, as the tile opens it (a new visit). */
    static DuaActivity again(Activity from) throws Exception {
        return (DuaActivity) AppStart.launch(new Intent(from, DuaActivity.class).putExtras(new Bundle()));
    }

    /** Lets the drawer and pager animations finish: the clock moves on and the screen draws its frames. */
    static void settle() {
        Canvas canvas = new Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888));
        for (int frame = 0; frame < 60; frame++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            DuaActivity.mDrawerLayout.getRootView().draw(canvas);
        }
    }

    static View row(ViewGroup list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i)).contains(text)) return list.getChildAt(i);
        }
        throw new AssertionError("no row \"" + text + "\" in " + texts(list));
    }

    /** Taps the row (a category or a dua) with this text in an expandable list, as the user does. */
    static void tap(ExpandableListView list, String text) {
        View row = row(list, text);
        int flat = list.getPositionForView(row);
        list.performItemClick(row, flat, list.getItemIdAtPosition(flat));
        settle();
    }

    /** Opens the dua from the drawer (the toolbar opens it when closed): its category, then its title. */
    static void open(DuaActivity dua, String category, String title) {
        if (!((DrawerLayout) dua.findViewById(R.id.drawer_layout)).isDrawerOpen(GravityCompat.START)) {
            dua.findViewById(R.id.app_bar).performClick();
            settle();
        }
        ExpandableListView left = dua.findViewById(R.id.left_drawer_expand_list);
        tap(left, category);
        tap(left, title);
    }

    /** The visible texts under v, one a line. */
    static String texts(View v) {
        if (v.getVisibility() != View.VISIBLE) return "";
        StringBuilder sb = new StringBuilder();
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) sb.append(((TextView) v).getText()).append('\n');
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) sb.append(texts(((ViewGroup) v).getChildAt(i)));
        }
        return sb.toString();
    }

    /** The page view the pager shows now. */
    static View page() {
        int current = ViewPagerFragment.viewPager.getCurrentItem();
        View title = ViewPagerFragment.viewPager.findViewWithTag("tvPagerTitle" + current);
        while (title.getParent() != ViewPagerFragment.viewPager) title = (View) title.getParent();
        return title;
    }

    /** The text size of a view on the current page, in sp. */
    static float sp(int id) {
        TextView view = page().findViewById(id);
        return view.getTextSize() / view.getResources().getDisplayMetrics().scaledDensity;
    }
}
