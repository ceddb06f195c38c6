/*
 * Exercises the verse list of a sura (VersesListActivity2) and the screens it opens: row content,
 * share, bookmark toggle, the translator, reciter and font dialogs, single-verse and range
 * playback, the reading-mode switch, commentary and drawer links, and Downloader.getFile when a
 * folder is blocked. Most tests open the list through Quran.verses, which grants storage, starts
 * the stub server and turns tilawat mode off. Audio tests first delete the target file with
 * Quran.freshAudio, so a nonzero length proves a download arrived, and read the activity's private
 * player fields by reflection to see what plays. ShadowMediaPlayer's info provider and exception
 * table set each player's duration and preparation failures.
 */
package com.melvolio.quran;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.media.MediaPlayer;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.util.TypedValue;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;

import com.TestServer;
import com.github.clans.fab.FloatingActionMenu;
import com.main.R;
import com.melvolio.quran.necessary.Constants;
import com.melvolio.quran.necessary.Downloader;
import com.melvolio.quran.necessary.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
public class VerseListTest {

    @Test
    public void verseListShowsEachVerseAndSharesBookmarksAndSwitchesTranslatorReciterAndFont() throws Exception {
        VersesListActivity2 verses = Quran.verses(1);
        // Advancing the main looper by one second runs the posted and delayed work, after which
        // the fab menu is expected to be open.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(((FloatingActionMenu) verses.findViewById(R.id.fabMenu)).isOpened());
        // Row 0 of sura 1 holds verse 1: sura label, Arabic, transliteration and the default
        // Bangla translation in separate views; Quran.text gives "" for any hidden one.
        View first = Quran.row(verses, R.id.list_view, 0);
        assertEquals("(আল-ফাতিহা - ১)", Quran.text(first, R.id.suraView));
        assertEquals("بِسْمِ اللَّهِ الرَّحْمَٰنِ الرَّحِيمِ", Quran.text(first, R.id.view_verses_ara));
        assertEquals("বিসমিল্লাহির রাহমানির রাহীম।", Quran.text(first, R.id.tvTransliteration));
        assertEquals("পরম করুণাময়, অসীম দয়ালু আল্লাহর নামে শুরু করছি।", Quran.text(first, R.id.view_verses_others));

        first.findViewById(R.id.shareView).performClick();
        // The shared text joins Arabic, the bracketed label and the translation with newlines; the
        // transliteration is left out.
        assertEquals("بِسْمِ اللَّهِ الرَّحْمَٰنِ الرَّحِيمِ\n(আল-ফাতিহা - ১)\nপরম করুণাময়, অসীম দয়ালু আল্লাহর নামে শুরু করছি।",
                Quran.shared(verses));

        // The first click stores "1" under bookmark1 and toasts; the second click on the same row
        // clears it back to an empty string, so the button toggles.
        first.findViewById(R.id.bookmarkView).performClick();
        assertEquals("1", Utils.getString(verses, "bookmark1"));
        assertEquals("বুকমার্কে যোগ করা হয়েছে", ShadowToast.getTextOfLatestToast());
        first.findViewById(R.id.bookmarkView).performClick();
        assertEquals("", Utils.getString(verses, "bookmark1"));

        verses.findViewById(R.id.fabTranslator).performClick();
        // The translator dialog offers 2 entries; picking index 1 stores "bnSorol" as the
        // translation table, and a freshly bound row shows the other wording.
        ListView translators = ((AlertDialog) Quran.dialog()).getListView();
        assertEquals(2, translators.getAdapter().getCount());
        translators.performItemClick(null, 1, 1);
        assertEquals("bnSorol", Utils.getString(verses, Constants.PREFS_TRANSLATION_TABLE));
        assertEquals("দয়াময়, দয়ালু আল্লাহর নামে।", Quran.text(Quran.row(verses, R.id.list_view, 0), R.id.view_verses_others));

        verses.findViewById(R.id.fabChangeQari).performClick();
        Dialog reciters = Quran.dialog();
        // Checking Jaber and confirming stores the reciter preference and also rewrites the static
        // Constants.RECITER_FOLDER, which Downloader paths use.
        reciters.findViewById(R.id.jaberCheckbox).performClick();
        reciters.findViewById(R.id.buttonok).performClick();
        assertEquals(Constants.reciterJaber, Utils.getReciterValue(verses, Constants.KEY_RECITER));
        assertEquals("JABER/", Constants.RECITER_FOLDER);

        verses.findViewById(R.id.fabFontSize).performClick();
        Dialog font = Quran.dialog();
        ((SeekBar) font.findViewById(R.id.seekBar_bn)).setProgress(12);
        assertEquals(22, Utils.getMyInt(verses, "bangla_font_size"));
        TextView translation = Quran.row(verses, R.id.list_view, 0).findViewById(R.id.view_verses_others);
        float sp = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 22 * 1.29f, verses.getResources().getDisplayMetrics());
        assertEquals(sp, translation.getTextSize(), 0.5f);
    }

    @Test
    public void theChosenTranslatorIsKeptWhenTheSuraIsOpenedAgain() throws Exception {
        Quran.grantStorage();
        // One index serves both verse lists, so the second list can only know the translator from
        // what the first stored.
        Activity index = Quran.index();
        VersesListActivity2 verses = Quran.verses(index, 1);
        verses.findViewById(R.id.fabTranslator).performClick();
        ((AlertDialog) Quran.dialog()).getListView().performItemClick(null, 1, 1);
        verses.finish();
        // The first list is finished, so the translation shown here comes from the stored table,
        // not from the old activity.
        VersesListActivity2 again = Quran.verses(index, 1);
        assertEquals("দয়াময়, দয়ালু আল্লাহর নামে।", Quran.text(Quran.row(again, R.id.list_view, 0), R.id.view_verses_others));
    }

    @Test
    public void thePreviousSuraArrowAfterABookmarkTapOpensTheSuraBefore() throws Exception {
        // Sura 114 is the last; after a bookmark tap on its first row, Prev must still open sura
        // 113, passed as the string "113".
        VersesListActivity2 verses = Quran.verses(114);
        Quran.row(verses, R.id.list_view, 0).findViewById(R.id.bookmarkView).performClick();
        verses.findViewById(R.id.imgPrev).performClick();
        Activity before = Quran.next(verses);
        assertEquals("113", before.getIntent().getStringExtra("key_sura_id"));
        assertEquals("(আল-ফালাক - ১)", Quran.text(Quran.row(before, R.id.list_view, 0), R.id.suraView));
    }

    @Test
    public void playingOneVerseDownloadsItsRecitationIntoTheAppFolderAndPlaysIt() throws Exception {
        // Row 1 is verse 2; the expected file lies in the MAHER folder under Quran_APP, with sura
        // and verse padded to three digits.
        VersesListActivity2 verses = Quran.verses(112);
        File verse2 = Quran.freshAudio(112, 2);
        View row = Quran.row(verses, R.id.list_view, 1);
        row.findViewById(R.id.playView).performClick();
        assertTrue(TestServer.await(() -> verse2.length() > 0));
        assertTrue(verse2.getPath().endsWith("/Quran_APP/MAHER/112/002.mp3"));
        // Downloading a verse also leaves a .nomedia marker in the sura folder.
        assertTrue(new File(verse2.getParentFile(), ".nomedia").exists());
        // Single-verse playback is held in the private field mediaPlayer, read by reflection;
        // range playback uses mMediaPlayer instead (see playing).
        Field player = VersesListActivity2.class.getDeclaredField("mediaPlayer");
        player.setAccessible(true);
        assertTrue(TestServer.await(() -> {
            try {
                MediaPlayer mp = (MediaPlayer) player.get(verses);
                return mp != null && mp.isPlaying();
            } catch (IllegalAccessException e) {
                throw new AssertionError(e);
            }
        }));
        // The player's data source is the downloaded file's absolute path, so the local copy is
        // what plays.
        assertEquals(DataSource.toDataSource(verse2.getAbsolutePath()), shadowOf((MediaPlayer) player.get(verses)).getDataSource());
    }

    @Test
    public void numberDialogChecksTheRangeThenPlaysItVerseByVerse() throws Exception {
        // Sura 113 has 5 verses, so the range dialog fills "5" as the upper end.
        VersesListActivity2 verses = Quran.verses(113);
        File[] files = {Quran.freshAudio(113, 1), Quran.freshAudio(113, 2), Quran.freshAudio(113, 3)};
        verses.findViewById(R.id.fabPlayVerses).performClick();
        Quran.dialog().findViewById(R.id.layout_play_verse).performClick();
        // No reciter chosen yet: the reciter dialog comes first (Maher preselected).
        Quran.dialog().findViewById(R.id.buttonok).performClick();
        // Confirming the reciter dialog with nothing changed stores Maher.
        assertEquals(Constants.reciterMaher, Utils.getReciterValue(verses, Constants.KEY_RECITER));
        Dialog range = Quran.dialog();
        EditText from = range.findViewById(R.id.edittext);
        EditText to = range.findViewById(R.id.edittext_to);
        assertEquals("5", to.getText().toString());
        View ok = range.findViewById(R.id.button);

        // Invalid input is caught in this order: empty fields give "Fill input", an end of 6 past
        // 5 verses gives "Limit exceded", and a start of 3 after an end of 2 gives "Invalid
        // range"; the dialog stays open each time.
        ok.performClick();
        assertEquals("Fill input", ShadowToast.getTextOfLatestToast());
        from.setText("1");
        to.setText("6");
        ok.performClick();
        assertEquals("Limit exceded", ShadowToast.getTextOfLatestToast());
        from.setText("3");
        to.setText("2");
        ok.performClick();
        assertEquals("Invalid range", ShadowToast.getTextOfLatestToast());
        assertTrue(range.isShowing());

        from.setText("1");
        to.setText("3");
        // A valid range of 1 to 3 closes the dialog, shows the player bar, and downloads every
        // verse in the range.
        ok.performClick();
        assertTrue(!range.isShowing());
        assertEquals(View.VISIBLE, verses.findViewById(R.id.play_verses).getVisibility());
        assertTrue(TestServer.await(() -> files[0].length() > 0 && files[1].length() > 0 && files[2].length() > 0));
    }

    @Test
    public void backwardInARepeatedRangeStepsOneVerseBack() throws Exception {
        VersesListActivity2 verses = Quran.verses(113);
        File[] files = {Quran.freshAudio(113, 1), Quran.freshAudio(113, 2), Quran.freshAudio(113, 3)};
        // Each file gets one byte so its length is already nonzero when playback starts.
        for (File file : files) java.nio.file.Files.write(file.toPath(), new byte[]{1});
        // A 60000 ms duration keeps each verse playing, so only the forward and backward clicks
        // move the position.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        playRange(verses, 1, 3, true);
        assertTrue(TestServer.await(() -> playing(verses, files[0])));
        verses.findViewById(R.id.forward).performClick();
        assertTrue(TestServer.await(() -> playing(verses, files[1])));
        verses.findViewById(R.id.forward).performClick();
        assertTrue(TestServer.await(() -> playing(verses, files[2])));
        // From verse 3 of a repeated range of 1 to 3, backward steps to verse 2, not to the range
        // start.
        verses.findViewById(R.id.backward).performClick();
        assertTrue(TestServer.await(() -> playing(verses, files[1])));
    }

    @Test
    public void aVerseThatCannotBePreparedHidesThePlayerBarWithoutACrash() throws Exception {
        VersesListActivity2 verses = Quran.verses(113);
        File first = Quran.freshAudio(113, 1);
        // Preparing verse 1's path now throws IOException, once the file has been downloaded.
        ShadowMediaPlayer.addException(DataSource.toDataSource(first.getAbsolutePath()), new IOException("unreadable"));
        List<Throwable> crashes = new CopyOnWriteArrayList<>();
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        // Any uncaught exception on any thread is collected instead of ending the run; the finally
        // block restores the previous handler.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crashes.add(e));
        try {
            playRange(verses, 1, 2, false);
            assertTrue(TestServer.await(() -> first.length() > 0));
            // Idling 500 ms lets the failed preparation be handled before the bar and the crash
            // list are checked.
            TestServer.idle(500);
            assertEquals(View.GONE, verses.findViewById(R.id.play_verses).getVisibility());
            assertTrue(String.valueOf(crashes), crashes.isEmpty());
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(before);
        }
    }

    @Test
    public void theReadingModeSwitchSwapsTheListForTheReadingPane() throws Exception {
        VersesListActivity2 verses = Quran.verses(1);
        CheckBox readingMode = verses.findViewById(R.id.checked);
        readingMode.setChecked(true);
        assertEquals(View.VISIBLE, verses.findViewById(R.id.readingLayout).getVisibility());
        // isShown also checks ancestors, so it is false once the list or any parent is hidden.
        assertFalse(verses.findViewById(R.id.list_view).isShown());
        readingMode.setChecked(false);
        assertTrue(verses.findViewById(R.id.list_view).isShown());
    }

    @Test
    public void aVerseFileIsNamedEvenWhenItsFolderCannotBeMade() throws Exception {
        File folder = Quran.freshAudio(112, 1).getParentFile();
        // The folder is emptied and removed so that a plain file can take its name.
        for (File file : folder.listFiles()) file.delete();
        folder.delete();
        // A plain file where the folder goes: neither the folder nor its .nomedia marker can be made.
        assertTrue(folder.createNewFile());
        try {
            // Even with the folder blocked, getFile still returns the path inside it.
            assertEquals(new File(folder, "001.mp3"), Downloader.getFile("112", "001.mp3", false, Constants.RECITER_FOLDER));
        } finally {
            // Removing the plain file lets later tests create the folder again.
            folder.delete();
        }
    }

    /** Starts verse-by-verse playback of a range from the play menu's number dialog. */
    private static void playRange(VersesListActivity2 verses, int from, int to, boolean repeat) {
        // Three dialogs follow in turn: the play menu, the reciter dialog (confirmed as
        // preselected), then the range dialog; each Quran.dialog idles 100 ms and returns the
        // latest one.
        verses.findViewById(R.id.fabPlayVerses).performClick();
        Quran.dialog().findViewById(R.id.layout_play_verse).performClick();
        Quran.dialog().findViewById(R.id.buttonok).performClick();
        Dialog range = Quran.dialog();
        ((EditText) range.findViewById(R.id.edittext)).setText(String.valueOf(from));
        ((EditText) range.findViewById(R.id.edittext_to)).setText(String.valueOf(to));
        ((CheckBox) range.findViewById(R.id.check_repeat)).setChecked(repeat);
        range.findViewById(R.id.button).performClick();
    }

    /** Whether verse-by-verse playback is playing this file now. */
    private static boolean playing(VersesListActivity2 verses, File file) {
        try {
            Field field = VersesListActivity2.class.getDeclaredField("mMediaPlayer");
            field.setAccessible(true);
            MediaPlayer mp = (MediaPlayer) field.get(verses);
            // True only while the range player exists, is playing, and its data source is this
            // file's absolute path.
            return mp != null && mp.isPlaying() && DataSource.toDataSource(file.getAbsolutePath()).equals(shadowOf(mp).getDataSource());
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void commentaryOpensFromTheDetailsIconTheTikaLinkAndTheDrawer() throws Exception {
        VersesListActivity2 verses = Quran.verses(1);
        // Row 4 is verse 5.
        View verse5 = Quran.row(verses, R.id.list_view, 4);
        verse5.findViewById(R.id.detailsView).performClick();
        Activity details = Quran.next(verses);
        assertEquals("আল-ফাতিহা, আয়াতঃ ৫", ((TextView) details.findViewById(R.id.toolbar_title)).getText().toString());
        assertTrue(Quran.text(details.getWindow().getDecorView(), R.id.tvTika).contains("সম্পূর্ন আয়াতের টীকাঃ- ইবাদত ও সাহায্য প্রার্থনা"));
        assertTrue(Quran.text(details.getWindow().getDecorView(), R.id.tvMulniti).startsWith("মূলনীতিঃ ইবাদত কেবল আল্লাহর"));
        // This view is hidden or empty for verse 5, since Quran.text returns "" for both.
        assertEquals("", Quran.text(details.getWindow().getDecorView(), R.id.tvBykhkha));
        details.findViewById(R.id.fab).performClick();
        String shared = Quran.shared(details);
        assertTrue(shared, shared.startsWith("আল-ফাতিহা, আয়াতঃ ৫\n\nإِيَّاكَ نَعْبُدُ"));
        // The shared text puts the title first, a blank line, then the Arabic; the principle's
        // label sits on a line of its own.
        assertTrue(shared, shared.contains("\n\nমূলনীতিঃ \nইবাদত কেবল আল্লাহর"));

        // The noted word of verse 4 is a red link to its notes.
        View verse4 = Quran.row(verses, R.id.list_view, 3);
        Spanned translation = (Spanned) ((TextView) verse4.findViewById(R.id.view_verses_others)).getText();
        // Verse 4's translation has exactly one link, spanning the noted word; its onClick opens a
        // notes screen that lists that word's note and another.
        ClickableSpan[] links = translation.getSpans(0, translation.length(), ClickableSpan.class);
        assertEquals(1, links.length);
        assertEquals("মালিক", translation.subSequence(translation.getSpanStart(links[0]), translation.getSpanEnd(links[0])).toString());
        links[0].onClick(verse4);
        String notes = Quran.text(Quran.next(verses).getWindow().getDecorView(), R.id.tvTika);
        assertTrue(notes, notes.contains("[মালিক] টীকাঃ মালিক অর্থ অধিপতি") && notes.contains("[ইয়াওমিদ্দীন] টীকাঃ"));

        // The drawer names the sura and links the verses that have explanations and links.
        DrawerLayout drawer = verses.findViewById(R.id.drawer_layout);
        // Opened without animation, so the drawer's texts can be read at once.
        drawer.openDrawer(verses.findViewById(R.id.left_drawer), false);
        assertTrue(Quran.text(drawer, R.id.tvNamkoron).contains("এই সূরার নাম আল-ফাতিহা"));
        Spanned explained = (Spanned) ((TextView) drawer.findViewById(R.id.tvBaykkha)).getText();
        // Verses 1 and 2 have explanations, listed as "1, 2, " with one link per number; the
        // second link opens verse 2, passed as the string extra ayat.
        assertEquals("1, 2, ", explained.toString());
        ClickableSpan[] verseLinks = explained.getSpans(0, explained.length(), ClickableSpan.class);
        assertEquals(2, verseLinks.length);
        verseLinks[1].onClick(drawer);
        Activity second = Quran.next(verses);
        assertEquals("2", second.getIntent().getStringExtra("ayat"));
        assertTrue(Quran.text(second.getWindow().getDecorView(), R.id.tvBykhkha).startsWith("ব্যাখ্যাঃ সব প্রশংসার প্রকৃত মালিক"));
    }
}
