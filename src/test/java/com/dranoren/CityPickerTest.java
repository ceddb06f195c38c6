/*
 * Walks through the city picker reached from the home header. Picking a city stores its place,
 * coordinates, time zone, calculation method and prayer-time offsets in preferences, retitles the
 * prayer screen, starts the widget service and shows up again on the home screen. Online, the zone
 * of a city outside Bangladesh comes from the time-zone service on the test server. Offline, the
 * user picks a zone and then a daylight-saving offset.
 */
package com.dranoren;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.AppStart;
import com.TestServer;
import com.main.R;
import com.widget.WidgetService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h900dp")
public class CityPickerTest {

    /**
     * Tapping the city in the home header starts the prayer screen; the idle lets the screen show
     * its picker dialog before the tests look for it.
     */
    private static Activity prayerFromHeaderCity() throws Exception {
        TestServer.start();
        Activity home = AppStart.fromLauncher();
        home.findViewById(R.id.layoutCity).performClick();
        Activity prayer = AppStart.launch(AppStart.nextOwnActivity(home));
        TestServer.idle(300);
        return prayer;
    }

    @Test
    public void pickingACityStoresItsPlaceZoneMethodAndOffsetsAndEveryScreenShowsIt() throws Exception {
        Activity prayer = prayerFromHeaderCity();
        // The picker is already open when the prayer screen starts.
        Dialog picker = Screen.dialogWith(R.id.tvAllCountry);
        RecyclerView list = picker.findViewById(R.id.recyclerView);
        assertEquals("Bangladesh\nIndia\nSaudi Arabia\nThailand\nUnited Kingdom\nUnited States\n", Screen.texts(list));
        picker.findViewById(R.id.tvBangladesh).performClick();
        TestServer.idle(100);
        // Bangladesh's cities are listed in Bangla, in a fixed order that is not alphabetical.
        assertEquals("ঢাকা\nনারায়ণগঞ্জ\nচট্টগ্রাম\nকক্সবাজার\nরাজশাহী\nখুলনা\nসিলেট\n", Screen.texts(list));
        ((EditText) picker.findViewById(R.id.etSearch)).setText("সিলে");
        TestServer.idle(100);
        Screen.tap(list, "সিলেট");
        // A tap on a city both stores it and closes the picker.
        assertFalse(picker.isShowing());
        assertEquals("সিলেট", Screen.prefs().getString("city_name", ""));
        assertEquals(24.8949f, Screen.prefs().getFloat("lat", 0), 1e-4);
        // A Bangladeshi city takes its zone, method and offsets from the database without asking
        // the server: zone 6, Karachi, Dhuhr +2, Maghrib +3.
        assertEquals(6f, Screen.prefs().getFloat("zone", 0), 0);
        assertEquals("Karachi", Screen.prefs().getString("calc_method", ""));
        assertEquals(2, Screen.prefs().getInt("dhuhr_plus_minus", 0));
        assertEquals(3, Screen.prefs().getInt("magrib_plus_minus", 0));
        assertEquals("সিলেট", ((TextView) prayer.findViewById(R.id.tvTitle)).getText().toString());
        // Changing the city also starts the widget service, so the widget shows the new city.
        Intent widget = shadowOf(Screen.app()).getNextStartedService();
        assertEquals(WidgetService.class.getName(), widget.getComponent().getClassName());

        // elsewhere in the world: the time zone comes from the time-zone service
        prayer.findViewById(R.id.app_bar).performClick();
        picker = Screen.dialogWith(R.id.tvAllCountry);
        Screen.tap(picker.findViewById(R.id.recyclerView), "United States");
        Screen.tap(picker.findViewById(R.id.recyclerView), "New York");
        // The zone lookup is asynchronous, so the test waits until the city is stored.
        TestServer.await(() -> Screen.prefs().getString("city_name", "").equals("New York"));
        assertEquals(-5f, Screen.prefs().getFloat("zone", 0), 0);
        assertEquals("ISNA", Screen.prefs().getString("calc_method", ""));
        assertEquals("New York", ((TextView) prayer.findViewById(R.id.tvTitle)).getText().toString());

        // A new home screen reads the stored city.
        Activity home = AppStart.fromLauncher();
        assertEquals("New York", ((TextView) home.findViewById(R.id.tvCity)).getText().toString());
    }

    @Test
    public void offlineTheZoneAndSummerTimeAreAsked() throws Exception {
        Activity prayer = prayerFromHeaderCity();
        ConnectivityManager cm = (ConnectivityManager) prayer.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The network is cut after the prayer screen opens, so only the zone lookup for the next
        // pick sees no connection.
        shadowOf(cm).setActiveNetworkInfo(null);
        Dialog picker = Screen.dialogWith(R.id.tvAllCountry);
        Screen.tap(picker.findViewById(R.id.recyclerView), "United States");
        Screen.tap(picker.findViewById(R.id.recyclerView), "Chicago");
        AlertDialog zones = Screen.alert("Select TimeZone");
        assertEquals("EST (-5)\nCST (-6)\nMST (-7)\nPST (-8)\nAKST (-9)\nHST (-10)\n", Screen.texts(zones.getListView()));
        // Item 1 is CST, so the dialog that follows shows -6.0 in its title.
        shadowOf(zones).clickOnItem(1);
        AlertDialog dst = Screen.alert("Timezone: ");
        assertEquals("Timezone: -6.0   \nDST Offset", shadowOf(dst).getTitle().toString());
        shadowOf(dst).clickOnItem(5);  // +1 Hour
        assertEquals("Chicago", Screen.prefs().getString("city_name", ""));
        // The stored zone is the chosen -6 plus the one daylight-saving hour, which is -5.
        assertEquals(-5f, Screen.prefs().getFloat("zone", 0), 0);
    }
}
