package com.db;

import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import com.IslamiJindegi;
import com.dordalor.Book;
import com.items.CategoryItems;
import com.items.DetailItem;
import com.melvolio.quran.necessary.Constants;
import com.model.prayer_time.Countries;
import com.model.prayer_time.NamajList;
import com.utils.Utils;
import com.zentadex.details.AudioInfo;
import com.zentadex.details.ParaNew;
import com.zentadex.details.SuraNew;
import com.zentadex.list.Quran;
import com.zentadex.utils.QuranSettings;
import com.zentadex.utils.TranslationItem;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The screens' way into the app database. It extends the Quran, dua and prayer-place accessor, so
 * there is one helper and one opened database (myDbHelper, rdb and wdb live in the superclass) for
 * both names, and adds what the screens call beyond it: the bundled books, the page Quran editions
 * with their page and para indexes, the prayer-time rows, and the two-argument forms of getSuras
 * and getAllCountries.
 * <p>
 * Table names that come from settings (a book's table, a translation table) are used only after
 * doesExistsTable has found them; all values go in as parameters.
 */
public class DatabaseAccessor extends com.melvolio.quran.db.DatabaseAccessor {

    /**
     * The sura name column of the page Quran screens, which are shown in Bangla only.
     */
    private static final String PAGE_QURAN_SURA_NAME_COLUMN = "name_bng";

    // ---------------------------------------------------------------- Quran text

    /**
     * Every sura as {id, Arabic name, name, meaning, verse count, is_makki, first global verse
     * id}, with the name and meaning read from the given columns (e.g. "name_bng",
     * "meaning_bng"), in sura order.
     */
    public static List<String[]> getSuras(String nameColumn, String meaningColumn) {
        List<String[]> suraList = new ArrayList<String[]>();
        try {
            String[] columns = {"id", "name_ara", nameColumn, meaningColumn, "verses_count", "is_makki", "verses_start"};
            Cursor cursor = rdb.query("sura", columns, null, null, null, null, "id");
            while (cursor.moveToNext()) {
                String[] suraInfo = new String[7];
                for (int i = 0; i < suraInfo.length; i++) {
                    suraInfo[i] = cursor.isNull(i) ? "" : cursor.getString(i);
                }
                suraList.add(suraInfo);
            }
            cursor.close();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return suraList;
    }

    private static String suraValue(String column, int suraId, String fallback) {
        String value = fallback;
        try {
            Cursor cursor = rdb.rawQuery("SELECT " + column + " FROM sura WHERE id = ?", new String[]{String.valueOf(suraId)});
            if (cursor.moveToFirst() && !cursor.isNull(0)) {
                value = cursor.getString(0);
            }
            cursor.close();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return value;
    }

    /**
     * The number of verses of a sura, "0" for an unknown sura.
     */
    public static String getTotalVerse(int suraId) {
        return suraValue("verses_count", suraId, "0");
    }

    /**
     * The Arabic name of a sura, "" for an unknown sura.
     */
    public static String getArabic(int suraId) {
        return suraValue("name_ara", suraId, "");
    }

    /**
     * The Bangla name of a sura, "" for an unknown sura.
     */
    public static String getSuraName(int suraId) {
        return suraValue(PAGE_QURAN_SURA_NAME_COLUMN, suraId, "");
    }

    /**
     * The global id (1 to 6236) of the first verse of a sura, "0" for an unknown sura.
     */
    public static String getVerseStartFrom(int suraId) {
        return suraValue("verses_start", suraId, "0");
    }

    /**
     * The verses with global ids fromId to toId (both included) with the translation of
     * com.zentadex.utils.Constants.TRANSLATION_TABLE_QUERY, each as (verse number in its sura,
     * Arabic text, translation). Empty when that translation table is not in the database.
     */
    public static ArrayList<TranslationItem> getSuraTranslation(String fromId, String toId) {
        ArrayList<TranslationItem> list = new ArrayList<TranslationItem>();
        String table = com.zentadex.utils.Constants.TRANSLATION_TABLE_QUERY;
        if (TextUtils.isEmpty(table) || !doesExistsTable(table)) {
            return list;
        }
        try {
            String query = String.format("SELECT verses.verse_id, verses.content_indo_pak, %1$s.content FROM verses, %1$s"
                    + " WHERE verses.id = %1$s.verses_id AND verses.id BETWEEN ? AND ? ORDER BY verses.id", table);
            Cursor cursor = rdb.rawQuery(query, new String[]{fromId, toId});
            while (cursor.moveToNext()) {
                list.add(new TranslationItem(
                        cursor.isNull(0) ? "" : cursor.getString(0),
                        cursor.isNull(1) ? "" : cursor.getString(1),
                        cursor.isNull(2) ? "" : cursor.getString(2)));
            }
            cursor.close();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return list;
    }

    /**
     * Verses whose translation in table tbl contains searchString, in the row layout of
     * getArabicSearchedList: [0] global verse id, [1] Arabic text, [2] special chars, [3] "",
     * [4] bookmark, [5] sura id, [6] translation, [7] sura name, [8] first verse id of the sura,
     * [9] sura id. Empty when tbl is not in the database.
     */
    public static List<String[]> getBanglaSearchedList(String searchString, String tbl) {
        List<String[]> searchedList = new ArrayList<String[]>();
        if (TextUtils.isEmpty(tbl) || !doesExistsTable(tbl)) {
            return searchedList;
        }
        try {
            String query = "SELECT verses_plain.id, verses_plain.modified_content, verses_plain.special_chars, bookmark, sura_id, "
                    + tbl + ".content, sura." + PAGE_QURAN_SURA_NAME_COLUMN + ", sura.verses_start, sura.id"
                    + " FROM verses_plain, " + tbl + ", sura"
                    + " WHERE verses_plain.id = " + tbl + ".verses_id AND " + tbl + ".content LIKE ?"
                    + " AND verses_plain.sura_id = sura.id ORDER BY verses_plain.id";
            Cursor cursor = rdb.rawQuery(query, new String[]{"%" + searchString + "%"});
            while (cursor.moveToNext()) {
                String[] row = new String[10];
                row[0] = cursor.getString(0);
                row[1] = cursor.getString(1);
                row[2] = cursor.getString(2);
                row[3] = "";
                for (int i = 3; i < 9; i++) {
                    row[i + 1] = cursor.getString(i);
                }
                searchedList.add(row);
            }
            cursor.close();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return searchedList;
    }

    /**
     * The bookmarked verses as the superclass lists them, joined to the translation chosen in the
     * verse list (pref prefs_translation_table), or to the language's first translation
     * (tableAyatMeaning) while none is chosen.
     */
    public static List<String[]> getBookmark(String starCon) {
        if (TextUtils.isEmpty(Constants.TRANSLATION_TABLE)) {
            Constants.TRANSLATION_TABLE = Utils.getString(IslamiJindegi.myApplication, Constants.PREFS_TRANSLATION_TABLE,
                    Constants.localizedString.getTableAyatMeaning().split(",")[0]);
        }
        return com.melvolio.quran.db.DatabaseAccessor.getBookmark(starCon);
    }

    // ---------------------------------------------------------------- page Quran editions

    /**
     * The Quran editions of the list screen, in list order. The first one is the text Quran.
     */
    public static ArrayList<Quran> getQuranLists() {
        ArrayList<Quran> list = new ArrayList<Quran>();
        try {
            Cursor cursor = rdb.rawQuery("SELECT id, type, total_pages, download_url FROM quran_list ORDER BY position", null);
            while (cursor.moveToNext()) {
                Quran quran = new Quran();
                quran.setId(cursor.getInt(0));
                quran.setType(cursor.getString(1));
                quran.setTotalPages(cursor.getInt(2));
                quran.setDownloadUrl(cursor.isNull(3) ? "" : cursor.getString(3));
                list.add(quran);
            }
            cursor.close();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return list;
    }

    /**
     * One entry per page of the open edition (QuranSettings.getQuranType()), at the page's
     * position (page number - 1): the sura and verse of the last verse on that page, sura 0 and
     * verse 0 for pages before the text.
     */
    public static ArrayList<AudioInfo> getAllAudioInformation() {
        ArrayList<AudioInfo> list = new ArrayList<AudioInfo>();
        try {
            Cursor cursor = rdb.rawQuery("SELECT page_no, sura_id, verse_id FROM quran_pages WHERE type = ? ORDER BY page_no",
                    new String[]{QuranSettings.getQuranType()});
            while (cursor.moveToNext()) {
                list.add(new AudioInfo(cursor.getString(0), cursor.getString(1), cursor.getString(2)));
            }
            cursor.close();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return list;
    }

    /**
     * The number, within its sura, of the last verse on page pageNo (counted from 1) of the open
     * edition; "0" for a page the edition does not have.
     */
    public static String getPageLastIndex(String pageNo) {
        String verse = "0";
        try {
            Cursor cursor = rdb.rawQuery("SELECT verse_id FROM quran_pages WHERE type = ? AND page_no = ?",
                    new String[]{QuranSettings.getQuranType(), pageNo});
            if (cursor.moveToFirst() && !cursor.isNull(0)) {
                verse = cursor.getString(0);
            }
            cursor.close();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return verse;
    }

    /**
     * The suras of the open edition in sura order, with the positions (page number - 1) of their
     * first and last page.
     */
    public static ArrayList<SuraNew> getSuraList() {
        ArrayList<SuraNew> list = new ArrayList<SuraNew>();
        try {
            Cursor cursor = rdb.rawQuery("SELECT sura_id, start_index, end_index FROM quran_sura_pages WHERE type = ? ORDER BY sura_id",
                    new String[]{QuranSettings.getQuranType()});
            while (cursor.moveToNext()) {
                list.add(new SuraNew(cursor.getInt(0), cursor.getInt(1), cursor.getInt(2)));
            }
            cursor.close();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return list;
    }

    /**
     * The 30 paras of the open edition in order, with their name in the given language (column
     * chapter.title_&lt;language&gt;, e.g. "bengali"; the Arabic name when there is no such column),
     * their Arabic name and the positions of their first and last page.
     */
    public static ArrayList<ParaNew> getParaList(String language) {
        ArrayList<ParaNew> list = new ArrayList<ParaNew>();
        try {
            String nameColumn = "title_" + language;
            if (!hasColumn("chapter", nameColumn)) {
                nameColumn = "title_ar";
            }
            Cursor cursor = rdb.rawQuery("SELECT chapter.chapter_no, chapter." + nameColumn + ", chapter.title_ar,"
                            + " quran_para_pages.start_index, quran_para_pages.end_index"
                            + " FROM quran_para_pages JOIN chapter ON chapter.chapter_no = quran_para_pages.para_no"
                            + " WHERE quran_para_pages.type = ? ORDER BY quran_para_pages.para_no",
                    new String[]{QuranSettings.getQuranType()});
            while (cursor.moveToNext()) {
                list.add(new ParaNew(cursor.getInt(0), cursor.getString(1), cursor.getString(2), cursor.getInt(3), cursor.getInt(4)));
            }
            cursor.close();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return list;
    }

    /**
     * Whether the table has the column, read from the column names of an empty query.
     */
    private static boolean hasColumn(String table, String column) {
        Cursor cursor = rdb.rawQuery("SELECT * FROM " + table + " LIMIT 0", null);
        boolean found = Arrays.asList(cursor.getColumnNames()).contains(column);
        cursor.close();
        return found;
    }

    // ---------------------------------------------------------------- bundled books

    /**
     * The bundled books of the top level (combined books included, sub-books not), in list order,
     * marked as offline books and with their hasSubBooks flag set. A book without tables has the
     * server address of its PDF as download URL (PdfViewer opens it by its last segment).
     */
    public static ArrayList<Book> getAllBooks() {
        ArrayList<Book> books = readBooks("SELECT id, title, author, download_url FROM books WHERE combined_book_title IS NULL ORDER BY position", null);
        for (Book book : books) {
            book.setHasSubBooks(hasSubBooks(book.getTitle()));
        }
        return books;
    }

    /**
     * The books combined under the given title, in list order.
     */
    public static ArrayList<Book> getSubBooks(String combinedBookTitle) {
        return readBooks("SELECT id, title, author, download_url FROM books WHERE combined_book_title = ? ORDER BY position",
                new String[]{combinedBookTitle});
    }

    private static ArrayList<Book> readBooks(String query, String[] args) {
        ArrayList<Book> books = new ArrayList<Book>();
        try {
            Cursor cursor = rdb.rawQuery(query, args);
            while (cursor.moveToNext()) {
                Book book = new Book();
                book.setId(cursor.getInt(0));
                book.setTitle(cursor.getString(1));
                book.setAuthor(cursor.getString(2));
                book.setDownloadUrl(cursor.getString(3));
                book.setOfflineBook(true);
                books.add(book);
            }
            cursor.close();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return books;
    }

    /**
     * Whether other books are combined under this title.
     */
    public static boolean hasSubBooks(String title) {
        boolean hasSubBooks = false;
        try {
            Cursor cursor = rdb.rawQuery("SELECT COUNT(*) FROM books WHERE combined_book_title = ?", new String[]{title});
            if (cursor.moveToFirst()) {
                hasSubBooks = cursor.getInt(0) > 0;
            }
            cursor.close();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return hasSubBooks;
    }

    /**
     * The name that the book's tables start with (&lt;name&gt;_categories, &lt;name&gt;_details);
     * null for a title that is not a bundled book and for a combined book, which has no tables.
     */
    public static String getTableName(String title) {
        String tableName = null;
        try {
            Cursor cursor = rdb.rawQuery("SELECT table_name FROM books WHERE title = ?", new String[]{title});
            if (cursor.moveToFirst() && !cursor.isNull(0)) {
                tableName = cursor.getString(0);
            }
            cursor.close();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return tableName;
    }

    /**
     * The open book's table with the given suffix, or null when the book (com.utils.Constants
     * .TABLE_NAME) has no such table.
     */
    private static String openBookTable(String suffix) {
        String table = com.utils.Constants.TABLE_NAME + suffix;
        return com.utils.Constants.TABLE_NAME != null && doesExistsTable(table) ? table : null;
    }

    /**
     * The chapters of the open book (com.utils.Constants.TABLE_NAME) in order, as
     * com.items.CategoryItems. The list is returned raw because the superclass has a method of the
     * same name for the namaz-lesson categories; callers assign it to ArrayList&lt;CategoryItems&gt;.
     */
    @SuppressWarnings("rawtypes")
    public static ArrayList getAllCategoryItems() {
        ArrayList<CategoryItems> list = new ArrayList<CategoryItems>();
        String table = openBookTable("_categories");
        if (table == null) {
            return list;
        }
        try {
            Cursor cursor = rdb.rawQuery("SELECT id, title FROM " + table + " ORDER BY position", null);
            while (cursor.moveToNext()) {
                list.add(new CategoryItems(cursor.getString(0), cursor.isNull(1) ? "" : cursor.getString(1).trim()));
            }
            cursor.close();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return list;
    }

    /**
     * The chapter of the open book with this id; a chapter with an empty title when there is none.
     */
    public static CategoryItems getCategoryItemsByCatId(String catId) {
        CategoryItems item = new CategoryItems(catId, "");
        String table = openBookTable("_categories");
        if (table == null) {
            return item;
        }
        try {
            Cursor cursor = rdb.rawQuery("SELECT id, title FROM " + table + " WHERE id = ?", new String[]{catId});
            if (cursor.moveToFirst()) {
                item = new CategoryItems(cursor.getString(0), cursor.isNull(1) ? "" : cursor.getString(1).trim());
            }
            cursor.close();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return item;
    }

    /**
     * All entries of the open book in reading order.
     */
    public static ArrayList<DetailItem> getItemsDetails() {
        return readDetails(null, null);
    }

    /**
     * The entries of the open book whose title contains key.
     */
    public static ArrayList<DetailItem> getItemsDetails(String key) {
        return readDetails(null, key);
    }

    /**
     * The entries of one chapter of the open book in reading order.
     */
    public static ArrayList<DetailItem> getDetailItemsByCategoryId(String catId) {
        return readDetails(catId, null);
    }

    /**
     * The entries of one chapter of the open book whose title contains key.
     */
    public static ArrayList<DetailItem> getDetailItemsByCategoryId(String catId, String key) {
        return readDetails(catId, key);
    }

    private static ArrayList<DetailItem> readDetails(String catId, String key) {
        ArrayList<DetailItem> list = new ArrayList<DetailItem>();
        String table = openBookTable("_details");
        if (table == null) {
            return list;
        }
        List<String> conditions = new ArrayList<String>();
        List<String> args = new ArrayList<String>();
        if (catId != null) {
            conditions.add("cat_id = ?");
            args.add(catId);
        }
        if (key != null) {
            conditions.add("title LIKE ?");
            args.add("%" + key + "%");
        }
        String query = "SELECT id, cat_id, title, details FROM " + table
                + (conditions.isEmpty() ? "" : " WHERE " + TextUtils.join(" AND ", conditions))
                + " ORDER BY id";
        try {
            Cursor cursor = rdb.rawQuery(query, args.toArray(new String[0]));
            while (cursor.moveToNext()) {
                list.add(new DetailItem(
                        cursor.getString(0),
                        cursor.getString(1),
                        cursor.isNull(2) ? "" : cursor.getString(2).trim(),
                        cursor.isNull(3) ? "" : cursor.getString(3)));
            }
            cursor.close();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return list;
    }

    // ---------------------------------------------------------------- duas and prayer times

    /**
     * The category id of a dua, from the dua table of the current language (dua_details_en when
     * the language has none); "" for an unknown dua.
     */
    public static String getCatIdByDuaId(String duaId) {
        String catId = "";
        String table = doesExistsTable("dua_details_" + Constants.LANGUAGE_CODE)
                ? "dua_details_" + Constants.LANGUAGE_CODE : "dua_details_en";
        try {
            Cursor cursor = rdb.rawQuery("SELECT cat_id FROM " + table + " WHERE id = ?", new String[]{duaId});
            if (cursor.moveToFirst() && !cursor.isNull(0)) {
                catId = cursor.getString(0);
            }
            cursor.close();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return catId;
    }

    /**
     * The countries as getAllCountries(searchQuery) lists them, with the country of
     * currentCountryCode (the user's country) moved to the top.
     */
    public static ArrayList<Countries> getAllCountries(String currentCountryCode, String searchQuery) {
        ArrayList<Countries> countries = getAllCountries(searchQuery);
        if (countries != null && !TextUtils.isEmpty(currentCountryCode)) {
            for (int i = 0; i < countries.size(); i++) {
                if (currentCountryCode.equalsIgnoreCase(countries.get(i).getCountryCode())) {
                    countries.add(0, countries.remove(i));
                    break;
                }
            }
        }
        return countries;
    }

    /**
     * The rows of the prayer-time screen in display order, in the language chosen in the settings
     * (English when the database has no rows for it). Each row has the key of its time in the
     * screen's time table, its names, the namaz-info entry (namaj_info id) it links to and whether
     * it is an obligatory (farz) prayer.
     */
    public static ArrayList<NamajList> getAllNamajLists(Context context) {
        String langCode = Utils.getString(context, com.utils.Constants.PREFS_LANGUAGE_CODE, com.utils.Constants.LANGUAGE_CODE);
        ArrayList<NamajList> list = readNamajList(langCode);
        if (list.isEmpty() && !"en".equals(langCode)) {
            list = readNamajList("en");
        }
        return list;
    }

    private static ArrayList<NamajList> readNamajList(String langCode) {
        ArrayList<NamajList> list = new ArrayList<NamajList>();
        try {
            Cursor cursor = rdb.rawQuery("SELECT id, key, title_er, title_start, title_end, scrolls_to, is_faraj"
                    + " FROM namaj_list WHERE lang_code = ? ORDER BY position", new String[]{langCode});
            while (cursor.moveToNext()) {
                NamajList namajList = new NamajList();
                namajList.setId(cursor.getString(0));
                namajList.setKey(cursor.getString(1));
                namajList.setTitleEr(cursor.getString(2));
                namajList.setTitleStart(cursor.getString(3));
                namajList.setTitleEnd(cursor.getString(4));
                namajList.setScrollsTo(cursor.getInt(5));
                namajList.setFaraj(cursor.getInt(6) == 1);
                list.add(namajList);
            }
            cursor.close();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return list;
    }
}
