/*
 * Drives the prayer-time screen for a saved place, Chattogram, reached through the home tile. The
 * expected times are not hard-coded: chattogram runs PrayTime with the same method, coordinates,
 * zone and isha offset stored in preferences. Each row is then compared with that result after
 * Screen.shown formats it. The single test runs in order: first it checks the list and date
 * headers, then the start/end switch, a picked date, and the row menu's alarm and info actions.
 * The switch is turned back off before the date step, because later checks expect start rows.
 */
package com.dranoren;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.provider.AlarmClock;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.AppStart;
import com.TestServer;
import com.main.R;
import com.model.prayer_time.PrayTime;
import com.rennerex.RenneRexActivity;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;

@RunWith(RobolectricTestRunner.class)
public class PrayerTimesActivityTest {

    /** The times PrayTime gives for Chattogram (Karachi method, zone 6, isha +2 minutes) on a date. */
    private static ArrayList<String> chattogram(Calendar date, int asrJuristic) {
        // Karachi, Hanafi, Shafii and AngleBased are read from the instance, so a PrayTime object
        // is needed even for constants.
        PrayTime p = new PrayTime();
        p.setCalcMethod(p.Karachi);
        p.setAsrJuristic(asrJuristic);
        p.setAdjustHighLats(p.AngleBased);
        // Seven per-time offsets in minutes; only the last, isha, is 2, matching isha_plus_minus
        // below.
        p.tune(new int[]{0, 0, 0, 0, 0, 0, 2});
        // The coordinates and zone 6 are the same values written to preferences in the test, so
        // app and helper compute the same day.
        return p.getPrayerTimes(date, 22.3569, 91.7832, 6);
    }

    @Test
    public void homeTileShowsTheDaysTimesForTheSavedPlaceAndDrivesDateSwitchAlarmAndInfo() throws Exception {
        // The city, coordinates, zone, method and per-time offsets together fix the times the
        // screen computes; changing any of them here needs the same change in chattogram.
        Screen.prefs().edit().putString("city_name", "চট্টগ্রাম").putString("country_code", "BD")
                .putFloat("lat", 22.3569f).putFloat("lng", 91.7832f).putFloat("zone", 6f)
                .putString("calc_method", "Karachi").putInt("fajr_plus_minus", 0).putInt("sunrise_plus_minus", 0)
                .putInt("dhuhr_plus_minus", 0).putInt("asr_plus_minus", 0).putInt("magrib_plus_minus", 0)
                .putInt("isha_plus_minus", 2).commit();
        TestServer.start();
        Activity home = AppStart.fromLauncher();
        RecyclerView tiles = home.findViewById(R.id.recyclerView);
        Screen.tap(tiles, home.getString(R.string.h_salat_time));
        Activity prayer = AppStart.launch(AppStart.nextOwnActivity(home));
        TestServer.idle(500);
        // The country picker opens on a first visit because the show flag was not turned off;
        // closing it uncovers the list.
        Screen.dialogWith(R.id.tvAllCountry).findViewById(R.id.iv_close).performClick();  // first visit: the picker

        RecyclerView salat = prayer.findViewById(R.id.salatRV);
        // Twelve rows: starts of each time, with asr twice (Hanafi at 7, Shafii at 8).
        assertEquals(12, salat.getAdapter().getItemCount());
        Calendar today = Calendar.getInstance();
        PrayTime p = new PrayTime();
        // Index 3 is asr, 6 isha, 0 fajr and 1 sunrise, as the rows and the alarm below use them.
        ArrayList<String> hanafi = chattogram(today, p.Hanafi);
        // Screen.row joins each visible TextView with a newline, so the row reads as title, time
        // and a trailing newline. For example, "16:05" shows as "০৪:০৫".
        assertEquals("আসর শুরু (হানাফি)\n" + Screen.shown(hanafi.get(3)) + "\n", Screen.row(salat, 7));
        assertEquals("আসর শুরু (শাফেয়ি)\n" + Screen.shown(chattogram(today, p.Shafii).get(3)) + "\n", Screen.row(salat, 8));
        assertEquals("এশা শুরু\n" + Screen.shown(hanafi.get(6)) + "\n", Screen.row(salat, 11));
        // The Bengali-calendar line carries the era suffix " বং".
        assertTrue(((TextView) prayer.findViewById(R.id.bangladatetextAll)).getText().toString().contains(" বং"));
        assertTrue(((TextView) prayer.findViewById(R.id.hijridatetext_all)).getText().toString().endsWith("হিজরী"));

        // the start/end switch: fajr's end is 2 minutes before sunrise
        prayer.findViewById(R.id.swOnOff).performClick();
        TestServer.idle(200);
        // With the switch on, row 1 shows fajr's end, computed as sunrise minus two minutes by the
        // same helper the app uses.
        assertEquals("ফজর শেষ\n" + Screen.shown(com.utils.Utils.getActualTime(hanafi.get(1), 2, "before")) + "\n", Screen.row(salat, 1));
        // The switch is clicked again to return to start times, which the asr check after the date
        // change expects.
        prayer.findViewById(R.id.swOnOff).performClick();
        TestServer.idle(200);

        // the date picker: Pohela Boishakh 1432
        prayer.findViewById(R.id.dateButton).performClick();
        TestServer.idle(200);
        // The picker is a fragment, found by the tag it is shown under.
        DatePickerDialog picker = (DatePickerDialog) ((AppCompatActivity) prayer).getSupportFragmentManager().findFragmentByTag("Datepickerdialog");
        // Months are zero-based, so 3 is April, giving 14 April 2025, as the button text
        // "এপ্রিল-১৪" confirms.
        picker.onDayOfMonthSelected(2025, 3, 14);
        picker.getDialog().findViewById(com.wdullaer.materialdatetimepicker.R.id.mdtp_ok).performClick();
        TestServer.idle(300);
        assertEquals("এপ্রিল-১৪", ((TextView) prayer.findViewById(R.id.dateBtnText)).getText().toString());
        // That day is 1 Boishakh 1432, a Monday in the summer season.
        assertEquals("সোম, ১ বৈশাখ ১৪৩২ বং, গ্রীষ্ম", ((TextView) prayer.findViewById(R.id.bangladatetextAll)).getText().toString());
        assertTrue(((TextView) prayer.findViewById(R.id.hijridatetext_all)).getText().toString().contains("শাউয়াল ১৪৪৬"));
        // GregorianCalendar also uses a zero-based month, so the expected asr is computed for the
        // same 14 April.
        assertEquals("আসর শুরু (হানাফি)\n" + Screen.shown(chattogram(new GregorianCalendar(2025, 3, 14), p.Hanafi).get(3)) + "\n", Screen.row(salat, 7));

        // a row: "alarm" sets a daily alarm 25 minutes after fajr and remembers it
        salat.getChildAt(1).findViewById(R.id.layoutSalatRow).performClick();
        TestServer.idle(200);
        Dialog menu = Screen.dialogWith(R.id.layout_alarm);
        // The row menu for fajr lists the alarm action and the fajr schedule entry.
        assertEquals("অ্যালার্ম দিন\nফজরের সময়সূচি\n", Screen.texts(menu.findViewById(R.id.layout_alarm).getRootView()));
        menu.findViewById(R.id.layout_alarm).performClick();
        // A second dialog must be confirmed before the alarm intent is sent.
        Screen.dialogWith(R.id.buttonOpen).findViewById(R.id.buttonOpen).performClick();
        Intent alarm = shadowOf(prayer).getNextStartedActivity();
        assertEquals(AlarmClock.ACTION_SET_ALARM, alarm.getAction());
        String at = com.utils.Utils.getActualTime(hanafi.get(0), 25, "after");
        // Both sides are minutes since midnight; the -1 defaults make a missing extra fail the
        // check. For example, fajr at 04:30 gives 04:55, which is 295 minutes.
        assertEquals(Screen.minutes(at), alarm.getIntExtra(AlarmClock.EXTRA_HOUR, -1) * 60 + alarm.getIntExtra(AlarmClock.EXTRA_MINUTES, -1));
        // The alarm is remembered per time under a "yes" flag.
        assertEquals("yes", Screen.prefs().getString("is_fajr_alarm_set", ""));

        // "info" opens namaz info at the fajr entry
        salat.getChildAt(1).findViewById(R.id.layoutSalatRow).performClick();
        TestServer.idle(200);
        Screen.dialogWith(R.id.layout_info).findViewById(R.id.layout_info).performClick();
        Intent info = AppStart.nextOwnActivity(prayer);
        assertEquals(RenneRexActivity.class.getName(), info.getComponent().getClassName());
        // The default of 0 differs from the expected 1, so a missing extra fails.
        assertEquals(1, info.getIntExtra("scrolls_to", 0));
    }
}
