package com.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.AppStart;
import com.TestServer;
import com.main.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HomeStartTest {
    @Test
    public void launcherReachesHomeWithNineSectionsAndTheDates() throws Exception {
        TestServer.start();
        Activity home = AppStart.fromLauncher();
        assertTrue(home instanceof HomeActivity);
        RecyclerView grid = home.findViewById(R.id.recyclerView);
        assertEquals(9, grid.getAdapter().getItemCount());
        String hijri = ((TextView) home.findViewById(R.id.tvHijriDate)).getText().toString();
        String english = ((TextView) home.findViewById(R.id.tvDateEng)).getText().toString();
        assertTrue(hijri, hijri.contains("হিজরী"));
        assertTrue(english, english.matches(".*[০-৯].*"));
    }
}
