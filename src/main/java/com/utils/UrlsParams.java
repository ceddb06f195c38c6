package com.utils;

/**
 * Addresses of the app's own content API and the names of the query parameters sent to it.
 * Every list address already carries a query string, so callers append "&name=value" pairs.
 */
public class UrlsParams {

    public static class URL {

        /**
         * The app's own host. Plain http, as every address of the app.
         */
        public static final String HOST = "http://www.app-host.example";

        /**
         * The API entry point; the action named at the end picks what the server answers.
         */
        private static final String API = HOST + "/wp-admin/admin-ajax.php?action=handle_api_request"
                + "&web_service_api_key=YOUR_API_KEY&web_service_action=";

        public static final String URL_WEBSITE = HOST + "/",
                URL_WEBSITE2 = HOST + "/madrasa/",

        /**
         * {"authors":[{name, book_total, audio_total, article_total}],
         * "categories":[{text, value, book, audio, article, question}]}
         */
        URL_FETCH_DROPDOWNS = API + "get_dropdowns",

        /**
         * Paged lists: {"total":n, "items":[...]}, filtered by the Params below.
         */
        URL_FETCH_BOOKS = API + "get_books",
                URL_FETCH_AUDIOS = API + "get_audios",
                URL_FETCH_AUDIOS_FOR_MUFTY = API + "get_mufty_audios",
                URL_FETCH_ARTICLES = API + "get_articles",
                QUESTION_LIST = API + "get_questions",

        /**
         * One article; the caller appends "&id=".
         */
        URL_FETCH_ARTICLE = API + "get_article",

        /**
         * News: the short feed of the home ticker and the full news list.
         */
        URL_FETCH_LAST_NEWS = API + "get_last_news",
                URL_FETCH_LATEST_NEWS = API + "get_latest_news",

        /**
         * Madrasa information: {"items":[{post_title, post_content}]}.
         */
        URL_FETCH_MADRASA = API + "get_madrasa",

        /**
         * Topics of one author ("query"): a JSON array of names. Audio topics unless "&type=books".
         */
        URL_FOR_FILTER_CATEGORY = API + "get_author_categories",

        /**
         * Topics of the mufty's talks: a JSON array of {id, name}.
         */
        MUFTY_MONSURULHAQ_CATEGORY = API + "get_mufty_audio_categories",

        /**
         * Formats. Every placeholder is %s, since callers pass numbers as well as text.
         * FOR_FILTER_CATEGORY: base, name, value.
         * WITH_OPTIONAL_PARAMS: base and 4 name/value pairs (paged, author, category, s).
         * WITH_OPTIONAL_PARAMS2: base and 7 pairs (the 4 above, then year, month, day).
         */
        URL_FETCH_FOR_FILTER_CATEGORY = "%s&%s=%s",
                URL_FETCH_WITH_OPTIONAL_PARAMS = "%s&%s=%s&%s=%s&%s=%s&%s=%s",
                URL_FETCH_WITH_OPTIONAL_PARAMS2 = "%s&%s=%s&%s=%s&%s=%s&%s=%s&%s=%s&%s=%s&%s=%s";
    }

    public static class Params {

        public static final String PAGED = "paged",
                AUTHOR = "author",
                CATEGORY = "category",
                S = "s",
                year = "year",
                month = "month",
                day = "day";
    }
}
