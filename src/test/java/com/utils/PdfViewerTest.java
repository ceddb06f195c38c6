/*
 * A bundled book without tables is handed to a PDF viewer through an ACTION_VIEW intent with read
 * permission on a content URI. The file served is the bundled asset until a file of the same name
 * exists in the books directory; after that, the downloaded copy is served instead.
 */
package com.utils;

import static com.dordalor.BookScreens.rows;
import static com.dordalor.BookScreens.tapRow;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.dordalor.BookScreens;
import com.main.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.InputStream;

@RunWith(RobolectricTestRunner.class)
public class PdfViewerTest {

    @Test
    public void bundledBookWithoutTablesHandsItsPdfToAViewerAndADownloadedCopyGoesFirst() throws Exception {
        // The downloaded copy is looked up by name in the books directory.
        File downloaded = new File(BookScreens.booksDir(), "kitab_taharat.pdf");
        // Deleting it first means the first tap must serve the asset.
        downloaded.delete();
        Activity list = BookScreens.fromHomeTile(true);

        tapRow(rows(list), R.id.tvKitabName, R.id.layoutKitabFull, "পবিত্রতার মাসায়েল");
        Intent view = shadowOf(list).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("application/pdf", view.getType());
        assertTrue((view.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        // Both files are read back through the same content URI the viewer would receive, and
        // their bytes must match.
        assertArrayEquals(bytes(list.getAssets().open("books/kitab_taharat.pdf")),
                bytes(list.getContentResolver().openInputStream(view.getData())));

        downloaded.getParentFile().mkdirs();
        // ISO-8859-1 maps each character to one byte, so the text reads back exactly.
        java.nio.file.Files.write(downloaded.toPath(), "%PDF-1.4 downloaded".getBytes("ISO-8859-1"));
        tapRow(rows(list), R.id.tvKitabName, R.id.layoutKitabFull, "পবিত্রতার মাসায়েল");
        view = shadowOf(list).getNextStartedActivity();
        assertEquals("%PDF-1.4 downloaded", new String(bytes(list.getContentResolver().openInputStream(view.getData())), "ISO-8859-1"));
    }

    static byte[] bytes(InputStream in) throws Exception {
        // try-with-resources closes the stream even when reading throws.
        try (InputStream stream = in) {
            return stream.readAllBytes();
        }
    }
}
