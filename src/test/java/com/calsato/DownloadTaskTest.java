/*
 * Checks the download dialog that a talk row opens when the talk's file is on disk but is not
 * recorded as downloaded. A shared setup plants a 1000-byte stray file, slows the network and taps
 * the row, leaving the dialog mid-download. One test lets the download finish and checks the file,
 * the stored offline list and the row. The other closes the dialog halfway and checks that nothing
 * is left.
 */
package com.calsato;

import static com.dalravik.Talks.click;
import static com.dalravik.Talks.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import com.dalravik.Talks;
import com.main.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class DownloadTaskTest {
    private final File file = Talks.talkFile("boyan-4.mp3");
    private Activity talks;
    private View progress;

    /**
     * A speaker's talk whose file is on the device but not known as downloaded (a broken earlier
     * download): the row's tap downloads it again in the download dialog, here on a slow line.
     */
    private Talks.SlowNetwork tapTalkWithAStrayFile() throws Exception {
        Activity home = Talks.home();
        // Storage writing is granted up front, so the row's tap leads straight to the download.
        shadowOf(home.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        talks = Talks.speaker(Talks.talksTile(home), "আব্দুল করিম");
        Talks.await(() -> Talks.shows(talks, 5, "যাকাতের হিসাব — বয়ান 4"));
        file.getParentFile().mkdirs();
        // The stray file is 1000 zero bytes at the path where the talk is saved.
        Files.write(file.toPath(), new byte[1000]);
        Talks.SlowNetwork network = new Talks.SlowNetwork(64 * 1024);
        click(Talks.row(talks, 0));
        Dialog dialog = ShadowDialog.getLatestDialog();
        progress = dialog.findViewById(R.id.layoutDownloading);
        assertTrue(Talks.await(() -> progress.getVisibility() == View.VISIBLE));
        // Mid-download the dialog shows a two-digit percentage from 10% to 99%, and the megabytes
        // done out of 0.15.
        assertTrue(text(progress, R.id.precentageTextView), text(progress, R.id.precentageTextView).matches("[1-9][0-9]%"));
        assertTrue(text(progress, R.id.downloadedTextView), text(progress, R.id.downloadedTextView).matches("0\\.0[1-9]/0\\.15MB"));
        return network;
    }

    @Test
    public void redownloadShowsPercentAndMegabytesAndTheResultReachesTheList() throws Exception {
        try (Talks.SlowNetwork network = tapTalkWithAStrayFile()) {
            network.release();
            assertTrue(Talks.await(() -> ShadowDialog.getLatestDialog().findViewById(R.id.layout_play_verse) != null));
        }
        // The full length has replaced the 1000-byte stray file, the talk is in the stored offline
        // list, and its row's play button is no longer clickable.
        assertEquals(417 * 38 * 10, file.length());
        assertTrue(talks.getSharedPreferences("offline_Audio", 0).getString("audio_json_data", "").contains("যাকাতের হিসাব — বয়ান 4"));
        assertFalse(Talks.row(talks, 0).findViewById(R.id.audioPlayImageButton).isClickable());
    }

    @Test
    public void closingTheDialogHalfwayLeavesNoFile() throws Exception {
        try (Talks.SlowNetwork network = tapTalkWithAStrayFile()) {
            Dialog dialog = ShadowDialog.getLatestDialog();
            click(dialog.findViewById(R.id.iv_close));
            assertFalse(dialog.isShowing());
            // The line is released only after the dialog closes, so the rest of the data arrives
            // after the dialog is gone; the extra waits give late writes time to land.
            network.release();
            Talks.play(1000);
            com.TestServer.idle(1000);
        }
        // Neither the partial download nor the stray file remains, and the offline list stays
        // empty.
        assertFalse(file.exists());
        assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.layout_play_verse) == null);
        assertEquals("", talks.getSharedPreferences("offline_Audio", 0).getString("audio_json_data", ""));
    }
}
