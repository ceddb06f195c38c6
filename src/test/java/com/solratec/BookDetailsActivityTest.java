/*
 * Walks the book screens from the offline book list: a combined book opens a list of sub-books,
 * and the reader shows a grid of items, a chapter drawer with search, and a pager with navigation,
 * font size and share controls. The tests reach the reader through openNamazBook or a sub-book
 * tap. They then use the helpers text, shown, click, page and drag, each of which lays out its
 * view first so that child rows exist. The pager is read from the static
 * ViewPagerFragment.viewPager once the reader has opened a page, so it only refers to the page
 * most recently opened.
 */
package com.solratec;

import static com.dordalor.BookScreens.layout;
import static com.dordalor.BookScreens.rows;
import static com.dordalor.BookScreens.tapRow;
import static com.dordalor.BookScreens.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.AppStart;
import com.TestServer;
import com.dordalor.BookScreens;
import com.main.R;
import com.utils.Constants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BookDetailsActivityTest {

    @Test
    public void bundledBookWithSubBooksListsThemAndOpensTheOnesWithTables() throws Exception {
        // False gives the offline list, as openNamazBook's note says. The combined book row is
        // then tapped by its name.
        Activity list = BookScreens.fromHomeTile(false);
        tapRow(rows(list), R.id.tvKitabName, R.id.linearKitab, "হাদিস সংকলন");
        // nextOwnActivity returns the intent the list started, so its title extra can be checked
        // before the sub-book screen is launched from it.
        Intent intent = AppStart.nextOwnActivity(list);
        assertEquals("হাদিস সংকলন", intent.getStringExtra("combined_book_title"));
        Activity subBooks = AppStart.launch(intent);
        RecyclerView rv = subBooks.findViewById(R.id.subBooksTitleRecyclerView);
        // The sub-books appear in adapter order, and the texts helper reads each row's
        // subBookTitleTextView.
        assertEquals(Arrays.asList("চল্লিশ হাদিস", "আদব-আখলাক", "সুন্নাত ও নফল"), texts(rv, R.id.subBookTitleTextView));

        tapRow(rv, R.id.subBookTitleTextView, 0, "সুন্নাত ও নফল");
        // A sub-book without tables opens nothing and only shows this toast. That is why the first
        // sub-book, which has tables, is tapped next.
        assertEquals("Sorry this book is not included yet!", ShadowToast.getTextOfLatestToast());
        tapRow(rv, R.id.subBookTitleTextView, 0, "চল্লিশ হাদিস");
        // follow launches the activity the sub-book screen asked for, which is the reader for that
        // sub-book.
        Activity reader = AppStart.follow(subBooks);
        assertEquals("চল্লিশ হাদিস", text(reader, R.id.toolbarTitle));
        // The reader's first grid cell is the first item of the sub-book just opened.
        assertEquals("নিয়তের হাদিস", shown(reader.findViewById(R.id.gridView)).get(0));
    }

    @Test
    public void readerShowsGridDrawerSearchAndPagesAndMarksTheLastRead() throws Exception {
        Activity reader = openNamazBook();
        assertEquals("নামাজের মাসায়েল", text(reader, R.id.toolbarTitle));
        // The grid lists all four items of the book in order, across both chapters.
        assertEquals(Arrays.asList("অজুর নিয়ত", "অজুর পরে", "নামাজে ভুল হলে", "জামাতে দেরিতে এলে"), shown(reader.findViewById(R.id.gridView)));

        // the drawer opens by itself the first time, with the chapters and the first one's items
        DrawerLayout drawer = reader.findViewById(R.id.drawer_layout);
        // The drawer is open without any tap on the first visit.
        assertTrue(drawer.isDrawerOpen(reader.findViewById(R.id.left_drawer)));
        ExpandableListView chapters = reader.findViewById(R.id.left_drawer_expand_list);
        // Flat drawer rows: the first chapter header with its two items expanded, then the second
        // chapter header collapsed.
        assertEquals(Arrays.asList("অজুর মাসায়েল", "অজুর নিয়ত", "অজুর পরে", "নামাজের মাসায়েল"), shown(chapters));

        EditText search = reader.findViewById(R.id.search);
        // Searching filters the drawer down to the matching item and the chapter that holds it.
        search.setText("ভুল");
        assertEquals(Arrays.asList("নামাজের মাসায়েল", "নামাজে ভুল হলে"), shown(reader.findViewById(R.id.left_drawer_expand_list)));
        search.setText("রোজা");
        // A search with no match empties the list and shows tvEmpty with the not-found string.
        assertEquals(View.VISIBLE, reader.findViewById(R.id.tvEmpty).getVisibility());
        assertEquals(reader.getString(R.string.hadith_not_found), text(reader, R.id.tvEmpty));
        reader.findViewById(R.id.searchClose).performClick();

        // a drawer item opens the pager at it; next and previous move through the items
        chapters = reader.findViewById(R.id.left_drawer_expand_list);
        // click fails with an AssertionError if no drawer row holds the title. Here the first
        // chapter is tapped, then its second item.
        click(chapters, "অজুর মাসায়েল");
        click(chapters, "অজুর পরে");
        // The drawer slides shut over drawn frames, so the test waits for frames until it reports
        // closed.
        assertTrue(BookScreens.awaitFrames(reader, () -> !drawer.isDrawerOpen(reader.findViewById(R.id.left_drawer))));
        ViewPager pager = ViewPagerFragment.viewPager;
        // Pager indexes run over all items: items 0 and 1 belong to the first chapter, 2 and 3 to
        // the second. Item 1 is the second item, and the toolbar shows its chapter's title.
        assertEquals(1, pager.getCurrentItem());
        assertEquals("অজুর মাসায়েল", text(reader, R.id.toolbarTitle));
        page(pager).findViewById(R.id.right_nav).performClick();
        // Moving from item 1 to item 2 crosses into the second chapter, so the toolbar title
        // changes with it.
        assertEquals(2, pager.getCurrentItem());
        assertEquals("নামাজের মাসায়েল", text(reader, R.id.toolbarTitle));
        page(pager).findViewById(R.id.left_nav).performClick();
        assertEquals(1, pager.getCurrentItem());

        // back on the grid, the last item read is marked
        reader.onBackPressed();
        // Lets the back navigation and the grid's refresh run before the cells are read.
        TestServer.idle(100);
        GridView grid = reader.findViewById(R.id.gridView);
        layout(grid);
        // The pager last showed item 1, so only cell 1 shows the last-read mark and every other
        // cell hides it.
        for (int i = 0; i < grid.getChildCount(); i++) {
            assertEquals(i == 1 ? View.VISIBLE : View.GONE, grid.getChildAt(i).findViewById(R.id.linearLastRead).getVisibility());
        }
    }

    @Test
    public void pagerWrapsRoundAtTheEndsAndFontSizeStaysWithinItsLimitsAndSharesThePage() throws Exception {
        Activity reader = openNamazBook();
        GridView grid = reader.findViewById(R.id.gridView);
        layout(grid);
        // Tapping grid cell 3, the last item, opens the pager at that item.
        grid.performItemClick(grid.getChildAt(3), 3, 0);
        TestServer.idle(100);
        ViewPager pager = ViewPagerFragment.viewPager;
        assertEquals(3, pager.getCurrentItem());
        // A drag towards the next page from the last item wraps round to item 0, and the reverse
        // drag returns to 3.
        drag(pager, -1);
        assertEquals(0, pager.getCurrentItem());
        drag(pager, +1);
        assertEquals(3, pager.getCurrentItem());

        TextView details = page(pager).findViewById(R.id.tvPagerDetails);
        // The size before one tap of plus, to prove the tap enlarges the text.
        float before = details.getTextSize();
        page(pager).findViewById(R.id.imgPlus).performClick();
        assertTrue(details.getTextSize() > before);
        // Forty more taps go past the upper limit, so the latest toast is the maximum warning.
        for (int i = 0; i < 40; i++) page(pager).findViewById(R.id.imgPlus).performClick();
        assertEquals(reader.getString(R.string.maximum_font_size_warning), ShadowToast.getTextOfLatestToast());
        // The stored title size stays under MAX_FONT_SIZE + 2, even though the taps outnumber the
        // steps left.
        assertTrue(Constants.TITLE_FONT_SIZE < Constants.MAX_FONT_SIZE + 2);
        // Sixty taps of minus reach the lower limit, and the details size stays at or above
        // MIN_FONT_SIZE.
        for (int i = 0; i < 60; i++) page(pager).findViewById(R.id.imgMinus).performClick();
        assertEquals(reader.getString(R.string.minimum_font_size), ShadowToast.getTextOfLatestToast());
        assertTrue(Constants.DETAILS_FONT_SIZE >= Constants.MIN_FONT_SIZE);

        page(pager).findViewById(R.id.imgShare).performClick();
        BookScreens.dialogWith(R.id.txtOK).findViewById(R.id.txtOK).performClick();
        // The chooser started by OK wraps the send intent as its EXTRA_INTENT.
        Intent send = shadowOf(reader).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The shared text is the item title, a blank line, then the details text.
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).startsWith("জামাতে দেরিতে এলে\n\nইমামের সালামের পর"));
    }

    /** The offline list (the home tile without a network), then its bundled book with tables. */
    static Activity openNamazBook() throws Exception {
        // Uses the offline list, then the bundled book that has tables.
        Activity list = BookScreens.fromHomeTile(false);
        tapRow(rows(list), R.id.tvKitabName, R.id.linearKitab, "নামাজের মাসায়েল");
        Activity reader = AppStart.follow(list);
        // A book with tables opens BookDetailsActivity rather than a PDF viewer.
        assertTrue(reader instanceof BookDetailsActivity);
        return reader;
    }

    static String text(Activity activity, int id) {
        // Throws ClassCastException if the id is not a TextView.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The texts a grid or the drawer shows (cells; chapters and items). */
    static List<String> shown(android.view.ViewGroup list) {
        // Lays the list out so that its visible rows exist as children.
        layout(list);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            // Each row is checked for a grid cell text, a drawer header and a drawer item, so one
            // helper serves both the grid and the drawer. Hidden texts are skipped.
            for (int id : new int[]{R.id.tvGridBase, R.id.lblListHeader, R.id.lblListItem}) {
                TextView tv = list.getChildAt(i).findViewById(id);
                if (tv != null && tv.getVisibility() == View.VISIBLE) out.add(tv.getText().toString());
            }
        }
        return out;
    }

    /** Taps the drawer row (chapter or item) with this title. */
    static void click(ExpandableListView list, String title) {
        layout(list);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (BookScreens.contains(list.getChildAt(i), title)) {
                // Children are only the visible rows, so the flat position adds the first visible
                // position. For example, first visible 0 and child 2 give flat position 2,
                // counting headers and items alike.
                int flat = list.getFirstVisiblePosition() + i;
                list.performItemClick(list.getChildAt(i), flat, list.getItemIdAtPosition(flat));
                return;
            }
        }
        throw new AssertionError(title + " not in the drawer");
    }

    /** The page the pager shows now. */
    static View page(ViewPager pager) {
        layout(pager);
        // Each page tags its title as "tvPagerTitle" plus its index, for example "tvPagerTitle3".
        // Three parent hops climb from that title to the page root, so this depends on the page
        // layout's nesting.
        return (View) pager.findViewWithTag("tvPagerTitle" + pager.getCurrentItem()).getParent().getParent().getParent();
    }

    /** A finger drag across the pager: -1 pulls towards the next page, +1 towards the previous one. */
    static void drag(ViewPager pager, int direction) {
        layout(pager);
        // All events share one down time so the pager reads them as one gesture.
        long t = SystemClock.uptimeMillis();
        float x = pager.getWidth() / 2f, y = pager.getHeight() / 2f;
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            // Ten moves of 30 px, 10 ms apart, move the finger 300 px in the given direction; -1
            // moves left.
            pager.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x + direction * i * 30, y, 0));
        }
        // Lifting 300 px away after 200 ms is a fast, long drag, past the pager's threshold for
        // changing page.
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, x + direction * 300, y, 0));
        // Lets the pager's settle scroll finish so getCurrentItem reports the new page.
        TestServer.idle(100);
    }
}
