/*
 * Tests recitation started from the reader's play button. The flow is a reciter dialog, then a
 * verse-range dialog, then download and playback checked through files on disk and the toasts
 * shown while waiting. The reader opens on page 3, where sura 1 has seven verses. One test plays a
 * repeated range and then a whole sura; the other checks range validation and the question of
 * which sura to play on a two-sura page. Before each test the downloaded Hafizi_Quran folders
 * under both download roots are deleted, so every download starts from nothing.
 */
package com.zentadex.details;

import static com.zentadex.QuranSteps.dialogWith;
import static com.zentadex.QuranSteps.openReader;
import static com.zentadex.QuranSteps.runUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.main.R;
import com.zentadex.QuranSteps;
import com.zentadex.utils.Constants;
import com.zentadex.utils.Downloader;
import com.zentadex.utils.DownloaderTaskVerse;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.List;

/** Recitation from the reader's play button, on page 3 (sura 1, seven verses), as the edition list opens it. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h780dp-xhdpi")
public class QuranExtraMethodTest {

    @Before
    public void nothingDownloadedYet() {
        QuranSteps.deleteTree(new File(DownloaderTaskVerse.ROOT, "Hafizi_Quran"));
        QuranSteps.deleteTree(new File(Downloader.ROOT, "Hafizi_Quran"));
        // Called after the folders are cleared, before any reader is opened.
        QuranSteps.audio();
    }

    @Test
    public void chosenReciterRecitesAVerseRangeWithRepeatAndAWholeSura() throws Exception {
        QuranActivity reader = openReader().get();
        reader.findViewById(R.id.ivPlay).performClick();
        // dialogWith returns the showing dialog that holds the given view, here the reciter
        // choice.
        Dialog reciters = dialogWith(R.id.misharyCheckbox);
        reciters.findViewById(R.id.misharyCheckbox).performClick();
        reciters.findViewById(R.id.buttonok).performClick();
        // The chosen reciter's name appears in the reader's tvQari label.
        assertEquals(reader.getString(R.string.qari_mishary), ((TextView) reader.findViewById(R.id.tvQari)).getText().toString());

        Dialog range = dialogWith(R.id.edittext_to);
        // The range dialog offers verse 1 as the default start.
        assertEquals("1", ((EditText) range.findViewById(R.id.edittext)).getText().toString());
        ((EditText) range.findViewById(R.id.edittext_to)).setText("3");
        range.findViewById(R.id.checkRepeat).performClick();
        range.findViewById(R.id.button).performClick();
        File verses = new File(DownloaderTaskVerse.ROOT, "Hafizi_Quran/MISHARY");
        // runUntil returns the toasts shown while waiting; each verse played shows its sura and
        // verse number.
        List<String> toasts = runUntil(QuranSteps.turns(80));
        assertTrue(new File(verses, "Sura 001 verse 3").length() > 0);
        String played = String.join(",", toasts);
        // With repeat on, range 1–3 loops: verse 3 is followed by verse 1 again, then verse 2.
        assertTrue(played, played.contains("আল-ফাতিহা ১,আল-ফাতিহা ২,আল-ফাতিহা ৩,আল-ফাতিহা ১,আল-ফাতিহা ২"));
        // Only the chosen range is fetched, so verse 4 never reaches the disk.
        assertFalse(new File(verses, "Sura 001 verse 4").exists());

        reader.findViewById(R.id.ivPlay).performClick();
        // A tap while playing stops the recitation, so no verse toast follows within 30 turns.
        assertTrue("a tap stops the recitation", runUntil(QuranSteps.turns(30)).isEmpty());
        reader.findViewById(R.id.ivPlay).performClick();
        Dialog whole = dialogWith(R.id.checkRepeatDownload);
        whole.findViewById(R.id.checkRepeatDownload).performClick();
        // Ticking checkRepeatDownload fills the range with the whole sura, 1 to 7.
        assertEquals("7", ((EditText) whole.findViewById(R.id.edittext_to)).getText().toString());
        whole.findViewById(R.id.button).performClick();
        // A whole sura is played from a single downloaded file in a popup rather than verse by
        // verse, so the test waits for the popup's static view.
        runUntil(() -> PopupActivityMethodWithoutTranslation.popUpViewWithoutTranslation != null);
        assertTrue(new File(Constants.getRoot(), "Hafizi_Quran/TRANSLATION/MISHAR_without_translation/001.mp3").length() > 0);
        assertEquals("আল-ফাতিহা", ((TextView) PopupActivityMethodWithoutTranslation.popUpViewWithoutTranslation.findViewById(R.id.popupTitle)).getText().toString());
        assertTrue(PopupActivityMethodWithoutTranslation.mediaPlayer.isPlaying());
    }

    @Test
    public void theRangeMustLieInTheSuraAndAPageOfTwoSurasAsksWhichOne() throws Exception {
        QuranActivity reader = openReader().get();
        reader.findViewById(R.id.ivPlay).performClick();
        // The reciter dialog is confirmed with whatever is preselected.
        dialogWith(R.id.buttonok).findViewById(R.id.buttonok).performClick();
        Dialog range = dialogWith(R.id.edittext_to);
        EditText from = range.findViewById(R.id.edittext), to = range.findViewById(R.id.edittext_to);
        // Each row is from, to and the expected toast: an empty start, an end past verse 7, a
        // start of 0, and a start after the end.
        String[][] wrong = {{"", "3", "Fill input"}, {"1", "8", "Limit exceed"}, {"0", "3", "Limit exceed"}, {"5", "3", "Limit exceed"}};
        for (String[] values : wrong) {
            from.setText(values[0]);
            to.setText(values[1]);
            range.findViewById(R.id.button).performClick();
            assertEquals(values[2], ShadowToast.getTextOfLatestToast());
            // A rejected range keeps the dialog open for correction.
            assertTrue(range.isShowing());
        }
        range.findViewById(R.id.checkRepeatDownload).performClick();
        assertEquals("1", from.getText().toString());
        assertEquals("7", to.getText().toString());
        // Whole-sura mode fills 1–7 and disables the repeat option.
        assertFalse(range.findViewById(R.id.checkRepeat).isEnabled());
        range.dismiss();

        ((ViewPager) reader.findViewById(R.id.pager)).setCurrentItem(0);
        reader.findViewById(R.id.ivPlay).performClick();
        Dialog suras = dialogWith(R.id.sura_group_button);
        assertNotNull(suras);
        assertEquals("আল-ফালাক", ((RadioButton) suras.findViewById(R.id.sura_id_1)).getText().toString());
        assertEquals("আন-নাস", ((RadioButton) suras.findViewById(R.id.sura_id_2)).getText().toString());
        EditText suraFrom = suras.findViewById(R.id.edittext), suraTo = suras.findViewById(R.id.edittext_to);
        // The range follows the selected sura: verses 4–5 of the first, matching that page's
        // title, and 1–6 once the second is checked.
        assertEquals("4-5", suraFrom.getText() + "-" + suraTo.getText());
        ((RadioButton) suras.findViewById(R.id.sura_id_2)).setChecked(true);
        assertEquals("1-6", suraFrom.getText() + "-" + suraTo.getText());
    }
}
