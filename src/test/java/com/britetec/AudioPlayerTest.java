/*
 * Tests the talk list's bottom audio player in one run. Four talks are recorded as downloaded, the
 * list is opened offline, and row 0 is played from its dialog. The test then checks the title and
 * Bangla times, pause and resume, the stored play/pause flag, the step buttons, seeking, going
 * back to the playing row, and stopping. Each check reads the static AudioPlayer.mediaPlayer and
 * Constants.PLAYING_AUDIO_FILE_POSITION.
 */
package com.britetec;

import static com.dalravik.Talks.click;
import static com.dalravik.Talks.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.dalravik.Talks;
import com.main.R;
import com.utils.Constants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class AudioPlayerTest {

    /**
     * Sends one touch at horizontal position x, centred vertically, with the down time and event
     * time equal, as a finger on the view would.
     */
    private static void touch(View view, int action, float x) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, view.getHeight() / 2f, 0));
    }

    @Test
    public void playsADownloadedTalkWithPauseSeekStepsGoToAndStop() throws Exception {
        Activity home = Talks.home();
        String[] titles = {"ঈমানের মূল কথা — বয়ান 1", "যাকাতের হিসাব — বয়ান 4", "ঈমানের মূল কথা — বয়ান 7", "যাকাতের হিসাব — বয়ান 10"};
        long[] dates = {1546338600L, 1650623400L, 1626345000L, 1602153000L};
        for (int i = 0; i < 4; i++) Talks.downloaded(home, 2001 + 3 * i, titles[i], dates[i], "boyan-" + (1 + 3 * i) + ".mp3", true);
        Talks.offline();
        Activity talks = Talks.talksTile(home);

        // Row 0 is expected to hold the second title, whose date value is the largest of the four,
        // so the list is checked as newest first.
        click(Talks.row(talks, 0));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.layout_play_verse));
        View panel = talks.findViewById(R.id.player_layout);
        Talks.play(200);
        assertEquals(View.VISIBLE, panel.getVisibility());
        assertEquals("যাকাতের হিসাব — বয়ান 4", text(panel, R.id.tvTitle));
        // tv_time holds the talk's length and tv_time_duration the time played, both in Bangla
        // digits; after 3000 ms the played time reads three seconds.
        assertEquals("০০:০৯", text(panel, R.id.tv_time));
        assertTrue(AudioPlayer.mediaPlayer.isPlaying());
        assertEquals(0, Constants.PLAYING_AUDIO_FILE_POSITION);
        Talks.play(3000);
        assertEquals("০০:০৩", text(panel, R.id.tv_time_duration));

        click(panel.findViewById(R.id.play));
        assertFalse(AudioPlayer.mediaPlayer.isPlaying());
        // Pausing stores "1" under playpause in the default preferences file.
        assertEquals("1", talks.getSharedPreferences(talks.getPackageName() + "_preferences", 0).getString("playpause", null));
        Talks.play(1000);
        // Paused time does not count: after another second the played time still reads three
        // seconds.
        assertEquals("০০:০৩", text(panel, R.id.tv_time_duration));
        click(panel.findViewById(R.id.play));
        assertTrue(AudioPlayer.mediaPlayer.isPlaying());

        int before = AudioPlayer.mediaPlayer.getCurrentPosition();
        touch(panel.findViewById(R.id.forward), MotionEvent.ACTION_DOWN, 10);
        touch(panel.findViewById(R.id.forward), MotionEvent.ACTION_UP, 10); // one tap, one step
        Talks.play(300);
        // Expected position is the start, plus the 2000 ms step, plus the 300 ms played meanwhile,
        // within 150 ms.
        assertEquals(before + 2000 + 300, AudioPlayer.mediaPlayer.getCurrentPosition(), 150);
        before = AudioPlayer.mediaPlayer.getCurrentPosition();
        touch(panel.findViewById(R.id.backward), MotionEvent.ACTION_DOWN, 10);
        // Backward gets only ACTION_DOWN, with no ACTION_UP, yet it still steps 2000 ms back.
        Talks.play(300);
        assertEquals(before - 2000 + 300, AudioPlayer.mediaPlayer.getCurrentPosition(), 150);

        View seekBar = panel.findViewById(R.id.playerSeekBar);
        Talks.layout(seekBar);
        touch(seekBar, MotionEvent.ACTION_DOWN, seekBar.getWidth() * 0.2f);
        touch(seekBar, MotionEvent.ACTION_UP, seekBar.getWidth() * 0.2f);
        Talks.play(100);
        // A touch at 20% of the bar's width seeks to about 2000 ms, within 500 ms.
        assertEquals(2000, AudioPlayer.mediaPlayer.getCurrentPosition(), 500);

        Talks.list(talks).scrollToPosition(3);
        Talks.play(200);
        assertTrue(((LinearLayoutManager) Talks.list(talks).getLayoutManager()).findFirstVisibleItemPosition() > 0);
        // The list is scrolled away from the playing row, and ivGoToPos brings row 0 back to the
        // top.
        click(panel.findViewById(R.id.ivGoToPos));
        Talks.play(1000);
        assertEquals(0, ((LinearLayoutManager) Talks.list(talks).getLayoutManager()).findFirstVisibleItemPosition());

        assertTrue(AudioPlayer.mediaPlayer.isPlaying());
        click(panel.findViewById(R.id.stop));
        assertEquals(View.GONE, panel.getVisibility());
        assertFalse(AudioPlayer.mediaPlayer.isPlaying());
        // Stopping hides the panel and resets the playing position to -1.
        assertEquals(-1, Constants.PLAYING_AUDIO_FILE_POSITION);
    }
}
