/*
 * Tests the "lorrorex" section: the list of twelve entries, the pager opened from it, and the
 * daily popup task. The first test taps a row, pages forward, goes back, and checks that the list
 * scrolls to and marks the last entry read, including after the list is reopened. The other tests
 * drive DailyLorrorexShowTask, on the home screen with its real delay and directly without it, and
 * count the dialogs it shows, using the stored "SHOW_LORROREX_DURATION" date to decide whether the
 * popup is due.
 */
package com.lorrorex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.AppStart;
import com.TestServer;
import com.main.R;
import com.utils.Utils;
import com.zallavel.Tiles;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Executor;

@RunWith(RobolectricTestRunner.class)
public class MalfuzatTest {

    @Test
    public void homeTileListOpensThePagerAndBackMarksAndScrollsToTheLastRead() throws Exception {
        Activity list = Tiles.fromHome(R.string.h_lorrorex);
        RecyclerView rows = list.findViewById(R.id.recycler_view);
        // The list holds twelve entries from the bundled data.
        assertEquals(12, rows.getAdapter().getItemCount());
        Tiles.tap(rows, "সত্য কথা বলা"); // id 2, second row
        Intent opened = AppStart.nextOwnActivity(list);
        Activity details = AppStart.launch(opened);
        ViewPager pager = details.findViewById(R.id.viewPager);
        View page = Tiles.row(pager, "সত্য কথা বলা");
        // Pressing the plus button should grow the details text view.
        Tiles.plusGrows(page.findViewById(R.id.imgPlus), page.findViewById(R.id.tvPagerDetails));
        // The shared text starts with the title, a blank line, then the body.
        assertTrue(Tiles.shared(page.findViewById(R.id.imgShare)).startsWith("সত্য কথা বলা\n\nসত্য কথা মানুষকে"));
        // Each right-nav tap moves the pager one entry forward, and the loop finds the next page
        // by its title. Starting at id 2, two taps land on id 4.
        for (String shown : List.of("সত্য কথা বলা", "মাতা-পিতার খেদমত")) {
            Tiles.row(pager, shown).findViewById(R.id.right_nav).performClick();
            TestServer.idle(50);
        }
        details.onBackPressed(); // now on the 4th malfuzat, id 4
        // Robolectric does not hand the details result back on its own, so it is passed to the
        // list by hand with the original request intent.
        shadowOf(list).receiveResult(opened, shadowOf(details).getResultCode(), shadowOf(details).getResultIntent());
        // Gives the list time to apply the result and scroll.
        TestServer.idle(300);
        LinearLayoutManager scrolled = (LinearLayoutManager) rows.getLayoutManager();
        // Position 3 is zero-based, so it is the fourth row, id 4.
        assertEquals(3, scrolled.findFirstCompletelyVisibleItemPosition());
        assertEquals("ইলম অর্জন\nসর্বশেষ পঠিত\n", Tiles.texts(scrolled.findViewByPosition(3)));
        // Splitting with limit -1 keeps trailing pieces, so the piece count minus one is the exact
        // number of "last read" labels. Only one row may carry it.
        assertEquals(1, Tiles.texts(rows).split("সর্বশেষ পঠিত", -1).length - 1);

        RecyclerView reopened = AppStart.launch(new Intent(list, LorrorexActivity.class)).findViewById(R.id.recycler_view);
        // A freshly started list scrolls to the same row, so the last-read position outlives the
        // pager's result.
        assertEquals(3, ((LinearLayoutManager) reopened.getLayoutManager()).findFirstCompletelyVisibleItemPosition());
    }

    @Test
    public void theHomeScreenShowsADailyMalfuzatAfterItsDelay() throws Exception {
        TestServer.start();
        long start = System.currentTimeMillis();
        Activity home = AppStart.fromLauncher();
        // The first wait may time out before the popup's delay ends. The second wait is the one
        // asserted, so together they allow up to about twenty seconds.
        TestServer.await(() -> !shownBy(home).isEmpty()); // 10 s at most each
        assertTrue(TestServer.await(() -> !shownBy(home).isEmpty()));
        // The popup must not appear before ten seconds have passed since launch.
        assertTrue(System.currentTimeMillis() - start >= 10_000);
        TextView title = shownBy(home).get(0).findViewById(R.id.subTitleTextView);
        // The shown title must match a "title" entry in the bundled malfuzats.json asset.
        assertTrue(title.getText().toString(), Utils.getJsonDataUTF8(home, "malfuzats.json").contains("\"title\": \"" + title.getText() + "\""));
        // After showing, the next due date is saved as tomorrow.
        assertEquals(day(1), Utils.getString(home, "SHOW_LORROREX_DURATION"));
    }

    @Test
    public void thePopupShowsOnceADay() throws Exception {
        // Each runTask call uses a new screen, so the counts do not include earlier popups.
        assertEquals(1, runTask()); // first start
        assertEquals(day(1), Utils.getString(RuntimeEnvironment.getApplication(), "SHOW_LORROREX_DURATION"));
        assertEquals(0, runTask()); // again the same day
        // Resetting the stored date to today makes the popup due again on the next run.
        Utils.putString(RuntimeEnvironment.getApplication(), "SHOW_LORROREX_DURATION", day(0));
        assertEquals(1, runTask()); // the day it was due
        assertEquals(0, runTask());
    }

    /** Runs the task on a fresh screen without its delay (its sleep ends on interrupt); the popups it showed. */
    private static int runTask() {
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        // Starts the task on its own thread and interrupts it at once, so the task's sleep ends
        // early and it goes straight on to showing the popup.
        Executor noDelay = r -> {
            Thread t = new Thread(r);
            t.start();
            t.interrupt();
        };
        new DailyLorrorexShowTask(screen).executeOnExecutor(noDelay);
        // Lets the background work and the posted dialog finish before the count is taken.
        TestServer.idle(1_000);
        return shownBy(screen).size();
    }

    /**
     * ShadowDialog keeps every dialog shown during the test, so only those whose context leads
     * back to this screen are counted.
     */
    private static List<Dialog> shownBy(Activity screen) {
        List<Dialog> out = new ArrayList<>();
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (unwrap(d.getContext()) == screen) out.add(d);
        }
        return out;
    }

    private static Object unwrap(Context c) {
        while (c instanceof ContextWrapper && !(c instanceof Activity)) c = ((ContextWrapper) c).getBaseContext();
        return c;
    }

    /**
     * Formats today shifted by the given number of days as yyyy/MM/dd, the same form the task
     * stores. For example, day(1) is tomorrow's date.
     */
    private static String day(int fromToday) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DATE, fromToday);
        return new SimpleDateFormat("yyyy/MM/dd", Locale.getDefault()).format(c.getTime());
    }
}
