/*
 * Covers the home screen. It checks the nine section tiles and the drawer, the header fields, and
 * where each tile leads online and offline. It also checks that a dragged tile order is stored and
 * survives a restart, and what the overflow menu starts. Time-dependent header checks move the
 * wall clock with clockAt, which replaces the default time zone so local time lands on the wanted
 * hour; restoreClock puts the saved zone back after every test. Header refreshes are triggered by
 * broadcasting ACTION_TIME_TICK. The Hijri correction tests write JSON from adjustments straight
 * into preferences under a per-country key.
 */
package com.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.AppStart;
import com.TestServer;
import com.main.R;
import com.utils.Constants;
import com.utils.Keys;
import com.utils.Utils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

/**
 * The tall screen matters because titles() and the tile clicks use
 * findViewHolderForAdapterPosition, which returns null for positions not laid out.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h900dp")
public class HomeTest {
    /**
     * Expected titles in the order both the grid and the drawer show them.
     */
    static final String[] SECTIONS = {"আল কুরআন", "কিতাব", "বয়ান", "প্রবন্ধ", "মালফূযাত", "প্রশ্নোত্তর", "দোয়া ও দরূদ", "নামাজের সময়সূচি", "বিবিধ"};
    /**
     * Index-matched to SECTIONS: the activity class each tile starts while online.
     */
    static final String[] OPENS = {"com.zentadex.list.QuranListActivity", "com.dordalor.BookListActivity", "com.dalravik.WriterActivity",
            "com.galtevan.ArticleListActivity", "com.lorrorex.LorrorexActivity", "com.quatalix.QuatalixCategory",
            "com.selteria.DuaActivity", "com.dranoren.PrayerTimesActivity", "com.zallavel.BibidhActivity"};
    /**
     * Captured when each test instance is created, before clockAt can change it.
     */
    private final TimeZone zone = TimeZone.getDefault();
    private final Context app = RuntimeEnvironment.getApplication();

    @After
    public void restoreClock() {
        TimeZone.setDefault(zone);
    }

    @Test
    public void launcherShowsTheNineSectionsTheDrawerAndTheHeader() throws Exception {
        Activity home = launch();
        // The Object[] form of assertEquals compares the arrays element by element.
        assertEquals(SECTIONS, titles(home.findViewById(R.id.recyclerView)).toArray());
        assertEquals(SECTIONS, titles(home.findViewById(R.id.rvLeft)).toArray());
        RecyclerView grid = home.findViewById(R.id.recyclerView);
        assertNotNull(((ImageView) grid.getChildAt(0).findViewById(R.id.ivUrlImage)).getDrawable());

        // The header fetches the Bangladesh correction on start; the wait ends once a successful
        // reply is stored.
        assertTrue(TestServer.await(() -> Utils.getString(app, Constants.KEY_HIJRI_DATE_JSON_ + "BD").contains("\"status\":true")));
        assertTrue(text(home, R.id.tvHijriDate).endsWith("হিজরী"));
        // The English date must end in a four-digit year written in Bangla digits.
        assertTrue(text(home, R.id.tvDateEng).matches(".*[০-৯]{4}"));
        assertEquals("ঢাকা", text(home, R.id.tvCity));
        assertFalse(text(home, R.id.tvPrayerName).isEmpty());
        // The marquee text comes from the server, so the test waits for it.
        assertTrue(TestServer.await(() -> text(home, R.id.tvMarqueeText).contains("মাদরাসা ও দ্বীনি অঙ্গনের খবর")));

        home.findViewById(R.id.layoutCity).performClick();
        assertEquals("com.dranoren.PrayerTimesActivity", AppStart.nextOwnActivity(home).getComponent().getClassName());
        // Opening the prayer screen from the city sets the flag that makes it show the country
        // list.
        assertTrue(Utils.getBoolean(app, Keys.WILL_KEY_SHOW_SALAT_COUNTRY_LIST));
    }

    @Test
    public void eachTileOpensItsSectionOnlineOrOffline() throws Exception {
        Activity home = launch();
        RecyclerView grid = home.findViewById(R.id.recyclerView);
        for (int i = 0; i < OPENS.length; i++) {
            grid.findViewHolderForAdapterPosition(i).itemView.performClick();
            // SECTIONS[i] is the failure message, naming the tile that went wrong.
            assertEquals(SECTIONS[i], OPENS[i], AppStart.nextOwnActivity(home).getComponent().getClassName());
        }
        RecyclerView drawer = home.findViewById(R.id.rvLeft);
        // Drawer position 7 leads to the prayer screen, as the grid tile does.
        drawer.findViewHolderForAdapterPosition(7).itemView.performClick();
        assertEquals(OPENS[7], AppStart.nextOwnActivity(home).getComponent().getClassName());

        // From here on there is no active network, and each tile takes its offline branch.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        grid.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent books = AppStart.nextOwnActivity(home);
        assertEquals("com.dordalor.BookListActivityOffline", books.getComponent().getClassName());
        // The default true makes a missing extra fail the check; the offline books screen is told
        // to hide its switch button.
        assertFalse(books.getBooleanExtra(Keys.WILL_SHOW_ONLINE_OFFLINE_BUTTON, true));
        grid.findViewHolderForAdapterPosition(2).itemView.performClick();
        Intent talks = AppStart.nextOwnActivity(home);
        assertEquals("com.dalravik.AudioActivityOffline", talks.getComponent().getClassName());
        assertFalse(talks.getBooleanExtra("online", true));
        grid.findViewHolderForAdapterPosition(5).itemView.performClick();
        // The Q&A tile starts nothing offline and shows the no-internet toast instead.
        assertNull(AppStart.nextOwnActivity(home));
        assertEquals(home.getString(R.string.no_internet), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void dragReorderIsKeptAcrossRestarts() throws Exception {
        Activity home = launch();
        RecyclerView grid = home.findViewById(R.id.recyclerView);
        View quran = grid.findViewHolderForAdapterPosition(0).itemView;
        View books = grid.findViewHolderForAdapterPosition(1).itemView;
        long t = SystemClock.uptimeMillis();
        // The touch starts at the centre of the first tile.
        float x = quran.getLeft() + quran.getWidth() / 2f, y = quran.getTop() + quran.getHeight() / 2f;
        grid.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // Holding longer than the long-press timeout before moving starts the drag.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(800));
        // Five pixels past the second tile's centre, so the drag crosses into its slot.
        float x2 = books.getLeft() + books.getWidth() / 2f + 5;
        for (int step = 1; step <= 4; step++) {
            // Four moves split the distance evenly; step 4 lands exactly on x2.
            grid.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, x + (x2 - x) * step / 4, y, 0));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        grid.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x2, y, 0));
        TestServer.idle(300);
        // The stored id list begins with the two first tiles swapped, and the rest are unchanged.
        assertTrue(Utils.getString(app, "json_list_sorted_data_id").startsWith("[2,1,3"));

        home.finish();
        // A fresh start must read the order back from preferences.
        Activity again = AppStart.fromLauncher();
        List<String> order = titles(again.findViewById(R.id.recyclerView));
        assertEquals("কিতাব", order.get(0));
        assertEquals("আল কুরআন", order.get(1));
    }

    @Test
    public void overflowMenuSharesRatesAndOpensItsScreens() throws Exception {
        Activity home = launch();
        shadowOf(home).clickMenuItem(R.id.action_share);
        Intent share = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // The share text ends with the store details link for this package.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("details?id=" + app.getPackageName()));
        shadowOf(home).clickMenuItem(R.id.action_rating);
        assertEquals("market://details?id=" + app.getPackageName(), shadowOf(home).getNextStartedActivity().getDataString());
        // The items and opens arrays are index-matched, like SECTIONS and OPENS.
        int[] items = {R.id.action_feedback, R.id.action_more, R.id.action_quatalix};
        String[] opens = {"com.main.FeedbackActivity", "com.main.MoreApplicationActivity", "com.rennerex.RenneRexActivity"};
        for (int i = 0; i < items.length; i++) {
            shadowOf(home).clickMenuItem(items[i]);
            assertEquals(opens[i], shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        }
    }

    /** The header's window: the first boundary the clock has not passed, refreshed by the clock tick. */
    @Test
    public void prayerWindowFollowsTheTimeOfDay() throws Exception {
        Activity home = launch();
        // Each case holds an hour, the window the header names, and the next time it announces. At
        // 3:00 the header names tahajjud and sahri's end, with fajr next.
        String[][] cases = {{"3", "তাহাজ্জুদ, সাহরি শেষ", "ফজর"}, {"10", "ইশরাক-চাশত", "যুহর"},
                {"14", "যুহর", "আসর"}, {"23", "ইশা", "ফজর"}};
        for (String[] c : cases) {
            clockAt(Integer.parseInt(c[0]));
            // Without the tick broadcast the header would keep the window from launch time.
            app.sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
            TestServer.idle(100);
            assertEquals(c[0], c[1], text(home, R.id.tvPrayerName));
            assertTrue(c[0], text(home, R.id.tvNextPrayer).startsWith("পরবর্তীতে " + c[2]));
        }
    }

    /** The makruh window before Dhuhr reads as one range, also when it lies in the 12 o'clock hour. */
    @Test
    public void makruhWindowShowsOneRange() throws Exception {
        Activity home = launch();
        // Moves dhuhr 30 minutes later, which puts the window just before it into the 12 o'clock
        // hour.
        Utils.putInt(app, "dhuhr_plus_minus", 30);
        String[] dhuhr = Utils.getPrayerTimes(app).get(2).split(":");
        // Two minutes after the index-2 time. If that time is 12:59, the 61 minutes overflow into
        // 13:01, because clockAt adds minutes to hour * 60.
        clockAt(Integer.parseInt(dhuhr[0]), Integer.parseInt(dhuhr[1].trim()) + 2);
        app.sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
        TestServer.idle(100);
        assertEquals("মাকরূহ", text(home, R.id.tvPrayerName));
        // Both ends of the range must be 12 o'clock times written in Bangla digits, such as
        // "১২:১০-১২:২৯".
        assertTrue(text(home, R.id.tvPrayerTime), text(home, R.id.tvPrayerTime).matches("১২:[০-৯]{2}-১২:[০-৯]{2}"));
    }

    /** The per-country correction is fetched once and cached; the cached one is what the date applies. */
    @Test
    public void hijriCorrectionIsFetchedOncePerCountryAndApplied() throws Exception {
        // The clock is set before launch so the header is computed at a fixed morning hour.
        clockAt(10);
        String zero = adjustments("0"), one = adjustments("1");
        // A cached correction with zero shift is present, so launch should use it instead of
        // fetching.
        Utils.putString(app, Constants.KEY_HIJRI_DATE_JSON_ + "BD", zero);
        Activity home = launch();
        String unadjusted = text(home, R.id.tvHijriDate);
        // The cache is unchanged after launch, so no fetch replaced it.
        assertEquals(zero, Utils.getString(app, Constants.KEY_HIJRI_DATE_JSON_ + "BD"));

        // Swapping in a one-day shift and ticking shows the date is recomputed from the cached
        // value.
        Utils.putString(app, Constants.KEY_HIJRI_DATE_JSON_ + "BD", one);
        app.sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
        TestServer.idle(500);
        assertNotEquals(unadjusted, text(home, R.id.tvHijriDate));
        // The tick did not overwrite the cache with a fetched correction.
        assertEquals(one, Utils.getString(app, Constants.KEY_HIJRI_DATE_JSON_ + "BD"));

        // A country without a cached entry triggers a fetch stored under its own key.
        Utils.putString(app, "country_code", "SA");
        app.sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
        assertTrue(TestServer.await(() -> Utils.getString(app, Constants.KEY_HIJRI_DATE_JSON_ + "SA").contains("\"status\":true")));
    }

    private Activity launch() throws Exception {
        TestServer.start();
        Activity home = AppStart.fromLauncher();
        // Confirms the launcher path lands on the home screen rather than another one.
        assertTrue(home instanceof HomeActivity);
        return home;
    }

    static String text(Activity a, int id) {
        // Trimmed because the header texts may carry surrounding spaces.
        return ((TextView) a.findViewById(id)).getText().toString().trim();
    }

    static List<String> titles(RecyclerView list) {
        List<String> titles = new ArrayList<>();
        // One title per adapter item; a position not laid out makes the view holder null.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            titles.add(((TextView) list.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.tvName)).getText().toString());
        }
        return titles;
    }

    /** Sets the wall clock's time of day by moving the default zone (the JDK's clock can't be set). */
    static void clockAt(int hour) {
        // On the hour, minute 0.
        clockAt(hour, 0);
    }

    static void clockAt(int hour, int minute) {
        Calendar utc = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        // Offset is the target local time minus the current UTC time, in minutes. With UTC at
        // 20:30 and a target of 3:00, that is 180 - 1230 = -1050.
        int offset = hour * 60 + minute - (utc.get(Calendar.HOUR_OF_DAY) * 60 + utc.get(Calendar.MINUTE));
        if (offset > 720) offset -= 1440;
        // The offset is brought into (-720, 720] so it stays within a day. The example's -1050
        // becomes 390, a zone of UTC+6:30, whose local time is 3:00.
        if (offset <= -720) offset += 1440;
        TimeZone.setDefault(new SimpleTimeZone(offset * 60_000, "test"));
    }

    static String adjustments(String days) {
        StringBuilder months = new StringBuilder();
        // Months m1 to m12 each carry the same day shift as a string, with a comma before every
        // entry but the first.
        for (int m = 1; m <= 12; m++) months.append(m > 1 ? "," : "").append("{\"name\":\"m").append(m).append("\",\"adjust\":\"").append(days).append("\",\"date\":\"\"}");
        // status true makes the entry read as a successful fetch, which the header accepts from
        // the cache.
        return "{\"status\":true,\"data\":{\"value\":[" + months + "]}}";
    }
}
