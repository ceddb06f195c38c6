/*
 * Static data-access layer over SQLite for a Quran and prayer app. It covers duas, prayer-time
 * locations, sura and verse text, translations, bookmarks, search words and per-ayah commentary in
 * bn_detail. Every query reads through the shared handles rdb and wdb, which initDB points at one
 * of two DatabaseHelper instances, so initDB must run before any query and the close methods leave
 * the handles null until it runs again. Tables named with Constants.LANGUAGE_CODE fall back to the
 * "_en" table when doesExistsTable reports the localized one missing. A language pack is imported
 * from a .sql file through the SqliteQuery task. On success, setLanguageCodeAndTableName stores
 * the language and default translation table in preferences and Constants. On failure, the
 * language's tables are dropped and a retry dialog is offered. The instance methods at the end
 * (alarms, Ramadan duas, commentary lookups) use the same static handles, so they also depend on
 * initDB having run.
 */
package com.melvolio.quran.db;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import androidx.appcompat.app.AlertDialog;

import com.db.DatabaseHelper;
import com.selteria.items.CategoryItem;
import com.selteria.items.DuaItem;
import com.main.R;
import com.model.namaj_info.RenneRex;
import com.model.prayer_time.Cities;
import com.model.prayer_time.Countries;
import com.model.prayer_time.LocalizedString;
import com.model.prayer_time.PrayerValues;
import com.model.prayer_time.TimeZones;
import com.melvolio.quran.QuranActivity;
import com.melvolio.quran.model.MainQuran;
import com.melvolio.quran.model.QuranDetails;
import com.melvolio.quran.model.QuranSuras;
import com.melvolio.quran.model.QuranTranslator;
import com.melvolio.quran.necessary.Constants;
import com.utils.Utils;
import com.widget.WidgetService;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DatabaseAccessor {

	/**
	 * Log tag used only by getArabicSearchedList; the other methods log under their own literal
	 * tags.
	 */
	private static final String TAG = "DatabaseAccessor";
	/**
	 * Helper for the database opened when initDB is given "assets_database", or by the
	 * one-argument initDB; closeDB releases it and sets it back to null.
	 */
	public static DatabaseHelper myDbHelper;
	/**
	 * Helper for the language database, opened when initDB is given any other field value;
	 * closeDBSD releases it and sets it back to null.
	 */
	public static DatabaseHelper myDbHelperSD;

	/**
	 * Shared read handle used by most queries; initDB(context, field) reassigns it on every call,
	 * so the last field passed decides which database all of these methods read.
	 */
	public static SQLiteDatabase rdb;
	/**
	 * Shared write handle used for updates, DDL, bulk SQL import and some reads; it is taken from
	 * the same helper as rdb, so both always point at the same database.
	 */
	public static SQLiteDatabase wdb;

	// Dua column names
	private static String DUA_COLUMN_ID = "id";
	/**
	 * Column names that getDuaByCategoryId looks up by name, so namaj_shikkha's column order does
	 * not matter there, unlike the positional dua_details readers.
	 */
	private static String DUA_COLUMN_CAT_ID = "cat_id";
	private static String DUA_COLUMN_TITLE = "title";
	private static String DUA_COLUMN_MEANING = "meaning";
	private static String DUA_COLUMN_SOURCE = "source";


    /**
     * Creates each helper at most once, then repoints rdb and wdb at the helper selected by field
     * on every call. The language branch also runs setVersesId each time, so the verses table is
     * checked for its para_no and verse_id columns whenever that database is selected. Being
     * static synchronized, concurrent callers cannot create two helpers for the same branch. A
     * null field throws NullPointerException at the first equals.
     */
    public synchronized static void initDB(Context context, String field) {
		if(field.equals("assets_database")){
			if (myDbHelper == null) {
				final String dbName = "amalus_sunnah" + ".db";
				final String dbVersion = "amalus_sunnah" + 15 + ".db";

				myDbHelper = new DatabaseHelper(context);
				myDbHelper.openDataBase();
			}
		} else {
			if(myDbHelperSD == null){
				final String dbName = Constants.LANGUAGE_CODE + ".db";
				final String dbVersion = Constants.LANGUAGE_CODE + "15.db";

				myDbHelperSD = new DatabaseHelper(context);
				myDbHelperSD.openDataBase();
			}
		}

		// The handles are reassigned even when the helper already existed, so calling initDB with
		// the other field switches every later query to the other database.
		if(field.equals("assets_database")) {
			rdb = myDbHelper.getReadableDatabase();
			wdb = myDbHelper.getWritableDatabase();
		} else {
			rdb = myDbHelperSD.getReadableDatabase();
			wdb = myDbHelperSD.getWritableDatabase();

			// Runs only after wdb points at the language database, because setVersesId alters and
			// updates the verses table through wdb and rdb.
			setVersesId(context);
		}

		Log.d("DREG_initDB", "rdb, wdb getPath: "+ rdb.getPath()+ "   "+ wdb.getPath()+ " "+rdb.isOpen()+" "+wdb.isOpen());
	}

	/**
	 * Opens only the assets helper, and sets rdb and wdb only when that helper is first created.
	 * If the helper already exists, the handles are left as they are, even when a previous
	 * initDB(context, field) pointed them at the language database.
	 */
	public synchronized static void initDB(Context context) throws Exception {
		if (myDbHelper == null) {
			myDbHelper = new DatabaseHelper(context);
			myDbHelper.openDataBase();
			rdb = myDbHelper.getReadableDatabase();
            wdb = myDbHelper.getWritableDatabase();
		}
	}

	/**
	 * Counts sqlite_master entries of type table with the given name, in the database rdb
	 * currently points at. Any error, including rdb being null, is printed and reported as false.
	 * The localized-table methods use this to choose between the "<code>" table and the "_en"
	 * fallback.
	 */
	public static boolean doesExistsTable(String tableName) {
		boolean isExists = false;
		try {
			String query = "SELECT COUNT(*) FROM sqlite_master WHERE (type='table') AND (name=?) ORDER BY name;";
			Cursor cursor = rdb.rawQuery(query, new String[] { tableName });
			while (cursor.moveToNext()) {
				// COUNT(*) yields exactly one row, so the loop runs once; a value of 1 or more
				// means the table exists.
				if (Integer.parseInt(cursor.getString(0)) > 0) {
					isExists = true;
				}
			}
			cursor.close();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return isExists;
	}

	/**
	 * Opens a throwaway in-memory database so the SQLite engine version can be read without
	 * touching rdb. Returns an empty string if the query yields no row, and closes both cursor and
	 * database before returning.
	 */
	public static String version() {
		SQLiteDatabase memoryDb = SQLiteDatabase.openOrCreateDatabase(":memory:", null);
		Cursor cursor = memoryDb.rawQuery("select sqlite_version() AS sqlite_version", null);
		String sqliteVersion = cursor.moveToNext() ? cursor.getString(0) : "";
		cursor.close();
		memoryDb.close();
		return sqliteVersion;
	}

	/**
	 * Reads categories ordered by position, taking id and title from columns 0 and 1 by position,
	 * so the table's column order must keep id first and title second. Returns null if the query
	 * itself fails. If a row fails mid-loop, for example because a null title cannot be trimmed,
	 * the rows read so far are returned.
	 */
	public static ArrayList<CategoryItem> getAllCategoryItems() {
		ArrayList<CategoryItem> catItemsList = null;

		try {
			String query = "SELECT * FROM categories ORDER BY position ASC";
			Cursor cursor = wdb.rawQuery(query, null);

			catItemsList = new ArrayList<CategoryItem>();
			while (cursor.moveToNext()) {
				CategoryItem item = new CategoryItem();
				item.setId(cursor.getString(0));
				item.setTitle(cursor.getString(1).trim());

				catItemsList.add(item);
			}
			cursor.close();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return catItemsList;
	}


	/**
	 * Reads dua_categories_<LANGUAGE_CODE> when that table exists, otherwise dua_categories_en.
	 * For example, with LANGUAGE_CODE "bn" and no dua_categories_bn table, the English categories
	 * are returned. Columns are found by name and titles are not trimmed. Returns null if the
	 * query fails.
	 */
	public static ArrayList<CategoryItem> getAllCategoryItemsDuaAsDua() {
		ArrayList<CategoryItem> catItemsList = null;
		try {
			String query;
			if(doesExistsTable("dua_categories_"+Constants.LANGUAGE_CODE)){
				query = "SELECT * FROM dua_categories_"+Constants.LANGUAGE_CODE+" ORDER BY position ASC";
			} else {
				query = "SELECT * FROM dua_categories_en ORDER BY position ASC";
			}
			Cursor cursor = rdb.rawQuery(query, null);

			catItemsList = new ArrayList<CategoryItem>();
			while (cursor.moveToNext()) {
				CategoryItem item = new CategoryItem();
				item.setId(cursor.getString(cursor.getColumnIndex("id")));
				item.setTitle(cursor.getString(cursor.getColumnIndex("title")));

				catItemsList.add(item);
			}
			cursor.close();
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		return catItemsList;
	}

	/**
	 * Looks up one category title with the same localized or English table choice. Returns null
	 * when no row matches; when several match, the last one read wins. This method has no
	 * try/catch, so database errors reach the caller.
	 */
	public static CategoryItem getCategoryTitleDua(String id) {
		CategoryItem item = null;

		String query;
		if(doesExistsTable("dua_categories_"+Constants.LANGUAGE_CODE)){
			query = "SELECT title FROM dua_categories_"+Constants.LANGUAGE_CODE+" where id = ?";
		} else {
			query = "SELECT title FROM dua_categories_en where id = ?";
		}

		Cursor cursor = wdb.rawQuery(query, new String[] { id });

		while (cursor.moveToNext()) {
			item = new CategoryItem();
			item.setTitle(cursor.getString(cursor.getColumnIndex("title")).trim());
		}
		cursor.close();
		return item;
	}

	/**
	 * Reads namaj_shikkha rows for a category. Only id, cat_id, title, meaning and source come
	 * from the row; dua, transliteration, benefit and audio are set to empty strings so callers
	 * never see null in those fields.
	 */
	public static ArrayList<DuaItem> getDuaByCategoryId(String id) {
		ArrayList<DuaItem> duaItemsList = null;
		try {
			String query = "SELECT * FROM namaj_shikkha WHERE cat_id = ?";
			Cursor cursor = wdb.rawQuery(query, new String[] { id });

			duaItemsList = new ArrayList<DuaItem>();
			while (cursor.moveToNext()) {
				DuaItem item = new DuaItem();
				item.setId(cursor.getString(cursor.getColumnIndex(DUA_COLUMN_ID)));
				item.setCat_id(cursor.getString(cursor.getColumnIndex(DUA_COLUMN_CAT_ID)));
				item.setTitle(cursor.getString(cursor.getColumnIndex(DUA_COLUMN_TITLE)).trim());
				item.setDua("");
				item.setTransliteration("");
				item.setMeaning(cursor.getString(cursor.getColumnIndex(DUA_COLUMN_MEANING)));
				item.setSource(cursor.getString(cursor.getColumnIndex(DUA_COLUMN_SOURCE)));
				item.setBenefit("");
				item.setAudio("");
				duaItemsList.add(item);
			}
			cursor.close();
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		Log.i("TEST", "Id: " + id + " Size: " + duaItemsList.size());
		return duaItemsList;
	}

	/**
	 * Reads dua_details_<LANGUAGE_CODE> (or dua_details_en) rows for a category. Columns are taken
	 * by position 0 to 8 as id, cat_id, title, dua, transliteration, meaning, source, benefit and
	 * audio, with SQL NULL turned into "" and text values trimmed. Returns null if the query fails
	 * before the list exists.
	 */
	public static ArrayList<DuaItem> getDuaByCategoryIdAsDua(String id) {
		ArrayList<DuaItem> duaItemsList = null;
		try {
			Log.d("FREGGG", id);
			String query;
			if(doesExistsTable("dua_details_"+Constants.LANGUAGE_CODE)){
				query = "SELECT * FROM dua_details_"+Constants.LANGUAGE_CODE+" WHERE cat_id = ?";
			} else {
				query = "SELECT * FROM dua_details_en WHERE cat_id = ?";
			}
			Cursor cursor = rdb.rawQuery(query, new String[] { id });

			duaItemsList = new ArrayList<DuaItem>();
			while (cursor.moveToNext()) {
				DuaItem item = new DuaItem();
				// Positional access ties this code to the column order of every dua_details table,
				// including each language's copy.
				item.setId(cursor.isNull(0)?"":cursor.getString(0));
				item.setCat_id(cursor.isNull(1)?"":cursor.getString(1));
				item.setTitle(cursor.isNull(2)?"":cursor.getString(2).trim());
				item.setDua(cursor.isNull(3)?"":cursor.getString(3).trim());
				item.setTransliteration(cursor.isNull(4)?"":cursor.getString(4).trim());
				item.setMeaning(cursor.isNull(5)?"":cursor.getString(5).trim());
				item.setSource(cursor.isNull(6)?"":cursor.getString(6).trim());
				item.setBenefit(cursor.isNull(7)?"":cursor.getString(7).trim());
				item.setAudio(cursor.isNull(8)?"":cursor.getString(8).trim());
				duaItemsList.add(item);
			}
			cursor.close();
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		return duaItemsList;
	}


	/**
	 * Same as the one-argument version, but also requires the title to contain the given text. The
	 * value is wrapped in % for LIKE, so "sleep" matches any title containing it; SQLite LIKE
	 * ignores ASCII case, and a % or _ inside title acts as a wildcard.
	 */
	public static ArrayList<DuaItem> getDuaByCategoryIdAsDua(String catId, String title) {
		ArrayList<DuaItem> duaItemsList = null;
		try {
			String query;
			if(doesExistsTable("dua_details_"+Constants.LANGUAGE_CODE)){
				query = "SELECT * FROM dua_details_"+Constants.LANGUAGE_CODE+" WHERE cat_id = ? and title like ?";
			} else {
				query = "SELECT * FROM dua_details_en WHERE cat_id = ? and title like ?";
			}
			Cursor cursor = rdb.rawQuery(query, new String[] { catId, "%" + title + "%" });

			duaItemsList = new ArrayList<DuaItem>();
			while (cursor.moveToNext()) {
				DuaItem item = new DuaItem();
				item.setId(cursor.isNull(0)?"":cursor.getString(0));
				item.setCat_id(cursor.isNull(1)?"":cursor.getString(1));
				item.setTitle(cursor.isNull(2)?"":cursor.getString(2).trim());
				item.setDua(cursor.isNull(3)?"":cursor.getString(3).trim());
				item.setTransliteration(cursor.isNull(4)?"":cursor.getString(4).trim());
				item.setMeaning(cursor.isNull(5)?"":cursor.getString(5).trim());
				item.setSource(cursor.isNull(6)?"":cursor.getString(6).trim());
				item.setBenefit(cursor.isNull(7)?"":cursor.getString(7).trim());
				item.setAudio(cursor.isNull(8)?"":cursor.getString(8).trim());
				duaItemsList.add(item);
			}
			cursor.close();
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		return duaItemsList;
	}


	/**
	 * Searches titles across all categories of the localized or English dua_details table, using
	 * the same positional layout. Unlike the category readers, dua and transliteration are
	 * returned untrimmed.
	 */
	public static ArrayList<DuaItem> getDuaAsDua(String searchItem) {
		ArrayList<DuaItem> duaItemsList = null;
		try {
			String query;
			if(doesExistsTable("dua_details_"+Constants.LANGUAGE_CODE)){
				query = "SELECT * FROM dua_details_"+Constants.LANGUAGE_CODE+" WHERE title like ?";
			} else {
				query = "SELECT * FROM dua_details_en WHERE title like ?";
			}
			Cursor cursor = rdb.rawQuery(query, new String[] { "%" + searchItem + "%" });

			duaItemsList = new ArrayList<DuaItem>();
			while (cursor.moveToNext()) {
				DuaItem item = new DuaItem();
				item.setId(cursor.isNull(0)?"":cursor.getString(0));
				item.setCat_id(cursor.isNull(1)?"":cursor.getString(1));
				item.setTitle(cursor.isNull(2)?"":cursor.getString(2).trim());
				item.setDua(cursor.isNull(3)?"":cursor.getString(3));
				item.setTransliteration(cursor.isNull(4)?"":cursor.getString(4));
				item.setMeaning(cursor.isNull(5)?"":cursor.getString(5).trim());
				item.setSource(cursor.isNull(6)?"":cursor.getString(6).trim());
				item.setBenefit(cursor.isNull(7)?"":cursor.getString(7).trim());
				item.setAudio(cursor.isNull(8)?"":cursor.getString(8).trim());
				duaItemsList.add(item);
			}
			cursor.close();
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		return duaItemsList;
	}

	/**
	 * Reads namaj_info ordered by position; column 0 goes to id, column 1 (trimmed) to title, and
	 * column 2 (trimmed) to setFajayel. NULL becomes "".
	 */
	public static ArrayList<RenneRex> getAllNamajInfos() {
		ArrayList<RenneRex> list = null;
		try {
			String query = "SELECT * FROM namaj_info order by position";
			Cursor cursor = rdb.rawQuery(query, null);

			list = new ArrayList<RenneRex>();
			while (cursor.moveToNext()) {
				RenneRex item = new RenneRex();
				item.setId(cursor.isNull(0)?"":cursor.getString(0));
				item.setTitle(cursor.isNull(1)?"":cursor.getString(1).trim());
				item.setFajayel(cursor.isNull(2)?"":cursor.getString(2).trim());
				list.add(item);
			}
			cursor.close();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return list;
	}


	/**
	 * Counts dua_details rows for a category with a compiled statement, and returns the count as a
	 * decimal string ("0" when none match). The statement is closed in finally even if binding or
	 * execution throws; those exceptions are not caught here.
	 */
	public static String getDuaCountByCatIdAs(String catId) {
		long count=0;
		String query;
		if(doesExistsTable("dua_details_"+Constants.LANGUAGE_CODE)){
			query = "SELECT count(*) FROM dua_details_"+Constants.LANGUAGE_CODE+" WHERE cat_id = ?";
		} else {
			query = "SELECT count(*) FROM dua_details_en WHERE cat_id = ?";
		}
		SQLiteStatement statement = rdb.compileStatement(query);
		try {
			statement.bindString(1, catId);
			count = statement.simpleQueryForLong();
		} finally {
			statement.close();
		}

		return String.valueOf(count);
	}

	/**
	 * Lists all_countries rows whose verification is 'new'. An empty search adds no name filter
	 * and passes null bind args; otherwise the text is wrapped in % and matched with LIKE. A null
	 * searchQuery throws inside the try and yields a null result.
	 */
	public static ArrayList<Countries> getAllCountries(String searchQuery) {
		ArrayList<Countries> countriesList = null;
		try {
			String query = "SELECT * FROM all_countries where verification='new'"+ (searchQuery.isEmpty()?"":" and country_name like ?");
			String[] args = searchQuery.isEmpty() ? null : new String[] { "%" + searchQuery + "%" };
			Cursor cursor = rdb.rawQuery(query, args);

			countriesList = new ArrayList<Countries>();
			while (cursor.moveToNext()) {
				Countries countries = new Countries();

				countries.setId(cursor.getInt(0));
				countries.setCountryCode(cursor.getString(1));
				countries.setCountryName(cursor.getString(2));

				countriesList.add(countries);
			}
			cursor.close();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return countriesList;
	}

	/**
	 * Two sources. When the country code is "bd" (any case) and the language is exactly "bn", it
	 * reads bd_cities with no country filter, searches both place_name and place_name_eng, and
	 * orders by division_id. Otherwise it reads all_cities for that country, grouped by place_name
	 * so repeated names come back once, ordered by name. Returns null if the query fails.
	 */
	public static ArrayList<Cities> getAllCities(String cCode, String searchCity) {
		ArrayList<Cities> cityList = null;
		try {
			
			String query ="";
			String[] args;

			if (cCode.equalsIgnoreCase("bd") && Constants.LANGUAGE_CODE.equals("bn")) {
				query = "SELECT * FROM bd_cities "
						+ (searchCity.isEmpty() ? "" : " where place_name like ? or place_name_eng like ?")
						+" order by division_id asc";
				// The search pattern is bound twice because the bd_cities filter has two
				// placeholders, one per name column.
				args = searchCity.isEmpty() ? null : new String[] { "%" + searchCity + "%", "%" + searchCity + "%" };

			} else {
				query = "SELECT * FROM all_cities where country_code=?"
						+ (searchCity.isEmpty() ? "" : " and place_name like ?")
						+ " GROUP BY place_name HAVING COUNT(*) >= 1 order by place_name asc";
				// The country code is always the first bind value, and the pattern, when present,
				// the second, matching the placeholder order in the query.
				args = searchCity.isEmpty() ? new String[] { cCode } : new String[] { cCode, "%" + searchCity + "%" };
			}

			Cursor cursor = rdb.rawQuery(query, args);

			cityList = new ArrayList<Cities>();
			while (cursor.moveToNext()) {
				Cities cities = new Cities();
				cities.setId(cursor.getInt(cursor.getColumnIndex("id")));
				// The country code is copied from the argument rather than the row, so bd_cities
				// results carry whatever code the caller passed.
				cities.setCountryCode(cCode);
				cities.setPlaceName(cursor.getString(cursor.getColumnIndex("place_name")));
				cities.setLatitude(cursor.getDouble(cursor.getColumnIndex("lat")));
				cities.setLongitude(cursor.getDouble(cursor.getColumnIndex("lng")));

				cityList.add(cities);
			}
			cursor.close();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return cityList;
	}

	/**
	 * Returns the first all_countries row for the code, or null when none matches. Errors are
	 * swallowed without logging and also give null. The cursor is closed on the success path
	 * before returning, and after the try otherwise.
	 */
	public static Countries getCountry(String cCode) {
		Log.d("DREG",cCode);

		Cursor cursor = null;
		Countries countries = null;
		try {
			String query = "SELECT * FROM all_countries where country_code=?";
			cursor = rdb.rawQuery(query, new String[] { cCode });
			if (cursor.getCount() > 0) {
				cursor.moveToFirst();
				countries = new Countries();
				countries.setId(cursor.getInt(cursor.getColumnIndex("id")));
				countries.setCountryCode(cCode);
				countries.setCountryName(cursor.getString(cursor.getColumnIndex("country_name")));
				cursor.close();
				return countries;
			}
		} catch (Exception ex) {
		}
		if (cursor != null) {
			cursor.close();
		}
		return null;
	}

	/**
	 * Lists the time zones for a country, mapping abbreviation_name to the name and timezone to
	 * the value. Returns null if the query fails.
	 */
	public static ArrayList<TimeZones> getMultipleTimeZones(String cCode) {
		ArrayList<TimeZones> timeZonesList = null;
		try {
			String query = "SELECT * FROM multiple_timezones where country_code=?";
			Cursor cursor = rdb.rawQuery(query, new String[] { cCode });

			timeZonesList = new ArrayList<TimeZones>();
			while (cursor.moveToNext()) {
				TimeZones timeZones = new TimeZones();
				timeZones.setId(cursor.getInt(cursor.getColumnIndex("id")));
				timeZones.setTimeZoneName(cursor.getString(cursor.getColumnIndex("abbreviation_name")));
				timeZones.setTimeZoneValue(cursor.getString(cursor.getColumnIndex("timezone")));
				timeZonesList.add(timeZones);
			}
			cursor.close();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return timeZonesList;
	}

	/**
	 * Combines the city's own name and coordinates with country-level settings from the first
	 * all_countries row: zone, calculation method, DST flag and six per-prayer integer values.
	 * Returns null when the country code has no row. There is no catch block, so query errors and
	 * NumberFormatException from a non-numeric prayer value reach the caller.
	 */
	public static PrayerValues getAllPrayerValues(Cities cities) {
		Cursor cursor = null;
		PrayerValues prayerValues = null;
		try {
			String query = "SELECT * FROM all_countries where country_code=?";
			cursor = rdb.rawQuery(query, new String[] { cities.getCountryCode() });
			if (cursor.getCount() > 0) {
				cursor.moveToFirst();
				prayerValues = new PrayerValues();
				prayerValues.setCountryCode(cities.getCountryCode());
				prayerValues.setPlaceName(cities.getPlaceName());
				prayerValues.setLatitude(cities.getLatitude());
				prayerValues.setLongitude(cities.getLongitude());
				prayerValues.setTimeZone(cursor.getString(cursor.getColumnIndex("zone")));


				// A place name containing "Bangkok" overrides the country's calc_method with the
				// literal "Bangkok", whatever the country row says.
				if(cities.getPlaceName().contains("Bangkok")){
					prayerValues.setCalculation("Bangkok");

				}
				else {
					prayerValues.setCalculation(cursor.getString(cursor.getColumnIndex("calc_method")));

				}
				prayerValues.setDST(cursor.getString(cursor.getColumnIndex("dst")));
				
				String fajr = cursor.getString(cursor.getColumnIndex("fajr"));
				String sunrise = cursor.getString(cursor.getColumnIndex("sunrise"));
				String dhuhr = cursor.getString(cursor.getColumnIndex("dhuhr"));
				String asr = cursor.getString(cursor.getColumnIndex("asr"));
				String magrib = cursor.getString(cursor.getColumnIndex("magrib"));
				String isha = cursor.getString(cursor.getColumnIndex("isha"));

				// TextUtils.isEmpty treats both null and "" as empty, so a missing value becomes
				// 0. For example, a fajr value of "2" gives 2, and an empty one gives 0.
				int fajrTime = TextUtils.isEmpty(fajr) ? 0 : Integer.parseInt(fajr);
				int sunriseTime = TextUtils.isEmpty(sunrise) ? 0 : Integer.parseInt(sunrise);
				int dhuhrTime = TextUtils.isEmpty(dhuhr) ? 0 : Integer.parseInt(dhuhr);
				int asrTime = TextUtils.isEmpty(asr) ? 0 : Integer.parseInt(asr);
				int magribTime = TextUtils.isEmpty(magrib) ? 0 : Integer.parseInt(magrib);
				int ishaTime = TextUtils.isEmpty(isha) ? 0 : Integer.parseInt(isha);
				
				prayerValues.setFajr(fajrTime);
				prayerValues.setSunrise(sunriseTime);
				prayerValues.setDhuhr(dhuhrTime);
				prayerValues.setAsr(asrTime);
				prayerValues.setMagrib(magribTime);
				prayerValues.setIsha(ishaTime);
			}
		} finally {
			cursor.close();
		}
		return prayerValues;
	}

	/**
	 * Returns {code, title} pairs from the trans table. On error the list is empty or partly
	 * filled, never null.
	 */
	public static List<String[]> getLanaguages() {

		List<String[]> languages = new ArrayList<String[]>();

		try {
			String columns[] = { "code", "title" };
			Cursor cursor = rdb.query("trans", columns, null, null, null, null, null);

			while (cursor.moveToNext()) {
				String language[] = { cursor.getString(0), cursor.getString(1) };
				languages.add(language);
			}
			cursor.close();
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		return languages;
	}

	/**
	 * Returns one 7-element array per sura: id, Arabic name, localized name, localized meaning,
	 * verses_count, is_makki, verses_start. The two localized column names come from
	 * Constants.localizedString, so it must be set before this is called.
	 */
	public static List<String[]> getSuras() {
		List<String[]> suraList = new ArrayList<String[]>();

		try {
			String columns[] = { "id", "name_ara", Constants.localizedString.getColumnSurahName(), Constants.localizedString.getColumnSurahNameMeaning(), "verses_count", "is_makki", "verses_start"};
			Cursor cursor = rdb.query("sura", columns, null, null, null, null, null);

			while (cursor.moveToNext()) {
				String SuraInfo[] = { cursor.getString(0), cursor.getString(1), cursor.getString(2),cursor.getString(3), cursor.getString(4), cursor.getString(5),cursor.getString(6)};
				suraList.add(SuraInfo);
			}
			cursor.close();
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		return suraList;
	}

	/**
	 * Same 7-element layout as getSuras, filtered by id; the int is concatenated into the WHERE
	 * text, giving one array per matching row.
	 */
	public static List<String[]> getSura(int id) {
		List<String[]> SuraInfoList = new ArrayList<String[]>();

		try {
			String columns[] = { "id", "name_ara", Constants.localizedString.getColumnSurahName(), Constants.localizedString.getColumnSurahNameMeaning(), "verses_count", "is_makki", "verses_start" };
			String where = "id = " + id;
			Cursor cursor = rdb.query("sura", columns, where, null, null, null, null);

			while (cursor.moveToNext()) {
				String SuraInfo[] = { cursor.getString(0), cursor.getString(1), cursor.getString(2), cursor.getString(3), cursor.getString(4), cursor.getString(5), cursor.getString(6) };
				SuraInfoList.add(SuraInfo);
			}
			cursor.close();
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		return SuraInfoList;
	}

	/**
	 * Returns {title_ar, chapter_no, sura_id, cumulative_verse_no} for every chapter row, in table
	 * order since no ordering is requested.
	 */
	public static List<String[]> getChapterList() {
		List<String[]> list = new ArrayList<String[]>();

		try {
			String columns[] = {"title_ar", "chapter_no", "sura_id", "cumulative_verse_no" };
			String where = null;
			Cursor cursor = rdb.query("chapter", columns, where, null, null, null, null);

			while (cursor.moveToNext()) {
				String chList[] = { cursor.getString(0), cursor.getString(1), cursor.getString(2), cursor.getString(3) };
				list.add(chList);
			}
			cursor.close();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return list;
	}

	/**
	 * A comma-separated list is split, and each name is looked up in translator_detail; names with
	 * no row add nothing, so "a,b" yields zero to two entries. A name without a comma is not
	 * looked up: it always yields exactly one placeholder entry carrying only the table name. Even
	 * an empty string takes that path and gives one entry with an empty table name.
	 */
	public static ArrayList<QuranTranslator> getQuranTranslators(String transTables) {
		ArrayList<QuranTranslator> list = new ArrayList<QuranTranslator>();
		if (transTables.contains(",")) {
			String[] trlTables = transTables.split(",");
			for (String table : trlTables) {
				QuranTranslator(list, table);
			}
		} else {
			QuranSingleTranslator(list, transTables);
		}

		return list;
	}

	/**
	 * Builds the same list as getQuranTranslators and returns it as the only value of a one-entry
	 * map. The key is the index of Constants.TRANSLATION_TABLE among the split input names, or -1
	 * when it is not among them, and 0 for a single name. For example, "t1,t2,t3" with
	 * TRANSLATION_TABLE "t2" gives key 1; if the name appears twice, the later index wins.
	 */
	public static HashMap<Integer, ArrayList<QuranTranslator>> getQuranTranslatorsAndPosition(String transTables) {

		ArrayList<QuranTranslator> list = new ArrayList<QuranTranslator>();
		int posistion;

		if (transTables.contains(",")) {
			String[] trlTables = transTables.split(",");
			posistion = -1;
			for (int i = 0; i < trlTables.length; i++) {
				String table = trlTables[i];
				if (table.equals(Constants.TRANSLATION_TABLE)) {
					posistion = i;
				}
				QuranTranslator(list, table);
			}
		} else {
			posistion = 0;
			QuranSingleTranslator(list, transTables);
		}

		HashMap<Integer, ArrayList<QuranTranslator>> map = new HashMap<Integer, ArrayList<QuranTranslator>>();
		map.put(posistion, list);

		return map;
	}

	/**
	 * Appends one QuranTranslator built from the first translator_detail row for the table, or
	 * nothing when there is no row. Query exceptions are not caught, and the cursor is closed in
	 * finally whichever path is taken.
	 */
	private static void QuranTranslator(ArrayList<QuranTranslator> list, String table) {
		Cursor cursor = null;
		try {
			String query = "SELECT * FROM translator_detail where table_name=?";
			cursor = rdb.rawQuery(query, new String[] { table });
			if (cursor.getCount() > 0) {
				cursor.moveToFirst();
				com.melvolio.quran.model.QuranTranslator quranTranslator = new QuranTranslator();
				quranTranslator.setSerial(cursor.getInt(cursor.getColumnIndex("serial")));
				quranTranslator.setLangCode(cursor.getString(cursor.getColumnIndex("lang_code")));
				quranTranslator.setTableName(cursor.getString(cursor.getColumnIndex("table_name")));
				quranTranslator.setTranslator(cursor.getString(cursor.getColumnIndex("translator")));
				quranTranslator.setLanguage(cursor.getString(cursor.getColumnIndex("language")));
				list.add(quranTranslator);
				cursor.close();
			}
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}

	/**
	 * Placeholder entry for a single table name: serial 0 and empty language code, translator and
	 * language, so callers can treat the single-name and list cases alike.
	 */
	private static void QuranSingleTranslator(ArrayList<QuranTranslator> list, String table) {
		QuranTranslator quranTranslator = new QuranTranslator();
		quranTranslator.setSerial(0);
		quranTranslator.setLangCode("");
		quranTranslator.setTableName(table);
		quranTranslator.setTranslator("");
		quranTranslator.setLanguage("");
		list.add(quranTranslator);
	}

	/**
	 * Returns every verse of sura sNo joined with the translation table table_name1 on verses.id =
	 * verses_id, ordered by verse id. When bn_transliteration exists, it is joined on id to supply
	 * a sixth column. The table name and sura number are formatted straight into the SQL, so
	 * table_name1 must name a real table. Returns null if the query fails.
	 */
	public static ArrayList<QuranDetails> getAllVersesBySuraId(int sNo, String table_name1) {
		ArrayList<QuranDetails> allVersesList = null;
		try {
			String query;
			if(doesExistsTable("bn_transliteration")){
				query = String.format("SELECT verses.id,verses.sura_id,verses.verse_id,verses.verses.content_indo_pak,%s.content,bn_transliteration.transliteration"+
						" FROM verses,%s,bn_transliteration"+
						"  WHERE ((verses.id=verses_id) AND (verses.id=bn_transliteration.id) AND (verses.sura_id=%d)) ORDER BY verses.id", table_name1,table_name1,
						sNo);
			} else {
				query = String.format("SELECT verses.id,verses.sura_id,verses.verse_id,verses.verses.content_indo_pak,%s.content FROM verses,%s "+
						" WHERE ((id=verses_id) AND (sura_id=%d)) ORDER BY id", table_name1,table_name1, sNo);
			}
			
			
			Log.i("DREG","QRY2="+query);
			Cursor cursor = rdb.rawQuery(query,  null);
			
			allVersesList = new ArrayList<QuranDetails>();
			while (cursor.moveToNext()) {
				
				QuranDetails details = new QuranDetails();
				details.setId(cursor.isNull(0)?"":cursor.getString(0));
				details.setSura_id(cursor.isNull(1)?"":cursor.getString(1));
				details.setVerse_id(cursor.isNull(2)?"":cursor.getString(2));
				details.setArabic_content(cursor.isNull(3)?"":cursor.getString(3));
				details.setOther_content(cursor.isNull(4)?"":cursor.getString(4));
				details.setTransliteration(cursor.isNull(5)?"":cursor.getString(5));
				allVersesList.add(details);
			}
			cursor.close();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return allVersesList;
	}

	/**
	 * Returns the verses of one sura that fall in the given para, filling only verse_id and the
	 * Arabic text, looked up by column name. Returns null if the query fails.
	 */
	public static ArrayList<QuranDetails> getAllVersesBySuraIdParaId(String sNo, String pNo) {
		ArrayList<QuranDetails> allVersesList = null;
		try {
			String query = "SELECT * FROM verses WHERE sura_id=? and para_no =?";
			Log.d("DREG","qry: "+ query);
			Cursor cursor = rdb.rawQuery(query, new String[] { sNo, pNo });

			allVersesList = new ArrayList<QuranDetails>();
			while (cursor.moveToNext()) {
				QuranDetails details = new QuranDetails();
				details.setVerse_id(cursor.isNull(cursor.getColumnIndex("verse_id"))?"":cursor.getString(cursor.getColumnIndex("verse_id")));
				details.setArabic_content(cursor.isNull(cursor.getColumnIndex("verses.content_indo_pak"))?"":cursor.getString(cursor.getColumnIndex("verses.content_indo_pak")));
				allVersesList.add(details);
			}
			cursor.close();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return allVersesList;
	}

	/**
	 * Returns a QuranSuras even when no row matches, with its fields left unset; null only if the
	 * query fails before it is created. The localized sura name column, chosen through
	 * Constants.localizedString, is stored through setName_bn.
	 */
	public static QuranSuras getSuraNameBySuraId(String sNo) {
		QuranSuras quranSuras = null;
		try {
			String query = "SELECT * FROM sura where id = ?";

			Cursor cursor = rdb.rawQuery(query, new String[] { sNo });

			quranSuras = new QuranSuras();
			while (cursor.moveToNext()) {
				quranSuras.setSura_id(cursor.isNull(cursor.getColumnIndex("id"))?"":cursor.getString(cursor.getColumnIndex("id")));
				quranSuras.setName_ar(cursor.isNull(cursor.getColumnIndex("name_ara"))?"":cursor.getString(cursor.getColumnIndex("name_ara")));
				quranSuras.setName_bn(cursor.isNull(cursor.getColumnIndex(Constants.localizedString.getColumnSurahName()))?"":cursor.getString(cursor.getColumnIndex(Constants.localizedString.getColumnSurahName())));
			}
			cursor.close();

		} catch (Exception ex) {
			ex.printStackTrace();
		}

		return quranSuras;
	}

	/**
	 * Returns all verses in a para with id, sura_id, verse_id and Arabic text, in table order.
	 * Returns null if the query fails.
	 */
	public static ArrayList<QuranDetails> getAllVersesByParaId(String pNo) {
		ArrayList<QuranDetails> allVersesList = null;
		try {
			String query = "SELECT * FROM verses WHERE para_no =?";
			Cursor cursor = rdb.rawQuery(query, new String[] { pNo });

			allVersesList = new ArrayList<QuranDetails>();
			while (cursor.moveToNext()) {
				QuranDetails details = new QuranDetails();
				details.setId(cursor.isNull(cursor.getColumnIndex("id"))?"":cursor.getString(cursor.getColumnIndex("id")));
				details.setSura_id(cursor.isNull(cursor.getColumnIndex("sura_id"))?"":cursor.getString(cursor.getColumnIndex("sura_id")));
				details.setVerse_id(cursor.isNull(cursor.getColumnIndex("verse_id"))?"":cursor.getString(cursor.getColumnIndex("verse_id")));
				details.setArabic_content(cursor.isNull(cursor.getColumnIndex("verses.content_indo_pak"))?"":cursor.getString(cursor.getColumnIndex("verses.content_indo_pak")));
				allVersesList.add(details);
			}
			cursor.close();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return allVersesList;
	}

	// starCon is an optional condition fragment placed at the start of the WHERE clause
	public static List<String[]> getBookmark(String starCon) {
		// starCon is placed verbatim just before "verses.sura_id=sura.id", so it must be empty or
		// end with a connective such as "bookmark=1 and ". Each row is a 10-element array: verse
		// id, Arabic text, special_chars, translation content, bookmark, sura_id, localized sura
		// name, verses_start, verse_id, sura id. The translation comes from
		// Constants.TRANSLATION_TABLE.
		List<String[]> bookmarkList = new ArrayList<String[]>();
		try {
			String query = "SELECT verses.id,verses.verses.content_indo_pak,verses.special_chars,"+ Constants.TRANSLATION_TABLE + ".content, bookmark,sura_id,"
					+ "sura."+Constants.localizedString.getColumnSurahName()+",sura.verses_start,verses.verse_id,sura.id"
					+ " FROM verses,sura," + Constants.TRANSLATION_TABLE
					+ "  WHERE " + starCon+ " verses.sura_id=sura.id and verses.id=" + Constants.TRANSLATION_TABLE
					+ ".verses_id ORDER BY verses.id";
			Log.i("DREG","QRY1="+query);

			Cursor cursor = rdb.rawQuery(query, null);
			while (cursor.moveToNext()) {
				// Creates temporary String array to store all Cursor values of
				// one row
				String bookmarkRow[] = { cursor.getString(0), cursor.getString(1), cursor.getString(2), cursor.getString(3), cursor.getString(4), cursor.getString(5),cursor.getString(6), cursor.getString(7), cursor.getString(8),cursor.getString(9) };
				bookmarkList.add(bookmarkRow);
			}
			cursor.close();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return bookmarkList;
	}


	/**
	 * Same query and starCon rule as getBookmark, but without verse_id and sura.id, so each row
	 * has 8 elements ending at verses_start.
	 */
	public static List<String[]> getAllBookmark(String starCon) {
		List<String[]> bookmarkList = new ArrayList<String[]>();
		try {
			

			String query = "SELECT verses.id,verses.verses.content_indo_pak,verses.special_chars,"
					+ Constants.TRANSLATION_TABLE+ ".content,"
					+ "bookmark,sura_id," 
					+ "sura."+Constants.localizedString.getColumnSurahName()+ ",sura.verses_start "
					+ "FROM verses,sura," + Constants.TRANSLATION_TABLE + "  "
					+ "WHERE " + starCon + " verses.sura_id=sura.id and verses.id=" + Constants.TRANSLATION_TABLE
					+ ".verses_id ORDER BY verses.id";

			
			Log.i("DREG","QRY1="+query);

			Cursor cursor = rdb.rawQuery(query, null);
			while (cursor.moveToNext()) {
				// Creates temporary String array to store all Cursor values of
				// one row
				String bookmarkRow[] = { cursor.getString(0), cursor.getString(1), cursor.getString(2), cursor.getString(3), cursor.getString(4), cursor.getString(5),cursor.getString(6), cursor.getString(7) };
				bookmarkList.add(bookmarkRow);
			}
			cursor.close();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return bookmarkList;
	}

	/**
	 * Reads verses_start for a sura and parses it as an int. Returns -1 when no row matches or on
	 * any error, including a non-numeric value; when several rows match, the last one wins.
	 */
	public static int getSuraStartVerse(String sID) {
		int startVerse = -1;
		try {
			String qry = "SELECT verses_start from sura where id=?";
			Log.i("DREG", "QRY=" + qry);
			Cursor cursor = rdb.rawQuery(qry, new String[] { sID });

			while (cursor.moveToNext()) {
				startVerse = Integer.parseInt(cursor.getString(0));
			}
			cursor.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return startVerse;
	}
	
	/**
	 * Finds verses whose translation text in table tbl contains searchString, using LIKE with % on
	 * both sides. Each row is an 11-element array: 0 verse id, 1 Arabic text, 2 special_chars, 3
	 * always "", 4 bookmark, 5 sura_id, 6 translation content, 7 localized sura name, 8
	 * verses_start, 9 sura id, 10 verse_id. The tbl name is concatenated into the SQL.
	 */
	public static List<String[]> getSearchedList(String searchString, String tbl) {
		String query = "";
		List<String[]> searcherdList = new ArrayList<String[]>();
		System.out.println("json table name "+tbl);
		try {
			query = "SELECT verses.id,verses.verses.content_indo_pak,verses.special_chars,bookmark," +
					"sura_id," +
					""+tbl+".content,sura."+Constants.localizedString.getColumnSurahName()+",sura.verses_start,sura.id,verses.verse_id FROM verses,"+tbl+",sura" +
					" where verses.id="+tbl+".verses_id and "+tbl+".content Like ?" +
					" and verses.sura_id=sura.id ORDER BY verses.id";

			Log.i("DREG", "QRY=" + query);
			Cursor cursor = rdb.rawQuery(query, new String[] { "%" + searchString + "%" });

			while (cursor.moveToNext()) {
				String searchedRow[] = new String[11];
				searchedRow[0] = cursor.getString(0);
				searchedRow[1] = cursor.getString(1);
				searchedRow[2] = cursor.getString(2);
				// Slot 3 is left blank and the cursor columns shift up by one from here, so
				// callers expect bookmark at index 4 and sura_id at index 5.
				searchedRow[3] = "";
				searchedRow[4] = cursor.getString(3);
				searchedRow[5] = cursor.getString(4);
				searchedRow[6] = cursor.getString(5);
				searchedRow[7] = cursor.getString(6);
				searchedRow[8] = cursor.getString(7);
				searchedRow[9] = cursor.getString(8);
				searchedRow[10] = cursor.getString(9);
				searcherdList.add(searchedRow);
			}
			cursor.close();
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		return searcherdList;
	}

	/**
	 * Arabic counterpart of getSearchedList: it matches verses_plain.modified_content instead of
	 * the translation. It returns the same layout up to index 9 (sura id), with no verse_id slot,
	 * giving 10 elements per row.
	 */
	public static List<String[]> getArabicSearchedList(String searchString, String tbl) {
		String query = "";
		List<String[]> searcherdList = new ArrayList<String[]>();

		try {
			query = "SELECT verses_plain.id, verses_plain.modified_content, verses_plain.special_chars, bookmark, sura_id, "+tbl+".content, sura."+Constants.localizedString.getColumnSurahName()+", sura.verses_start, sura.id "+
					"FROM verses_plain,"+tbl+",sura where verses_plain.id="+tbl+".verses_id and verses_plain.modified_content Like ? and verses_plain.sura_id=sura.id ORDER BY verses_plain.id";

			Log.i("DREG", "QRY=" + query);
			System.out.println("json query "+query);
			Cursor cursor = rdb.rawQuery(query, new String[] { "%" + searchString + "%" });
			while (cursor.moveToNext()) {
				String searchedRow[] = new String[10];
				searchedRow[0] = cursor.getString(0);
				searchedRow[1] = cursor.getString(1);
				searchedRow[2] = cursor.getString(2);
				searchedRow[3] = "";
				searchedRow[4] = cursor.getString(3);
				searchedRow[5] = cursor.getString(4);
				searchedRow[6] = cursor.getString(5);
				searchedRow[7] = cursor.getString(6);
				searchedRow[8] = cursor.getString(7);
				searchedRow[9] = cursor.getString(8);
				searcherdList.add(searchedRow);
			}
			cursor.close();
		} catch (Exception ex) {
			Log.e(TAG, "getArabicSearchedList: " + ex.getMessage());
			ex.printStackTrace();
		}
		return searcherdList;
	}

	/**
	 * Returns the first column of the localized word-suggestion table, for words of at least two
	 * characters, sorted ascending. The table name comes from Constants.localizedString.
	 */
	public static List<String> getAllSearchWords() {
		List<String> searchWords = new ArrayList<String>();
		try {
			String query = "SELECT * from "+Constants.localizedString.getTableWordSuggestion()+" where length (word) >=2 ORDER BY word ASC";
			Cursor cursor = rdb.rawQuery(query, null);
			Log.i("DREG", "Query =" + query);
			while (cursor.moveToNext()) {
				searchWords.add(cursor.getString(0));
			}
			cursor.close();
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		return searchWords;
	}

	/**
	 * Selects the word followed by the column list named by getTableAyatMeaning, and reads 1 + N
	 * columns, where N is the number of translator entries that the same string yields. For
	 * example, "t1,t2" with both names in translator_detail reads word, t1 and t2; a single name
	 * reads two columns.
	 */
	public static List<String[]> getSearchCountingList(String word) {
		String que = "";
		List<String[]> word_frequence = new ArrayList<String[]>();

		try {

			que = "SELECT word," + Constants.localizedString.getTableAyatMeaning() + " FROM "+ Constants.localizedString.getTableWordSuggestion() + " WHERE word = ?; ";
			Cursor cursor = rdb.rawQuery(que, new String[] { word });	
			
			
			System.out.println("json cursor "+cursor);
			

			
			// The width depends on translator_detail, so a listed name with no translator_detail
			// row narrows every returned array by one.
			int lentgh =getQuranTranslators(Constants.localizedString.getTableAyatMeaning()).size();

			
			
			while (cursor.moveToNext()) {
				String searchedRow[] = new String[lentgh+ 1];
				for(int i =0;i<=lentgh;i++){
					searchedRow[i] = cursor.getString(i);
				}
				word_frequence.add(searchedRow);
			}
			cursor.close();

		} catch (Exception ex) {
			ex.printStackTrace();
		}

		return word_frequence;

	}

	/**
	 * Same as getAllSearchWords, but reads the Arabic word list from verses_plain_words.
	 */
	public static List<String> getArabicSearchWords() {
		List<String> searchWords = new ArrayList<String>();
		try {
			String query = "SELECT * from verses_plain_words where length (word) >=2 ORDER BY word ASC";
			Cursor cursor = rdb.rawQuery(query, null);
			Log.i("DREG", "Query =" + query);
			while (cursor.moveToNext()) {
				searchWords.add(cursor.getString(0));
			}
			cursor.close();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return searchWords;
	}

	/**
	 * Writes new_bookmark into the bookmark column of verses rows where id equals the first
	 * argument and sura_id equals the second. Returns true as soon as the update call returns
	 * without throwing, even if no row matched; the affected-row count is only logged.
	 */
	public static boolean addToBookmark(int sura_id, int verse_id, int new_bookmark) {
		int ips = 0;
		boolean success = false;
		try {
			ContentValues values = new ContentValues();
			values.put("bookmark", "" + new_bookmark);
			ips = wdb.update("verses", values, "id=" + sura_id + " and sura_id="+verse_id, null);
			Log.i("DREG", "Update =" + ips);
			success = true;
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		return success;
	}


    /**
     * Loads <root>/Quran_APP/Sqlite/<langCode>.sql, splits it on "-----", and executes each piece
     * in order, so each piece must be one statement that execSQL accepts. A missing file gives
     * null, which means no statements and a result of true. On the first failing statement, it
     * drops the language's word-suggestion and translation tables, dismisses the dialog, posts the
     * retry prompt to the UI thread and returns false. It runs on the SqliteQuery background
     * thread, which is why the prompt goes through runOnUiThread.
     */
    public static boolean insertFromFile(Activity activity, ProgressDialog progressDialog, String langCode) {
		String sqliteFilePath = Constants.getRoot().getAbsolutePath() + "/Quran_APP/Sqlite/";
		String SQL = Utils.loadFileFromSdCard(sqliteFilePath + langCode + ".sql");

        try {
			String[] batchSQLs = new String[0];
			if(SQL != null) {
				batchSQLs = SQL.split("-----");
			}
            for(final String sqlLiteStatement: batchSQLs){
                wdb.execSQL(sqlLiteStatement);
            }
        } catch (Exception ex) {
			ex.printStackTrace();
			// The failure path builds localized strings from the langCode argument rather than
			// Constants.localizedString, because the new language has not been applied yet.
			LocalizedString localizedString = com.melvolio.quran.necessary.Utils.getLocalizedStringValues(langCode);
			deleteAllTables(localizedString);
			progressDialog.dismiss();
			activity.runOnUiThread(() -> databaseInsertionFailedTryLater(activity, localizedString, langCode));
			return false;
		}

		return true;
	}


	/**
	 * Executes a file one line per statement and returns the number of lines run. It commits and
	 * immediately begins a new transaction before every 500th statement after the first batch, so
	 * the caller must have begun a transaction beforehand and must commit the last one.
	 */
	private static int insertFromFile(String filePath) throws IOException {
		FileInputStream FIS = new FileInputStream(filePath);
		BufferedReader reader = new BufferedReader(new InputStreamReader(FIS));

		int count = 0;
		while (reader.ready()) {
			String statement = reader.readLine();

			// The outer check skips count 0, where 0 % 500 would otherwise commit before any
			// BEGIN. Traced: counts 0 to 499 run inside the caller's transaction, count 500
			// commits and reopens, 501 to 999 continue, and 1000 commits again.
			if (count >= 500) {
				if (count % 500 == 0) {
					wdb.execSQL("COMMIT;");
					wdb.execSQL("BEGIN TRANSACTION;");
				}
			}

			wdb.execSQL(statement);
			count++;
		}
		reader.close();

		return count;
	}

	/**
	 * Drops the word-suggestion table and every translation table named by getTableAyatMeaning,
	 * inside one transaction. IF EXISTS means tables that were never created do not cause errors.
	 * Names come from getQuranTranslators, so in the comma case only names present in
	 * translator_detail are dropped. Errors are printed, not rethrown.
	 */
	private static void deleteAllTables(LocalizedString localizedString) {
		try {
			wdb.execSQL("BEGIN TRANSACTION;");
			wdb.execSQL("DROP TABLE IF EXISTS '" + localizedString.getTableWordSuggestion() + "';");

			ArrayList<QuranTranslator> translatorList = getQuranTranslators(localizedString.getTableAyatMeaning());
			for(QuranTranslator translator: translatorList){
				wdb.execSQL("DROP TABLE IF EXISTS '" + translator.getTableName() + "';");
			}
			wdb.execSQL("COMMIT;");
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Background import of a language pack. onPreExecute shows a non-cancelable progress dialog,
	 * doInBackground runs sqlToDatabase, and onPostExecute dismisses the dialog and applies the
	 * language only on success. The failure case needs nothing here, because insertFromFile
	 * already showed the retry prompt.
	 */
	public static class SqliteQuery extends AsyncTask<String, Integer, Boolean> {
		ProgressDialog mProgressDialog;
		Activity activity;
		LocalizedString localizedString;
		String langCode;

		SqliteQuery(Activity activity, LocalizedString localizedString, String langCode){
			this.activity = activity;
			this.localizedString = localizedString;
			this.langCode = langCode;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// The dialog is created on the UI thread before doInBackground runs, and is then
			// handed to insertFromFile so the failure path can dismiss it.
			mProgressDialog = new ProgressDialog(activity);
			mProgressDialog.setMessage("Preparing Database....");
			mProgressDialog.setCancelable(false);
			mProgressDialog.show();
		}

		@Override
		protected Boolean doInBackground(String... params) {
			// The varargs params are not read; the language code comes from the constructor.
			return sqlToDatabase(activity, mProgressDialog, langCode);
		}

		@Override
		protected void onPostExecute(Boolean aBoolean) {
			super.onPostExecute(aBoolean);
			com.melvolio.quran.necessary.Utils.dismissDialog(activity, mProgressDialog);
			if(aBoolean) {

			    setLanguageCodeAndTableName(activity, localizedString, langCode);


			}
		}
	}

	/**
	 * Shows the import failure prompt. "OK" starts a fresh SqliteQuery on the thread pool; a new
	 * instance is needed because an AsyncTask can be executed only once. "No" closes the activity
	 * only when Constants.LANGUAGE_CODE is still empty, meaning no language has yet been applied.
	 */
	private static void databaseInsertionFailedTryLater(final Activity activity, final LocalizedString localizedString, final String langCode){

		AlertDialog.Builder alert = new AlertDialog.Builder(activity, R.style.PauseDialog);
		alert.setMessage("Database Insertion Failed.\nDo you want to try again?");

		alert.setPositiveButton(localizedString.getOk(), (dialog, which) -> {
			dialog.dismiss();

			activity.runOnUiThread(() -> new SqliteQuery(activity, localizedString, langCode).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[0]));
		});
		alert.setNegativeButton(localizedString.getNo(), (dialog, which) -> {
			dialog.dismiss();
			if(Constants.LANGUAGE_CODE.isEmpty()){
				activity.finish();
			}
		});
		AlertDialog alertDialog = alert.create();
		alertDialog.show();
	}
	
	/**
	 * Wraps the public insertFromFile so that exceptions it does not catch itself, such as those
	 * from loading the file or from its own failure path, turn into false.
	 */
	private static boolean sqlToDatabase(Activity activity, ProgressDialog customProgressDialog, String langCode){
		boolean doesInsert = false;

		try {
			doesInsert = insertFromFile(activity, customProgressDialog, langCode);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		
		return doesInsert;
	}

	/**
	 * The order matters: it persists and sets the language code and localized strings first, then
	 * applies the locale. Only then does it read the translator list through the new
	 * localizedString, taking the first entry's table as the default translation table and
	 * persisting it. Finally it updates the QuranActivity title when applicable and starts the
	 * widget service.
	 */
	static void setLanguageCodeAndTableName(final Activity activity, final LocalizedString localizedString, String langCode){

        // for localization
		com.melvolio.quran.necessary.Utils.putString(activity, Constants.PREFS_LANGUAGE_CODE, langCode);
		Constants.LANGUAGE_CODE = langCode;
		Constants.localizedString = localizedString;
		com.melvolio.quran.necessary.Utils.setLocale(activity, langCode);


		// Because getTableAyatMeaning is read from the new localizedString, the translation table
		// chosen belongs to the language just imported.
		ArrayList<QuranTranslator> translatorList = getQuranTranslators(localizedString.getTableAyatMeaning());
		String transTable = translatorList.get(0).getTableName();
		com.melvolio.quran.necessary.Utils.putString(activity, Constants.PREFS_TRANSLATION_TABLE, transTable);
		Constants.TRANSLATION_TABLE = transTable;


		// The title is set on the instance returned by QuranActivity.getInstance(), not through
		// the activity argument; the instanceof test only decides whether to do it.
		if(activity instanceof QuranActivity)
		QuranActivity.getInstance().appnameTitle.setText(localizedString.getLocalizedQuranSharif());

		WidgetService.start(activity);


	}

	/**
	 * Drops all of the language's tables whenever any translation table is missing or short, so
	 * the next import starts without leftover partial tables.
	 */
	public static void deleteIfallTableNotExists(LocalizedString localizedString) {
		Log.d("DREG","beforeAllTableExists");
		boolean allTableExists = allTableExists(localizedString);
		Log.d("DREG","afterAllTableExists");
		if(!allTableExists){
			deleteAllTables(localizedString);
		}
		Log.d("DREG","afterDeleteAllTables");
	}

	/**
	 * Each translation table listed for the language must exist and hold at least 6236 rows; a
	 * missing table counts as 0 rows and fails the check. An empty list returns true, which
	 * happens only when every listed name is absent from translator_detail.
	 */
	private static boolean allTableExists(LocalizedString localizedString) {
		ArrayList<QuranTranslator> translatorList = getQuranTranslators(localizedString.getTableAyatMeaning());
		for(QuranTranslator translator: translatorList) {
			int count = getCount(translator.getTableName());
			if(count<6236){
				return false;
			}
		}
		return true;
	}

	/**
	 * Returns the row count of an existing table, or 0 without querying when doesExistsTable
	 * reports it missing; the name is concatenated into the SQL.
	 */
	private static int getCount(String tableName) {
		if(doesExistsTable(tableName)) {
			Cursor cursor = rdb.rawQuery("select count(*) from " + tableName, null);
			cursor.moveToFirst();
			int count = cursor.getInt(0);
			cursor.close();
			return count;
		}
		return 0;
	}


	/**
	 * Closes the assets helper and whichever databases rdb and wdb currently refer to, then nulls
	 * all three. Any query made before the next initDB then fails on a null handle.
	 */
	public synchronized static final void closeDB() {
		if (myDbHelper != null) {
			myDbHelper.close();
			rdb.close();
			wdb.close();
			myDbHelper = null;
			rdb = null;
			wdb = null;
			System.out.println("db close");
		}
	}

	/**
	 * Closes the language helper and the current handles, then nulls them; myDbHelper is not
	 * touched.
	 */
	public synchronized static final void closeDBSD() {
		if (myDbHelperSD != null) {
			myDbHelperSD.close();
			rdb.close();
			wdb.close();
			myDbHelperSD = null;
			rdb = null;
			wdb = null;
			System.out.println("dbSD close");
		}
	}
	
	/**
	 * Makes sure verses has para_no and verse_id columns, adding either one with default 0 if
	 * missing. Then it fills both from the asset json_files/verses.json when the first row still
	 * has 0 in either column. Array element i updates the row with id i+1, so element 0 sets row
	 * 1, and the JSON must follow verse id order.
	 */
	public static void setVersesId(Context context){
		boolean isParaNoExists = existsColumnInTable("verses", "para_no");
		if(!isParaNoExists){
			String query ="ALTER TABLE verses ADD COLUMN para_no INTEGER DEFAULT 0";
			wdb.execSQL(query);
		}
		boolean isVerseIdExists = existsColumnInTable("verses", "verse_id");
		if(!isVerseIdExists){
			String query ="ALTER TABLE verses ADD COLUMN verse_id INTEGER DEFAULT 0";
			wdb.execSQL(query);
		}

		int para_no = getFirstVal("verses", "para_no");
		int verse_id = getFirstVal("verses", "verse_id");
		
		Log.d("DREG", "isParaNoExists: "+ isParaNoExists+ ", isVerseIdExists: "+ isVerseIdExists+ ", para_no: "+para_no+", verse_id: "+verse_id);
		
		// Only the first row is tested, so a table whose first row is already filled is never
		// refilled, even if later rows still hold 0.
		if(para_no==0||verse_id==0){
			final String jsonFile = "json_files/verses.json";
			
			String jsonStr = com.dranoren.utils.Utils.loadFromAsset(context, jsonFile);
	        try  {
	        	wdb.execSQL("BEGIN TRANSACTION;");

	        	JSONArray jObj = new JSONArray(jsonStr);
	        	int obj = jObj.length();
                int id;
                
                for(int i = 0; i<obj; i++){
                	JSONObject jsonObj = jObj.getJSONObject(i);
                    int para = jsonObj.getInt("para_no");
                    int verse = jsonObj.getInt("verse_id");
                    
                    id = i+1;

					// Same batching as the file importer: it commits and begins a new transaction
					// at i = 500, 1000 and so on, then commits the last batch after the loop. For
					// example, 1200 elements run as three transactions.
					if (i >= 500) {
						if (i % 500 == 0) {
							wdb.execSQL("COMMIT;");
							wdb.execSQL("BEGIN TRANSACTION;");
						}
					}

                    String SQL = String.format("UPDATE verses SET para_no=%d, verse_id=%d where id=%d", para, verse, id);
                    wdb.execSQL(SQL);
                }
                wdb.execSQL("COMMIT;");
	        } catch (JSONException je) {
	            je.printStackTrace();
	        }
		}
	}
	
	/**
	 * Reads the named column from whatever row SQLite returns first (no ORDER BY), and returns 0
	 * for an empty table. The column must exist, since its index is looked up by name.
	 */
	private static int getFirstVal(String table, String column){
		int firstVal = 0;

		Cursor c = rdb.rawQuery("select * from " + table + " LIMIT 1", null);
		if (c != null) {
			if (c.moveToFirst()) {
				firstVal = c.getInt(c.getColumnIndex(column));
			}
			c.close();
		}
		return firstVal;
	}
	
	/**
	 * Decides column existence from the cursor's column layout alone. Any error, such as a missing
	 * table, is logged and reported as false, and the cursor is closed in finally on every path.
	 */
	private static boolean existsColumnInTable(String tableName, String columnToCheck) {
		Cursor cursor = null;
		try {
			// Query no rows, only the column layout is needed
			cursor = rdb.rawQuery( "SELECT * FROM " + tableName + " LIMIT 0", null );

			int columnIndex = cursor.getColumnIndex(columnToCheck);
			if(columnIndex != -1){
				return true;
			}

			return false;

		} catch (Exception e) {
			Log.d("DREG_Column", "When checking whether a column exists in the table, an error occurred: " + e.getMessage());
			return false;
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}

	/**
	 * Returns one verse by sura and ayah number, joined with the given translation table; the
	 * table name and numbers are formatted into the SQL. When nothing matches, the returned
	 * QuranDetails is empty rather than null; when several rows match, the last one read wins.
	 */
	public static QuranDetails getVerse(String tableName, int ayaNo, int suraNo) {
		QuranDetails quranDetails = new QuranDetails();
		try {
			String query = String.format("SELECT verses.id,verses.sura_id,verses.verse_id,verses.verses.content_indo_pak," +
							"%s.content FROM verses,%s "+
							" WHERE ((id=verses_id) AND (sura_id=%d) and (verse_id=%d)) ORDER BY id", tableName,tableName,
					suraNo, ayaNo);
			
			Log.i("DREG","QRY2="+query);
			Cursor cursor = rdb.rawQuery(query,  null);
			
			while (cursor.moveToNext()) {
				quranDetails.setId(cursor.isNull(0)?"":cursor.getString(0));
				quranDetails.setSura_id(cursor.isNull(1)?"":cursor.getString(1));
				quranDetails.setVerse_id(cursor.isNull(2)?"":cursor.getString(2));
				quranDetails.setArabic_content(cursor.isNull(3)?"":cursor.getString(3));
				quranDetails.setOther_content(cursor.isNull(4)?"":cursor.getString(4));
			}
			cursor.close();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return quranDetails;
	}
	
	/**
	 * Table and column names for the alarm table, shared by createAlarmTable and the alarm lookups
	 * below.
	 */
	public static final String ALARM_TABLE="alarm_table";
	public static final String COLUMN_ID = "Id";
	public static final String COLUMN_EVENTNAME = "Eventname";
	public static final String COLUMN_EVENTTIME = "Eventtime";
	public static final String COLUMN_EVENTDATE = "Eventdate";
	public static final String COLUMN_TIMEBEFORE = "Timebefore";
	public static final String COLUMN_REPEATDAYS = "Repeatdays";
	public static final String COLUMN_SOUND = "Alarmsound";
	public static final String COLUMN_AFTER_BEFORE = "AfterBefore";
	public static final String COLUMN_GET_SOUND = "GetSound";


	/**
	 * Creates the alarm table through the static wdb if it is missing, so repeated calls do
	 * nothing. Id is declared INTEGER PRIMARY KEY, which in SQLite makes it the rowid and assigns
	 * values automatically. Errors are printed, not rethrown.
	 */
	public void createAlarmTable(){
		try {
			String TABLE_CREATE ="CREATE TABLE IF NOT EXISTS " + ALARM_TABLE + "(" +
					COLUMN_ID + " INTEGER PRIMARY KEY," +
					COLUMN_EVENTNAME + " TEXT," +
					COLUMN_EVENTTIME + " TEXT," +
					COLUMN_EVENTDATE + " TEXT," +
					COLUMN_TIMEBEFORE + " TEXT, "+
					COLUMN_REPEATDAYS + " TEXT, "+
					COLUMN_SOUND + " TEXT, "+
					COLUMN_AFTER_BEFORE + " TEXT, " +
					COLUMN_GET_SOUND + " TEXT)";
			wdb.execSQL(TABLE_CREATE);
		}catch (Exception e){
			e.printStackTrace();
		}
	}
	
	
	/**
	 * Returns true when at least one alarm row has the given event name; the event name and date
	 * columns are selected but not read.
	 */
	public boolean checkIfAlreadySet(String event_name){
	String[] columns = {
			COLUMN_EVENTNAME, COLUMN_EVENTDATE};
		String where = COLUMN_EVENTNAME + " = ?";
	Cursor cursor = wdb.query(ALARM_TABLE, columns, where, new String[] { event_name }, null, null, null);
	boolean alreadyExists = (cursor != null && cursor.getCount() > 0);
	if(cursor != null) cursor.close();

		return alreadyExists;
	}

	/**
	 * Returns the AfterBefore value of the first alarm row with this event name, or null when
	 * there is none.
	 */
	public String getBeforeOrAfter(String eventName) {
		String beforeAfter = null;
		String[] columns = {COLUMN_EVENTNAME, COLUMN_EVENTDATE, COLUMN_TIMEBEFORE, COLUMN_REPEATDAYS, COLUMN_SOUND, COLUMN_AFTER_BEFORE,COLUMN_GET_SOUND};
		Cursor cursor;
		String where = COLUMN_EVENTNAME + " = ?";
		cursor = wdb.query(ALARM_TABLE, columns, where, new String[] { eventName }, null, null, null);
		cursor.moveToFirst();
		if (cursor != null && cursor.getCount()>0) {
			beforeAfter = cursor.getString(cursor.getColumnIndex(COLUMN_AFTER_BEFORE));
            Log.d("FFFFgetSpecificAlarm", beforeAfter);
            cursor.moveToNext();
        }
		cursor.close();

		return beforeAfter;
	}

	/**
	 * Returns the GetSound value of the first alarm row with this event name, or null when there
	 * is none.
	 */
	public String getSound(String eventName) {
		String getSound = null;
		String[] columns = {COLUMN_EVENTNAME, COLUMN_EVENTDATE, COLUMN_TIMEBEFORE, COLUMN_REPEATDAYS, COLUMN_SOUND, COLUMN_AFTER_BEFORE,COLUMN_GET_SOUND};
		Cursor cursor;
		String where = COLUMN_EVENTNAME + " = ?";
		cursor = wdb.query(ALARM_TABLE, columns, where, new String[] { eventName }, null, null, null);
		cursor.moveToFirst();
		if (cursor != null && cursor.getCount()>0){
			getSound = cursor.getString(cursor.getColumnIndex(COLUMN_GET_SOUND));

            Log.d("FFFFgetSpecificAlarm", getSound);
			cursor.moveToNext();
        }

		cursor.close();
		return getSound;
	}

	/**
	 * Deletes every alarm row with the event name and returns the same message whether or not any
	 * row was removed.
	 */
	public synchronized String deleteAlarm(String event_name) {
		wdb.delete(ALARM_TABLE, COLUMN_EVENTNAME + " = ?",new String[] {event_name});
		return "Delete successfully";
	}

	/**
	 * Looks up a title in the categories table; returns null when no row matches, and the last row
	 * when several do. Errors are not caught.
	 */
	public CategoryItem getCategoryTitle(String id) {
		CategoryItem item = null;

		String query= "SELECT title FROM categories where id = ?";

		Cursor cursor = wdb.rawQuery(query, new String[] { id });

		while(cursor.moveToNext()){
			item = new CategoryItem();
			item.setTitle(cursor.getString(0).trim());
		}
		cursor.close();
		return item;
	}

	/**
	 * Reads duas_ramadan, which has no cat_id column, so positions 0 to 7 map to id, title, dua,
	 * transliteration, meaning, source, benefit and audio, and cat_id stays unset. Returns null if
	 * the query fails.
	 */
	public ArrayList<DuaItem> getDua() {
		ArrayList<DuaItem> duaItemsList = null;
		try {
			String query= "SELECT * FROM duas_ramadan";
			Cursor cursor = wdb.rawQuery(query, null);

			duaItemsList = new ArrayList<DuaItem>();
			while(cursor.moveToNext()){
				DuaItem item = new DuaItem();
				item.setId(cursor.isNull(0)?"":cursor.getString(0));
				item.setTitle(cursor.isNull(1)?"":cursor.getString(1).trim());
				item.setDua(cursor.isNull(2)?"":cursor.getString(2).trim());
				item.setTransliteration(cursor.isNull(3)?"":cursor.getString(3).trim());
				item.setMeaning(cursor.isNull(4)?"":cursor.getString(4).trim());
				item.setSource(cursor.isNull(5)?"":cursor.getString(5).trim());
				item.setBenefit(cursor.isNull(6)?"":cursor.getString(6).trim());
				item.setAudio(cursor.isNull(7)?"":cursor.getString(7).trim());
				duaItemsList.add(item);
			}
			cursor.close();
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		return duaItemsList;
	}

	/**
	 * SELECT 1 yields the literal 1 for each match, so count becomes 1 when a matching row exists
	 * and stays 0 otherwise. Here a match means a sura-level entry (ayat_no '0') of type 'N'.
	 * Errors also give false.
	 */
	public boolean isNamkoronExists(String suraNum) {
		int count = 0;
		boolean result = false;
		try {
			String query = "SELECT 1 from bn_detail where sura_no = ? and ayat_no='0' and detail_type = 'N'";
			Cursor cursor = rdb.rawQuery(query, new String[] { suraNum });

			while (cursor.moveToNext()) {
				count = Integer.parseInt(cursor.getString(0));
			}
			cursor.close();
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		if(count>0){
			result = true;
		}

		return result;
	}

	/**
	 * Same existence check as isNamkoronExists, but for a sura-level entry of type 'S'.
	 */
	public boolean isSuraShaneNujulExists(String suraNum){
		int count = 0;
		boolean result = false;
		try {
			String query = "SELECT 1 from bn_detail where sura_no = ? and ayat_no='0' and detail_type = 'S'";
			Cursor cursor = rdb.rawQuery(query, new String[] { suraNum });

			while (cursor.moveToNext()) {
				count = Integer.parseInt(cursor.getString(0));
			}
			cursor.close();
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		if(count>0){
			result = true;
		}

		return result;
	}

	/**
	 * Checks for an ayah-level entry of type 'S' for the given sura and ayah.
	 */
	public boolean isAyatShaneNujulExists(String suraNum, String ayatNum){
		int count = 0;
		boolean result = false;
		try {
			String query = "SELECT 1 from bn_detail where sura_no = ? and ayat_no = ? and detail_type = 'S'";
			Cursor cursor = rdb.rawQuery(query, new String[] { suraNum, ayatNum });

			while (cursor.moveToNext()) {
				count = Integer.parseInt(cursor.getString(0));
			}
			cursor.close();
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		if(count>0){
			result = true;
		}

		return result;
	}

	/**
	 * Checks for an entry of type 'B' for the given sura and ayah.
	 */
	public boolean isAyatBaykkhaExists(String suraNum, String ayatNum) {
		int count = 0;
		boolean result = false;
		try {
			String query = "SELECT 1 from bn_detail where sura_no = ? and ayat_no = ? and detail_type = 'B'";
			Cursor cursor = rdb.rawQuery(query, new String[] { suraNum, ayatNum });

			while (cursor.moveToNext()) {
				count = Integer.parseInt(cursor.getString(0));
			}
			cursor.close();
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		if(count>0){
			result = true;
		}

		return result;
	}

	/**
	 * Checks for a type 'T' entry whose tika_text is null, which getAyatTika reads.
	 */
	public boolean isAyatTikaExists(String suraNum, String ayatNum) {
		int count = 0;
		boolean result = false;
		try {
			String query = "SELECT 1 from bn_detail where sura_no = ? and ayat_no = ? and tika_text is null and detail_type = 'T'";
			Cursor cursor = rdb.rawQuery(query, new String[] { suraNum, ayatNum });

			while (cursor.moveToNext()) {
				count = Integer.parseInt(cursor.getString(0));
			}
			cursor.close();
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		if(count>0){
			result = true;
		}

		return result;
	}

	/**
	 * Checks for any type 'T' entry for the ayah, whether or not tika_text is set.
	 */
	public boolean isTikaExists(String suraNum, String ayatNum) {
		int count = 0;
		boolean result = false;
		try {
			String query = "SELECT 1 from bn_detail where sura_no = ? and ayat_no = ? and detail_type = 'T'";
			Cursor cursor = rdb.rawQuery(query, new String[] { suraNum, ayatNum });

			while (cursor.moveToNext()) {
				count = Integer.parseInt(cursor.getString(0));
			}
			cursor.close();
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		if(count>0){
			result = true;
		}

		return result;
	}

	/**
	 * Checks for a type 'T' entry that has tika_text, the kind getAyatWordTika and
	 * getAyatMultiWordTika return.
	 */
	public boolean isAyatWordTikaExists(String suraNum, String ayatNum) {
		int count = 0;
		boolean result = false;
		try {
			String query = "SELECT 1 from bn_detail where sura_no = ? and ayat_no = ? and tika_text is not null and detail_type = 'T'";
			Cursor cursor = rdb.rawQuery(query, new String[] { suraNum, ayatNum });

			while (cursor.moveToNext()) {
				count = Integer.parseInt(cursor.getString(0));
			}
			cursor.close();
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		if(count>0){
			result = true;
		}

		return result;
	}

	/**
	 * Checks whether any ayah-level row (ayat_no other than '0') of the sura has a detail_type
	 * containing tikaType, matched with LIKE and % on both sides.
	 */
	public boolean isAllAyatExists(String suraNum, String tikaType) {
		int count = 0;
		boolean result = false;
		try {
			String query = "SELECT 1 from bn_detail where sura_no = ? and ayat_no != '0' and detail_type like ?";
			Cursor cursor = rdb.rawQuery(query, new String[] { suraNum, "%" + tikaType + "%" });

			while (cursor.moveToNext()) {
				count = Integer.parseInt(cursor.getString(0));
			}
			cursor.close();
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		if(count>0){
			result = true;
		}

		return result;
	}

	/**
	 * Checks for an entry of type 'J' for the given sura and ayah.
	 */
	public boolean isAyatJogoshutroExists(String suraNum, String ayatNum) {
		int count = 0;
		boolean result = false;
		try {
			String query = "SELECT 1 from bn_detail where sura_no = ? and ayat_no = ? and detail_type = 'J'";
			Cursor cursor = rdb.rawQuery(query, new String[] { suraNum, ayatNum });

			while (cursor.moveToNext()) {
				count = Integer.parseInt(cursor.getString(0));
			}
			cursor.close();
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		if(count>0){
			result = true;
		}

		return result;
	}

	/**
	 * Checks for an entry of type 'M' for the given sura and ayah.
	 */
	public boolean isAyatMulnitiExists(String suraNum, String ayatNum) {
		int count = 0;
		boolean result = false;
		try {
			String query = "SELECT 1 from bn_detail where sura_no = ? and ayat_no = ? and detail_type = 'M'";
			Cursor cursor = rdb.rawQuery(query, new String[] { suraNum, ayatNum });

			while (cursor.moveToNext()) {
				count = Integer.parseInt(cursor.getString(0));
			}
			cursor.close();
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		if(count>0){
			result = true;
		}

		return result;
	}

	/**
	 * Returns the trimmed detail_text of the first sura-level row whose detail_type contains N. A
	 * matching row must exist, because reading from an empty cursor throws; the matching is*
	 * method is the check to call first.
	 */
	public MainQuran getNamkoron(String suraNum) {
		Cursor cursor = rdb.rawQuery("SELECT detail_text FROM bn_detail where sura_no = ? and ayat_no = '0' and detail_type like '%N%'", new String[] { suraNum });

		if(cursor !=null){
			cursor.moveToFirst();
		}

		MainQuran mainQuran = new MainQuran(cursor.getString(cursor.getColumnIndex("detail_text")).trim());
		cursor.close();

		return mainQuran;
	}

	/**
	 * Sura-level counterpart for type S; it likewise requires a matching row, so check with
	 * isSuraShaneNujulExists first.
	 */
	public MainQuran getSurahShaneNujul(String suraNum) {
		Cursor cursor = rdb.rawQuery("SELECT detail_text FROM bn_detail where sura_no = ? and ayat_no = '0' and detail_type like '%S%'", new String[] { suraNum });

		if(cursor !=null){
			cursor.moveToFirst();
		}

		MainQuran mainQuran = new MainQuran(cursor.getString(cursor.getColumnIndex("detail_text")).trim());
		cursor.close();

		return mainQuran;
	}

	/**
	 * First type S entry for one ayah, trimmed; check with isAyatShaneNujulExists first.
	 */
	public MainQuran getAyatShaneNujul(String suraNum, String ayatNum) {
		Cursor cursor = rdb.rawQuery("SELECT detail_text FROM bn_detail where sura_no = ? and ayat_no = ? and detail_type like '%S%'", new String[] { suraNum, ayatNum });

		if(cursor !=null){
			cursor.moveToFirst();
		}

		MainQuran mainQuran = new MainQuran(cursor.getString(cursor.getColumnIndex("detail_text")).trim());
		cursor.close();

		return mainQuran;
	}

	/**
	 * First type B entry for one ayah, trimmed; check with isAyatBaykkhaExists first.
	 */
	public MainQuran getAyatBaykkha(String suraNum, String ayatNum) {
		Cursor cursor = rdb.rawQuery("SELECT detail_text FROM bn_detail where sura_no = ? and ayat_no = ? and detail_type like '%B%'", new String[] { suraNum, ayatNum });

		if(cursor !=null){
			cursor.moveToFirst();
		}

		MainQuran mainQuran = new MainQuran(cursor.getString(cursor.getColumnIndex("detail_text")).trim());
		cursor.close();

		return mainQuran;
	}

	/**
	 * First type T entry whose tika_text is null, trimmed; check with isAyatTikaExists first.
	 */
	public MainQuran getAyatTika(String suraNum, String ayatNum) {
		Cursor cursor = rdb.rawQuery("SELECT detail_text FROM bn_detail where sura_no = ? and ayat_no = ? and tika_text is null and detail_type like '%T%'", new String[] { suraNum, ayatNum });

		if(cursor !=null){
			cursor.moveToFirst();
		}

		MainQuran mainQuran = new MainQuran(cursor.getString(cursor.getColumnIndex("detail_text")).trim());
		cursor.close();

		return mainQuran;
	}

	/**
	 * Returns every type T entry for the ayah that has tika_text, as (tika_text, detail_text)
	 * pairs. With no match, moveToFirst leaves the cursor past its end, so the list is simply
	 * empty.
	 */
	public List<MainQuran> getAyatMultiWordTika(String suraNum, String ayatNum) {
		List<MainQuran> mainQurans = new ArrayList<MainQuran>();
		Cursor cursor = rdb.rawQuery("SELECT * FROM bn_detail  where sura_no = ? and ayat_no = ? and tika_text is not null and detail_type like '%T%'", new String[] { suraNum, ayatNum });
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			mainQurans.add(new MainQuran(TextUtils.isEmpty(cursor.getString(cursor.getColumnIndex("tika_text")))?"":cursor.getString(cursor.getColumnIndex("tika_text")).trim(),cursor.getString(cursor.getColumnIndex("detail_text")).trim()));
			cursor.moveToNext();
		}
		cursor.close();
		return mainQurans;
	}

	/**
	 * Like getAyatMultiWordTika, but includes entries without tika_text, giving them "" as the
	 * first value.
	 */
	public List<MainQuran> getAyatMultiTika(String suraNum, String ayatNum) {
		List<MainQuran> mainQurans = new ArrayList<MainQuran>();
		Cursor cursor = rdb.rawQuery("SELECT * FROM bn_detail  where sura_no = ? and ayat_no = ? and detail_type like '%T%'", new String[] { suraNum, ayatNum });
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			mainQurans.add(new MainQuran(TextUtils.isEmpty(cursor.getString(cursor.getColumnIndex("tika_text")))?"":cursor.getString(cursor.getColumnIndex("tika_text")).trim(),cursor.getString(cursor.getColumnIndex("detail_text")).trim()));
			cursor.moveToNext();
		}
		cursor.close();
		return mainQurans;
	}

	/**
	 * Returns the ayat_no of every ayah-level row of the sura whose detail_type contains tikaType,
	 * ordered by ayat_no, each wrapped in a MainQuran; an empty result gives an empty list.
	 */
	public List<MainQuran> getAllAyatPiece(String suraNum, String tikaType) {
		List<MainQuran> ayatList = new ArrayList<>();
		Cursor cursor = rdb.rawQuery("SELECT * FROM bn_detail  where sura_no = ? and ayat_no != '0' and detail_type like ? order by ayat_no", new String[] { suraNum, "%" + tikaType + "%" });
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			ayatList.add(new MainQuran(cursor.getString(cursor.getColumnIndex("ayat_no")).trim()));
			cursor.moveToNext();
		}
		cursor.close();

		return ayatList;
	}

	/**
	 * First type T entry that has tika_text, returned as a trimmed pair; check with
	 * isAyatWordTikaExists first.
	 */
	public MainQuran getAyatWordTika(String suraNum, String ayatNum) {
		Cursor cursor = rdb.rawQuery("SELECT tika_text, detail_text FROM bn_detail where sura_no = ? and ayat_no = ? and tika_text is not null and detail_type like '%T%'", new String[] { suraNum, ayatNum });

		if(cursor !=null){
			cursor.moveToFirst();
		}

		MainQuran mainQuran = new MainQuran(cursor.getString(cursor.getColumnIndex("tika_text")).trim(),cursor.getString(cursor.getColumnIndex("detail_text")).trim());
		cursor.close();

		return mainQuran;
	}

	/**
	 * First type J entry for the ayah, trimmed; check with isAyatJogoshutroExists first.
	 */
	public MainQuran getAyatJogoshutro(String suraNum, String ayatNum) {
		Cursor cursor = rdb.rawQuery("SELECT detail_text FROM bn_detail where sura_no = ? and ayat_no = ? and detail_type like '%J%'", new String[] { suraNum, ayatNum });

		if(cursor !=null){
			cursor.moveToFirst();
		}

		MainQuran mainQuran = new MainQuran(cursor.getString(cursor.getColumnIndex("detail_text")).trim());
		cursor.close();

		return mainQuran;
	}

	/**
	 * First type M entry for the ayah, trimmed; check with isAyatMulnitiExists first.
	 */
	public MainQuran getAyatMulniti(String suraNum, String ayatNum) {
		Cursor cursor = rdb.rawQuery("SELECT detail_text FROM bn_detail where sura_no = ? and ayat_no = ? and detail_type like '%M%'", new String[] { suraNum, ayatNum });

		if(cursor !=null){
			cursor.moveToFirst();
		}

		MainQuran mainQuran = new MainQuran(cursor.getString(cursor.getColumnIndex("detail_text")).trim());
		cursor.close();

		return mainQuran;
	}
}
