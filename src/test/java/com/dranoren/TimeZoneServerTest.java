package com.dranoren;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.AppStart;
import com.TestServer;
import com.main.R;
import com.utils.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** A city picked on the prayer screen gets its time zone from the time-zone service (the stub). */
@RunWith(RobolectricTestRunner.class)
public class TimeZoneServerTest {

    @Test
    public void pickedCityGetsItsZoneFromTheServiceIntoThePrayerPrefs() throws Exception {
        TestServer.start();
        AppStart.fromLauncher(); // the home screen opens the database; the prayer screen is opened from there
        PrayerTimesActivity prayer = (PrayerTimesActivity) AppStart.launch(
                new Intent(RuntimeEnvironment.getApplication(), PrayerTimesActivity.class));
        // first visit: the country list opens by itself
        Dialog picker = null;
        for (Dialog d : ShadowDialog.getShownDialogs()) if (d.isShowing() && d.findViewById(R.id.tvAllCountry) != null) picker = d;
        assertNotNull(picker);
        pick(picker, "United", "United States");
        // the United States rows have no zone of their own, so the position is looked up online
        pick(picker, "Chic", "Chicago");
        assertTrue(TestServer.await(() -> "Chicago".equals(Utils.getString(prayer, "city_name"))));

        assertEquals(-6f, Utils.getFloat(prayer, "zone"), 0.001f);
        assertEquals("US", Utils.getString(prayer, "country_code"));
        assertEquals(41.88f, Utils.getFloat(prayer, "lat"), 0.01f);
        assertTrue(((TextView) prayer.findViewById(R.id.tvTitle)).getText().toString().contains("Chicago"));
    }

    /** Types into the picker's search box and taps the row showing the text. */
    private static void pick(Dialog picker, String typed, String row) {
        ((EditText) picker.findViewById(R.id.etSearch)).setText(typed);
        RecyclerView list = picker.findViewById(R.id.recyclerView);
        TestServer.idle(100);
        list.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1200, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, list.getMeasuredWidth(), list.getMeasuredHeight());
        for (int i = 0; i < list.getChildCount(); i++) {
            View child = list.getChildAt(i);
            if (row.equals(((TextView) child.findViewById(R.id.txtCountryCity)).getText().toString())) {
                child.performClick();
                TestServer.idle(100);
                return;
            }
        }
        throw new AssertionError("no row " + row + " in " + list.getChildCount() + " rows");
    }
}
