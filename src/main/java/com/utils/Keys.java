/*
 * Holds key names, most of them final constants. IS_FILE_DOWNLOADED is a format pattern whose %s
 * must be filled before use, for example String.format with pdf gives is_pdf_file_downloaded. The
 * last two keys are non-final and can be reassigned.
 */
package com.utils;

public class Keys {

    public static final String

            IS_FILE_DOWNLOADED = "is_%s_file_downloaded",
            HAS_DOWNLOAD_SUCCEEDED = "has_download_succeeded",
            HAS_DELETE_SUCCEEDED = "has_delete_succeeded",

    START = "start",
            END = "end",

            ONLINE = "online",
            ONLINE_OFFLINE = "online_offline",

            LORROREX_LAST_READ_ID = "lorrorex_last_read_id",
            COMBINED_BOOK_TITLE = "combined_book_title",

    ID = "id",
            TITLE = "title",
            WRITER = "writer",
            AUTHOR = "author",
            IS_SALAT_ON = "is_salat_on",
            DETAILS = "details",
            DETAIL_FONT_SIZE = "detailsfontSize",
            TITLE_FONT_SIZE = "titlefontSize",
            FILE_NAME = "file_name",
            FILE_POSITION = "file_position",
            MADRASA_ITEMS = "madrasa_items",
            LATEST_NEWS_ITEMS = "latest_news_items",
            URL_PDF = "url_pdf",
            POSITION = "position";

    /**
     * Unlike the final block above, these two strings can be changed at runtime; note the field
     * name differs from its value.
     */
    public static String WILL_KEY_SHOW_SALAT_COUNTRY_LIST = "will_show_salat_country_list";
    public static String WILL_SHOW_ONLINE_OFFLINE_BUTTON = "will_show_online_offline_button";
}
