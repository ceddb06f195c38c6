/*
 * Drives the sura and para index the way a user does, through the Quran helper: each test builds
 * the index with Quran.index(), taps rows or buttons, and hands each started activity to
 * Quran.next, then asserts on the rows and screens that come up. The first test covers the list
 * rows, the storage permission round trip, the last-read mark, the para list and the menu. The
 * second covers the tilawat reading screen, its arrows, the font dialog, para text and the switch
 * to the verse list. Storage permission and the tilawat mode preference are shared state, so when
 * grantStorage and putBoolean run decides which screen a tap opens.
 */
package com.melvolio.quran;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.pm.PackageManager;
import android.os.SystemClock;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.main.R;
import com.melvolio.quran.necessary.Constants;
import com.melvolio.quran.necessary.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class QuranIndexTest {

    @Test
    public void indexListsSurasAndParasAndOpensTheirReadingsBookmarksAndSearch() throws Exception {
        Activity index = Quran.index();
        ListView suras = index.findViewById(R.id.suraListView);
        // One row per sura, and a row's position is the sura number minus one, so row 0 is
        // al-Fatiha and row 111 is sura 112.
        assertEquals(114, suras.getAdapter().getCount());
        View fatiha = Quran.row(index, R.id.suraListView, 0);
        assertEquals("০১.", Quran.text(fatiha, R.id.view_sura_index));
        assertEquals("আল-ফাতিহা", Quran.text(fatiha, R.id.view_sura_name_bng));
        assertEquals("[সূচনা]", Quran.text(fatiha, R.id.view_meaning));

        // The first tap asks for storage; once granted, the sura opens in tilawat mode.
        assertEquals(null, Quran.tap(index, R.id.suraListView, 111));
        // The tap above returned null because no own activity was started while storage was not
        // yet granted.
        Quran.grantStorage();
        // grantPermissions only changes the shadow's permission state, so the activity's result
        // callback is called directly with request code 0; it then starts the reading screen that
        // Quran.next picks up.
        index.onRequestPermissionsResult(0, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_GRANTED});
        Activity reading = Quran.next(index);
        assertTrue(reading instanceof SuraDetailsActivity);
        // The Arabic title of al-Ikhlas confirms that position 111 opened sura 112.
        assertEquals("سورةالإخلاص", ((TextView) reading.findViewById(R.id.toolbar_title)).getText().toString());

        // Back on the index, the sura read last carries the mark.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(index);
        // The pause and resume cycle runs the index's resume path again, so rows bound afterwards
        // by Quran.row show the mark for the sura just opened.
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(index);
        assertEquals(View.VISIBLE, Quran.row(index, R.id.suraListView, 111).findViewById(R.id.ivLastRead).getVisibility());
        // Row 0 was never opened in this test, so it has no mark.
        assertEquals(View.GONE, Quran.row(index, R.id.suraListView, 0).findViewById(R.id.ivLastRead).getVisibility());

        // With tilawat mode off a sura opens its verse list.
        Utils.putBoolean(index, Constants.TELWAT_MODE_IS_ON, false);
        // Position 112 is sura 113, al-Falaq; the cast holds only because tilawat mode was turned
        // off just above.
        VersesListActivity2 verses = (VersesListActivity2) Quran.tap(index, R.id.suraListView, 112);
        assertEquals("আল-ফালাক", ((TextView) verses.findViewById(R.id.toolbar_title)).getText().toString());

        // The para button shows the second list; position p is para p + 1, so row 29 is para 30,
        // titled by its opening word.
        index.findViewById(R.id.para_button).performClick();
        ListView paras = index.findViewById(R.id.paraListView);
        assertEquals(30, paras.getAdapter().getCount());
        View last = Quran.row(index, R.id.paraListView, 29);
        assertEquals("পারা - ৩০", Quran.text(last, R.id.view_sura_index));
        assertEquals("عم", Quran.text(last, R.id.view_sura_name_ara));
        Activity para = Quran.tap(index, R.id.paraListView, 29);
        // The para number travels as a string extra: "30" for position 29.
        assertEquals("30", para.getIntent().getStringExtra("para_id"));

        shadowOf(index).clickMenuItem(R.id.bookmark);
        // A menu item starts its screen like a row tap does, so Quran.next launches it.
        assertTrue(Quran.next(index) instanceof BookMarkListActivity);
        shadowOf(index).clickMenuItem(R.id.search);
        assertTrue(Quran.next(index) instanceof SearchListActivity);
    }

    @Test
    public void tilawatShowsTheArabicWithBismillahAndNumbersPagesSurasAndResizes() throws Exception {
        // Granting storage before the index is built lets the very first tap open the reading
        // screen, in the default tilawat mode.
        Quran.grantStorage();
        Activity index = Quran.index();
        Activity ikhlas = Quran.tap(index, R.id.suraListView, 111);
        TextView text = ikhlas.findViewById(R.id.tvReading);
        // al-Ikhlas starts with the U+FDFD bismillah ligature, a newline, then verse 1 with its
        // Arabic-Indic number marker; al-Fatiha at the next check starts with the bismillah
        // written out instead.
        assertTrue(text.getText().toString(), text.getText().toString().startsWith("\uFDFD\nقُلْ هُوَ اللَّهُ أَحَدٌ﴿۱﴾ "));
        Activity fatiha = Quran.tap(index, R.id.suraListView, 0);
        assertTrue(((TextView) fatiha.findViewById(R.id.tvReading)).getText().toString().startsWith("بِسْمِ اللَّهِ"));

        // A touch shows the arrows; they open the neighbouring suras.
        text.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 10, 10, 0));
        // The touch at (10, 10) on the reading text is what makes the arrows visible.
        assertEquals(View.VISIBLE, ikhlas.findViewById(R.id.imgNext).getVisibility());
        ikhlas.findViewById(R.id.imgNext).performClick();
        Activity falaq = Quran.next(ikhlas);
        // The reading screen carries the sura as the int extra suraID, 113 after Next from 112.
        assertEquals(113, falaq.getIntent().getIntExtra("suraID", 0));
        assertTrue(((TextView) falaq.findViewById(R.id.tvReading)).getText().toString().contains("الْفَلَقِ﴿۱﴾"));
        // The font dialog stores the new size and applies it.
        falaq.findViewById(R.id.fabFontSize).performClick();
        Dialog font = Quran.dialog();
        SeekBar seekBar = font.findViewById(R.id.seekBar_ar);
        // setProgress fires only onProgressChanged, so onStopTrackingTouch is called directly;
        // progress 30 is then stored as 40.
        seekBar.setProgress(30);
        shadowOf(seekBar).getOnSeekBarChangeListener().onStopTrackingTouch(seekBar);
        assertEquals(40, Utils.getMyInt(falaq, "arabic_font_size"));
        TextView falaqText = falaq.findViewById(R.id.tvReading);
        // The stored 40 shows as 56sp here, compared within half a pixel.
        float sp = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 56, falaq.getResources().getDisplayMetrics());
        assertEquals(sp, falaqText.getTextSize(), 0.5f);

        // A para shows each of its suras with its name and bismillah.
        index.findViewById(R.id.para_button).performClick();
        // Position 29 is para 30, which holds several suras, each headed by its name and the
        // bismillah and ending with verse 6 of an-Nas.
        Activity amma = Quran.tap(index, R.id.paraListView, 29);
        String para = ((TextView) amma.findViewById(R.id.tvReading)).getText().toString();
        assertTrue(para, para.contains("سورة الإخلاص"));
        assertTrue(para, para.contains("\uFDFD"));
        assertTrue(para, para.contains("مِنَ الْجِنَّةِ وَالنَّاسِ﴿۶﴾"));
        // Para 13 ends with sura Ibrahim; al-Hijr opens para 14.
        String thirteen = ((TextView) Quran.tap(index, R.id.paraListView, 12).findViewById(R.id.tvReading)).getText().toString();
        // Position 12 is para 13: it must contain Ibrahim's heading but stop before al-Hijr's.
        assertTrue(thirteen, thirteen.contains("سورة إبراهيم") && !thirteen.contains("سورة الحجر"));

        // falaq is still alive, so a new touch shows its arrows again, and Prev goes from 113 to
        // 112.
        falaq.findViewById(R.id.tvReading).dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 10, 10, 0));
        falaq.findViewById(R.id.imgPrev).performClick();
        Activity back = Quran.next(falaq);
        assertEquals(112, back.getIntent().getIntExtra("suraID", 0));

        // Translation mode leaves tilawat for the verse list of the same sura.
        back.findViewById(R.id.fabReadingMode).performClick();
        // Translation mode passes the sura as the string extra key_sura_id; the getBoolean default
        // of true means the next check fails if the mode was never written.
        assertEquals("112", Quran.next(back).getIntent().getStringExtra("key_sura_id"));
        assertEquals(false, Utils.getBoolean(back, Constants.TELWAT_MODE_IS_ON, true));
    }
}
