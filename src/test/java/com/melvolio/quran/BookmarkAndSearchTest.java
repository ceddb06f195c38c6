/*
 * Tests the Quran module's bookmark list and word search. Bookmarks are added from the verse list
 * of sura 114, then shown, shared, played and removed one by one until the empty view appears.
 * Word search filters a Bengali word list, counts hits per translator, and highlights the word in
 * the result verses. The Arabic pane does the same on the Arabic text. Storage must be granted
 * before searching. Without it, tapping a word waits until the permission result arrives and then
 * goes on.
 */
package com.melvolio.quran;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.TestServer;
import com.main.R;
import com.melvolio.quran.necessary.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class BookmarkAndSearchTest {

    @Test
    public void bookmarkedVersesAreListedWithPlayShareAndRemove() throws Exception {
        // Storage is granted first, since both the verse list and the audio playback here need it.
        Quran.grantStorage();
        Activity index = Quran.index();
        VersesListActivity2 verses = Quran.verses(index, 114);
        // Rows 0 and 4 are verses 1 and 5 of sura 114.
        Quran.row(verses, R.id.list_view, 0).findViewById(R.id.bookmarkView).performClick();
        Quran.row(verses, R.id.list_view, 4).findViewById(R.id.bookmarkView).performClick();

        shadowOf(index).clickMenuItem(R.id.bookmark);
        Activity bookmarks = Quran.next(index);
        ListView list = bookmarks.findViewById(R.id.list_view);
        // The bookmark list is filled in the background, so the test waits until both bookmarks
        // are present.
        assertTrue(TestServer.await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2));
        // Row 1 is verse 5, so the bookmarks are listed in verse order.
        View second = Quran.row(bookmarks, R.id.list_view, 1);
        assertEquals("(আন-নাস-৫)", Quran.text(second, R.id.suraView));
        assertEquals("যে মানুষের অন্তরে কুমন্ত্রণা দেয়,", Quran.text(second, R.id.view_verses_others));

        second.findViewById(R.id.shareView).performClick();
        // The share text is the Arabic verse, then a bracketed sura name and verse number on its
        // own line, a blank line, and the translation.
        assertEquals("الَّذِي يُوَسْوِسُ فِي صُدُورِ النَّاسِ\n [ আন-নাস - ৫ ]\n\nযে মানুষের অন্তরে কুমন্ত্রণা দেয়,", Quran.shared(bookmarks));

        File audio = Quran.freshAudio(114, 5);
        second.findViewById(R.id.playView).performClick();
        // Playback succeeds once bytes are written to the verse's audio file.
        assertTrue(TestServer.await(() -> audio.length() > 0));

        Quran.row(bookmarks, R.id.list_view, 0).findViewById(R.id.bookmarkView).performClick();
        assertTrue(TestServer.await(() -> list.getAdapter().getCount() == 1));
        // Removing verse 1 clears its stored bookmark value. The key for 114:1 is "bookmark6231".
        assertEquals("", Utils.getString(bookmarks, "bookmark6231"));
        Quran.row(bookmarks, R.id.list_view, 0).findViewById(R.id.bookmarkView).performClick();
        TestServer.idle(500);
        assertEquals(View.GONE, list.getVisibility());
        // With the last bookmark gone, the list is hidden and the empty-state view is shown in its
        // place.
        assertEquals(View.VISIBLE, bookmarks.findViewById(R.id.no_item_view).getVisibility());
    }

    @Test
    public void wordSearchFiltersWordsCountsHitsPerTranslatorAndHighlightsResults() throws Exception {
        Quran.grantStorage();
        Activity index = Quran.index();
        shadowOf(index).clickMenuItem(R.id.search);
        Activity words = Quran.next(index);
        ListView bangla = words.findViewById(R.id.searchListView);
        // With no text typed, all sixteen sample words are listed.
        assertEquals(16, bangla.getAdapter().getCount());
        ((TextView) words.findViewById(R.id.autoCompleteView)).setText("মা");
        // Typing "মা" leaves a single matching word.
        assertEquals(1, bangla.getAdapter().getCount());
        assertEquals("মানুষ", bangla.getAdapter().getItem(0));

        Activity counts = Quran.tap(words, R.id.searchListView, 0);
        assertTrue(counts instanceof SearchCountingActivity);
        // Both translators contain this word, so both are listed with their hit counts.
        assertEquals(2, ((ListView) counts.findViewById(R.id.searchListView)).getAdapter().getCount());
        View muhi = Quran.row(counts, R.id.searchListView, 0);
        assertEquals("সহজ অনুবাদ (নমুনা)", Quran.text(muhi, R.id.translator_name));
        // Counts are shown in Bengali digits, so ৫ means 5.
        assertEquals("৫", Quran.text(muhi, R.id.count_number));

        // Row 1 is the second translator. Its results screen reports 5 verses in the title.
        Activity results = Quran.tap(counts, R.id.searchListView, 1);
        assertEquals("মানুষ বিষয়ে ৫ টি আয়াত পাওয়া গেছে", ((TextView) results.findViewById(R.id.titleView)).getText().toString());
        assertEquals(5, ((ListView) results.findViewById(R.id.listView)).getAdapter().getCount());
        View first = Quran.row(results, R.id.listView, 0);
        Spanned translation = (Spanned) ((TextView) first.findViewById(R.id.view_verses_others)).getText();
        assertEquals("বল, আমি মানুষের রবের আশ্রয় নিচ্ছি,", translation.toString());
        // The first red span must cover exactly the searched word inside the translation.
        ForegroundColorSpan red = translation.getSpans(0, translation.length(), ForegroundColorSpan.class)[0];
        assertEquals("মানুষ", translation.subSequence(translation.getSpanStart(red), translation.getSpanEnd(red)).toString());
        first.findViewById(R.id.shareView).performClick();
        assertTrue(Quran.shared(results).endsWith("[ আন-নাস - 1 ]\nবল, আমি মানুষের রবের আশ্রয় নিচ্ছি,"));
        first.findViewById(R.id.bookmarkView).performClick();
        // Bookmarking 114:1 from the results stores its id 6231 under the key that carries the
        // same id.
        assertEquals("6231", Utils.getString(results, "bookmark6231"));
        File audio = Quran.freshAudio(114, 1);
        first.findViewById(R.id.playView).performClick();
        assertTrue(TestServer.await(() -> audio.length() > 0));

        // The Arabic pane searches the Arabic text.
        words.findViewById(R.id.arabicButton).performClick();
        ((TextView) words.findViewById(R.id.ArabicautoCompleteView)).setText("أح");
        ListView arabic = words.findViewById(R.id.searchListViewarabic);
        // The Arabic pane has its own input box and list, filtered on Arabic text.
        assertEquals("أحد", arabic.getAdapter().getItem(0));
        Activity arabicResults = Quran.tap(words, R.id.searchListViewarabic, 0);
        assertEquals(2, ((ListView) arabicResults.findViewById(R.id.listView)).getAdapter().getCount());
        View ikhlas = Quran.row(arabicResults, R.id.listView, 0);
        Spanned verse = (Spanned) ((TextView) ikhlas.findViewById(R.id.view_verses_ara)).getText();
        red = verse.getSpans(0, verse.length(), ForegroundColorSpan.class)[0];
        assertEquals("أحد", verse.subSequence(verse.getSpanStart(red), verse.getSpanEnd(red)).toString());
    }

    @Test
    public void hitCountsAreGivenPerTranslatorLeavingOutTranslatorsWithoutTheWord() throws Exception {
        Activity index = Quran.index();
        shadowOf(index).clickMenuItem(R.id.search);
        Activity words = Quran.next(index);
        ((TextView) words.findViewById(R.id.autoCompleteView)).setText("অনি");

        // Storage not granted yet: the word opens its results once the user allows it.
        assertEquals(null, Quran.tap(words, R.id.searchListView, 0));
        Quran.grantStorage();
        // The grant is delivered with request code 0, and the screen answers by opening the counts
        // it held back.
        words.onRequestPermissionsResult(0, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_GRANTED});
        Activity granted = Quran.next(words);
        assertTrue(granted instanceof SearchCountingActivity);
        Activity single = Quran.tap(granted, R.id.searchListView, 0);
        assertEquals("অনিষ্ট বিষয়ে ৫ টি আয়াত পাওয়া গেছে", ((TextView) single.findViewById(R.id.titleView)).getText().toString());

        // Now that storage is granted, tapping the word opens the counts directly.
        Activity counts = Quran.tap(words, R.id.searchListView, 0);
        // Only one translator is listed, because translators without the word are left out.
        assertEquals(1, ((ListView) counts.findViewById(R.id.searchListView)).getAdapter().getCount());
        View muhi = Quran.row(counts, R.id.searchListView, 0);
        assertEquals("সহজ অনুবাদ (নমুনা)", Quran.text(muhi, R.id.translator_name));
        assertEquals("৫", Quran.text(muhi, R.id.count_number));

        ((TextView) words.findViewById(R.id.autoCompleteView)).setText("মন্");
        counts = Quran.tap(words, R.id.searchListView, 0);
        View sorol = Quran.row(counts, R.id.searchListView, 0);
        assertEquals("সরল ভাবানুবাদ (নমুনা)", Quran.text(sorol, R.id.translator_name));
        assertEquals(1, ((ListView) counts.findViewById(R.id.searchListView)).getAdapter().getCount());
    }
}
