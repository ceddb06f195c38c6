/*
 * Exercises the article section end to end against the test server. It covers the paged list from
 * the home tile, writer and topic filters combined with a text search, and the details screen's
 * font and share buttons. It also starts the app from notification extras, both for an id the
 * server has and one it lacks, and opens the list with no network, where bundled articles are
 * shown. Lists are read through the RecyclerView inside PullToRefreshRecyclerView, and waits go
 * through TestServer.await and idle because loading is asynchronous.
 */
package com.galtevan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.AppStart;
import com.TestServer;
import com.lhh.ptrrv.library.PullToRefreshRecyclerView;
import com.main.R;
import com.zallavel.Tiles;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ArticlesTest {

    @Test
    public void homeTileListsPagesFiltersAndOpensAnArticle() throws Exception {
        // Opens the articles section from its home tile and returns the list screen.
        Activity list = Tiles.fromHome(R.string.h_probondhos);
        // The rows live in the RecyclerView wrapped by the pull-to-refresh view, not in the
        // wrapper itself.
        RecyclerView rows = ((PullToRefreshRecyclerView) list.findViewById(R.id.book_pull_refresh_recyclerview)).getRecyclerView();
        // The first page holds ten articles.
        assertTrue(TestServer.await(() -> rows.getAdapter().getItemCount() == 10));
        // Scrolling far past the end reaches the last row, which loads the next page; 13 rows
        // means that page held three.
        rows.scrollBy(0, 100_000);
        assertTrue("page 2", TestServer.await(() -> rows.getAdapter().getItemCount() == 13));

        // Each filter button opens a dialog list; pick chooses the entry by its first text line.
        list.findViewById(R.id.writerLayout).performClick();
        pick("আব্দুল করিম");
        list.findViewById(R.id.topicsLayout).performClick();
        pick("যাকাত");
        ((TextView) list.findViewById(R.id.etSearch)).setText("হিসাব");
        list.findViewById(R.id.btnSearch).performClick();
        // Writer, topic and search text together leave two articles.
        assertTrue(TestServer.await(() -> rows.getAdapter().getItemCount() == 2));
        // After the earlier scroll the first child might not be the first row, so the list is
        // brought back to the top first.
        rows.scrollToPosition(0);
        TestServer.idle(100);
        // Each row contributes its title line and author line.
        assertEquals("যাকাতের হিসাব — প্রবন্ধ 4\nআব্দুল করিম\nযাকাতের হিসাব — প্রবন্ধ 10\nআব্দুল করিম\n", Tiles.texts(rows));

        rows.getChildAt(0).performClick();
        // The click starts an intent; launching it by hand yields the details activity.
        Activity details = AppStart.launch(AppStart.nextOwnActivity(list));
        TextView text = details.findViewById(R.id.detailsTextView);
        assertEquals("যাকাতের হিসাব — প্রবন্ধ 4", ((TextView) details.findViewById(R.id.titleTextView)).getText().toString());
        assertEquals("আব্দুল করিম", ((TextView) details.findViewById(R.id.authorTextView)).getText().toString());
        assertTrue(text.getText().toString(), text.getText().toString().startsWith("যাকাতের হিসাব সম্পর্কে"));
        // plusGrows clicks the button and checks that the text size grows.
        Tiles.plusGrows(details.findViewById(R.id.fontIncreaseImageView), text);
        String shared = Tiles.shared(details.findViewById(R.id.shareImageView));
        // The shared text is the title, a blank line and the body with HTML tags removed, hence
        // the check for no "<p>".
        assertTrue(shared, shared.startsWith("যাকাতের হিসাব — প্রবন্ধ 4\n\nযাকাতের হিসাব সম্পর্কে") && !shared.contains("<p>"));
    }

    private static void pick(String text) {
        // The filter choices sit in the most recently shown dialog.
        RecyclerView choices = ShadowDialog.getLatestDialog().findViewById(R.id.ddRecyclerView);
        // The dialog's list is loaded after it appears, so the main looper runs first.
        TestServer.idle(100);
        Tiles.tap(choices, text);
    }

    /** The app started from a notification of the article with that id: the screen it reaches. */
    private static Activity fromNotification(String id, long sentTime) throws Exception {
        TestServer.start();
        // The app's own launcher intent, as a notification tap would start it.
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // The extras name the screen and article id; each test passes a different sent time.
        launcher.putExtra("screen", "article").putExtra("id", id).putExtra("google.sent_time", sentTime);
        // follow walks from the launched screen to the one it forwards to.
        return AppStart.follow(AppStart.launch(launcher));
    }

    @Test
    public void aNotificationsIdOpensThatArticleFetchedFromTheServer() throws Exception {
        Activity details = fromNotification("4007", 1_700_000_123L);
        assertTrue(details instanceof ArticleDetailsActivity);
        TextView title = details.findViewById(R.id.titleTextView);
        // The title arrives after a server fetch, so the test waits for it rather than reading it
        // once.
        assertTrue(TestServer.await(() -> title.getText().toString().equals("ঈমানের মূল কথা — প্রবন্ধ 7")));
        assertEquals("আব্দুল করিম", ((TextView) details.findViewById(R.id.authorTextView)).getText().toString());
    }

    /** An article the server no longer has shows nothing to share, and the share button does not crash. */
    @Test
    public void sharingAnArticleTheServerLacksDoesNotCrash() throws Exception {
        // This id is unknown to the test server, so the details screen has no article text.
        Activity details = fromNotification("9999", 1_700_000_124L);
        TestServer.idle(500);
        details.findViewById(R.id.shareImageView).performClick();
        Dialog copy = ShadowDialog.getLatestDialog();
        // If a dialog with an OK button appeared, it is dismissed so it does not stay open.
        if (copy != null && copy.isShowing() && copy.findViewById(R.id.txtOK) != null) {
            copy.findViewById(R.id.txtOK).performClick();
        }
        // This passes only when no dialog was shown or the latest dialog has no OK button.
        assertTrue(copy == null || copy.findViewById(R.id.txtOK) == null);
    }

    @Test
    public void offlineTheListIsTheBundledArticles() throws Exception {
        TestServer.start();
        Activity home = AppStart.fromLauncher();
        TestServer.idle(500);
        // With no active network the app takes its offline path.
        shadowOf(home.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        // Kept for restoring in the finally block.
        String port = System.getProperty("http.proxyPort");
        // Port 1 sends any HTTP request through a proxy that cannot answer, so nothing reaches the
        // server.
        System.setProperty("http.proxyPort", "1"); // and no request gets through
        try {
            Tiles.tap(home.findViewById(R.id.recyclerView), home.getString(R.string.h_probondhos));
            Activity list = AppStart.launch(AppStart.nextOwnActivity(home));
            TestServer.idle(500);
            RecyclerView rows = ((PullToRefreshRecyclerView) list.findViewById(R.id.book_pull_refresh_recyclerview)).getRecyclerView();
            // The three bundled articles, each as title and author.
            assertEquals("সালাতের গুরুত্ব\nমুফতি আব্দুল্লাহ\nরমজানের প্রস্তুতি\nমাওলানা হাসান\nপিতামাতার প্রতি কর্তব্য\nমুফতি আব্দুল্লাহ\n",
                    Tiles.texts(rows));
            // The refresh button stays hidden in offline mode.
            assertFalse(list.findViewById(R.id.refreshImageButton).getVisibility() == View.VISIBLE);
        } finally {
            // Restored so that later tests reach the test server again.
            System.setProperty("http.proxyPort", port);
        }
    }
}
