/*
 * Tests the streaming player dialog opened from a speaker's talk list. Before each test both
 * playback modes are turned off and the second row's "Audio Streaming" entry opens the player,
 * whose dialog root is kept. The tests wait on playing(), which needs the title shown and the seek
 * bar visible and moving. They then check an unreachable stream, the Bangla times, download,
 * stepping and sharing. They also check replay after the end and the repeat and continuous-play
 * switches.
 */
package com.dalravik;

import static com.dalravik.Talks.click;
import static com.dalravik.Talks.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.SeekBar;

import com.main.R;
import com.utils.Constants;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class PlayerTest {
    private Activity talks;
    private View player;

    @Before
    public void streamTheSecondTalkOfASpeaker() throws Exception {
        // Both mode flags are static, so they are cleared here and each test starts with neither
        // repeat nor continuous play.
        Constants.REPEAT_BUTTON_CLICK = false;
        Constants.CONTINUE_PLAY_BUTTON_CLICK = false;
        talks = Talks.speaker(Talks.talksTile(Talks.home()), "আব্দুল করিম");
        Talks.await(() -> Talks.shows(talks, 5, "যাকাতের হিসাব — বয়ান 4"));
        // The player's setup task runs in step with the device clock: it attaches its prepared
        // listener only after prepareAsync, so a clock run ahead of it would lose the event.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        click(Talks.row(talks, 1));
        Talks.menu("Audio Streaming");
        // Several dialogs may be showing; the player is the one that holds R.id.audioTitle.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.findViewById(R.id.audioTitle) != null) player = dialog.getWindow().getDecorView();
        }
    }

    private boolean playing(String title) {
        // Progress above 0 means the audio has actually started, not merely been selected.
        return text(player, R.id.audioTitle).equals(title) && player.findViewById(R.id.playerSeekBar).getVisibility() == View.VISIBLE
                && ((SeekBar) player.findViewById(R.id.playerSeekBar)).getProgress() > 0;
    }

    /** A talk whose stream can't be read says so instead of buffering for ever. */
    @Test
    public void aTalkThatCannotBeReachedIsReported() throws Exception {
        assertTrue(Talks.await(() -> playing("ঈমানের মূল কথা — বয়ান 7")));
        String stubPort = System.getProperty("http.proxyPort");
        // Port 9 makes the next request fail; the old value is restored in finally so later
        // requests reach the stub server again.
        System.setProperty("http.proxyPort", "9");
        try {
            click(player.findViewById(R.id.forward));
            Talks.play(200);
        } finally {
            System.setProperty("http.proxyPort", stubPort);
        }
        assertEquals("Audio could not be loaded", ShadowToast.getTextOfLatestToast());
        // The failure ends with a toast and with the buffering spinner hidden.
        assertEquals(View.GONE, player.findViewById(R.id.bufferProgress).getVisibility());
    }

    @Test
    public void streamsWithBanglaTimesStepsThroughTheListDownloadsAndShares() throws Exception {
        assertTrue(Talks.await(() -> playing("ঈমানের মূল কথা — বয়ান 7")));
        assertEquals("আব্দুল করিম", text(player, R.id.audioPlace));
        // The second talk is five seconds long; its played time moves with the clock but stops
        // while paused.
        assertEquals("০০:০৫", text(player, R.id.tv_time));
        Talks.play(2000);
        assertEquals("০০:০২", text(player, R.id.tv_time_duration));
        click(player.findViewById(R.id.play));
        Talks.play(1000);
        assertEquals("০০:০২", text(player, R.id.tv_time_duration));

        File file = Talks.talkFile("boyan-7.mp3");
        click(player.findViewById(R.id.tvDownload));
        // The download is done when the file reaches its full length and the download dialog
        // status flag is set.
        assertTrue(Talks.await(() -> file.length() == 417 * 38 * 6 && Constants.DOWNLOAD_DIALOG_STATUS));
        assertTrue(talks.getSharedPreferences("offline_Audio", 0).getString("audio_json_data", "").contains("ঈমানের মূল কথা — বয়ান 7"));
        assertFalse(Talks.row(talks, 1).findViewById(R.id.audioPlayImageButton).isClickable());

        click(player.findViewById(R.id.forward));
        assertTrue(Talks.await(() -> playing("যাকাতের হিসাব — বয়ান 10")));
        click(player.findViewById(R.id.forward));
        click(player.findViewById(R.id.forward));
        // From বয়ান 10, two more forward taps reach বয়ান 13, the end of the list, where one more
        // tap only toasts.
        assertTrue(Talks.await(() -> playing("ঈমানের মূল কথা — বয়ান 13")));
        click(player.findViewById(R.id.forward));
        assertEquals("Next Boyan not available", ShadowToast.getTextOfLatestToast());
        // Four backward taps lead back to বয়ান 4, the first talk; one more tap only toasts.
        for (int i = 0; i < 4; i++) click(player.findViewById(R.id.backward));
        assertTrue(Talks.await(() -> playing("যাকাতের হিসাব — বয়ান 4")));
        click(player.findViewById(R.id.backward));
        assertEquals("Previous Boyan Not Available", ShadowToast.getTextOfLatestToast());

        click(player.findViewById(R.id.tvShare));
        Intent chooser = shadowOf(talks.getApplication()).getNextStartedActivity();
        // Sharing starts a chooser whose wrapped intent carries the talk's download address as
        // text.
        assertEquals("http://www.app-host.example/wp-content/uploads/audios/boyan-4.mp3",
                ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));
    }

    /** With neither repeat nor continuous play, a finished talk starts again from its beginning on play. */
    @Test
    public void aFinishedTalkPlaysAgainWhenPlayIsTapped() throws Exception {
        assertTrue(Talks.await(() -> playing("ঈমানের মূল কথা — বয়ান 7")));
        // Player keeps its MediaPlayer in a private field, which is read here by reflection.
        Field field = Player.class.getDeclaredField("mediaPlayer");
        field.setAccessible(true);
        // As on a device, a call that the player's state does not allow throws.
        shadowOf((MediaPlayer) field.get(Player.getInstance(false))).setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.ASSERT);
        // Six seconds runs past the end of the five-second talk, so play is tapped on a finished
        // player. With ASSERT, any call that state does not allow fails the test, and 1500 ms
        // later one second has been played from the start.
        Talks.play(6000);
        click(player.findViewById(R.id.play));
        Talks.play(1500);
        assertEquals("০০:০১", text(player, R.id.tv_time_duration));
    }

    @Test
    public void repeatAndContinuousPlayExcludeEachOther() throws Exception {
        assertTrue(Talks.await(() -> playing("ঈমানের মূল কথা — বয়ান 7")));
        click(player.findViewById(R.id.repeat));
        // Turning continuous play on after repeat switches repeat off.
        click(player.findViewById(R.id.continuousPlay));
        assertTrue(Constants.CONTINUE_PLAY_BUTTON_CLICK);
        assertFalse(Constants.REPEAT_BUTTON_CLICK);
        Talks.play(6000);
        // In continuous mode the end of the talk moves playback on to the next one, বয়ান 10.
        assertTrue(Talks.await(() -> playing("যাকাতের হিসাব — বয়ান 10")));

        click(player.findViewById(R.id.repeat));
        assertTrue(Constants.REPEAT_BUTTON_CLICK);
        assertFalse(Constants.CONTINUE_PLAY_BUTTON_CLICK);
        Talks.play(9000);
        // With repeat on, after nine more seconds বয়ান 10 is still playing and its progress is
        // back under 2000, so it has started over.
        assertTrue(Talks.await(() -> playing("যাকাতের হিসাব — বয়ান 10") && ((SeekBar) player.findViewById(R.id.playerSeekBar)).getProgress() < 2000));
    }
}
