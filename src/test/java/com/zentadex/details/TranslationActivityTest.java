/*
 * Tests the translation screen reached from the reader's translation icon. It confirms the reciter
 * dialog, enters verses 2–4, and checks that the range travels as string extras to
 * TranslationActivity. The screen lists one row per verse with Arabic text, number and Bangla
 * translation. The test also checks sharing a row and starting and stopping recitation from the
 * menu. The verse download folder is cleared first, so recitation has to download.
 */
package com.zentadex.details;

import static com.zentadex.QuranSteps.dialogWith;
import static com.zentadex.QuranSteps.openReader;
import static com.zentadex.QuranSteps.row;
import static com.zentadex.QuranSteps.runUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.main.R;
import com.zentadex.QuranSteps;
import com.zentadex.utils.DownloaderTaskVerse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h780dp-xhdpi")
public class TranslationActivityTest {

    @Test
    public void chosenVersesShowArabicNumberAndBanglaAndAreSharedAndRecited() throws Exception {
        QuranSteps.deleteTree(new File(DownloaderTaskVerse.ROOT, "Hafizi_Quran"));
        QuranSteps.audio();
        QuranActivity reader = openReader().get();
        reader.findViewById(R.id.ivBanglaTranslation).performClick();
        dialogWith(R.id.buttonok).findViewById(R.id.buttonok).performClick();
        Dialog range = dialogWith(R.id.edittext_to);
        ((EditText) range.findViewById(R.id.edittext)).setText("2");
        ((EditText) range.findViewById(R.id.edittext_to)).setText("4");
        range.findViewById(R.id.button).performClick();
        Intent intent = shadowOf(reader).getNextStartedActivity();
        // Both ends travel as strings, under the differently named keys translationStart and
        // translateEnd.
        assertEquals("2", intent.getStringExtra("translationStart"));
        assertEquals("4", intent.getStringExtra("translateEnd"));

        TranslationActivity translation = Robolectric.buildActivity(TranslationActivity.class, intent).setup().get();
        RecyclerView verses = translation.findViewById(R.id.recyclerView);
        // Verses 2 to 4 give three rows.
        assertEquals(3, verses.getAdapter().getItemCount());
        View first = row(verses, 0);
        assertEquals("الْحَمْدُ لِلَّهِ رَبِّ الْعَالَمِينَ", text(first, R.id.arabic_text));
        // The verse counter shows the verse number in Latin digits.
        assertEquals("2", text(first, R.id.ayatCounter));
        assertEquals("সমস্ত প্রশংসা আল্লাহর, যিনি সকল জগতের প্রতিপালক।", text(first, R.id.translationWord));

        first.findViewById(R.id.shareImageView).performClick();
        Intent share = shadowOf(translation).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        // The shared text is the Arabic, the number and the translation, one per line.
        assertEquals("الْحَمْدُ لِلَّهِ رَبِّ الْعَالَمِينَ\n2\nসমস্ত প্রশংসা আল্লাহর, যিনি সকল জগতের প্রতিপালক।", share.getStringExtra(Intent.EXTRA_TEXT));

        shadowOf(translation).clickMenuItem(R.id.soundPlay);
        // Recitation downloads verse by verse; once verse 4, the last of the range, exists, ten
        // more turns collect the remaining toasts.
        List<String> toasts = runUntil(() -> new File(DownloaderTaskVerse.ROOT, "Hafizi_Quran/JABER/Sura 001 verse 4").exists());
        toasts.addAll(runUntil(QuranSteps.turns(10)));
        assertTrue(toasts.toString(), toasts.contains("আল-ফাতিহা ২"));
        shadowOf(translation).clickMenuItem(R.id.soundPlay);
        // A second tap on the same menu item stops playback, so no toast follows within 30 turns.
        assertTrue("the second tap stops it", runUntil(QuranSteps.turns(30)).isEmpty());
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
