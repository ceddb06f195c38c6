/*
 * Holds shared keys used by the list screens: a request code for the Quran screen, bundle extras
 * for it, preference names and message-data flags.
 */
package com.zentadex.list;

public class Keys {

    public final static int REQ_CODE_QURAN_ACTIVITY = 1;

    public final static String FILE_POSITION = "file_position";
    public final static String FILE_NAME = "file_name";
    /**
     * A String.format pattern with one %s slot, so each file gets its own preference key.
     */
    public final static String IS_FILE_DOWNLOADED = "is_%s_file_downloaded";

    public static String KEY_QURAN_PAGES_FOLDER_NAME = "key_quran_pages_folder_name";
    public static String KEY_FROM_ASSETS = "key_from_assets";
    public static final String HAS_DOWNLOAD_SUCCEEDED = "has_download_succeeded";
    public static final String HAS_DELETE_SUCCEEDED = "has_delete_succeeded";
}
