/*
 * Reads the app's shipped database through the static DatabaseAccessor and checks the rows that
 * the offline screens depend on: suras and verses, bookmarks, duas, cities, bundled books and the
 * commentary lookups. Every test opens the database with initDB, except the first, which gets it
 * opened by starting the app from the launcher. The accessor keeps its helper and connection in
 * static fields, and some queries also read static settings in Constants and com.utils.Constants.
 * So each test resets the helper first and sets any such setting before the query that reads it.
 */
package com.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;

import com.AppStart;
import com.TestServer;
import com.dordalor.Book;
import com.home.HomeActivity;
import com.items.CategoryItems;
import com.items.DetailItem;
import com.melvolio.quran.db.DBConstants;
import com.melvolio.quran.model.QuranDetails;
import com.melvolio.quran.necessary.Constants;
import com.model.prayer_time.Cities;
import com.selteria.items.DuaItem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

/** The offline jobs' rules, read through com.db.DatabaseAccessor from the shipped database. */
@RunWith(RobolectricTestRunner.class)
public class DatabaseDataTest {
    /**
     * The Robolectric application: its database path is where the shipped file must end up.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    /**
     * Runs before every test, so initDB or the app start builds a fresh helper over this test's
     * own database folder instead of reusing a static one that points at an earlier test's files.
     */
    @Before
    public void openTheShippedFilesAnew() {
        // the helper is static; a test before this one may have opened another app's copy
        DatabaseAccessor.myDbHelper = null;
    }

    @Test
    public void shippedDatabaseIsCopiedAndOpenedAtStart() throws Exception {
        // The app start may ask the server for data, so the local test server has to be running
        // before the launcher activity is created.
        TestServer.start();
        Activity home = AppStart.fromLauncher();
        assertTrue(home instanceof HomeActivity);
        assertTrue(app.getDatabasePath(DBConstants.DB_NAME).exists());
        // The open read connection is the copied file under the app's database folder, not the
        // packaged copy.
        assertEquals(app.getDatabasePath(DBConstants.DB_NAME).getPath(), DatabaseAccessor.rdb.getPath());
        // The two arguments name the name and meaning columns to read; in each returned row the
        // name is at index 2.
        List<String[]> suras = DatabaseAccessor.getSuras("name_bng", "meaning_bng");
        assertEquals(114, suras.size());
        assertEquals("আল-ফাতিহা", suras.get(0)[2]);
        // the verses live in their own file, attached as schema "verses"
        assertEquals(7, DatabaseAccessor.getAllVersesBySuraId(1, "bnMuhi").size());
    }

    @Test
    public void suraVersesComeInOrderWithTranslationAndBookmarksToo() throws Exception {
        // No launcher here: initDB opens the shipped file directly for this test's context.
        DatabaseAccessor.initDB(app);
        ArrayList<QuranDetails> verses = DatabaseAccessor.getAllVersesBySuraId(114, "bnMuhi");
        assertEquals(6, verses.size());
        for (int i = 0; i < 6; i++) {
            // Verse ids run on across the whole Quran, so sura 114's six verses are ids 6231 to
            // 6236 while their verse numbers restart at 1 to 6; the result must be in that order.
            assertEquals(String.valueOf(6231 + i), verses.get(i).getId());
            assertEquals(String.valueOf(i + 1), verses.get(i).getVerse_id());
            assertTrue(verses.get(i).getTransliteration().length() > 0);
        }
        assertEquals("قُلْ أَعُوذُ بِرَبِّ النَّاسِ", verses.get(0).getArabic_content());
        assertEquals("জিনের মধ্য থেকে হোক বা মানুষের মধ্য থেকে।", verses.get(5).getOther_content());

        // the bookmark list joins the translation the app keeps (none chosen yet: the first one)
        com.utils.Utils.setLanguageStringValues(app);
        // The bookmark query reads the language strings and the translation table from static
        // Constants, so both must be set before getBookmark runs.
        Constants.localizedString = com.utils.Utils.getLocalizedStringValues("bn");
        Constants.TRANSLATION_TABLE = "";
        // The argument is a condition fragment ending in "and "; here it selects verse 6236, which
        // is sura 114 verse 6.
        List<String[]> marked = DatabaseAccessor.getBookmark("( verses.id = '6236' ) and ");
        assertEquals(1, marked.size());
        // Row index 3 holds the joined translation, and index 6 holds the sura name.
        assertEquals("জিনের মধ্য থেকে হোক বা মানুষের মধ্য থেকে।", marked.get(0)[3]);
        assertEquals("আন-নাস", marked.get(0)[6]);
    }

    @Test
    public void duaSearchByTitleFindsOnlyTheMatchingDuas() throws Exception {
        DatabaseAccessor.initDB(app);
        // Only titles that contain the search text are returned, in this order; a text that
        // matches nothing gives an empty list.
        assertEquals(Arrays.asList("খাওয়ার শুরুতে", "খাওয়ার পরে"), titles(DatabaseAccessor.getDuaAsDua("খাওয়া")));
        assertEquals(Arrays.asList("ঘুমানোর আগে", "ঘুম থেকে জেগে"), titles(DatabaseAccessor.getDuaByCategoryIdAsDua("3", "ঘুম")));
        // The same text searched within a category holding no matching dua gives no rows, so the
        // category filter applies together with the title match.
        assertEquals(0, DatabaseAccessor.getDuaByCategoryIdAsDua("2", "ঘুম").size());
        assertEquals(0, DatabaseAccessor.getDuaAsDua("রোজা").size());
    }

    @Test
    public void citiesOfACountryAndBangladeshInBangla() throws Exception {
        DatabaseAccessor.initDB(app);
        String language = Constants.LANGUAGE_CODE;
        try {
            Constants.LANGUAGE_CODE = "bn";
            // Outside Bangladesh the English place names are returned in this order, even with the
            // language set to "bn".
            assertEquals(Arrays.asList("Delhi", "Kolkata", "Mumbai"), places(DatabaseAccessor.getAllCities("IN", "")));
            assertEquals(Arrays.asList("ঢাকা", "নারায়ণগঞ্জ", "চট্টগ্রাম", "কক্সবাজার", "রাজশাহী", "খুলনা", "সিলেট"),
                    places(DatabaseAccessor.getAllCities("BD", "")));
            // The search text is matched against the English name while the Bangla name is the one
            // shown, so "Khul" finds only one city.
            assertEquals(Arrays.asList("খুলনা"), places(DatabaseAccessor.getAllCities("BD", "Khul")));
            Constants.LANGUAGE_CODE = "en";
            // With "en", the same cities come back with English names in alphabetical order, not
            // in the Bangla list's order.
            assertEquals(Arrays.asList("Chattogram", "Cox's Bazar", "Dhaka", "Khulna", "Narayanganj", "Rajshahi", "Sylhet"),
                    places(DatabaseAccessor.getAllCities("BD", "")));
        } finally {
            Constants.LANGUAGE_CODE = language;
        }
    }

    @Test
    public void bundledBookHasItsChaptersAndEntries() throws Exception {
        DatabaseAccessor.initDB(app);
        List<String> top = new ArrayList<>();
        // A "+" marks a book that has sub-books; only the first two titles are compared, so books
        // added after them don't matter.
        for (Book book : DatabaseAccessor.getAllBooks()) top.add(book.getTitle() + (book.hasSubBooks() ? "+" : ""));
        assertEquals(Arrays.asList("নামাজের মাসায়েল", "হাদিস সংকলন+"), top.subList(0, 2));
        assertEquals(3, DatabaseAccessor.getSubBooks("হাদিস সংকলন").size());

        // The chapter and entry getters below read the table named in
        // com.utils.Constants.TABLE_NAME, so it has to be set before they are called.
        com.utils.Constants.TABLE_NAME = DatabaseAccessor.getTableName("চল্লিশ হাদিস");
        @SuppressWarnings("unchecked")
        ArrayList<CategoryItems> chapters = DatabaseAccessor.getAllCategoryItems();
        assertEquals(2, chapters.size());
        assertEquals("ঈমান", chapters.get(1).getTitle());
        // Entries are looked up by the id of the second chapter.
        assertEquals(Arrays.asList("ইসলামের ভিত্তি", "ঈমানের শাখা"), details(DatabaseAccessor.getDetailItemsByCategoryId(chapters.get(1).getId())));
        // With a text argument, getItemsDetails returns only entries whose title matches it;
        // without one it returns all entries of the current table.
        assertEquals(Arrays.asList("নিয়তের হাদিস"), details(DatabaseAccessor.getItemsDetails("হাদিস")));
        // a book without tables of its own shows nothing rather than another book's entries
        com.utils.Constants.TABLE_NAME = DatabaseAccessor.getTableName("সুন্নাত ও নফল");
        assertEquals(0, DatabaseAccessor.getItemsDetails().size());
    }

    @Test
    public void commentaryChecksAgreeWithTheGetters() throws Exception {
        DatabaseAccessor.initDB(app);
        DatabaseAccessor db = new DatabaseAccessor();
        int found = 0;
        // Suras 1, 112, 113 and 114 are short, so trying verse numbers 1 to 7 also asks for verses
        // that don't exist and tests the no-row path.
        for (String s : new String[]{"1", "112", "113", "114"}) {
            found += agree(db.isNamkoronExists(s), () -> db.getNamkoron(s).getAnything());
            found += agree(db.isSuraShaneNujulExists(s), () -> db.getSurahShaneNujul(s).getAnything());
            for (String type : new String[]{"S", "B", "T", "J", "M"}) {
                // A list getter counts as finding nothing when its list is empty; the lambda turns
                // that into null for agree.
                found += agree(db.isAllAyatExists(s, type), () -> db.getAllAyatPiece(s, type).isEmpty() ? null : "");
            }
            for (int v = 1; v <= 7; v++) {
                String a = String.valueOf(v);
                found += agree(db.isAyatShaneNujulExists(s, a), () -> db.getAyatShaneNujul(s, a).getAnything());
                found += agree(db.isAyatBaykkhaExists(s, a), () -> db.getAyatBaykkha(s, a).getAnything());
                found += agree(db.isAyatTikaExists(s, a), () -> db.getAyatTika(s, a).getAnything());
                found += agree(db.isAyatWordTikaExists(s, a), () -> db.getAyatWordTika(s, a).getTika());
                found += agree(db.isTikaExists(s, a), () -> db.getAyatMultiTika(s, a).isEmpty() ? null : "");
                found += agree(db.isAyatJogoshutroExists(s, a), () -> db.getAyatJogoshutro(s, a).getAnything());
                found += agree(db.isAyatMulnitiExists(s, a), () -> db.getAyatMulniti(s, a).getAnything());
            }
        }
        // Requiring at least 19 hits keeps the check from passing only because both sides find
        // nothing everywhere.
        assertTrue("commentary rows found: " + found, found >= 19);
    }

    /** 1 when the check and the getter both find the entry, 0 when neither does; fails otherwise. */
    private static int agree(boolean exists, Callable<String> getter) {
        String text;
        try {
            // A getter may throw instead of returning null when it has no row; both count as no
            // entry.
            text = getter.call();
        } catch (Exception noRow) {
            text = null;
        }
        // A mismatch shows an exists check that disagrees with its own getter.
        assertEquals(exists, text != null);
        return exists ? 1 : 0;
    }

    private static List<String> titles(List<DuaItem> duas) {
        List<String> out = new ArrayList<>();
        for (DuaItem dua : duas) out.add(dua.getTitle());
        return out;
    }

    private static List<String> places(List<Cities> cities) {
        List<String> out = new ArrayList<>();
        for (Cities city : cities) out.add(city.getPlaceName());
        return out;
    }

    private static List<String> details(List<DetailItem> items) {
        List<String> out = new ArrayList<>();
        for (DetailItem item : items) out.add(item.getTitle());
        return out;
    }
}
