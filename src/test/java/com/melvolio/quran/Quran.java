package com.melvolio.quran;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.AppStart;
import com.TestServer;
import com.main.R;
import com.melvolio.quran.necessary.Constants;
import com.melvolio.quran.necessary.Downloader;
import com.melvolio.quran.necessary.Utils;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;

/** What a user does on the text Quran screens, for the tests of com.melvolio.quran. */
final class Quran {
    private Quran() {
    }

    /**
     * The sura and para index as the edition list opens it (no extras), on a device where the
     * stub server answers, a share target exists and the storage permission was granted before.
     */
    static Activity index() throws Exception {
        TestServer.start();
        Constants.TRANSLATION_TABLE = ""; // as in a new app process: no translator chosen yet
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(200, 0));
        Application app = RuntimeEnvironment.getApplication();
        ResolveInfo share = new ResolveInfo();
        share.activityInfo = new ActivityInfo();
        share.activityInfo.packageName = "other.app";
        share.activityInfo.name = "other.app.Share";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_SEND).setType("text/plain"), share);
        Activity index = AppStart.launch(new Intent(app, HomeSuraListActivity.class));
        TestServer.await(() -> ((ListView) index.findViewById(R.id.suraListView)).getAdapter() != null);
        return index;
    }

    static void grantStorage() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    /** The verse list of a sura, opened from the index with tilawat mode off. */
    static VersesListActivity2 verses(int sura) throws Exception {
        grantStorage();
        return verses(index(), sura);
    }

    static VersesListActivity2 verses(Activity index, int sura) throws Exception {
        Utils.putBoolean(index, Constants.TELWAT_MODE_IS_ON, false);
        return (VersesListActivity2) tap(index, R.id.suraListView, sura - 1);
    }

    /** Taps a row of a list and returns the screen it opens (null if none). */
    static Activity tap(Activity screen, int listId, int position) throws Exception {
        ListView list = screen.findViewById(listId);
        list.performItemClick(null, position, 0);
        return next(screen);
    }

    static Activity next(Activity screen) throws Exception {
        Intent next = AppStart.nextOwnActivity(screen);
        if (next == null) return null;
        Activity opened = AppStart.launch(next);
        TestServer.idle(300);
        return opened;
    }

    /** The bound row at a position of a list, as the list shows it. */
    static View row(Activity screen, int listId, int position) {
        ListView list = screen.findViewById(listId);
        TestServer.await(() -> list.getAdapter() != null && list.getAdapter().getCount() > position);
        return list.getAdapter().getView(position, null, list);
    }

    static String text(View parent, int id) {
        TextView view = parent.findViewById(id);
        return view.getVisibility() == View.VISIBLE ? view.getText().toString() : "";
    }

    static Dialog dialog() {
        TestServer.idle(100);
        return ShadowDialog.getLatestDialog();
    }

    /** The text a screen handed to the share chooser. */
    static String shared(Activity screen) {
        Intent chooser = shadowOf(screen).getNextStartedActivity();
        return ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
    }

    /** Where a verse's recitation of the current reciter is kept, removed first so a test sees it arrive. */
    static File freshAudio(int sura, int verse) {
        File file = Downloader.getFile(Utils.getThreeDigits(sura), Utils.getThreeDigits(verse) + ".mp3", false, Constants.RECITER_FOLDER);
        file.delete();
        return file;
    }
}
