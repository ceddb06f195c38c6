package com.dranoren;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.TestServer;
import com.db.DatabaseAccessor;
import com.main.R;
import com.utils.Utils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

/** The row marked as now on the prayer screen at several times of day (Dhaka, the default place). */
@RunWith(RobolectricTestRunner.class)
public class CurrentRowTest {
    private final TimeZone zone = TimeZone.getDefault();

    @After
    public void restoreZone() {
        TimeZone.setDefault(zone);
    }

    /** Sets the device clock's zone so that local time is index's time (-1: midnight) plus minutes, then opens the screen. */
    private static String nowRowAt(int index, int plusMinutes) {
        for (int pass = 0; pass < 2; pass++) {
            ArrayList<String> times = Utils.getPrayerTimes(Screen.app());
            int target = (index < 0 ? 0 : Screen.minutes(times.get(index))) + plusMinutes;
            long utc = System.currentTimeMillis() / 60000 % 1440;
            int offset = (int) (((target - utc) % 1440 + 1440) % 1440);
            TimeZone.setDefault(new SimpleTimeZone((offset > 720 ? offset - 1440 : offset) * 60000, "clock"));
        }
        Activity prayer = Robolectric.buildActivity(PrayerTimesActivity.class).setup().get();
        TestServer.idle(400);
        return Screen.highlighted(prayer.findViewById(R.id.salatRV));
    }

    @Test
    public void theCurrentRowFollowsTheClock() throws Exception {
        TestServer.start();
        Screen.prefs().edit().putBoolean("will_show_salat_country_list", false).commit();
        com.dranoren.utils.Utils.initSalat(Screen.app());
        DatabaseAccessor.initDB(Screen.app());
        assertEquals("তাহাজ্জুদ শুরু", nowRowAt(-1, 120));
        assertEquals("", nowRowAt(0, 0));             // after tahajjud, before fajr begins: no row
        assertEquals("ফজর শুরু", nowRowAt(0, 15));
        assertEquals("নিষিদ্ধ সময় শুরু", nowRowAt(2, 2));
        assertEquals("যোহর শুরু", nowRowAt(2, 30));
        assertEquals("আসর শুরু (হানাফি)", nowRowAt(3, 20));
        assertEquals("এশা শুরু", nowRowAt(6, 30));
    }
}
