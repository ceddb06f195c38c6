package com.zallavel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.AppStart;
import com.TestServer;
import com.dropdown.DropDownList;
import com.main.R;
import com.utils.Utils;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

/** For the tests: the app from its launcher to a home tile, rows by their text, the details pages' controls. */
public final class Tiles {
    private Tiles() {
    }

    /** The app from its launcher to home, then the home tile with that label: the screen it opens. */
    public static Activity fromHome(int label) throws Exception {
        TestServer.start();
        Activity home = AppStart.fromLauncher();
        TestServer.await(() -> DropDownList.dropDownCategoryItems.size() > 1); // home has its dropdowns
        TestServer.idle(300);
        tap(home.findViewById(R.id.recyclerView), home.getString(label));
        return AppStart.launch(AppStart.nextOwnActivity(home));
    }

    /** Clicks the row of the list whose texts contain text. */
    public static void tap(RecyclerView list, String text) {
        row(list, text).performClick();
    }

    public static View row(ViewGroup list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i)).contains(text)) return list.getChildAt(i);
        }
        throw new AssertionError("no row \"" + text + "\" in " + texts(list));
    }

    /** The visible texts under v, trimmed, one a line. */
    public static String texts(View v) {
        if (v.getVisibility() != View.VISIBLE) return "";
        StringBuilder sb = new StringBuilder();
        String text = v instanceof TextView ? ((TextView) v).getText().toString().trim() : "";
        if (!text.isEmpty()) sb.append(text).append('\n');
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) sb.append(texts(((ViewGroup) v).getChildAt(i)));
        }
        return sb.toString();
    }

    /** Plus on a details page: the stored "detailsfontSize" grows by one and so does the text. */
    public static void plusGrows(View plus, TextView text) {
        float stored = Utils.getDetailsFontSize(plus.getContext(), "detailsfontSize"), px = text.getTextSize();
        plus.performClick();
        assertEquals(stored + 1, Utils.getDetailsFontSize(plus.getContext(), "detailsfontSize"), 0.01);
        assertTrue(text.getTextSize() > px);
    }

    /** Share on a details page, then OK in its copy dialog: the text offered through the chooser. */
    public static String shared(View share) {
        share.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.txtOK).performClick();
        Intent chooser;
        do {
            chooser = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        } while (chooser != null && !Intent.ACTION_CHOOSER.equals(chooser.getAction()));
        assertTrue("no chooser", chooser != null);
        return chooser.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getStringExtra(Intent.EXTRA_TEXT);
    }
}
