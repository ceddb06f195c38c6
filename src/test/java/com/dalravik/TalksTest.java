/*
 * Robolectric tests drive the talk screens through the Talks helpers against the stub server. Each
 * test starts from Talks.home(), opens the talks tile and usually a speaker, then asserts on the
 * speaker list, the talk rows, the dropdown dialogs and the intents that taps start. The offline
 * tests seed saved downloads with Talks.downloaded and make the connectivity manager report no
 * active network before they open a screen. Lists filled from the server arrive asynchronously, so
 * assertions on them go through Talks.await, which runs the main looper and the stub server until
 * the condition holds or 10 s pass.
 */
package com.dalravik;

import static com.dalravik.Talks.choose;
import static com.dalravik.Talks.click;
import static com.dalravik.Talks.list;
import static com.dalravik.Talks.text;
import static com.dalravik.Talks.textsOf;
import static com.dalravik.Talks.titles;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.AppStart;
import com.TestServer;
import com.dropdown.DropDownList;
import com.main.R;
import com.utils.Keys;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TalksTest {

    @Test
    public void talksTileListsTheSpeakersWithTalksAndOpensTheirTalks() throws Exception {
        Activity writer = Talks.talksTile(Talks.home());
        assertTrue(writer instanceof WriterActivity);
        // textsOf collects every TextView text under the recycler, so this also checks that the
        // rows carry no text other than the speaker names, in this order.
        assertEquals(Arrays.asList("আবু বকর সিদ্দিক", "আব্দুল করিম", "জামাল উদ্দিন", "মুহাম্মাদ হাসান"),
                textsOf(writer.findViewById(R.id.ddRecyclerView)));

        click(Talks.rowWithText(writer.findViewById(R.id.ddRecyclerView), "আব্দুল করিম"));
        // The intent the tap started is read without launching it, so its extras can be checked
        // before AppStart.launch turns it into the talk screen.
        Intent intent = AppStart.nextOwnActivity(writer);
        assertEquals(AudioActivityOthers.class.getName(), intent.getComponent().getClassName());
        assertTrue(intent.getBooleanExtra("online", false));
        assertTrue(intent.getBooleanExtra(Keys.WILL_SHOW_ONLINE_OFFLINE_BUTTON, false));
        Activity talks = AppStart.launch(intent);
        // shows() needs both the count and the first title, so the wait ends only once the first
        // page is bound, not while the list is still empty.
        assertTrue(Talks.await(() -> Talks.shows(talks, 5, "যাকাতের হিসাব — বয়ান 4")));
        assertEquals("আব্দুল করিম", text(talks.getWindow().getDecorView(), R.id.toolbarTitle));
        assertEquals(Arrays.asList("যাকাতের হিসাব — বয়ান 4", "ঈমানের মূল কথা — বয়ান 7", "যাকাতের হিসাব — বয়ান 10",
                "ঈমানের মূল কথা — বয়ান 1", "ঈমানের মূল কথা — বয়ান 13"), titles(talks));
        assertEquals("২২ এপ্রিল ২০২২", text(Talks.row(talks, 0), R.id.audioPostDateTextView));

        // Talks.speaker taps the same speaker screen again; this speaker opens a different
        // activity class from the one opened above.
        assertTrue(Talks.speaker(writer, "জামাল উদ্দিন") instanceof AudioActivityForMufty);
    }

    /** A list screen that asks for the dropdowns again before the first answer still lists each speaker once. */
    @Test
    public void speakersAreListedOnceWhenTheDropdownsAreAskedForTwice() throws Exception {
        Activity home = Talks.home();
        // Two requests for the dropdowns go out before either is answered, and
        // TestServer.idle(1000) lets both answers arrive; a duplicated speaker would make the list
        // longer than the four expected names.
        DropDownList.setDropDownItems(home, null);
        DropDownList.setDropDownItems(home, null);
        TestServer.idle(1000);
        Activity writer = Talks.talksTile(home);
        assertEquals(Arrays.asList("আবু বকর সিদ্দিক", "আব্দুল করিম", "জামাল উদ্দিন", "মুহাম্মাদ হাসান"),
                textsOf(writer.findViewById(R.id.ddRecyclerView)));
    }

    @Test
    public void searchByTopicAndTextThenAllSpeakersPageByPage() throws Exception {
        Activity talks = Talks.speaker(Talks.talksTile(Talks.home()), "আব্দুল করিম");
        Talks.await(() -> Talks.shows(talks, 5, "যাকাতের হিসাব — বয়ান 4"));

        click(talks.findViewById(R.id.topicsLayout));
        assertEquals(Arrays.asList("সকল বিষয়", "ঈমান ও আকীদা", "যাকাত"), Talks.entries());
        // The topic choice and the search text "10" apply together, so the search narrows the five
        // talks to one.
        choose("যাকাত");
        ((EditText) talks.findViewById(R.id.etSearch)).setText("10");
        click(talks.findViewById(R.id.btnSearch));
        assertTrue(Talks.await(() -> Talks.shows(talks, 1, "যাকাতের হিসাব — বয়ান 10")));

        click(talks.findViewById(R.id.writerLayout));
        choose("সকল বক্তা");
        TestServer.idle(500);
        click(talks.findViewById(R.id.topicsLayout));
        choose("সকল বিষয়");
        ((EditText) talks.findViewById(R.id.etSearch)).setText("");
        click(talks.findViewById(R.id.btnSearch));
        // The unfiltered list over all speakers first holds 10 rows; scrolling far past its end
        // loads the next page, which brings the total to 14.
        assertTrue(Talks.await(() -> list(talks).getAdapter().getItemCount() == 10));
        list(talks).scrollBy(0, 100_000);
        assertTrue(Talks.await(() -> list(talks).getAdapter().getItemCount() == 14));
        // This title heads জামাল উদ্দিন's own list in the last test, so the all-speakers list is
        // checked to leave out that speaker's talks.
        assertFalse(titles(talks).contains("নামাযের গুরুত্ব — আলোচনা 8"));

        // Scrolling back to row 0 puts the list at its top, where Talks.pull starts its drag.
        Talks.row(talks, 0);
        ((EditText) talks.findViewById(R.id.etSearch)).setText("শান্তি");
        // The refresh uses the search text that is showing, which is why the list shrinks to the
        // two matching talks.
        Talks.pull(talks);
        assertTrue(Talks.await(() -> Talks.shows(talks, 2, "পরিবারে শান্তি — বয়ান 11")));
        assertEquals(Arrays.asList("পরিবারে শান্তি — বয়ান 11", "পরিবারে শান্তি — বয়ান 5"), titles(talks));
    }

    @Test
    public void rowNotOnTheDeviceDownloadsWithPauseStartAndClearThenPlaysSharesAndDeletes() throws Exception {
        Activity talks = Talks.speaker(Talks.talksTile(Talks.home()), "আব্দুল করিম");
        Talks.await(() -> Talks.shows(talks, 5, "যাকাতের হিসাব — বয়ান 4"));
        File file = Talks.talkFile("boyan-4.mp3");
        String status = talks.getString(R.string.tasks_manager_demo_status_progress);
        // Each response through this line stops after 64 KiB until release(), so the download
        // stays in progress long enough to cancel and pause; closing the line restores the stub's
        // proxy port and lets held responses finish.
        try (Talks.SlowNetwork network = new Talks.SlowNetwork(64 * 1024)) {
            // Tapping a row opens its popup menu, and Talks.menu taps the download entry in the
            // topmost window.
            click(Talks.row(talks, 0));
            Talks.menu("Download Audio");
            assertTrue(Talks.await(() -> text(Talks.row(talks, 0), R.id.tvTaskStatus).equals(status)));
            assertEquals(View.VISIBLE, Talks.row(talks, 0).findViewById(R.id.downloadLayout).getVisibility());
            click(Talks.row(talks, 0).findViewById(R.id.ivClose));
            Talks.play(100);
            assertEquals(talks.getString(R.string.tasks_manager_demo_status_not_downloaded), text(Talks.row(talks, 0), R.id.tvTaskStatus));

            // On a talk not on the device, the play button starts the download again.
            click(Talks.row(talks, 0).findViewById(R.id.audioPlayImageButton));
            assertTrue(Talks.await(() -> text(Talks.row(talks, 0), R.id.tvTaskStatus).equals(status)));
            click(Talks.row(talks, 0).findViewById(R.id.ivAction));
            assertTrue(Talks.await(() -> text(Talks.row(talks, 0), R.id.tvTaskStatus).equals(talks.getString(R.string.tasks_manager_demo_status_paused))));
            // While paused on the held line, no file exists yet under the talk's name.
            assertFalse(file.exists());
            network.release();
            // A paused download only records its pause after its blocked read returns; resuming
            // before then is taken for a second download of a paused task and ends in error, so
            // the test waits until no download thread is left.
            assertTrue(Talks.await(() -> !Talks.downloading())); // the paused downloads stop, long before a user taps again
            click(Talks.row(talks, 0).findViewById(R.id.ivAction));
            // The file must reach 158460 bytes and the play button must stop taking clicks, both
            // in the same wait.
            assertTrue(Talks.await(() -> file.length() == 417 * 38 * 10 && !Talks.row(talks, 0).findViewById(R.id.audioPlayImageButton).isClickable()));
        }
        // A finished download also adds the talk to the saved offline list in the offline_Audio
        // preferences.
        String saved = talks.getSharedPreferences("offline_Audio", 0).getString("audio_json_data", "");
        assertTrue(saved, saved.contains("যাকাতের হিসাব — বয়ান 4"));

        String link = "http://www.app-host.example/wp-content/uploads/audios/boyan-4.mp3";
        click(Talks.row(talks, 0));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.layout_share));
        Intent chooser = shadowOf(talks.getApplication()).getNextStartedActivity();
        // The share tap starts a chooser; the link travels in EXTRA_TEXT of the intent wrapped
        // inside it.
        assertEquals(link, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));

        click(Talks.row(talks, 0));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.layout_delete));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Talks.idle();
        // Confirming the delete removes the file, drops the saved entry and makes the play button
        // clickable again.
        assertFalse(file.exists());
        assertFalse(talks.getSharedPreferences("offline_Audio", 0).getString("audio_json_data", "").contains("বয়ান 4"));
        assertTrue(Talks.row(talks, 0).findViewById(R.id.audioPlayImageButton).isClickable());
    }

    @Test
    public void downloadedTalksOfflineNewestFirstFromTheOfflineButtonAndTheTalksTile() throws Exception {
        Activity home = Talks.home();
        Talks.downloaded(home, 2001, "ঈমানের মূল কথা — বয়ান 1", 1546338600L, "boyan-1.mp3", true);
        Talks.downloaded(home, 2008, "নামাযের গুরুত্ব — বয়ান 8", 1671705000L, "boyan-8.mp3", true);
        // This entry is saved without its file; it is missing from the expected list, so the
        // offline screen leaves out saved talks whose file is gone.
        Talks.downloaded(home, 2004, "যাকাতের হিসাব — বয়ান 4", 1650623400L, "boyan-4.mp3", false);
        // The larger pubdate of boyan-8 puts it before boyan-1.
        List<String> newestFirst = Arrays.asList("নামাযের গুরুত্ব — বয়ান 8", "ঈমানের মূল কথা — বয়ান 1");

        Activity talks = Talks.speaker(Talks.talksTile(home), "আব্দুল করিম");
        click(talks.findViewById(R.id.offlineButton));
        Intent intent = AppStart.nextOwnActivity(talks);
        assertEquals(AudioActivityOffline.class.getName(), intent.getComponent().getClassName());
        assertFalse(intent.getBooleanExtra("online", true));
        assertEquals(newestFirst, titles(AppStart.launch(intent)));

        Talks.offline();
        // With no active network the talks tile opens the offline screen directly instead of the
        // speaker list.
        Activity offline = Talks.talksTile(home);
        assertTrue(offline instanceof AudioActivityOffline);
        assertEquals(newestFirst, titles(offline));
        assertEquals(View.GONE, offline.findViewById(R.id.searchLayout).getVisibility());
        // Tapping a downloaded row opens a dialog that offers playback.
        click(Talks.row(offline, 1));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.layout_play_verse) != null);
    }

    /** Offline with no talk downloaded, the talks tile says so, and its OK goes back. */
    @Test
    public void offlineWithNothingDownloadedSaysSoAndGoesBack() throws Exception {
        Activity home = Talks.home();
        Talks.offline();
        Activity offline = Talks.talksTile(home);
        androidx.appcompat.app.AlertDialog shown = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(shown.isShowing());
        shown.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Talks.idle();
        assertTrue(offline.isFinishing());
    }

    @Test
    public void specialSpeakersDownloadedTalksOfflineKeepTheirDatesAfterADelete() throws Exception {
        Activity home = Talks.home();
        Talks.downloaded(home, 3001, "ঈমানের মূল কথা — আলোচনা 1", 1546338600L, "alochona-1.mp3", true);
        Talks.downloaded(home, 3002, "নামাযের গুরুত্ব — আলোচনা 2", 1591612200L, "alochona-2.mp3", true);
        // The speaker screen opens while still online, so its names come from the server before
        // the network is turned off.
        Activity writer = Talks.talksTile(home);
        Talks.offline();
        // The stub's proxy port is kept so the finally block can restore it.
        String stubPort = System.getProperty("http.proxyPort");
        System.setProperty("http.proxyPort", "9"); // the network is off: no request reaches a server
        try {
            Activity talks = Talks.speaker(writer, "জামাল উদ্দিন");
            // With no server reachable, the talks shown can only come from the saved downloads.
            TestServer.idle(300);
            assertEquals(Arrays.asList("ঈমানের মূল কথা — আলোচনা 1", "নামাযের গুরুত্ব — আলোচনা 2"), titles(talks));
            click(Talks.row(talks, 0));
            assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.layout_play_verse) != null);
            click(ShadowDialog.getLatestDialog().findViewById(R.id.layout_delete));
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            Talks.idle();

            Activity again = Talks.speaker(writer, "জামাল উদ্দিন");
            TestServer.idle(300);
            assertEquals(Arrays.asList("নামাযের গুরুত্ব — আলোচনা 2"), titles(again));
            // After the other entry is deleted, the remaining row still shows the date from its
            // own saved pubdate.
            assertEquals("০৮ জুন ২০২০", text(Talks.row(again, 0), R.id.audioPostDateTextView));
        } finally {
            System.setProperty("http.proxyPort", stubPort);
        }
    }

    @Test
    public void specialSpeakersTalksShowContentDurationSizeAndFilterByTopicYearMonth() throws Exception {
        Activity talks = Talks.speaker(Talks.talksTile(Talks.home()), "জামাল উদ্দিন");
        assertTrue(Talks.await(() -> Talks.shows(talks, 10, "নামাযের গুরুত্ব — আলোচনা 8")));
        View row = Talks.row(talks, 0);
        assertEquals("নামাযের গুরুত্ব বিষয়ে একটি সংক্ষিপ্ত আলোচনা।", text(row, R.id.postContentTextView).trim());
        assertEquals("27:17", text(row, R.id.durationTextView));
        assertEquals("12.7 MB", text(row, R.id.fileSizeTextView));

        click(talks.findViewById(R.id.topicsLayout));
        choose("ঈমান ও আকীদা");
        TestServer.idle(500);
        click(talks.findViewById(R.id.yearLayout));
        // The year dropdown, opened after the topic choice, offers the "all years" entry and two
        // years; the test expects it limited to the chosen topic.
        assertEquals(Arrays.asList("সকল বছর", "2019", "2021"), Talks.entries());
        choose("2021");
        TestServer.idle(500);
        click(talks.findViewById(R.id.monthLayout));
        // For that topic and year the month dropdown offers July alone, with no "all months"
        // entry.
        assertEquals(Arrays.asList("July"), Talks.entries());
        choose("July");
        click(talks.findViewById(R.id.btnSearch));
        assertTrue(Talks.await(() -> Talks.shows(talks, 1, "ঈমানের মূল কথা — আলোচনা 7")));

        click(talks.findViewById(R.id.dayLayout));
        assertEquals(Arrays.asList("All", "1", "2"), Talks.entries().subList(0, 3));
        choose("1");
        click(talks.findViewById(R.id.btnSearch));
        // Narrowing the one July talk to day 1 leaves the list empty.
        assertTrue(Talks.await(() -> list(talks).getAdapter().getItemCount() == 0));
    }
}
