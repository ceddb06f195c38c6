/*
 * Drives the online book list: from the home tile with a network, BookListActivity loads pages of
 * books from the test server after the three bundled ones. It searches by author, topic and text,
 * reloads through pull-to-refresh or the refresh button, and pages on when scrolled to the end. A
 * server book is downloaded by tapping it, then opened from its dialog as a PDF, and shows up in
 * the offline list. BookScreens supplies the navigation, while TestServer.await and idle let the
 * asynchronous server answers arrive before each check.
 */
package com.dordalor;

import static com.dordalor.BookScreens.pick;
import static com.dordalor.BookScreens.row;
import static com.dordalor.BookScreens.rows;
import static com.dordalor.BookScreens.tapRow;
import static com.dordalor.BookScreens.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.AppStart;
import com.TestServer;
import com.main.R;
import com.utils.UrlsParams;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BookListActivityTest {

    @Test
    public void homeTileOnlineListsBundledAndServerBooksAndSearchesByDropdownsAndText() throws Exception {
        // Opening the list waits until its adapter has rows, so the first page is already loaded.
        Activity list = BookScreens.fromHomeTile(true);
        assertTrue(list instanceof BookListActivity);
        RecyclerView rv = rows(list);
        List<String> first = texts(rv, R.id.tvKitabName);
        // The first page holds 10 rows: the three bundled books followed by server books.
        assertEquals(10, first.size());
        assertEquals(Arrays.asList("নামাজের মাসায়েল", "হাদিস সংকলন", "পবিত্রতার মাসায়েল", "নামাযের গুরুত্ব — বই 8"),
                first.subList(0, 4));

        // Both dropdowns are picked before the search button, which then sends author, topic and
        // text together.
        pick(list, R.id.writerLayout, "আব্দুল করিম");
        pick(list, R.id.topicsLayout, "যাকাত");
        ((EditText) list.findViewById(R.id.etSearch)).setText("বই 1");
        list.findViewById(R.id.btnSearch).performClick();
        // The search answer arrives asynchronously, so the test waits for the row count, not a
        // fixed time.
        TestServer.await(() -> rv.getAdapter().getItemCount() == 1);
        // The text "বই 1" is matched as a substring, so "বই 10" matches; no bundled book matches
        // the filters.
        assertEquals(Arrays.asList("যাকাতের হিসাব — বই 10"), texts(rv, R.id.tvKitabName));

        // pull-to-refresh runs the search again, with the text as it is now
        ((EditText) list.findViewById(R.id.etSearch)).setText("বই");
        // The search runs again with the dropdown choices kept and the new, shorter text, which
        // widens it to two books.
        pull(list);
        TestServer.await(() -> rv.getAdapter().getItemCount() == 2);
        assertEquals(Arrays.asList("যাকাতের হিসাব — বই 4", "যাকাতের হিসাব — বই 10"), texts(rv, R.id.tvKitabName));

        // the refresh button brings back the first page of all books (reading the rows scrolls to the
        // end, which may already page on)
        list.findViewById(R.id.refreshImageButton).performClick();
        TestServer.await(() -> rv.getAdapter().getItemCount() >= 10);
        // The first ten rows after the refresh equal the first page as first loaded.
        assertEquals(first, texts(rv, R.id.tvKitabName).subList(0, 10));
    }

    @Test
    public void serverBookDownloadsWithProgressThenOpensItsDialogAndTheOfflineListHasIt() throws Exception {
        Activity list = BookScreens.fromHomeTile(true);
        RecyclerView rv = rows(list);
        String title = "নামাযের গুরুত্ব — বই 8";
        File pdf = new File(BookScreens.booksDir(), "book-8.pdf");
        // Deleting the file first makes the tap start a real download instead of opening an
        // existing book.
        pdf.delete();

        // A tap on a book that is not on the device starts its download and shows the row's
        // progress area.
        int position = tapRow(rv, R.id.tvKitabName, R.id.layoutKitabFull, title);
        assertEquals(View.VISIBLE, row(rv, position).findViewById(R.id.downloadLayout).getVisibility());
        // The download library delivers its callbacks as delayed messages, so frames are drawn
        // until the record of the finished download is stored.
        assertTrue(BookScreens.awaitFrames(list, () -> BookScreens.storedTitles(list) != null));
        assertEquals(list.getString(R.string.status_completed),
                ((TextView) row(rv, position).findViewById(R.id.tvTaskStatus)).getText().toString());
        // The saved file begins with the PDF header the test server sends.
        assertTrue(new String(java.nio.file.Files.readAllBytes(pdf.toPath()), "ISO-8859-1").startsWith("%PDF"));
        assertEquals(Arrays.asList(title), BookScreens.storedTitles(list));

        // now on the device: a tap opens the book dialog, whose "read" hands the PDF to a viewer
        tapRow(rv, R.id.tvKitabName, R.id.layoutKitabFull, title);
        TestServer.idle(200);
        // The second tap finds the file on the device and opens the book dialog instead of
        // downloading again.
        BookScreens.dialogWith(R.id.layout_play_verse).findViewById(R.id.layout_play_verse).performClick();
        Intent view = shadowOf(list).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("application/pdf", view.getType());
        // The viewer intent points at the downloaded file itself.
        assertTrue(view.getData().toString(), view.getData().toString().endsWith("/book-8.pdf"));

        // The offline button opens the offline list, which must now include the downloaded book.
        list.findViewById(R.id.offlineButton).performClick();
        Activity offline = AppStart.follow(list);
        assertTrue(offline instanceof BookListActivityOffline);
        assertTrue(texts(rows(offline), R.id.tvKitabName).contains(title));
    }

    @Test
    public void pagingKeepsTheSearchInItsUrlAndStopsAtTheLastPage() throws Exception {
        Activity list = BookScreens.fromHomeTile(true);
        RecyclerView rv = rows(list);
        // Choosing "all authors" leaves the author parameter empty, as the logged paging URL
        // checks.
        pick(list, R.id.writerLayout, "সকল লেখক");
        ((EditText) list.findViewById(R.id.etSearch)).setText("বই");
        list.findViewById(R.id.btnSearch).performClick();
        // The search results hold no bundled books, so their absence shows that the search answer
        // has replaced the first page.
        TestServer.await(() -> rv.getAdapter().getItemCount() == 10 && !texts(rv, R.id.tvKitabName).contains("হাদিস সংকলন"));

        // Scrolling to the end asks for page 2.
        scrollToEnd(rv);
        TestServer.await(() -> rv.getAdapter().getItemCount() > 10);
        // The load-more log line shows the page-2 request keeping the search parameters: paged=2,
        // empty author and category, and the search text in s.
        assertTrue(ShadowLog.getLogsForTag("DREG").stream().anyMatch(log -> log.msg.equals("onLoadMoreItems: "
                + UrlsParams.URL.URL_FETCH_BOOKS + "&paged=2&author=&category=&s=%E0%A6%AC%E0%A6%87")));
        // Further scrolls past the last page must load nothing more.
        scrollToEnd(rv);
        TestServer.idle(1000);
        scrollToEnd(rv);
        TestServer.idle(1000);
        List<String> all = texts(rv, R.id.tvKitabName);
        // 14 rows and 14 distinct titles: the last page is added once and no page is repeated.
        assertEquals(14, all.size());
        assertEquals(14, new java.util.HashSet<>(all).size());
    }

    /** A fling from the top to the bottom of the list. */
    static void scrollToEnd(RecyclerView rv) {
        // Starting from the top and laying out first gives the scroll a real distance to travel,
        // so it reaches the end and fires the load-more listener.
        rv.scrollToPosition(0);
        BookScreens.layout(rv);
        // 100 000 pixels is more than any list here is tall, so the scroll always reaches the
        // bottom.
        rv.scrollBy(0, 100_000);
    }

    /** What the pull gesture ends in: the list's refresh listener. */
    static void pull(Activity list) throws Exception {
        // Robolectric cannot perform the swipe gesture, so the listener the activity set is read
        // from SwipeRefreshLayout's private field and called directly.
        SwipeRefreshLayout layout = list.findViewById(R.id.book_pull_refresh_recyclerview);
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(layout)).onRefresh();
    }
}
