/*
 * DB_NAME embeds DB_VERSION, so version 15 gives "amalus_sunnah15.db" and raising the version
 * changes the file name.
 */
package com.melvolio.quran.db;

public class DBConstants {
    public static final String ASSETS_DATABASE = "assets_database";
    public static final String FILES_DATABASE = "files_database";
    public static final int DB_VERSION=15;
    public static  String DB_NAME="amalus_sunnah"+DB_VERSION+".db";
    public static String[] FILE_PARTS={"amalus_sunnah.db"};
}
