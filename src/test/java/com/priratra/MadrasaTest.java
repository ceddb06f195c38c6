/*
 * Reaches the madrasa information list from the home screen's others row, checks the three rows
 * the stub server supplies, listed 3, 2, 1, then opens the second row and pages forward in the
 * detail pager. Tiles helpers find rows by their text, and each next activity is launched by hand
 * with AppStart.
 */
package com.priratra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.AppStart;
import com.TestServer;
import com.main.R;
import com.zallavel.Tiles;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MadrasaTest {

    @Test
    public void othersRowListsTheMadrasaInformationAndPagesThroughIt() throws Exception {
        Activity others = Tiles.fromHome(R.string.h_others);
        Tiles.tap(others.findViewById(R.id.recyclerView), "মাদরাসা পরিচিতি");
        Activity madrasa = AppStart.launch(AppStart.nextOwnActivity(others));
        RecyclerView rows = madrasa.findViewById(R.id.recyclerView);
        // Waits until the adapter is set and holds exactly 3 items.
        assertTrue(TestServer.await(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == 3));
        assertEquals("রোযার ফযীলত — মাদরাসা 3\nমাদরাসার ঠিকানা ও বিভাগসমূহ 3।\nনামাযের গুরুত্ব — মাদরাসা 2\nমাদরাসার ঠিকানা ও বিভাগসমূহ 2।\n"
                + "ঈমানের মূল কথা — মাদরাসা 1\nমাদরাসার ঠিকানা ও বিভাগসমূহ 1।\n", Tiles.texts(rows));

        rows.getChildAt(1).performClick();
        Activity details = AppStart.launch(AppStart.nextOwnActivity(madrasa));
        ViewPager pager = details.findViewById(R.id.viewPager);
        // Tapping child 1 opens the pager at the same index, 1.
        assertEquals(1, pager.getCurrentItem());
        Tiles.row(pager, "নামাযের গুরুত্ব — মাদরাসা 2").findViewById(R.id.right_nav).performClick();
        // Idling lets the page change settle; page 2 then holds item 1.
        TestServer.idle(100);
        assertEquals(2, pager.getCurrentItem());
        assertEquals("ঈমানের মূল কথা — মাদরাসা 1\nমাদরাসার ঠিকানা ও বিভাগসমূহ 1।\n",
                Tiles.texts(Tiles.row(pager, "ঈমানের মূল কথা — মাদরাসা 1").findViewById(R.id.scrollView)));
    }
}
