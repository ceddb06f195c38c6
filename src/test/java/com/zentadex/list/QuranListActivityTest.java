/*
 * Tests the edition grid. The bundled edition opens the reader from assets. The downloadable one
 * fetches a zip, unpacks 116 page images and removes the zip. It then offers a popup to share,
 * play or delete. Row status and size texts are recorded through text watchers to follow the
 * download's progress. The pages folder is deleted before each test, so the second edition always
 * starts undownloaded. The second test covers having no network and the row's own start and clear
 * buttons.
 */
package com.zentadex.list;

import static com.zentadex.QuranSteps.dialogWith;
import static com.zentadex.QuranSteps.openEditions;
import static com.zentadex.QuranSteps.runUntil;
import static com.zentadex.QuranSteps.tapEdition;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.AppStart;
import com.main.R;
import com.zentadex.QuranSteps;
import com.zentadex.details.QuranActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h780dp-xhdpi")
public class QuranListActivityTest {
    /**
     * The address that sharing a downloaded edition copies to the clipboard.
     */
    private static final String PACK_URL = "http://www.quran-audio.example/wp-content/uploads/quran/pages/nurani.zip";

    private final File pages = new File(Files.Dirs.STORAGE_DIRECTORY_QURAN_PAGES);
    /**
     * Folder the downloaded edition is unpacked into.
     */
    private final File nurani = new File(pages, "nurani");

    @Before
    public void noPackYet() {
        QuranSteps.deleteTree(pages);
    }

    @Test
    public void editionsOpenTheBundledOneAndDownloadUnzipAndOfferTheOther() throws Exception {
        Activity list = openEditions();
        RecyclerView grid = list.findViewById(R.id.recyclerView);
        // The grid has three items; positions 1 and 2 are the two editions.
        assertEquals(3, grid.getAdapter().getItemCount());
        assertEquals("হাফেজি কুরআন", title(grid, 1));
        assertEquals("নূরানী কুরআন", title(grid, 2));
        assertNotNull(((ImageView) grid.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.imgKitab)).getDrawable());

        tapEdition(list, 1);
        Intent reader = AppStart.nextOwnActivity(list);
        assertEquals(QuranActivity.class.getName(), reader.getComponent().getClassName());
        // The bundled edition opens the reader with KEY_FROM_ASSETS true.
        assertTrue(reader.getBooleanExtra(Keys.KEY_FROM_ASSETS, false));

        // The watchers go on before the tap, so every status and size text of the download is
        // recorded.
        List<String> states = watch(grid.findViewHolderForAdapterPosition(2).itemView);
        tapEdition(list, 2);
        // A finished download ends in the edition's popup, which the test waits for.
        runUntil(() -> dialogWith(R.id.layout_play_verse) != null);
        assertTrue(states.toString(), states.contains(list.getString(R.string.status_connected)));
        assertTrue(states.toString(), states.contains(list.getString(R.string.status_completed)));
        assertTrue(states.toString(), states.stream().anyMatch(s -> s.endsWith(" MB")));
        // All 116 pages are unpacked as images named qm followed by digits.
        assertEquals(116, nurani.list((dir, name) -> name.matches("qm\\d+\\.png")).length);
        assertFalse(new File(pages, "nurani.zip").exists());

        // the popup of a downloaded edition: share, play, delete
        dialogWith(R.id.layout_share).findViewById(R.id.layout_share).performClick();
        ClipboardManager clipboard = (ClipboardManager) list.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(PACK_URL, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(list).getNextStartedActivity().getAction());

        // Tapping an edition that is already downloaded goes straight to its popup.
        tapEdition(list, 2);
        runUntil(() -> dialogWith(R.id.layout_play_verse) != null);
        dialogWith(R.id.layout_play_verse).findViewById(R.id.layout_play_verse).performClick();
        reader = AppStart.nextOwnActivity(list);
        assertFalse(reader.getBooleanExtra(Keys.KEY_FROM_ASSETS, true));
        // A downloaded edition opens the reader from its folder, given with a trailing slash.
        assertEquals(nurani.getPath() + "/", reader.getStringExtra(Keys.KEY_QURAN_PAGES_FOLDER_NAME));

        tapEdition(list, 2);
        runUntil(() -> dialogWith(R.id.layout_delete) != null);
        dialogWith(R.id.layout_delete).findViewById(R.id.layout_delete).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        QuranSteps.run(100);
        // The page images are removed but the folder itself stays, now empty.
        assertEquals(0, nurani.list().length);
    }

    @Test
    public void withoutNetworkNothingDownloadsAndTheRowButtonsStartAndClear() throws Exception {
        Activity list = openEditions();
        ConnectivityManager connectivity = (ConnectivityManager) list.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The current network is saved so it can be restored after the offline check.
        android.net.NetworkInfo network = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        tapEdition(list, 2);
        QuranSteps.run(200);
        // With no active network the tap only shows a toast and fetches nothing.
        assertEquals(list.getString(R.string.no_internet_eng), ShadowToast.getTextOfLatestToast());
        assertFalse(new File(nurani, "qm116.png").exists());

        shadowOf(connectivity).setActiveNetworkInfo(network);
        RecyclerView grid = list.findViewById(R.id.recyclerView);
        View row = grid.findViewHolderForAdapterPosition(2).itemView;
        // ivAction starts the download directly, without another tap on the edition.
        row.findViewById(R.id.ivAction).performClick();
        runUntil(() -> dialogWith(R.id.layout_play_verse) != null);
        assertTrue(new File(nurani, "qm116.png").exists());

        dialogWith(R.id.layout_play_verse).dismiss();
        // The row view is looked up again after the popup closes, so the check reads the view now
        // shown at position 2.
        row = grid.findViewHolderForAdapterPosition(2).itemView;
        row.findViewById(R.id.ivClose).performClick();
        QuranSteps.run(100);
        // ivClose returns the row's status to not downloaded.
        assertEquals(list.getString(R.string.status_not_downloaded), ((TextView) row.findViewById(R.id.tvTaskStatus)).getText().toString());
    }

    private static String title(RecyclerView grid, int row) {
        return ((TextView) grid.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.tvKitabName)).getText().toString();
    }

    /** Every text the row's status and size lines show, in order. */
    private static List<String> watch(View row) {
        // One list is shared by both watchers, so status and size texts are interleaved in the
        // order they change.
        List<String> texts = new ArrayList<>();
        for (int id : new int[]{R.id.tvTaskStatus, R.id.tvOutOfSize}) {
            ((TextView) row.findViewById(id)).addTextChangedListener(new TextWatcher() {
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                public void afterTextChanged(Editable s) {
                    // Each completed text change is recorded, including intermediate ones shown
                    // during the download.
                    texts.add(s.toString());
                }
            });
        }
        return texts;
    }
}
