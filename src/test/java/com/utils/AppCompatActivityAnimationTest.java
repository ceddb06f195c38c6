/*
 * Builds AppCompatActivityAnimation through its full lifecycle and checks that the theme it gets
 * from the manifest provides a support action bar and a window that is attached.
 */
package com.utils;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import androidx.appcompat.app.ActionBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppCompatActivityAnimationTest {
    @Test
    public void startsUnderTheManifestAppCompatTheme() {
        // setup runs create, start, resume and the first layout, which attaches the decor view.
        AppCompatActivityAnimation activity = Robolectric.buildActivity(AppCompatActivityAnimation.class).setup().get();
        ActionBar bar = activity.getSupportActionBar();
        assertNotNull("AppCompat theme gives an action bar", bar);
        assertTrue(activity.getWindow().getDecorView().isAttachedToWindow());
    }
}
