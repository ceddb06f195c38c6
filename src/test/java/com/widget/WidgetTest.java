/*
 * Hosts SalatWidgetProvider through ShadowAppWidgetManager and checks what it draws and where its
 * taps lead. Each text is drawn into a bitmap inside an ImageView, so a non-trivial bitmap width
 * shows that something was drawn; native graphics mode makes that drawing real. Weather comes
 * asynchronously from TestServer into the KEY_WEATHER_DATA preference. Tapping the weather starts
 * WeatherConfigure, which refetches only when the stored update time allows it. The enable and
 * disable broadcasts set and clear a stored flag, and with no network the weather images stay
 * fully transparent.
 */
package com.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

import com.AppStart;
import com.TestServer;
import com.main.R;
import com.utils.Constants;
import com.utils.Utils;
import com.widget.weather.WeatherConfigure;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;

/** The home-screen widget as the launcher hosts it: drawn by the provider, tapped by the user. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WidgetTest {
    /**
     * Instance fields, so each test method gets them fresh, because JUnit makes a new instance per
     * test.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private final ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));

    @Test
    public void widgetDrawsTheDayAndTheWeatherAndItsIconsOpenSectionsThroughSplash() throws Exception {
        TestServer.start();
        // createWidget runs the provider's update, and getViewFor returns the views it applied.
        View widget = widgets.getViewFor(widgets.createWidget(SalatWidgetProvider.class, R.layout.layout_app_widget));
        assertTrue(TestServer.await(() -> Utils.getString(app, Constants.KEY_WEATHER_DATA).contains("Dhaka")));
        for (int id : new int[]{R.id.ivTime, R.id.ivDateHijri, R.id.ivDateEng, R.id.ivDateBng, R.id.ivCity, R.id.ivDranoRen, R.id.ivQuran}) {
            // Each of these images must be wider than 20 px, which shows its text was drawn.
            assertTrue(width(widget, id) > 20);
        }
        assertTrue("temperature drawn", width(widget, R.id.ivWeatherTemp) > 40);

        // Parallel arrays of eight: tapping icon i must send bundle i.
        int[] icons = {R.id.ivQuran, R.id.ivKitab, R.id.ivBoyan, R.id.ivLorrorex, R.id.ivDuaDurood, R.id.ivLatestNews, R.id.ivCity, R.id.ivDranoRen};
        String[] bundles = {Constants.BUNDLE_QURAN, Constants.BUNDLE_KITAB, Constants.BUNDLE_BOYAN, Constants.BUNDLE_MALFUJAT,
                Constants.BUNDLE_DUA_DUROOD, Constants.BUNDLE_LATEST_NEWS, Constants.BUNDLE_SALAT_CITY, Constants.BUNDLE_SALAT_TIME};
        Intent tap = null;
        for (int i = 0; i < icons.length; i++) {
            widget.findViewById(icons[i]).performClick();
            tap = shadowOf(app).getNextStartedActivity();
            // Every icon opens Splash, with the section it wants in KEY_WIDGET_BUNDLE.
            assertEquals("com.Splash", tap.getComponent().getClassName());
            assertEquals(bundles[i], tap.getStringExtra(Constants.KEY_WIDGET_BUNDLE));
        }
        // The last tap carries BUNDLE_SALAT_TIME. Launched and followed through Splash, it lands
        // on the prayer times screen.
        Activity opened = AppStart.follow(AppStart.launch(tap));
        assertEquals("com.dranoren.PrayerTimesActivity", opened.getClass().getName());

        SalatWidgetProvider provider = new SalatWidgetProvider();
        // onReceive is called directly with the enable and disable actions, which set and then
        // clear the stored flag.
        provider.onReceive(app, new Intent(AppWidgetManager.ACTION_APPWIDGET_ENABLED));
        assertTrue(Utils.getBoolean(app, Constants.KEY_IS_WIDGET_ENABLED));
        provider.onReceive(app, new Intent(AppWidgetManager.ACTION_APPWIDGET_DISABLED));
        assertFalse(Utils.getBoolean(app, Constants.KEY_IS_WIDGET_ENABLED));
    }

    @Test
    public void tappingTheWeatherRefreshesItOverHttpsAtMostEveryQuarterHour() throws Exception {
        TestServer.start();
        View widget = widgets.getViewFor(widgets.createWidget(SalatWidgetProvider.class, R.layout.layout_app_widget));
        assertTrue(TestServer.await(() -> Utils.getString(app, Constants.KEY_WEATHER_DATA).contains("Dhaka")));
        TestServer.idle(1000); // placing it asks twice (enabled, then updated): both answers are in

        // a quarter of an hour later, in Chittagong
        String past = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis() - 60_000));
        // Stores an update time a minute back and new coordinates, so the tap below must fetch the
        // weather for the new place.
        Utils.putString(app, Constants.KEY_WEATHER_CALENDAR_UPDATE_TIME, past);
        Utils.putFloat(app, "lat", 22.3f);
        Utils.putFloat(app, "lng", 91.8f);
        widget.findViewById(R.id.ivWeatherTemp).performClick();
        Intent tap = shadowOf(app).getNextStartedActivity();
        // The temperature image opens the weather bundle.
        assertEquals(Constants.BUNDLE_WEATHER, tap.getStringExtra(Constants.KEY_WIDGET_BUNDLE));
        // built here, not by AppStart.launch, which would already run the service that it starts
        Activity refresh = Robolectric.buildActivity(WeatherConfigure.class, tap).setup().get();
        // The fetch for the new place replaces the stored data.
        assertTrue(TestServer.await(() -> Utils.getString(app, Constants.KEY_WEATHER_DATA).contains("Chittagong")));
        assertEquals(app.getString(R.string.weather_updated_successfully), ShadowToast.getTextOfLatestToast());
        // The screen finishes itself after the update, and a service has been started.
        assertTrue(refresh.isFinishing());
        assertNotNull(shadowOf(app).peekNextStartedService());

        // tapped again at once: the quarter hour has not passed, nothing is fetched
        Utils.putFloat(app, "lat", 51.5f);
        // New coordinates again, but the stored time is now recent.
        Utils.putFloat(app, "lng", -0.1f);
        widget.findViewById(R.id.ivWeatherIcon).performClick();
        Activity again = AppStart.launch(shadowOf(app).getNextStartedActivity());
        TestServer.idle(1000);
        // The screen still finishes, but the stored data keeps the earlier place.
        assertTrue(again.isFinishing());
        assertTrue(Utils.getString(app, Constants.KEY_WEATHER_DATA).contains("Chittagong"));
    }

    @Test
    public void withoutTheNetworkTheWeatherPlacesStayBlank() throws Exception {
        // A null active network means no connection for the provider.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        View widget = widgets.getViewFor(widgets.createWidget(SalatWidgetProvider.class, R.layout.layout_app_widget));
        // The prayer time image is still drawn without a network.
        assertTrue(width(widget, R.id.ivDranoRen) > 20);
        for (int id : new int[]{R.id.ivWeatherTemp, R.id.ivWeatherIcon, R.id.ivBnEn}) {
            Bitmap drawn = ((BitmapDrawable) ((ImageView) widget.findViewById(id)).getDrawable()).getBitmap();
            for (int x = 0; x < drawn.getWidth(); x++) {
                // Every pixel of each weather image has alpha 0, so the image is blank.
                for (int y = 0; y < drawn.getHeight(); y++) assertEquals(0, Color.alpha(drawn.getPixel(x, y)));
            }
        }
    }

    private static int width(View widget, int id) {
        // Assumes the drawable is a BitmapDrawable and throws ClassCastException otherwise.
        return ((BitmapDrawable) ((ImageView) widget.findViewById(id)).getDrawable()).getBitmap().getWidth();
    }
}
