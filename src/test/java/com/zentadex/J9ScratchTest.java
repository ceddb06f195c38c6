package com.zentadex;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.AppStart;
import com.StartApp;
import com.TestServer;
import com.main.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w400dp-h780dp-xhdpi")
public class J9ScratchTest {
    static void print(View v, String ind) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) System.out.println(ind + ((TextView) v).getText());
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) print(((ViewGroup) v).getChildAt(i), ind);
    }
    static void shot(Activity a, String name) throws Exception {
        TestServer.idle(500);
        View root = a.getWindow().getDecorView();
        System.out.println("== " + name + " " + a.getClass().getSimpleName());
        print(root, "  ");
        StartApp.save(root, new File("target/screens/j9-" + name + ".png"));
    }
    static void dshot(Dialog d, String name) throws Exception {
        View v = d.getWindow().getDecorView();
        if (v.getWidth() == 0) {
            v.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1400, View.MeasureSpec.AT_MOST));
            v.layout(0, 0, v.getMeasuredWidth(), v.getMeasuredHeight());
        }
        System.out.println("== dialog " + name);
        print(v, " d ");
        StartApp.save(v, new File("target/screens/j9-" + name + ".png"));
    }

    static void run(long ms) { shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(ms)); }

    static View row(RecyclerView rv, int pos) {
        rv.scrollToPosition(pos);
        run(100);
        return rv.findViewHolderForAdapterPosition(pos).itemView;
    }
    static void waitDrawer(Activity r, boolean open) {
        androidx.drawerlayout.widget.DrawerLayout dl = r.findViewById(R.id.drawer_layout_left);
        for (int k = 0; k < 100 && dl.isDrawerOpen(r.findViewById(R.id.DrawerLinear)) != open; k++) { run(20); dl.computeScroll(); }
        System.out.println("drawer " + dl.isDrawerOpen(r.findViewById(R.id.DrawerLinear)));
    }

    @Test
    public void explore3() throws Exception {
        TestServer.start();
        org.robolectric.shadows.ShadowMediaPlayer.setMediaInfoProvider(ds -> new org.robolectric.shadows.ShadowMediaPlayer.MediaInfo(1000, 0));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        Activity home = AppStart.fromLauncher();
        ((RecyclerView) home.findViewById(R.id.recyclerView)).findViewHolderForAdapterPosition(0).itemView.performClick();
        Activity list = AppStart.follow(home);
        RecyclerView rv = list.findViewById(R.id.recyclerView);
        run(100);
        rv.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.layoutKitabFull).performClick();
        TestServer.idle(300);
        org.robolectric.android.controller.ActivityController<com.zentadex.details.QuranActivity> rc = org.robolectric.Robolectric.buildActivity(com.zentadex.details.QuranActivity.class, AppStart.nextOwnActivity(list)).setup();
        Activity r = rc.get();
        androidx.viewpager.widget.ViewPager pager = r.findViewById(R.id.pager);
        pager.setCurrentItem(0);
        TestServer.idle(100);
        System.out.println("toast116 " + ShadowToast.getTextOfLatestToast());
        pager.setCurrentItem(1);
        TestServer.idle(100);
        System.out.println("toast115 " + ShadowToast.getTextOfLatestToast());
        pager.setCurrentItem(0);
        TestServer.idle(100);
        r.findViewById(R.id.ivPlay).performClick();
        TestServer.idle(300);
        Dialog sel = with(R.id.sura_group_button);
        if (sel != null) dshot(sel, "select-sura");
        sel.dismiss();
        // bookmark & drawer
        r.findViewById(R.id.ivBookmark).performClick();
        pager.setCurrentItem(100);
        TestServer.idle(100);
        r.findViewById(R.id.ivLeftDrawer).performClick();
        waitDrawer(r, true);
        r.findViewById(R.id.bookmarkListText).performClick();
        run(500);
        shot(r, "bookmarks");
        RecyclerView bms = r.findViewById(R.id.rvBookmark);
        System.out.println("bms " + bms.getAdapter().getItemCount());
        bms.findViewHolderForAdapterPosition(0).itemView.performClick();
        waitDrawer(r, false);
        System.out.println("pager after bm " + pager.getCurrentItem());
        r.findViewById(R.id.ivLeftDrawer).performClick();
        waitDrawer(r, true);
        android.widget.ListView suras = r.findViewById(R.id.navSuraList);
        suras.performItemClick(null, 111, 0);
        run(300);
        android.widget.ListView verses = r.findViewById(R.id.verseList);
        System.out.println("verses " + verses.getCount());
        verses.performItemClick(null, 2, 0);
        waitDrawer(r, false);
        System.out.println("pager after verse " + pager.getCurrentItem() + " toast " + ShadowToast.getTextOfLatestToast());
        r.findViewById(R.id.ivLeftDrawer).performClick();
        waitDrawer(r, true);
        r.findViewById(R.id.paraListText).performClick();
        run(300);
        RecyclerView paras = r.findViewById(R.id.paraRecyclerView);
        System.out.println("paras " + paras.getAdapter().getItemCount() + " children " + paras.getChildCount() + " vis " + r.findViewById(R.id.paraView).getVisibility() + " size " + paras.getWidth() + "x" + paras.getHeight() + " lr " + paras.isLayoutRequested());
        shot(r, "paras");
        System.out.println("paras children " + paras.getChildCount());
        row(paras, 0).findViewById(R.id.tvParaPage).performClick();
        run(300);
        shot(r, "para1");
        RecyclerView pages = r.findViewById(R.id.pagesRecyclerView);
        System.out.println("pages " + pages.getAdapter().getItemCount());
        row(paras, 29).findViewById(R.id.tvParaPage).performClick();
        run(300);
        System.out.println("pages30 " + pages.getAdapter().getItemCount());
        row(pages, 5).findViewById(R.id.tvParaPage).performClick();
        waitDrawer(r, false);
        System.out.println("pager after page " + pager.getCurrentItem() + " toast " + ShadowToast.getTextOfLatestToast());
        r.findViewById(R.id.ivLeftDrawer).performClick();
        waitDrawer(r, true);
        r.findViewById(R.id.paraListText).performClick();
        run(300);
        paras = r.findViewById(R.id.paraRecyclerView);
        row(paras, 3).findViewById(R.id.tvParaPage).performClick();
        run(300);
        r.findViewById(R.id.btnOk).performClick();
        waitDrawer(r, false);
        System.out.println("pager after ok " + pager.getCurrentItem() + " toast " + ShadowToast.getTextOfLatestToast());
        // bars
        View tb = r.findViewById(R.id.toolbar);
        System.out.println("toolbar " + tb.getVisibility());
        run(6000);
        System.out.println("toolbar after 6s " + tb.getVisibility());
        View page = pager.findViewById(pager.getCurrentItem());
        System.out.println("page view " + page);
        page.performClick();
        run(300);
        System.out.println("toolbar after tap " + tb.getVisibility());
        // theme
        shadowOf(r).clickMenuItem(R.id.day_night_mode);
        run(300);
        System.out.println("theme " + com.utils.Utils.getString(r, "key_theme"));
        shot(r, "dark");
        // landscape
        int before = pager.getCurrentItem();
        r.findViewById(R.id.ivLandscape).performClick();
        android.content.Intent li = shadowOf(r).getNextStartedActivity();
        System.out.println("landscape intent " + li + " " + li.getExtras());
        org.robolectric.android.controller.ActivityController<com.zentadex.details.QuranActivityLandscape> lc = org.robolectric.Robolectric.buildActivity(com.zentadex.details.QuranActivityLandscape.class, li).setup();
        shot(lc.get(), "landscape");
        androidx.viewpager.widget.ViewPager lp = lc.get().findViewById(R.id.pager);
        System.out.println("land item " + lp.getCurrentItem() + " before " + before);
        rc.pause();
        lp.setCurrentItem(before - 1);
        rc.stop();
        lc.pause().stop().destroy();
        rc.restart().start().resume();
        run(300);
        System.out.println("pager after landscape " + pager.getCurrentItem());
    }

    @Test
    public void explore2() throws Exception {
        TestServer.start();
        org.robolectric.shadows.ShadowMediaPlayer.setMediaInfoProvider(ds -> new org.robolectric.shadows.ShadowMediaPlayer.MediaInfo(1000, 0));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        Activity home = AppStart.fromLauncher();
        RecyclerView grid = home.findViewById(R.id.recyclerView);
        grid.findViewHolderForAdapterPosition(0).itemView.performClick();
        Activity list = AppStart.follow(home);
        RecyclerView rv = list.findViewById(R.id.recyclerView);
        rv.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.layoutKitabFull).performClick();
        TestServer.idle(300);
        Activity r = AppStart.follow(list);
        r.findViewById(R.id.ivPlay).performClick();
        TestServer.idle(300);
        for (Dialog d : ShadowDialog.getShownDialogs()) dshot(d, "dlg" + d.hashCode());
        Dialog reciter = with(R.id.misharyCheckbox);
        reciter.findViewById(R.id.misharyCheckbox).performClick();
        reciter.findViewById(R.id.buttonok).performClick();
        TestServer.idle(300);
        System.out.println("reciter " + com.zentadex.utils.Constants.RECITER_URL + " " + com.zentadex.utils.Constants.RECITER_FOLDER);
        shot(r, "qari");
        Dialog num = with(R.id.edittext);
        android.widget.EditText from = num.findViewById(R.id.edittext), to = num.findViewById(R.id.edittext_to);
        System.out.println("num " + from.getText() + " - " + to.getText() + " showing " + num.isShowing());
        to.setText("9");
        num.findViewById(R.id.button).performClick();
        System.out.println("toast " + ShadowToast.getTextOfLatestToast());
        to.setText("3");
        num.findViewById(R.id.checkRepeat).performClick();
        num.findViewById(R.id.button).performClick();
        System.out.println("url " + com.zentadex.utils.Constants.fileUrl + " proxy " + System.getProperty("http.proxyHost") + ":" + System.getProperty("http.proxyPort"));
        String last = ""; for (int k = 0; k < 60; k++) { TestServer.idle(100); run(200); String tt = ShadowToast.getTextOfLatestToast(); if (tt != null && !tt.equals(last)) System.out.println(" t " + (last = tt)); }
        System.out.println("toast " + ShadowToast.getTextOfLatestToast());
        
        File dir = new File(com.zentadex.utils.DownloaderTaskVerse.ROOT, "Hafizi_Quran/MISHARY");
        System.out.println("files " + java.util.Arrays.toString(dir.list()));
        shot(r, "playing");
        // stop
        r.findViewById(R.id.ivPlay).performClick();
        TestServer.idle(300);
        for (Dialog d : ShadowDialog.getShownDialogs()) System.out.println("shown " + d);
        // whole sura
        Dialog num2 = with(R.id.checkRepeatDownload);
        if (num2 == null) { r.findViewById(R.id.ivPlay).performClick(); TestServer.idle(300); num2 = with(R.id.checkRepeatDownload); }
        System.out.println("latest " + num2 + " " + num2.isShowing());
        if (num2.isShowing() && num2.findViewById(R.id.checkRepeatDownload) != null) {
            num2.findViewById(R.id.checkRepeatDownload).performClick();
            num2.findViewById(R.id.button).performClick();
            TestServer.await(() -> new File(com.zentadex.utils.Downloader.ROOT, "Hafizi_Quran/TRANSLATION/MISHAR_without_translation/001.mp3").exists() && PopupActivityMethodWithoutTranslation_view() != null);
            shot(r, "whole-sura");
        }
        // translation
        r.findViewById(R.id.ivBanglaTranslation).performClick();
        TestServer.idle(300);
        Dialog tr = with(R.id.edittext);
        dshot(tr, "tr-dialog");
        tr.findViewById(R.id.button).performClick();
        Activity t = AppStart.follow(r);
        shot(t, "translation");
        shadowOf(t).clickMenuItem(R.id.soundPlay);
        String last2 = ""; for (int k = 0; k < 30; k++) { TestServer.idle(100); run(200); String tt = ShadowToast.getTextOfLatestToast(); if (tt != null && !tt.equals(last2)) System.out.println(" t " + (last2 = tt)); }
        
        // search
        shadowOf(r).clickMenuItem(R.id.searchMenu);
        Activity sl = AppStart.follow(r);
        TestServer.idle(500);
        shot(sl, "search");
        android.widget.ListView words = sl.findViewById(R.id.searchListViewarabic);
        System.out.println("words " + words.getAdapter().getCount());
        ((android.widget.AutoCompleteTextView) sl.findViewById(R.id.ArabicautoCompleteView)).setText("الرح");
        TestServer.idle(200);
        words = sl.findViewById(R.id.searchListViewarabic);
        System.out.println("filtered " + words.getAdapter().getCount() + " " + words.getAdapter().getItem(0));
        shot(sl, "search-filtered");
        words.performItemClick(null, 0, 0);
        Activity asd = AppStart.follow(sl);
        TestServer.idle(500);
        shot(asd, "asd");
        android.widget.ListView res = asd.findViewById(R.id.listView);
        System.out.println("results " + res.getAdapter().getCount());
        View row = res.getChildAt(0);
        row.findViewById(R.id.bookmarkView).performClick();
        System.out.println("toast " + ShadowToast.getTextOfLatestToast());
        row.findViewById(R.id.playView).performClick();
        TestServer.await(() -> false);
        System.out.println("toast " + ShadowToast.getTextOfLatestToast());
        File vf = new File(com.zentadex.utils.Downloader.ROOT, "Hafizi_Quran");
        java.nio.file.Files.walk(vf.toPath()).forEach(System.out::println);
        row.findViewById(R.id.shareView).performClick();
        System.out.println("share " + shadowOf(asd).getNextStartedActivity() + " toast " + ShadowToast.getTextOfLatestToast());
        shot(asd, "asd2");
        asd.onBackPressed();
        TestServer.idle(300);
        com.zentadex.utils.Constants.KEY_SEARCH = "দয়ালু";
        Activity bsd = org.robolectric.Robolectric.buildActivity(com.zentadex.details.BanglaSearchDetailsActivity.class).setup().get();
        TestServer.idle(500);
        shot(bsd, "bsd");
    }
    static Dialog with(int id) {
        java.util.List<Dialog> ds = ShadowDialog.getShownDialogs();
        for (int i = ds.size() - 1; i >= 0; i--) if (ds.get(i).isShowing() && ds.get(i).findViewById(id) != null) return ds.get(i);
        return null;
    }
    static View PopupActivityMethodWithoutTranslation_view() { return com.zentadex.details.PopupActivityMethodWithoutTranslation.popUpViewWithoutTranslation; }

    @Test
    public void explore1() throws Exception {
        TestServer.start();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        Activity home = AppStart.fromLauncher();
        RecyclerView grid = home.findViewById(R.id.recyclerView);
        grid.findViewHolderForAdapterPosition(0).itemView.performClick();
        Activity list = AppStart.follow(home);
        shot(list, "list");
        RecyclerView rv = list.findViewById(R.id.recyclerView);
        System.out.println("rows " + rv.getAdapter().getItemCount() + " connected " + com.liulishuo.filedownloader.FileDownloader.getImpl().isServiceConnected());
        // nurani
        rv.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.layoutKitabFull).performClick();
        TestServer.idle(300);
        shot(list, "list-downloading");
        TestServer.await(() -> false);
        shot(list, "list-after");
        System.out.println("toast " + ShadowToast.getTextOfLatestToast());
        Dialog d = ShadowDialog.getLatestDialog();
        if (d != null) dshot(d, "list-dialog");
        d.findViewById(R.id.layout_play_verse).performClick();
        Activity reader = AppStart.follow(list);
        shot(reader, "reader-nurani");
        System.out.println("toast " + ShadowToast.getTextOfLatestToast());
        reader.finish();
        TestServer.idle(300);
        rv.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.layoutKitabFull).performClick();
        TestServer.idle(300);
        Activity r2 = AppStart.follow(list);
        shot(r2, "reader-hafizi");
        System.out.println("toast " + ShadowToast.getTextOfLatestToast());
        androidx.viewpager.widget.ViewPager pager = r2.findViewById(R.id.pager);
        System.out.println("pager " + pager.getCurrentItem() + "/" + pager.getAdapter().getCount());
        pager.setCurrentItem(pager.getCurrentItem() - 1);
        TestServer.idle(300);
        System.out.println("toast " + ShadowToast.getTextOfLatestToast());
        shot(r2, "reader-p2");
        r2.findViewById(R.id.ivBookmark).performClick();
        System.out.println("bm " + com.utils.Utils.getString(r2, "KEY_BOOKMARK") + " toast " + ShadowToast.getTextOfLatestToast());
        r2.findViewById(R.id.ivLeftDrawer).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        shot(r2, "reader-drawer");
        android.widget.ListView suras = r2.findViewById(R.id.navSuraList);
        System.out.println("suras " + suras.getCount());
        suras.performItemClick(null, 111, 0);
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        android.widget.ListView verses = r2.findViewById(R.id.verseList);
        System.out.println("verses " + verses.getCount());
        shot(r2, "reader-sura112");
        verses.performItemClick(null, 2, 0);
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        System.out.println("pager " + pager.getCurrentItem() + " toast " + ShadowToast.getTextOfLatestToast());
        shot(r2, "reader-after-verse");
        r2.findViewById(R.id.ivLeftDrawer).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        r2.findViewById(R.id.paraListText).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        shot(r2, "reader-para");
        RecyclerView paras = r2.findViewById(R.id.paraRecyclerView);
        paras.scrollToPosition(1);
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        try { paras.findViewHolderForAdapterPosition(1).itemView.performClick(); } catch (Throwable t) { t.printStackTrace(); }
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        shot(r2, "reader-para2");
        r2.findViewById(R.id.bookmarkListText).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        shot(r2, "reader-bookmarks");
    }
}
