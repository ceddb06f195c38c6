package com.db;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.melvolio.quran.db.DBConstants;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Opens the app's database.
 * <p>
 * The database ships in assets as DBConstants.FILE_PARTS, which are joined in order into the app's
 * database folder under the versioned name DBConstants.DB_NAME. A new DB_VERSION therefore starts
 * from a fresh copy, and the copies of older versions are deleted.
 * <p>
 * The Quran verses ship as their own asset, verses.db, copied the same way and attached to the
 * connection under the schema name "verses". The queries that name verses.verses.content_indo_pak
 * (schema.table.column) need that, and unqualified "verses" in all queries then finds the same
 * table, because the main database has none of that name.
 */
public class DatabaseHelper extends SQLiteOpenHelper {

    private static final String TAG = "DatabaseHelper";

    public static final String VERSES_SCHEMA = "verses";
    public static final String VERSES_ASSET = "verses.db";
    public static final String VERSES_DB_NAME = "verses" + DBConstants.DB_VERSION + ".db";

    private final Context context;

    public DatabaseHelper(Context context) {
        super(appContext(context), DBConstants.DB_NAME, null, DBConstants.DB_VERSION);
        this.context = appContext(context);
        // An attached database belongs to the connection that attached it. Without WAL the helper
        // keeps a single connection, so every query sees the verses schema.
        setWriteAheadLoggingEnabled(false);
    }

    private static Context appContext(Context context) {
        Context app = context.getApplicationContext();
        return app != null ? app : context;
    }

    /**
     * Copies the shipped files into place if they are not there yet, then opens the database.
     */
    public void openDataBase() {
        try {
            manageDatabase(context);
        } catch (IOException e) {
            throw new SQLException("Could not copy the database from assets", e);
        }
        getWritableDatabase();
    }

    /**
     * Puts the shipped database files in place: DBConstants.FILE_PARTS joined into DB_NAME and
     * verses.db into VERSES_DB_NAME, each only when it is missing, so user data written into them
     * (bookmarks) stays. Copies left by earlier versions are deleted. Safe to call again at any
     * time, also while the database is open.
     */
    public static synchronized void manageDatabase(Context context) throws IOException {
        Context app = appContext(context);
        copyIfMissing(app, DBConstants.FILE_PARTS, DBConstants.DB_NAME);
        copyIfMissing(app, new String[]{VERSES_ASSET}, VERSES_DB_NAME);

        deleteOtherVersions(app, baseName(DBConstants.FILE_PARTS[0]), DBConstants.DB_NAME);
        deleteOtherVersions(app, baseName(VERSES_ASSET), VERSES_DB_NAME);
    }

    /**
     * "amalus_sunnah.db" gives "amalus_sunnah".
     */
    private static String baseName(String assetName) {
        int dot = assetName.lastIndexOf('.');
        return dot > 0 ? assetName.substring(0, dot) : assetName;
    }

    /**
     * Writes to a temporary file first and renames it at the end, so an interrupted copy never
     * leaves a partial database under the real name.
     */
    private static void copyIfMissing(Context context, String[] assetParts, String databaseName) throws IOException {
        File target = context.getDatabasePath(databaseName);
        if (target.exists() && target.length() > 0) {
            return;
        }
        File folder = target.getParentFile();
        if (folder != null && !folder.exists() && !folder.mkdirs()) {
            throw new IOException("Could not create " + folder);
        }

        File temp = new File(target.getPath() + ".tmp");
        byte[] buffer = new byte[8192];
        try (OutputStream out = new FileOutputStream(temp)) {
            for (String part : assetParts) {
                try (InputStream in = context.getAssets().open(part)) {
                    int read;
                    while ((read = in.read(buffer)) != -1) {
                        out.write(buffer, 0, read);
                    }
                }
            }
        } catch (IOException e) {
            temp.delete();
            throw e;
        }

        if (!temp.renameTo(target)) {
            temp.delete();
            throw new IOException("Could not move the copied database to " + target);
        }
        Log.d(TAG, "copied " + target.getName());
    }

    /**
     * Deletes the databases named base + version number + ".db" other than the current one, e.g.
     * amalus_sunnah14.db once amalus_sunnah15.db is in use.
     */
    private static void deleteOtherVersions(Context context, String base, String currentName) {
        String[] names = context.databaseList();
        if (names == null) {
            return;
        }
        for (String name : names) {
            if (!name.equals(currentName) && name.matches(java.util.regex.Pattern.quote(base) + "\\d+\\.db")) {
                context.deleteDatabase(name);
                Log.d(TAG, "deleted old copy " + name);
            }
        }
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The schema and its rows ship with the copied file, so there is nothing to create.
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // A new version ships under a new file name (DBConstants.DB_NAME), so an old file is never
        // opened by a newer helper and needs no migration.
    }

    @Override
    public void onOpen(SQLiteDatabase db) {
        super.onOpen(db);
        attachVerses(db);
    }

    private void attachVerses(SQLiteDatabase db) {
        if (isAttached(db, VERSES_SCHEMA)) {
            return;
        }
        String path = context.getDatabasePath(VERSES_DB_NAME).getPath();
        db.execSQL("ATTACH DATABASE ? AS " + VERSES_SCHEMA, new Object[]{path});
    }

    private static boolean isAttached(SQLiteDatabase db, String schema) {
        try (Cursor cursor = db.rawQuery("PRAGMA database_list", null)) {
            int nameColumn = cursor.getColumnIndex("name");
            while (cursor.moveToNext()) {
                if (schema.equals(cursor.getString(nameColumn))) {
                    return true;
                }
            }
        }
        return false;
    }
}
