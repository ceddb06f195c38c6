/*
 * Opens the prayer info screen from the home menu and checks its two tab titles, the first row of
 * each tab's list, and that the scrolls_to extra scrolls the list so its row is shown. shownList
 * advances the main looper and takes the current pager page as a RecyclerView. firstLine keeps a
 * row's text up to its first colon.
 */
package com.rennerex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.AppStart;
import com.TestServer;
import com.google.android.material.tabs.TabLayout;
import com.main.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class RenneRexActivityTest {

    private static RecyclerView shownList(Activity activity) {
        // Three seconds of looper time let the list load and any scroll settle before the view is
        // read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        ViewPager pager = activity.findViewById(R.id.viewPager);
        // The adapter is asked for the item at the current index. The cast on the next line
        // requires the page's root view to be the list itself.
        View page = ((Fragment) pager.getAdapter().instantiateItem(pager, pager.getCurrentItem())).getView();
        return (RecyclerView) page;
    }

    private static String firstLine(RecyclerView list, int position) {
        RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(position);
        // Only laid-out rows have a view holder, so the position must be on screen. Text with no
        // colon is returned whole.
        return ((TextView) row.itemView.findViewById(R.id.tvText)).getText().toString().split(":")[0];
    }

    @Test
    public void twoTabsFromNamajInfoAndScrollsToTheRowAsked() throws Exception {
        // The stub server starts before the app launches.
        TestServer.start();
        Activity home = AppStart.fromLauncher();
        shadowOf(home).clickMenuItem(R.id.action_quatalix);
        Activity info = AppStart.launch(AppStart.nextOwnActivity(home));
        TabLayout tabs = info.findViewById(R.id.tabLayout);
        assertEquals("ওয়াক্ত", tabs.getTabAt(0).getText());
        assertEquals("ফাজায়েল", tabs.getTabAt(1).getText());
        RecyclerView wakt = shownList(info);
        // The first tab holds nine rows.
        assertEquals(9, wakt.getAdapter().getItemCount());
        // With no scrolls_to extra the list starts at the top, and row 8 is not fully visible.
        assertEquals(0, ((LinearLayoutManager) wakt.getLayoutManager()).findFirstVisibleItemPosition());
        assertTrue(((LinearLayoutManager) wakt.getLayoutManager()).findLastCompletelyVisibleItemPosition() < 8);
        assertEquals("তাহাজ্জুদ", firstLine(wakt, 0));
        // Selecting the tab changes the pager's current item, and shownList reads the new page.
        tabs.getTabAt(1).select();
        RecyclerView fajayel = shownList(info);
        assertTrue(firstLine(fajayel, 0).startsWith("ফরজের পর সর্বোত্তম নামাজ"));

        // the prayer screen's isha row asks for namaj_info id 5, the last entry
        Intent atIsha = new Intent(info, RenneRexActivity.class).putExtra("scrolls_to", 5);
        RecyclerView scrolled = shownList(AppStart.launch(atIsha));
        // Scrolling brings the last row fully into view.
        assertEquals(8, ((LinearLayoutManager) scrolled.getLayoutManager()).findLastCompletelyVisibleItemPosition());
        assertEquals("এশা", firstLine(scrolled, 8));
    }
}
