package com.dordalor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.AppStart;
import com.TestServer;
import com.lhh.ptrrv.library.PullToRefreshRecyclerView;
import com.main.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

/** The online book list: the server's pages and filters as the list parses and shows them. */
@RunWith(RobolectricTestRunner.class)
public class BookListServerTest {
    private static final String AUTHOR = "মুহাম্মাদ হাসান", TEXT = "বই 1";

    @Test
    public void pagesComeNewestFirstAndAuthorWithTextFiltersTheList() throws Exception {
        TestServer.start();
        Robolectric.setupContentProvider(com.squareup.picasso.PicassoProvider.class);
        AppStart.fromLauncher();
        BookListActivity books = (BookListActivity) AppStart.launch(new Intent(RuntimeEnvironment.getApplication(), BookListActivity.class));
        RecyclerView list = ((PullToRefreshRecyclerView) books.findViewById(R.id.book_pull_refresh_recyclerview)).getRecyclerView();
        Map<String, Long> all = booksOf(null, "");
        assertTrue(all.size() > 10);
        assertTrue(TestServer.await(() -> titles(list).size() == 10));
        List<String> first = titles(list);

        // scrolling to the end brings page 2, older than every book of page 1
        layOut(list, View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
        list.scrollBy(0, 100000);
        assertTrue(TestServer.await(() -> titles(list).size() == all.size()));
        assertEquals(new TreeSet<>(all.keySet()), new TreeSet<>(titles(list)));
        long oldestShownFirst = Long.MAX_VALUE;
        for (String title : first) oldestShownFirst = Math.min(oldestShownFirst, all.get(title));
        for (String title : all.keySet()) if (!first.contains(title)) assertTrue(all.get(title) <= oldestShownFirst);

        // an author from the dropdown and a search text
        books.findViewById(R.id.writerLayout).performClick();
        Dialog authors = ShadowDialog.getLatestDialog();
        RecyclerView rows = authors.findViewById(R.id.ddRecyclerView);
        layOut(rows, View.MeasureSpec.makeMeasureSpec(100000, View.MeasureSpec.AT_MOST));
        for (int i = 0; i < rows.getChildCount(); i++) {
            TextView row = rows.getChildAt(i).findViewById(R.id.tvValue);
            if (AUTHOR.equals(row.getText().toString())) rows.getChildAt(i).performClick();
        }
        assertFalse(authors.isShowing());
        ((EditText) books.findViewById(R.id.etSearch)).setText(TEXT);
        books.findViewById(R.id.btnSearch).performClick();
        Map<String, Long> wanted = booksOf(AUTHOR, TEXT);
        // both filters count: other authors have books with the text, the author has others without it
        assertTrue(wanted.size() > 1 && wanted.size() < booksOf(null, TEXT).size() && wanted.size() < booksOf(AUTHOR, "").size());
        assertTrue(TestServer.await(() -> new TreeSet<>(wanted.keySet()).equals(new TreeSet<>(titles(list)))));
    }

    /** Lays the list out at a screen's height, or (AT_MOST 100000) tall enough for every row. */
    private static void layOut(RecyclerView list, int heightSpec) {
        list.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY), heightSpec);
        list.layout(0, 0, list.getMeasuredWidth(), list.getMeasuredHeight());
    }

    /** The book titles of the rows, every row laid out. */
    private static List<String> titles(RecyclerView list) {
        layOut(list, View.MeasureSpec.makeMeasureSpec(100000, View.MeasureSpec.AT_MOST));
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            out.add(((TextView) list.getChildAt(i).findViewById(R.id.tvKitabName)).getText().toString());
        }
        return out;
    }

    /** Title to publishing time of the books in the stub's data by this author (any when null) with the text in the title. */
    private static Map<String, Long> booksOf(String author, String text) {
        Map<String, Long> out = new HashMap<>();
        try {
            JSONArray data = new JSONArray(new String(Files.readAllBytes(
                    Paths.get(System.getProperty("stub.data.dir"), "posts", "books.json")), StandardCharsets.UTF_8));
            for (int i = 0; i < data.length(); i++) {
                JSONObject book = data.getJSONObject(i);
                if ((author == null || author.equals(book.getString("author"))) && book.getString("post_title").contains(text)) {
                    out.put(book.getString("post_title"), book.getLong("pubdate"));
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        return out;
    }
}
