/*
 * Checks that the reload icon beside the Hijri date works on both the home header and the
 * prayer-time screen. Before each click, reloadAndCheck's caller seeds the default preferences
 * with a stale correction under KEY. After the click, the test waits for a reply toast, parses
 * what is stored under KEY with Gson, and checks that the shown date text changed. The two screens
 * share that preference entry, so it is seeded again before the second screen.
 */
package com.dranoren;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import com.AppStart;
import com.TestServer;
import com.google.gson.Gson;
import com.main.R;
import com.model.hijri_date.HijriDateAdjust;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The reload icon beside the Hijri date fetches the country's correction, stores it and shows the corrected date. */
@RunWith(RobolectricTestRunner.class)
public class HijriRefreshTest {
    /**
     * The correction is stored per country; the trailing code makes this the Bangladesh entry.
     */
    private static final String KEY = "key_hijri_date_json_BD";
    /**
     * Either reply is accepted, so the test passes whether or not the server reports a new
     * correction.
     */
    private static final String REPLY = "Updated .*|No change of Hijri Date";

    /** A correction stored earlier: one day ahead in every month. */
    private static void storeOldCorrection() {
        StringBuilder months = new StringBuilder();
        // Twelve identical month entries, one per Hijri month; the i == 0 case keeps a comma out
        // of the first position.
        for (int i = 0; i < 12; i++) months.append(i == 0 ? "" : ",").append("{\"name\":\"m\",\"adjust\":\"1\",\"date\":\"\"}");
        // status is true, so the stored value looks like a successful earlier fetch rather than an
        // empty cache.
        Screen.prefs().edit().putString(KEY, "{\"status\":true,\"data\":{\"value\":[" + months + "]}}").commit();
    }

    private static void reloadAndCheck(Activity activity, int dateView) {
        TextView date = activity.findViewById(dateView);
        // Read before the click so the last assertion can compare against the date drawn with the
        // stale correction.
        String before = date.getText().toString();
        // Without this, the second call could match the toast left over from the home screen's
        // reload.
        ShadowToast.reset();
        activity.findViewById(R.id.ivReloadHijriDate).performClick();
        // The null check comes first because matches on a null toast text would throw inside the
        // wait.
        TestServer.await(() -> ShadowToast.getTextOfLatestToast() != null && ShadowToast.getTextOfLatestToast().matches(REPLY));
        HijriDateAdjust stored = new Gson().fromJson(Screen.prefs().getString(KEY, ""), HijriDateAdjust.class);
        assertTrue(stored.getStatus());
        assertEquals(12, stored.getData().getValue().size());
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().matches(REPLY));
        assertTrue(date.getText().toString().endsWith("হিজরী"));
        // The stale correction moved every month one day ahead, so a different text shows that the
        // date was redrawn from what the reload stored.
        assertNotEquals(before, date.getText().toString());
    }

    @Test
    public void homeHeaderAndPrayerScreenReloadTheCorrection() throws Exception {
        TestServer.start();
        storeOldCorrection();
        Activity home = AppStart.fromLauncher();
        reloadAndCheck(home, R.id.tvHijriDate);

        // The home reload overwrote KEY, so the stale value is put back for the prayer screen.
        storeOldCorrection();
        // With this flag false the prayer screen opens without the country picker dialog, which
        // otherwise covers it on a first visit.
        Screen.prefs().edit().putBoolean("will_show_salat_country_list", false).commit();
        Screen.tap(home.findViewById(R.id.recyclerView), home.getString(R.string.h_salat_time));
        // The intent the home tile started is launched by hand so the test holds the real prayer
        // screen.
        Activity prayer = AppStart.launch(AppStart.nextOwnActivity(home));
        reloadAndCheck(prayer, R.id.hijridatetext_all);
    }
}
