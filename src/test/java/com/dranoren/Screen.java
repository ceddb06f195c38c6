package com.dranoren;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.TestServer;
import com.main.R;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Small helpers for the prayer-time tests: dialogs on screen, rows by text, the highlighted row. */
final class Screen {
    private Screen() {
    }

    static SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    /** The showing dialog that holds a view with this id. */
    static Dialog dialogWith(int id) {
        for (Dialog d : ShadowDialog.getShownDialogs()) if (d.isShowing() && d.findViewById(id) != null) return d;
        return null;
    }

    /** The showing alert dialog whose title starts with title. */
    static android.app.AlertDialog alert(String title) {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && d instanceof android.app.AlertDialog
                    && shadowOf((android.app.AlertDialog) d).getTitle().toString().startsWith(title)) return (android.app.AlertDialog) d;
        }
        throw new AssertionError("no dialog " + title);
    }

    static String texts(View v) {
        if (v.getVisibility() != View.VISIBLE) return "";
        StringBuilder sb = new StringBuilder();
        if (v instanceof TextView) sb.append(((TextView) v).getText()).append('\n');
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) sb.append(texts(((ViewGroup) v).getChildAt(i)));
        return sb.toString();
    }

    /** Clicks the row of the list whose first line is text. */
    static void tap(RecyclerView list, String text) {
        TestServer.idle(100);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i)).startsWith(text + "\n")) {
                list.getChildAt(i).performClick();
                TestServer.idle(300);
                return;
            }
        }
        throw new AssertionError("no row " + text + " in " + texts(list));
    }

    /** The texts of the prayer list's row at position. */
    static String row(RecyclerView salat, int position) {
        return texts(salat.getChildAt(position));
    }

    /** The title of the row drawn with the "now" background, or "" when none is. */
    static String highlighted(RecyclerView salat) {
        String now = "";
        for (int i = 0; i < salat.getChildCount(); i++) {
            View row = salat.getChildAt(i).findViewById(R.id.layoutSalatRow);
            if (row.getBackground() != null && shadowOf(row.getBackground()).getCreatedFromResId() == R.drawable.salat_row_bg_now) {
                now += texts(row).split("\n")[0];
            }
        }
        return now;
    }

    /** "H:mm" as the prayer list shows it: 12-hour, two-digit hour, Bangla digits. */
    static String shown(String hhmm) {
        int h = Integer.parseInt(hhmm.split(":")[0]), m = Integer.parseInt(hhmm.split(":")[1]);
        return bangla(String.format("%02d:%02d", h == 12 ? 12 : h % 12, m));
    }

    static String bangla(String s) {
        StringBuilder sb = new StringBuilder();
        for (char c : s.toCharArray()) sb.append(c >= '0' && c <= '9' ? (char) ('০' + c - '0') : c);
        return sb.toString();
    }

    static int minutes(String hhmm) {
        return Integer.parseInt(hhmm.split(":")[0]) * 60 + Integer.parseInt(hhmm.split(":")[1]);
    }

    static android.app.Application app() {
        return RuntimeEnvironment.getApplication();
    }
}
