/*
 * Drives the app's launch routing end to end under Robolectric. Each test starts com.Splash with
 * the extras that a widget tap or a push notification carries, follows it into HomeActivity, and
 * checks which screen HomeActivity opens next. Both tests also replay the last bundle unchanged
 * and expect no screen, because a repeated open time or sent time must not route a second time.
 * The helpers chain in a fixed order: viaSplash calls homeVia, and homeVia builds Splash and then
 * HomeActivity from the intent Splash started.
 */
package com.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;

import com.AppStart;
import com.Splash;
import com.TestServer;
import com.utils.Constants;
import com.utils.Keys;
import com.utils.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Launches through com.Splash with the extras the widget and a tapped notification carry. */
@RunWith(RobolectricTestRunner.class)
public class RoutingTest {
    /**
     * The shared application context, used to build the Splash intent and to read stored flags.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    @Test
    public void widgetExtrasOpenTheirSectionOncePerOpenTime() throws Exception {
        // Each row pairs a widget bundle value with the class name HomeActivity is expected to
        // open for it. The two salat values both lead to the prayer times screen.
        String[][] routes = {
                {Constants.BUNDLE_SALAT_CITY, "com.dranoren.PrayerTimesActivity"},
                {Constants.BUNDLE_SALAT_TIME, "com.dranoren.PrayerTimesActivity"},
                {Constants.BUNDLE_QURAN, "com.zentadex.list.QuranListActivity"},
                {Constants.BUNDLE_KITAB, "com.dordalor.BookListActivity"},
                {Constants.BUNDLE_BOYAN, "com.dalravik.WriterActivity"},
                {Constants.BUNDLE_PROBONDHO, "com.galtevan.ArticleListActivity"},
                {Constants.BUNDLE_MALFUJAT, "com.lorrorex.LorrorexActivity"},
                {Constants.BUNDLE_QUATALIX, "com.quatalix.QuatalixCategory"},
                {Constants.BUNDLE_DUA_DUROOD, "com.selteria.DuaActivity"},
                {Constants.BUNDLE_LATEST_NEWS, "com.velnozo.LatestNewsActivity"}};
        // Seeded from the clock and raised before every launch, so each bundle carries a fresh
        // open time that HomeActivity has not seen yet.
        long time = System.currentTimeMillis();
        Bundle extras = null;
        for (String[] route : routes) {
            extras = new Bundle();
            extras.putString(Constants.KEY_WIDGET_BUNDLE, route[0]);
            extras.putLong(Constants.KEY_OPEN_TIME, ++time);
            // The bundle value is the assertion message, so a failure names the route that went
            // wrong.
            assertEquals(route[0], route[1], viaSplash(extras).getComponent().getClassName());
        }
        // After the loop, the flag stored under this key reads true.
        assertTrue(Utils.getBoolean(app, Keys.WILL_KEY_SHOW_SALAT_COUNTRY_LIST));
        // The last bundle is reused with its open time unchanged, so HomeActivity starts nothing
        // with a component and viaSplash returns null.
        assertNull(viaSplash(extras));
    }

    @Test
    public void notificationExtrasOpenTheirScreenOncePerSentTime() throws Exception {
        TestServer.start();
        // Each push takes the next sent time. Reusing a sent time is exactly what the repeat
        // checks at the end of each step rely on.
        long sent = System.currentTimeMillis();
        Bundle url = push(++sent, "url", "http://www.news.example/post/7");
        Intent page = viaSplash(url);
        assertEquals("com.push.PushNotificationActivity", page.getComponent().getClassName());
        // The push screen is fully set up with the routed intent so that its WebView actually
        // receives the url.
        Activity web = Robolectric.buildActivity(com.push.PushNotificationActivity.class, page).setup().get();
        assertEquals("http://www.news.example/post/7", shadowOf(findWebView(web)).getLastLoadedUrl());
        // Replaying the same url bundle, whose sent time is already recorded, opens nothing.
        assertNull(viaSplash(url));

        // homeVia is used directly here instead of viaSplash. The store intent carries only a data
        // URI and no component, so viaSplash would skip past it.
        Activity home = homeVia(push(++sent, "playstore", "com.example.hadith"));
        assertEquals("market://details?id=com.example.hadith", shadowOf(home).getNextStartedActivity().getDataString());

        // Maps each "screen" value to the first activity opened. For "news" that is an
        // intermediate screen, not the news list itself.
        String[][] screens = {{"book", "com.dordalor.BookListActivity"}, {"audio", "com.dalravik.WriterActivity"},
                {"article", "com.galtevan.ArticleListActivity"}, {"news", "com.zallavel.BibidhActivity"}};
        Bundle extras = null;
        Intent opened = null;
        for (String[] screen : screens) {
            extras = push(++sent, "screen", screen[0]);
            // A "name" extra is added to check that HomeActivity passes it through unchanged to
            // the opened screen.
            extras.putString("name", "নাম " + screen[0]);
            opened = viaSplash(extras);
            assertEquals(screen[1], opened.getComponent().getClassName());
            assertEquals("নাম " + screen[0], opened.getStringExtra("name"));
        }
        // the news screen takes the notification (and records its time), then opens the news list
        Activity news = AppStart.launch(opened);
        assertEquals("com.velnozo.LatestNewsActivity", AppStart.nextOwnActivity(news).getComponent().getClassName());
        // extras still holds the "news" push, so this replays a sent time that has already been
        // handled.
        assertNull(viaSplash(extras));
    }

    /**
     * Builds a bundle shaped like a push payload: the sent-time extra plus one routing key and its
     * value.
     */
    private static Bundle push(long sentTime, String key, String value) {
        Bundle extras = new Bundle();
        extras.putLong("google.sent_time", sentTime);
        extras.putString(key, value);
        return extras;
    }

    /** The screen HomeActivity opens when com.Splash is started with these extras, or null. */
    private Intent viaSplash(Bundle extras) throws Exception {
        Intent next;
        Activity home = homeVia(extras);
        while ((next = shadowOf(home).getNextStartedActivity()) != null && next.getComponent() == null) ;
        return next;
    }

    private Activity homeVia(Bundle extras) throws Exception {
        // Splash is only created, not resumed, which is enough for it to start its next activity.
        Activity splash = Robolectric.buildActivity(Splash.class, new Intent(app, Splash.class).putExtras(extras)).create().get();
        Intent toHome = AppStart.nextOwnActivity(splash);
        // Every route must pass through HomeActivity. The test fails here if Splash went anywhere
        // else.
        assertEquals(HomeActivity.class.getName(), toHome.getComponent().getClassName());
        return Robolectric.buildActivity(HomeActivity.class, toHome).create().get();
    }

    private static WebView findWebView(Activity a) {
        // Assumes the WebView is the first child of the content view, as the push screen lays it
        // out.
        return (WebView) ((android.view.ViewGroup) a.findViewById(android.R.id.content)).getChildAt(0);
    }
}
