/*
 * Tests the search path opened from the reader's menu. Tests the Arabic word list and its prefix
 * filter. Tests the verse results for a chosen word, with highlight, bookmark, share and per-verse
 * audio. Tests the Bangla results screen started directly. The chosen word passes between screens
 * through the static Constants.KEY_SEARCH, which the test also sets itself for the Bangla screen.
 * Each next screen is built from the intent the previous one started.
 */
package com.zentadex.details;

import static com.zentadex.QuranSteps.openReader;
import static com.zentadex.QuranSteps.runUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.ListView;
import android.widget.TextView;

import com.AppStart;
import com.main.R;
import com.utils.Utils;
import com.zentadex.QuranSteps;
import com.zentadex.utils.Constants;
import com.zentadex.utils.Downloader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h780dp-xhdpi")
public class SearchListActivityTest {

    @Test
    public void arabicWordsFilterByPrefixAndTheirVersesAreHighlightedBookmarkedPlayedAndShared() throws Exception {
        QuranSteps.deleteTree(new File(Downloader.ROOT, "Hafizi_Quran"));
        QuranSteps.audio();
        // Storage permissions are granted up front so the audio download is not held up by a
        // permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ComponentName sharer = new ComponentName("org.example.share", "org.example.share.Share");
        ShadowPackageManager packages = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        // Registering an activity that accepts plain-text ACTION_SEND gives the share chooser a
        // target to resolve.
        packages.addActivityIfNotPresent(sharer);
        IntentFilter send = new IntentFilter(Intent.ACTION_SEND);
        send.addCategory(Intent.CATEGORY_DEFAULT);
        send.addDataType("text/plain");
        packages.addIntentFilterForActivity(sharer, send);

        QuranActivity reader = openReader().get();
        shadowOf(reader).clickMenuItem(R.id.searchMenu);
        // AppStart.nextOwnActivity takes the intent the reader started, so the search screen
        // receives exactly what the menu sent.
        ActivityController<SearchListActivity> searchController = Robolectric.buildActivity(SearchListActivity.class, AppStart.nextOwnActivity(reader)).setup();
        SearchListActivity search = searchController.get();
        ListView words = search.findViewById(R.id.searchListViewarabic);
        // The word list fills asynchronously, so the test waits until it has rows.
        runUntil(() -> words.getAdapter() != null && words.getCount() > 0);
        assertEquals(63, words.getCount());
        AutoCompleteTextView box = search.findViewById(R.id.ArabicautoCompleteView);
        box.setText("الرح");
        // Typing a prefix narrows the 63 words to the two that start with it.
        assertEquals(2, words.getCount());
        assertEquals("الرحيم", words.getAdapter().getItem(1));

        words.performItemClick(null, 0, 0);
        // Tapping a word stores it in the static Constants.KEY_SEARCH, which the results screen
        // reads.
        assertEquals("الرحمن", Constants.KEY_SEARCH);
        // The search screen is only stopped, not destroyed, so it can be restarted later with the
        // same views.
        searchController.pause().stop();
        ActivityController<ArabicSearchDetailsActivity> resultsController = Robolectric.buildActivity(ArabicSearchDetailsActivity.class, AppStart.nextOwnActivity(search)).setup();
        ArabicSearchDetailsActivity results = resultsController.get();
        ListView verses = results.findViewById(R.id.listView);
        runUntil(() -> verses.getAdapter() != null);
        // Running 100 ms after the adapter appears lets the rows lay out, so getChildAt finds
        // them.
        QuranSteps.run(100);
        assertEquals(2, verses.getCount());
        assertEquals("কুরআনের 2 জায়গায় الرحمن শব্দটি পাওয়া গেছে", ((TextView) results.findViewById(R.id.titleView)).getText().toString());
        View first = verses.getChildAt(0);
        assertEquals("(আল-ফাতিহা - 1)", ((TextView) first.findViewById(R.id.suraView)).getText().toString());
        Spanned verse = (Spanned) ((TextView) first.findViewById(R.id.view_verses_ara)).getText();
        ForegroundColorSpan red = verse.getSpans(0, verse.length(), ForegroundColorSpan.class)[0];
        assertEquals(Color.RED, red.getForegroundColor());
        // Exactly the searched word is coloured red inside the verse text.
        assertEquals("الرحمن", verse.subSequence(verse.getSpanStart(red), verse.getSpanEnd(red)).toString());

        first.findViewById(R.id.bookmarkView).performClick();
        // The bookmark tap stores "1" under the key bookmark1.
        assertEquals("1", Utils.getString(results, "bookmark1"));
        first.findViewById(R.id.shareView).performClick();
        // Sharing starts a chooser, so the shared text is in the intent wrapped as EXTRA_INTENT.
        Intent share = shadowOf(results).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        // The shared reference uses Bangla digits, while the row shows the verse number in Latin
        // digits.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("\n(আল-ফাতিহা - ১)\nপরম করুণাময়, অসীম দয়ালু আল্লাহর নামে শুরু করছি।"));
        String port = System.getProperty("http.proxyPort");
        System.setProperty("http.proxyPort", "9"); // this first download fails: the row is ready to play again
        verses.getChildAt(1).findViewById(R.id.playView).performClick();
        runUntil(() -> "Download failed".equals(ShadowToast.getTextOfLatestToast()));
        // Restoring the saved proxy port lets the second download go through.
        System.setProperty("http.proxyPort", port);
        assertEquals("Download failed", ShadowToast.getTextOfLatestToast());
        verses.getChildAt(1).findViewById(R.id.playView).performClick();
        // The second result row plays verse 3 of sura 1, saved in the JABER folder.
        File third = new File(Downloader.ROOT, "Hafizi_Quran/JABER/001/003.mp3");
        runUntil(third::exists);
        assertTrue(third.length() > 0);

        // back to the word list: the whole list again once the box is cleared
        resultsController.pause().stop().destroy();
        searchController.restart().start().resume();
        // Clearing the box brings back the full list of 63 words.
        box.setText("");
        assertEquals(63, words.getCount());

        // nothing starts the Bangla results; started directly they show the verses whose translation has the word
        Constants.KEY_SEARCH = "দয়ালু";
        // Built without an intent, the Bangla screen relies only on the static search word set
        // just above.
        BanglaSearchDetailsActivity bangla = Robolectric.buildActivity(BanglaSearchDetailsActivity.class).setup().get();
        ListView banglaVerses = bangla.findViewById(R.id.listView);
        runUntil(() -> banglaVerses.getAdapter() != null);
        QuranSteps.run(100);
        assertEquals(2, banglaVerses.getCount());
        // The second match is sura 1 verse 3, shown with a Bangla digit.
        assertEquals("(আল-ফাতিহা - ৩)", ((TextView) banglaVerses.getChildAt(1).findViewById(R.id.suraView)).getText().toString());
    }
}
