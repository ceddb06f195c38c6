/*
 * Holds key strings for articles, author and category dropdowns, the malfuzat list, audio, books
 * and post details. Several constants share the same string. LORROREX_ITEMS, AUDIO_ITEMS,
 * ARTICLE_ITEMS and BOOK_ITEMS are all items, and the three download URL keys are all
 * download_link. Renaming one of these fields therefore means changing every constant that shares
 * its value. All the fields are public and non-final, so any caller can reassign them.
 */
package com.utils;

public class JsonKeys {

    /**
     * ARTICLE_ITEM is item, while ARTICLE_ITEMS is items; the two differ by a single letter.
     * Likewise, AUDIO_POST_DATE is post_date but AUDIO_PUB_DATE is pubdate.
     */
    public static String

    ARTICLE_ID = "id",
            ARTICLE_TITLE = "post_title",
            ARTICLE_CONTENT = "post_content",
            ARTICLE_AUTHOR = "author",

    // --------- Dropdowns ---------------
    DROPDOWN_AUTHORS = "authors",
            DROPDOWN_CATEGORIES = "categories",

    DROPDOWN_AUTHOR_NAME = "name",
            DROPDOWN_AUTHOR_BOOK_COUNT = "book_total",
            DROPDOWN_AUTHOR_AUDIO_COUNT = "audio_total",
            DROPDOWN_AUTHOR_ARTICLE_COUNT = "article_total",

    DROPDOWN_CATEGORY_AUDIO = "audio",
            DROPDOWN_CATEGORY_BOOK = "book",
            DROPDOWN_CATEGORY_ARTICLE = "article",
            DROPDOWN_CATEGORY_QUESTION = "question",

    DROPDOWN_VALUE = "value",
            DROPDOWN_TEXT = "text",

    // -------- malfucat ---------
    LORROREX_ITEMS = "items",
            LORROREX_ID = "id",
            LORROREX_TITLE = "title",
            LORROREX_DETAIL = "details",

    // ------- audio ---------
    AUDIO_TITLE = "post_title",
            AUDIO_AUTHOR = "author",
            AUDIO_ITEMS = "items",
            AUDIO_FILES = "files",
            AUDIO_TOTAL = "total",
            AUDIO_POST_DATE = "post_date",

    AUDIO_PUB_DATE = "pubdate",

    // --------- common ----------------
    AUDIO_ID = "id",
            AUDIO_DOWNLOAD_URL = "download_link",

    ARTICLE_DOWNLOAD_URL = "download_link",
            ARTICLE_ITEM = "item",
            ARTICLE_ITEMS = "items",
            ARTICLE_FILES = "files",
            ARTICLE_TOTAL = "total",

    // KITAB
    BOOK_ITEMS = "items",
            BOOK_FILES = "files",
            BOOK_TITLE = "post_title",
            BOOK_AUTHOR = "author",
            BOOK_THUMBNAIL = "thumbnail",
            BOOK_ID = "id",
            BOOK_DOWNLOAD_URL = "download_link",
            BOOK_TOTAL = "total",

    POST_ANSWER = "answer",
            POST_CONTENT = "post_content",
            POST_DURATION = "duration",
            POST_NAME = "post_name",
            POST_FILE_SIZE = "file_size";

}
