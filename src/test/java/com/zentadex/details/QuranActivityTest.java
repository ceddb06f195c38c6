/*
 * Tests the portrait page reader of the bundled edition under Robolectric. Each test opens it
 * through openReader and drives the ViewPager, the navigation drawer and the toolbar icons. It
 * then checks the page-title toast, the current pager item and values stored through
 * Utils.getString. Pager items count down from the last page, so item 113 is page 3 (115 − 113 +
 * 1) and item 112 is page 4. The first test also follows the page from this reader into the
 * landscape reader and back, and then into a reopened reader.
 */
package com.zentadex.details;

import static com.zentadex.QuranSteps.drawer;
import static com.zentadex.QuranSteps.openReader;
import static com.zentadex.QuranSteps.row;
import static com.zentadex.QuranSteps.run;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.main.R;
import com.utils.Utils;
import com.zentadex.list.Keys;
import com.zentadex.photoview.PhotoView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** The page reader of the bundled edition, opened from the edition list. Pager items run from the last page (item 0) to page 1 (item 115). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h780dp-xhdpi")
public class QuranActivityTest {

    @Test
    public void pagesRightToLeftWithBarsThemeLandscapeAndTheSavedPage() throws Exception {
        // The controller is kept, not just the activity, so the reader can later be paused,
        // stopped, restarted and destroyed like a real activity.
        ActivityController<QuranActivity> controller = openReader();
        QuranActivity reader = controller.get();
        ViewPager pager = reader.findViewById(R.id.pager);
        // One pager item per page, 116 in all.
        assertEquals(116, pager.getAdapter().getCount());
        // The reader opens at item 113, page 3, and announces that page's title in a toast
        // straight away.
        assertEquals(113, pager.getCurrentItem());
        assertEquals("পারা ১:১  আল-ফাতিহা ১ - ৭", ShadowToast.getTextOfLatestToast());
        // Page views are looked up by an id equal to their pager position, here 113.
        PhotoView page = pager.findViewById(113);
        assertTrue(page.isZoomable());
        assertNotNull(page.getDrawable());

        // the bars hide after 5 s; a tap on the page shows them, the next one hides them
        View toolbar = reader.findViewById(R.id.toolbar);
        // Letting 5.2 s pass goes beyond the 5 s hide delay, so the bars are gone before the taps
        // start toggling them.
        run(5200);
        assertEquals(View.GONE, toolbar.getVisibility());
        page.performClick();
        assertEquals(View.VISIBLE, toolbar.getVisibility());
        page.performClick();
        assertEquals(View.GONE, toolbar.getVisibility());

        // Each turn of the pager shows the new page's title, here for item 112.
        pager.setCurrentItem(112);
        assertEquals("পারা ৩:১  আল-বাকারা ১ - ২৮৬", ShadowToast.getTextOfLatestToast());

        shadowOf(reader).clickMenuItem(R.id.day_night_mode);
        // The theme change is posted, so 100 ms are run before the stored key_theme and the black
        // (0xFF000000) page background are read.
        run(100);
        assertEquals("theme_dark", Utils.getString(reader, "key_theme"));
        assertEquals(0xFF000000, ((ColorDrawable) pager.findViewById(112).getBackground()).getColor());

        // landscape shows the same page; the reader comes back to the page turned to there
        reader.findViewById(R.id.ivLandscape).performClick();
        // The landscape reader is started with the same pages folder as this one.
        Intent landscapeIntent = shadowOf(reader).getNextStartedActivity();
        assertEquals(reader.getIntent().getStringExtra(Keys.KEY_QURAN_PAGES_FOLDER_NAME), landscapeIntent.getStringExtra(Keys.KEY_QURAN_PAGES_FOLDER_NAME));
        // Pausing and stopping the portrait reader before the landscape one starts mirrors the
        // real hand-over, so resume logic runs later.
        controller.pause().stop();
        ActivityController<QuranActivityLandscape> landscape = Robolectric.buildActivity(QuranActivityLandscape.class, landscapeIntent).setup();
        ViewPager landscapePager = landscape.get().findViewById(R.id.pager);
        // The landscape pager opens at the portrait reader's item, 112.
        assertEquals(112, landscapePager.getCurrentItem());
        landscapePager.setCurrentItem(111);
        landscape.pause().stop().destroy();
        // After the landscape reader, turned to 111, is destroyed, the portrait reader picks up
        // 111 on resume.
        controller.restart().start().resume();
        assertEquals(111, pager.getCurrentItem());

        // the page is kept: the reader opens at it again
        Intent again = reader.getIntent();
        controller.pause().stop().destroy();
        // A new reader built from the same intent opens at 111 again, so the page outlives the
        // destroyed activity.
        ViewPager reopened = Robolectric.buildActivity(QuranActivity.class, again).setup().get().findViewById(R.id.pager);
        assertEquals(111, reopened.getCurrentItem());
    }

    @Test
    public void drawerJumpsToAVerseAParaPageAndABookmark() throws Exception {
        QuranActivity reader = openReader().get();
        ViewPager pager = reader.findViewById(R.id.pager);

        drawer(reader, true);
        ListView suras = reader.findViewById(R.id.navSuraList);
        // The sura list has one row per sura, 114 rows.
        assertEquals(114, suras.getCount());
        // Row 111 lists four verses; picking row 2 of them jumps the pager to item 2, a page near
        // the end.
        suras.performItemClick(null, 111, 0);
        ListView verses = reader.findViewById(R.id.verseList);
        assertEquals(4, verses.getCount());
        verses.performItemClick(null, 2, 0);
        drawer(reader, false);
        // The jump is checked only once the drawer is closed again.
        assertEquals(2, pager.getCurrentItem());
        assertEquals("পারা ৩০:৩৫  আল-ইখলাস ১ - ৪", ShadowToast.getTextOfLatestToast());

        drawer(reader, true);
        // paraListText switches the drawer from suras to paras.
        reader.findViewById(R.id.paraListText).performClick();
        RecyclerView paras = reader.findViewById(R.id.paraRecyclerView);
        RecyclerView pages = reader.findViewById(R.id.pagesRecyclerView);
        row(paras, 29).findViewById(R.id.tvParaPage).performClick();
        // Para row 29, the 30th para, lists 37 pages. That matches the last page's title, para 30
        // page 37.
        assertEquals(37, pages.getAdapter().getItemCount());
        // Page row 5 of that para is its 6th page, as the toast "৩০:৬" shows.
        row(pages, 5).findViewById(R.id.tvParaPage).performClick();
        drawer(reader, false);
        assertEquals("পারা ৩০:৬  আল-মুতাফফিফীন ১ - ৩৬", ShadowToast.getTextOfLatestToast());

        drawer(reader, true);
        reader.findViewById(R.id.paraListText).performClick();
        row(paras, 1).findViewById(R.id.tvParaPage).performClick();
        // Para row 1 lists no pages at all.
        assertEquals("para 2 starts on the page of para 3", 0, pages.getAdapter().getItemCount());
        reader.findViewById(R.id.btnOk).performClick();
        drawer(reader, false);
        // With no page row chosen, btnOk jumps to item 112, the item whose title reads para 3 page
        // 1.
        assertEquals(112, pager.getCurrentItem());

        reader.findViewById(R.id.ivBookmark).performClick();
        // A bookmark is stored as the pager item wrapped in bars, "|112|".
        assertEquals("|112|", Utils.getString(reader, "KEY_BOOKMARK"));
        // Turning away to item 50 makes the later jump back to 112 observable.
        pager.setCurrentItem(50);
        drawer(reader, true);
        reader.findViewById(R.id.bookmarkListText).performClick();
        RecyclerView bookmarks = reader.findViewById(R.id.rvBookmark);
        View bookmark = row(bookmarks, 0);
        // The bookmark row shows the same title as the toast, with a line break in place of the
        // two spaces.
        assertEquals("পারা ৩:১\nআল-বাকারা ১ - ২৮৬", ((TextView) bookmark.findViewById(R.id.tvBookmark)).getText().toString());
        bookmark.performClick();
        drawer(reader, false);
        assertEquals(112, pager.getCurrentItem());
    }

    /** The page title follows the page index (last verse of each page) and the paras' first pages. */
    @Test
    public void pageTitlesFollowThePageIndexAndBookmarksToggleOnePagerItem() throws Exception {
        QuranActivity reader = openReader().get();
        ViewPager pager = reader.findViewById(R.id.pager);
        // Each pair is a pager item and the title toast expected for it. Items 1 and 0 are the
        // last two pages, and item 0 spans two suras.
        String[][] titles = {
                {"112", "পারা ৩:১  আল-বাকারা ১ - ২৮৬"},
                {"111", "পারা ৪:১  আলে ইমরান ১ - ২০০"},
                {"1", "পারা ৩০:৩৬  আল-ফালাক ১ - ৩"},
                {"0", "পারা ৩০:৩৭  আল-ফালাক ৪ - আন-নাস ৬"}};
        for (String[] title : titles) {
            pager.setCurrentItem(Integer.parseInt(title[0]));
            assertEquals(title[1], ShadowToast.getTextOfLatestToast());
        }
        // Clearing the recorded toasts lets the next check see that turning to item 114, page 2,
        // shows no toast at all.
        ShadowToast.reset();
        pager.setCurrentItem(114);
        assertNull("the opening pages have no title", ShadowToast.getTextOfLatestToast());

        View bookmark = reader.findViewById(R.id.ivBookmark);
        pager.setCurrentItem(11);
        bookmark.performClick();
        pager.setCurrentItem(111);
        bookmark.performClick();
        // Bookmarks are appended in the order they were added, each wrapped in its own bars.
        assertEquals("|11||111|", Utils.getString(reader, "KEY_BOOKMARK"));
        pager.setCurrentItem(11);
        // Tapping the bookmark icon on an already bookmarked item removes only that entry and says
        // so in a toast.
        bookmark.performClick();
        assertEquals("Bookmark Removed", ShadowToast.getTextOfLatestToast());
        assertEquals("|111|", Utils.getString(reader, "KEY_BOOKMARK"));
    }
}
