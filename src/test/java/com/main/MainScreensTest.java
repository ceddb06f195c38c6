/*
 * Tests the app's secondary screens. These are the older tile home screen with its Hijri date
 * line, tile navigation and menu; the feedback screen's mail chooser and permission-gated phone
 * calls; and the more-apps grid. The more-apps grid either launches an installed package or opens
 * its store page. The package manager shadow is prepared before each screen is launched, so that
 * mail resolution and installed apps are already in place when the screens query them. The resolve
 * helper is package-private, so other tests in this package can use it too.
 */
package com.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.AppStart;
import com.TestServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.HashSet;
import java.util.Set;

/**
 * Fixes the screen width and height so that tile measurement and the grid layout come out the same
 * on every run.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h780dp")
public class MainScreensTest {
    private final Context app = RuntimeEnvironment.getApplication();

    /** The older tile home screen, started directly (nothing in the app starts it). */
    @Test
    public void mainActivityTilesDateLineAndMenu() throws Exception {
        TestServer.start();
        Activity main = AppStart.launch(new Intent(app, MainActivity.class));
        String hijri = ((TextView) main.findViewById(R.id.tvHijriDate)).getText().toString();
        // Matches the Hijri date line: a day in Bengali digits, a month name, a four-digit Bengali
        // year, then the word হিজরী.
        assertTrue(hijri, hijri.matches("[০-৯]+ .+ [০-৯]{4} হিজরী"));
        // The tiles array and the opens array run in parallel: the tile at index i must open the
        // class name at index i.
        int[] tiles = {R.id.layoutQuran, R.id.layoutBook, R.id.layoutAudio, R.id.layoutArticle, R.id.layoutLorrorex,
                R.id.layoutQuatalix, R.id.layoutDua, R.id.layoutDranoRen};
        String[] opens = {"com.zentadex.list.QuranListActivity", "com.dordalor.BookListActivity", "com.dalravik.WriterActivity",
                "com.galtevan.ArticleListActivity", "com.lorrorex.LorrorexActivity", "com.quatalix.QuatalixCategory",
                "com.selteria.DuaActivity", "com.dranoren.PrayerTimesActivity"};
        for (int i = 0; i < tiles.length; i++) {
            main.findViewById(tiles[i]).performClick();
            assertEquals(opens[i], AppStart.nextOwnActivity(main).getComponent().getClassName());
        }
        // every tile's label gets the same top margin once the tiles are measured
        int margin = ((ViewGroup.MarginLayoutParams) main.findViewById(R.id.tvBook).getLayoutParams()).topMargin;
        // A zero margin would mean the measurement pass never ran.
        assertTrue(margin > 0);
        assertEquals(margin, ((ViewGroup.MarginLayoutParams) main.findViewById(R.id.tvDranoRen).getLayoutParams()).topMargin);

        shadowOf(main).clickMenuItem(R.id.action_feedback);
        assertEquals(FeedbackActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        shadowOf(main).clickMenuItem(R.id.action_more);
        assertEquals(MoreApplicationActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void feedbackMailsAndDialsAfterThePermission() throws Exception {
        Intent mail = new Intent(Intent.ACTION_SEND).setType("message/rfc822");
        // Registers an app that can handle the mail intent, so the chooser has a target.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(mail, resolve("com.example.mail", "Compose"));
        Activity feedback = AppStart.launch(new Intent(app, FeedbackActivity.class));

        feedback.findViewById(R.id.emailCardView).performClick();
        Intent chooser = shadowOf(feedback).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // The chooser wraps the real send intent, and its first recipient is checked.
        assertEquals("feedback@mail.example", send.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);

        feedback.findViewById(R.id.contactOneCardView).performClick();
        // The first contact asks for CALL_PHONE first, and no call is started until the permission
        // is granted.
        assertEquals(Manifest.permission.CALL_PHONE, shadowOf(feedback).getLastRequestedPermission().requestedPermissions[0]);
        assertNull(AppStart.nextOwnActivity(feedback));
        shadowOf(feedback.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        // The grant is delivered with request code 10, which the screen answers by placing the
        // pending call.
        feedback.onRequestPermissionsResult(10, new String[]{Manifest.permission.CALL_PHONE}, new int[]{PackageManager.PERMISSION_GRANTED});
        assertCall(feedback, "tel:+8801700000001");
        // The permission is already held now, so the second contact calls straight away.
        feedback.findViewById(R.id.contactTwoCardView).performClick();
        assertCall(feedback, "tel:+8801600000002");
    }

    @Test
    public void moreAppsGridOpensTheInstalledAppOrItsStorePage() throws Exception {
        // Installs a fake tasbih package with a launcher activity, so the grid treats it as
        // installed.
        PackageInfo tasbih = new PackageInfo();
        tasbih.packageName = "com.example.tasbih";
        tasbih.applicationInfo = new android.content.pm.ApplicationInfo();
        tasbih.applicationInfo.packageName = tasbih.packageName;
        shadowOf(app.getPackageManager()).installPackage(tasbih);
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(tasbih.packageName);
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(launcher, resolve(tasbih.packageName, "Main"));

        MoreApplicationActivity more = (MoreApplicationActivity) AppStart.launch(new Intent(app, MoreApplicationActivity.class));
        RecyclerView grid = more.findViewById(R.id.more_app_recyclerview);
        Set<String> titles = new HashSet<>();
        // findViewHolderForAdapterPosition returns null for rows that are not laid out, so every
        // row must fit on the fixed screen size.
        for (int i = 0; i < grid.getAdapter().getItemCount(); i++) {
            RecyclerView.ViewHolder holder = grid.findViewHolderForAdapterPosition(i);
            titles.add(((TextView) holder.itemView.findViewById(R.id.tvMoreAppsTitle)).getText().toString());
            assertNotNull(((ImageView) holder.itemView.findViewById(R.id.ivMoreAppsIcon)).getDrawable());
        }
        // The titles are compared as a set, so the grid's order does not matter.
        assertEquals(Set.of("নামাজ শিক্ষা", "হাদীস সংকলন", "তাসবীহ গণনা", "ইসলামিক ক্যালেন্ডার"), titles);

        grid.findViewHolderForAdapterPosition(position(more, "com.example.hadith")).itemView.performClick();
        // The hadith package is not installed, so tapping it opens its store page.
        assertEquals("market://details?id=com.example.hadith", shadowOf(more).getNextStartedActivity().getDataString());
        grid.findViewHolderForAdapterPosition(position(more, "com.example.tasbih")).itemView.performClick();
        // The tasbih package is installed, so tapping it launches that package instead.
        assertEquals("com.example.tasbih", shadowOf(more).getNextStartedActivity().getComponent().getPackageName());
    }

    /**
     * Finds the adapter position from the activity's own list, so the test does not depend on the
     * grid's order. It throws AssertionError naming the package if the package is absent.
     */
    private static int position(MoreApplicationActivity more, String packageName) {
        for (int i = 0; i < more.appsAdvertisements.size(); i++) {
            if (more.appsAdvertisements.get(i).getPackageName().equals(packageName)) return i;
        }
        throw new AssertionError(packageName);
    }

    /**
     * Checks that the next started intent is a direct call to the given tel: URI.
     */
    private static void assertCall(Activity activity, String number) {
        Intent call = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals(number, call.getDataString());
    }

    /**
     * Builds the smallest ResolveInfo the package manager shadow needs: just the package and the
     * activity name.
     */
    static ResolveInfo resolve(String packageName, String name) {
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = packageName;
        info.activityInfo.name = name;
        return info;
    }
}
