/*
 * From the home tile for the others section, opens the latest news list and waits until it holds
 * four items. It then checks that the reload button and a pull to refresh each replace the list's
 * adapter. Tapping a row opens the details pager at that item, where the plus button and share are
 * checked through the Tiles helpers.
 */
package com.velnozo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.AppStart;
import com.TestServer;
import com.main.R;
import com.zallavel.Tiles;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;


@RunWith(RobolectricTestRunner.class)
public class LatestNewsTest {

    @Test
    public void othersRowListsTheNewsReloadsAndOpensTheDetailsPager() throws Exception {
        Activity others = Tiles.fromHome(R.string.h_others);
        Tiles.tap(others.findViewById(R.id.recyclerView), "সাম্প্রতিক সংবাদ");
        Activity news = AppStart.launch(AppStart.nextOwnActivity(others));
        RecyclerView rows = news.findViewById(R.id.recyclerView);
        // The news arrives asynchronously, so the test waits for an adapter with four items.
        assertTrue(TestServer.await(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == 4));
        // The first row carries item 4, so the list runs from the highest number down.
        assertTrue(Tiles.texts(rows).startsWith("যাকাতের হিসাব — সংবাদ 4\nমাদরাসা ও দ্বীনি অঙ্গনের খবর 4।\n"));

        // Each reload sets a new adapter, so comparing by identity shows that a reload happened.
        RecyclerView.Adapter<?> shown = rows.getAdapter();
        news.findViewById(R.id.ivReload).performClick();
        assertTrue("reloaded", TestServer.await(() -> rows.getAdapter() != shown));
        RecyclerView.Adapter<?> reloaded = rows.getAdapter();
        pull(news.findViewById(R.id.swipeRefreshLayout));
        assertTrue("pulled", TestServer.await(() -> rows.getAdapter() != reloaded && rows.getAdapter().getItemCount() == 4));
        // After the pulled reload the spinner is switched off.
        assertFalse(((SwipeRefreshLayout) news.findViewById(R.id.swipeRefreshLayout)).isRefreshing());

        // Row 1 is item 3, and its page in the pager shows that item's title and body.
        rows.getChildAt(1).performClick();
        Activity details = AppStart.launch(AppStart.nextOwnActivity(news));
        View page = Tiles.row(details.findViewById(R.id.viewPager), "রোযার ফযীলত — সংবাদ 3");
        assertEquals("রোযার ফযীলত — সংবাদ 3\nমাদরাসা ও দ্বীনি অঙ্গনের খবর 3।\n", Tiles.texts(page.findViewById(R.id.scrollView)));
        Tiles.plusGrows(page.findViewById(R.id.imgPlus), page.findViewById(R.id.tvDetails));
        assertTrue(Tiles.shared(page.findViewById(R.id.imgShare)).startsWith("রোযার ফযীলত — সংবাদ 3\n\nমাদরাসা ও দ্বীনি অঙ্গনের খবর 3।"));
    }

    /** A released pull: the layout calls its refresh listener (its spinner animation, which ends in that call, is not run here). */
    private static void pull(SwipeRefreshLayout layout) throws Exception {
        // Reads the layout's private listener field by reflection. getDeclaredField throws
        // NoSuchFieldException if the field is absent.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        // Sets refreshing first, as a real pull does, so the check after the reload shows the app
        // cleared it.
        layout.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(layout)).onRefresh();
    }
}
