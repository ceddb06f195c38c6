/*
 * Walks the dua screen end to end. It covers the category list and the drawer opening the pager at
 * a chosen dua, back-navigation, drawer search, the font-size buttons and their saved sizes,
 * share, and audio that plays a bundled clip, downloads one, or asks for storage permission. The
 * Duas helpers open the screen from the home tile, tap rows, and settle animations by advancing
 * the looper while drawing frames. The tests share static state through MyPlayerUtils.mPlayer,
 * ViewPagerFragment.viewPager and DuaActivity.mDrawerLayout, so the player is cleared before each
 * test.
 */
package com.selteria;

import static com.selteria.Duas.page;
import static com.selteria.Duas.settle;
import static com.selteria.Duas.sp;
import static com.selteria.Duas.tap;
import static com.selteria.Duas.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.core.view.GravityCompat;

import com.TestServer;
import com.main.R;
import com.utils.Constants;
import com.utils.Utils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class DuaTest {

    /**
     * Category titles that several tests tap or expect in the drawer.
     */
    private static final String EATING = "খাওয়ার দোয়া", SLEEPING = "ঘুমের দোয়া";

    @Before
    public void noClipPlaying() {
        MyPlayerUtils.mPlayer = null; // the player is static: none left from another test
    }

    @Test
    public void browsingTheCategoriesAndTheDrawerOpensThePagerAtTheDuaAndBackUnwinds() throws Exception {
        DuaActivity dua = Duas.fromHome();
        DrawerLayout drawer = dua.findViewById(R.id.drawer_layout);
        ExpandableListView left = dua.findViewById(R.id.left_drawer_expand_list);
        assertTrue("the drawer opens by itself on the first visit", drawer.isDrawerOpen(GravityCompat.START));
        assertEquals("সকাল-সন্ধ্যার দোয়া\n" + EATING + "\n" + SLEEPING + "\n", texts(left));
        dua.onBackPressed(); // closes the drawer
        // The close animation must finish before isDrawerOpen reflects it.
        settle();
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));

        ExpandableListView categories = dua.findViewById(R.id.expListView);
        tap(categories, EATING);
        ImageView arrow = Duas.row(categories, EATING).findViewById(R.id.ivExpand);
        // Expanding a category swaps its arrow to the expand-less drawable.
        assertEquals(R.drawable.ic_expand_less_black_24dp, shadowOf(arrow.getDrawable()).getCreatedFromResId());
        tap(categories, "শুরুতে ভুলে গেলে"); // dua 4, second of its category, no benefit
        TextView title = dua.findViewById(R.id.tvTitle);
        assertEquals(EATING, title.getText().toString());
        // Index 1 is the second dua of its category.
        assertEquals(1, ViewPagerFragment.viewPager.getCurrentItem());
        assertEquals("শুরুতে ভুলে গেলে\nبِسْمِ اللَّهِ أَوَّلَهُ وَآخِرَهُ\nবিসমিল্লাহি আওয়ালাহু ওয়া আখিরাহু\n"
                + "এর শুরু ও শেষ আল্লাহর নামে।\nজামে তিরমিযী\n", texts(page()));
        // The indicator holds one child per dua in the category: three here.
        assertEquals(3, ((ViewGroup) dua.findViewById(R.id.indicator)).getChildCount());
        // Each right_nav click advances the pager one page.
        page().findViewById(R.id.right_nav).performClick();
        settle();
        assertEquals("খাওয়ার পরে", ((TextView) page().findViewById(R.id.tvPagerTitle)).getText().toString());
        // This dua has extra lines at its end that the previous page lacks.
        assertTrue(texts(page()).endsWith("সুনানে আবু দাউদ\nবিস্তারিত\nখাবারের নিয়ামতের শুকরিয়া।\n"));
        // Two clicks go from index 2 back to index 0.
        page().findViewById(R.id.left_nav).performClick();
        page().findViewById(R.id.left_nav).performClick();
        settle();
        assertEquals(0, ViewPagerFragment.viewPager.getCurrentItem());

        dua.findViewById(R.id.app_bar).performClick(); // the toolbar opens the drawer
        settle();
        tap(left, SLEEPING);
        // Picking a dua in the drawer closes the drawer.
        tap(left, "ঘুম থেকে জেগে"); // dua 7, second of its category
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        assertEquals(SLEEPING, title.getText().toString());
        assertEquals("ঘুম থেকে জেগে", ((TextView) page().findViewById(R.id.tvPagerTitle)).getText().toString());
        assertEquals(1, dua.getSupportFragmentManager().getBackStackEntryCount()); // took the place of the first pager

        dua.onBackPressed(); // closes the pager
        settle();
        // The first back press pops the pager and leaves the activity running.
        assertEquals(0, dua.getSupportFragmentManager().getBackStackEntryCount());
        assertEquals(Constants.localizedString.getDuaDurood(), title.getText().toString());
        assertFalse(dua.isFinishing());
        dua.onBackPressed(); // leaves the screen
        assertTrue(dua.isFinishing());

        // A fresh activity instance: the drawer stays closed, so the first visit is remembered
        // beyond the old instance.
        DuaActivity second = Duas.again(dua);
        assertFalse("only the first visit opens the drawer",
                ((DrawerLayout) second.findViewById(R.id.drawer_layout)).isDrawerOpen(GravityCompat.START));
    }

    @Test
    public void searchInTheDrawerShowsTheMatchingDuasUnderTheirExpandedCategoriesOrNotFound() throws Exception {
        DuaActivity dua = Duas.fromHome();
        EditText search = dua.findViewById(R.id.search);
        ExpandableListView left = dua.findViewById(R.id.left_drawer_expand_list);
        TextView empty = dua.findViewById(R.id.tvEmpty);

        // Each text change refilters the drawer. settle lets the list update.
        search.setText("ঘুম");
        settle();
        // Matches are listed under their category, already expanded.
        assertEquals(SLEEPING + "\nঘুমানোর আগে\nঘুম থেকে জেগে\n", texts(left));
        search.setText("শুরু");
        settle();
        assertEquals(EATING + "\nখাওয়ার শুরুতে\nশুরুতে ভুলে গেলে\n", texts(left));
        // While there are matches, the empty view shows no text.
        assertEquals("", texts(empty));

        // With no match, the empty view shows the localized not-found text and the list shows
        // nothing.
        search.setText("রোজা");
        settle();
        assertEquals(Constants.localizedString.getSearchResultNotFound() + "\n", texts(empty));
        assertEquals("", texts(left));

        search.setText("জেগে");
        settle();
        // A search result opens the pager at that dua.
        tap(left, "ঘুম থেকে জেগে");
        assertEquals("ঘুম থেকে জেগে", ((TextView) page().findViewById(R.id.tvPagerTitle)).getText().toString());
    }

    @Test
    public void fontSizePlusAndMinusMoveAllTextsTogetherAndAreKeptAcrossRestarts() throws Exception {
        DuaActivity dua = Duas.fromHome();
        Duas.open(dua, EATING, "খাওয়ার পরে");
        // Baseline sizes in sp, read before any click.
        float meaning = sp(R.id.tvPagerMeaning), title = sp(R.id.tvPagerTitle), dua5 = sp(R.id.tvPagerDua);
        // Two plus clicks and one minus leave a net change of one step.
        page().findViewById(R.id.imgPlus).performClick();
        page().findViewById(R.id.imgPlus).performClick();
        page().findViewById(R.id.imgMinus).performClick();
        // One step is 1 sp for meaning and title, and 1.5 sp for the Arabic.
        assertEquals(meaning + 1, sp(R.id.tvPagerMeaning), 0.01);
        assertEquals(title + 1, sp(R.id.tvPagerTitle), 0.01);
        assertEquals(dua5 + 1.5f, sp(R.id.tvPagerDua), 0.01); // the Arabic shows at 1.5 times its size
        // The saved preferences hold the new sizes.
        assertEquals(29f, Utils.getDuaTextSizeFloat(dua, Constants.DUA_TEXT_SIZE), 0.01);
        assertEquals(20f, Utils.getMeaningTextSizeFloat(dua, Constants.MEANING_TEXT_SIZE), 0.01);
        assertEquals(26f, Utils.getTitleTextSizeFloat(dua, Constants.TITLE_TEXT_SIZE), 0.01);

        dua.finish();
        // A new visit at another dua shows the saved meaning and title sizes.
        Duas.open(Duas.again(dua), "সকাল-সন্ধ্যার দোয়া", "সকালে পড়ার দোয়া");
        assertEquals(20f, sp(R.id.tvPagerMeaning), 0.01);
        assertEquals(26f, sp(R.id.tvPagerTitle), 0.01);
        assertEquals(16f, sp(R.id.tvPagerSource), 0.01);
    }

    @Test
    public void shareCopiesTheDuasVisibleTextsWithTheAppLinkAndOffersAChooser() throws Exception {
        DuaActivity dua = Duas.fromHome();
        Duas.open(dua, SLEEPING, "ঘুমানোর আগে");
        page().findViewById(R.id.imgShare).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The dialog shows the localized copy-paste message and the OK label.
        assertEquals(Constants.localizedString.getCopyPasteMessage(), ((TextView) dialog.findViewById(R.id.txtFacebook)).getText().toString());
        assertEquals(Constants.localizedString.getOk(), ((TextView) dialog.findViewById(R.id.txtOK)).getText().toString());
        dialog.findViewById(R.id.txtOK).performClick();
        assertFalse(dialog.isShowing());

        // The visible texts are joined with blank lines, followed by the app's store address built
        // from the package name.
        String expected = "ঘুমানোর আগে\n\nبِاسْمِكَ اللَّهُمَّ أَمُوتُ وَأَحْيَا\n\nবিসমিকা আল্লাহুম্মা আমূতু ওয়া আহইয়া\n\n"
                + "হে আল্লাহ, তোমার নামেই আমি মরি (ঘুমাই) ও বাঁচি (জাগি)।\n\nসহীহ বুখারী\n\nঘুমের আগে আল্লাহর স্মরণ।\n\n"
                + "https://play.google.com/store/apps/details?id=" + dua.getPackageName();
        ClipboardManager clipboard = (ClipboardManager) dua.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(expected, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        // The chooser wraps a send intent carrying the same text that went to the clipboard.
        Intent chooser = shadowOf(dua).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(expected, chooser.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void audioNotYetHereDownloadsFromTheServerToTheDuatosFolderThenPlays() throws Exception {
        // Every data source gets 1000 ms of media info, so the shadow player can prepare any clip.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        DuaActivity dua = Duas.fromHome();
        // Permission is granted beforehand, so the tap goes straight to the download.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Duas.open(dua, SLEEPING, "ঘুমানোর আগে"); // audio dua_sleep, not bundled
        ImageView play = page().findViewById(R.id.imgPlay);
        // The download icon means the clip is not on storage yet.
        assertEquals(R.drawable.download, shadowOf(play.getDrawable()).getCreatedFromResId());
        File clip = new File(Constants.getRoot(), "duatos/dua_sleep.mp3");
        assertFalse(clip.exists());

        play.performClick();
        // The download finishes first, then playback starts, so await polls until the player runs.
        assertTrue(TestServer.await(() -> MyPlayerUtils.mPlayer != null && MyPlayerUtils.mPlayer.isPlaying()));
        // The downloaded file is non-empty, and it is exactly what the player plays.
        assertTrue(Files.readAllBytes(clip.toPath()).length > 0);
        assertEquals(DataSource.toDataSource(clip.getAbsolutePath()), shadowOf(MyPlayerUtils.mPlayer).getDataSource());
        // During playback the icon turns to pause.
        assertEquals(R.drawable.pause, shadowOf(play.getDrawable()).getCreatedFromResId());
        assertEquals("Download Complete", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void audioPlaysTheBundledClipThenADownloadedOneAndWithoutPermissionShowsTheSnackbar() throws Exception {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        DuaActivity dua = Duas.fromHome();

        Duas.open(dua, EATING, "খাওয়ার শুরুতে"); // audio bismillah, res/raw
        page().findViewById(R.id.imgPlay).performClick(); // no storage permission yet
        String[] asked = shadowOf(dua).getLastRequestedPermission().requestedPermissions;
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, asked[0]);
        // Feeds a denial back as the system would.
        dua.onRequestPermissionsResult(20, asked, new int[]{PackageManager.PERMISSION_DENIED});
        settle();
        // The snackbar's text is searched for anywhere in the window.
        assertTrue(texts(dua.getWindow().getDecorView()).contains(dua.getString(R.string.storage_permission_download_dua)));
        // A denial leaves nothing playing.
        assertTrue(MyPlayerUtils.mPlayer == null || !MyPlayerUtils.mPlayer.isPlaying());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // With permission granted, the bundled res/raw clip plays and no download is needed.
        page().findViewById(R.id.imgPlay).performClick();
        assertTrue(MyPlayerUtils.mPlayer.isPlaying());
        assertEquals(R.raw.bismillah, shadowOf(MyPlayerUtils.mPlayer).getSourceResId());

        // A dummy file stands in for an already downloaded clip, so the later dua finds it
        // present.
        File clip = new File(Constants.getRoot(), "duatos/dua_after_meal.mp3");
        clip.getParentFile().mkdirs();
        Files.write(clip.toPath(), new byte[]{1, 2, 3});
        page().findViewById(R.id.right_nav).performClick(); // dua 5, its clip already downloaded
        page().findViewById(R.id.right_nav).performClick();
        settle();
        assertFalse("the page change stops the clip", MyPlayerUtils.mPlayer != null);
        ImageView play = page().findViewById(R.id.imgPlay);
        // A clip present on storage shows the play icon instead of the download icon.
        assertEquals(R.drawable.play, shadowOf(play.getDrawable()).getCreatedFromResId());
        play.performClick();
        assertTrue(MyPlayerUtils.mPlayer.isPlaying());
        // The player reads the file from storage.
        assertEquals(DataSource.toDataSource(clip.getAbsolutePath()), shadowOf(MyPlayerUtils.mPlayer).getDataSource());
    }

    @Test
    public void searchStripsQuotesAndAnEmptyTermShowsAllCategoriesFolded() throws Exception {
        DuaActivity dua = Duas.fromHome();
        EditText search = dua.findViewById(R.id.search);
        ExpandableListView left = dua.findViewById(R.id.left_drawer_expand_list);
        // Quotes are stripped from the term, so it matches the dua without the quote.
        search.setText("জে'গে");
        settle();
        assertEquals(SLEEPING + "\nঘুম থেকে জেগে\n", texts(left));
        tap(left, SLEEPING); // a category the search opened folds on a tap
        assertEquals(SLEEPING + "\n", texts(left));
        // The close button shows while the term is non-empty.
        assertEquals(View.VISIBLE, dua.findViewById(R.id.searchClose).getVisibility());
        // A quote alone leaves an empty term after stripping, so every category shows folded and
        // the empty view and close button are hidden.
        search.setText("'");
        settle();
        assertEquals("সকাল-সন্ধ্যার দোয়া\n" + EATING + "\n" + SLEEPING + "\n", texts(left));
        assertEquals(View.GONE, dua.findViewById(R.id.tvEmpty).getVisibility());
        assertEquals(View.GONE, dua.findViewById(R.id.searchClose).getVisibility());
    }

    @Test
    public void fontSizeStopsAtMeaningSizes30And10() throws Exception {
        DuaActivity dua = Duas.fromHome();
        Duas.open(dua, EATING, "খাওয়ার পরে");
        // Fifteen clicks are more than needed. The sizes stop at meaning 30 and title 36, the
        // title staying 6 above the meaning.
        for (int i = 0; i < 15; i++) page().findViewById(R.id.imgPlus).performClick();
        assertEquals(30f, Utils.getMeaningTextSizeFloat(dua, Constants.MEANING_TEXT_SIZE), 0.01);
        assertEquals(36f, Utils.getTitleTextSizeFloat(dua, Constants.TITLE_TEXT_SIZE), 0.01);
        assertEquals(30f, sp(R.id.tvPagerMeaning), 0.01);
        // The toast shown on reaching the top limit.
        assertEquals("\u09ab\u09a8\u09cd\u099f \u09b8\u09ac\u099a\u09c7\u09df\u09c7 \u09ac\u09dc \u09b8\u09be\u0987\u099c\u09c7 \u0986\u099b\u09c7\u0964", ShadowToast.getTextOfLatestToast());
        // Twenty-five clicks go past the floor: meaning stops at 10 and title at 16.
        for (int i = 0; i < 25; i++) page().findViewById(R.id.imgMinus).performClick();
        assertEquals(10f, Utils.getMeaningTextSizeFloat(dua, Constants.MEANING_TEXT_SIZE), 0.01);
        assertEquals(16f, Utils.getTitleTextSizeFloat(dua, Constants.TITLE_TEXT_SIZE), 0.01);
        assertEquals(10f, sp(R.id.tvPagerMeaning), 0.01);
        assertEquals("\u09ab\u09a8\u09cd\u099f \u09b8\u09ac\u099a\u09c7\u09df\u09c7 \u099b\u09cb\u099f \u09b8\u09be\u0987\u099c\u09c7 \u0986\u099b\u09c7\u0964", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void thePagerLooksTheCategoryUpForMinusOneAndOpensTheFirstPageForZero() throws Exception {
        DuaActivity dua = Duas.fromHome();
        // Category "-1" makes the pager find the category of dua 5, whose three duas it loads, and
        // open at dua 5 itself.
        dua.loadViewPagerFragment("-1", "5");
        settle();
        assertEquals(EATING, ((TextView) dua.findViewById(R.id.tvTitle)).getText().toString());
        assertEquals(3, ViewPagerFragment.viewPager.getAdapter().getCount());
        assertEquals("খাওয়ার পরে", ((TextView) page().findViewById(R.id.tvPagerTitle)).getText().toString());
        // Back pops this pager before the next one is loaded.
        dua.onBackPressed();
        // Category 3 with dua "0" opens that category at its first page.
        dua.loadViewPagerFragment("3", "0");
        settle();
        assertEquals(SLEEPING, ((TextView) dua.findViewById(R.id.tvTitle)).getText().toString());
        assertEquals(0, ViewPagerFragment.viewPager.getCurrentItem());
        assertEquals("ঘুমানোর আগে", ((TextView) page().findViewById(R.id.tvPagerTitle)).getText().toString());
    }
}
