/*
 * Drives the book list offline: with no active network, the home tile "Books" opens
 * BookListActivityOffline, which lists the bundled books and then the downloaded ones. Downloads
 * are set up the way the online list leaves them, as a PDF file in the books folder plus a JSON
 * record under "kitab_json_data" in the "offline_book" preferences. The tests check that a record
 * is listed only when its file exists, and that deleting a book removes both its file and its
 * record.
 */
package com.dordalor;

import static com.dordalor.BookScreens.rows;
import static com.dordalor.BookScreens.tapRow;
import static com.dordalor.BookScreens.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;

import com.TestServer;
import com.main.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class BookListActivityOfflineTest {
    /**
     * The three bundled titles, which always come first in the offline list.
     */
    static final String BUNDLED_1 = "নামাজের মাসায়েল", BUNDLED_2 = "হাদিস সংকলন", BUNDLED_3 = "পবিত্রতার মাসায়েল";

    @Test
    public void homeTileOfflineListsBundledAndDownloadedBooksAndDeletesOne() throws Exception {
        // Only book 2 gets a file; book 3 has a record but no file, so it must stay out of the
        // list.
        File kept = downloaded("book-2.pdf");
        storeDownloads("{\"id\":2,\"bookName\":\"নামাযের গুরুত্ব — বই 2\",\"authorName\":\"মুহাম্মাদ হাসান\",\"downloadURL\":\"/book-2.pdf\"},"
                + "{\"id\":3,\"bookName\":\"রোযার ফযীলত — বই 3\",\"authorName\":\"আবু বকর সিদ্দিক\",\"downloadURL\":\"/book-3.pdf\"}");

        // Opening the list with no network shows BookListActivityOffline rather than the online
        // list.
        Activity list = BookScreens.fromHomeTile(false);
        assertTrue(list instanceof BookListActivityOffline);
        assertEquals(Arrays.asList(BUNDLED_1, BUNDLED_2, BUNDLED_3, "নামাযের গুরুত্ব — বই 2"), texts(rows(list), R.id.tvKitabName));

        // Tapping the book's row opens its dialog, then the delete entry, then the positive button
        // of the confirmation dialog.
        tapRow(rows(list), R.id.tvKitabName, R.id.linearKitab, "নামাযের গুরুত্ব — বই 2");
        BookScreens.dialogWith(R.id.layout_delete).findViewById(R.id.layout_delete).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The deletion finishes on the main looper, so it is idled before the file and the list
        // are checked.
        TestServer.idle(200);
        assertFalse(kept.exists());
        assertEquals(Arrays.asList(BUNDLED_1, BUNDLED_2, BUNDLED_3), texts(rows(list), R.id.tvKitabName));
        // The rewritten records keep book 3's entry and drop only the deleted book.
        assertEquals(Arrays.asList("রোযার ফযীলত — বই 3"), BookScreens.storedTitles(list));
    }

    @Test
    public void booksWhoseFileIsGoneAreDroppedAndForgotten() throws Exception {
        // The file is removed up front in case a book-5 file exists, so this record has no file.
        new File(BookScreens.booksDir(), "book-5.pdf").delete();
        storeDownloads("{\"id\":5,\"bookName\":\"পরিবারে শান্তি — বই 5\",\"authorName\":\"মুহাম্মাদ হাসান\",\"downloadURL\":\"/book-5.pdf\"}");

        Activity list = BookScreens.fromHomeTile(false);
        assertEquals(Arrays.asList(BUNDLED_1, BUNDLED_2, BUNDLED_3), texts(rows(list), R.id.tvKitabName));
        // When no record is left, the whole preference is removed, not left as an empty JSON
        // array.
        assertNull(BookScreens.storedTitles(list));
    }

    /** A book file as a finished download leaves it. */
    static File downloaded(String name) throws Exception {
        File file = new File(BookScreens.booksDir(), name);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // A minimal PDF header and end marker are written as single bytes, enough for the file
            // to be read as a PDF.
            out.write("%PDF-1.4\n%%EOF\n".getBytes("ISO-8859-1"));
        }
        return file;
    }

    /** The records the online list keeps of finished downloads. */
    static void storeDownloads(String entries) {
        // commit writes the preference before the activity starts and reads it.
        RuntimeEnvironment.getApplication().getSharedPreferences("offline_book", Context.MODE_PRIVATE)
                .edit().putString("kitab_json_data", "[" + entries + "]").commit();
    }
}
