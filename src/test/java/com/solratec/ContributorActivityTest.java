/*
 * Starts the contributor screen with an explicit intent and checks its two buttons: the website
 * button starts an ACTION_VIEW intent with the web address, and the call button starts an
 * ACTION_DIAL intent with a tel: URI.
 */
package com.solratec;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.AppStart;
import com.main.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The contributor screen, started directly (nothing in the app starts it). */
@RunWith(RobolectricTestRunner.class)
public class ContributorActivityTest {
    @Test
    public void websiteAndPhoneButtonsOpenTheBrowserAndTheDialer() throws Exception {
        Activity screen = AppStart.launch(new Intent(RuntimeEnvironment.getApplication(), ContributorActivity.class));
        screen.findViewById(R.id.visit_website).performClick();
        // getNextStartedActivity removes the intent it returns, so the second call sees the dialer
        // intent, not the browser again.
        Intent web = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, web.getAction());
        assertEquals("http://www.contributor.example", web.getDataString());
        screen.findViewById(R.id.hazrat_call).performClick();
        Intent dial = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:0123456789", dial.getDataString());
    }
}
