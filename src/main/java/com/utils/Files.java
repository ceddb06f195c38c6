/*
 * Names the JSON cache files and the file extensions, and builds folder paths under a storage
 * root. Each folder path ends in a slash, so a file name can be appended directly.
 */
package com.utils;

public class Files {

    public static String AUDIO_JSON = "audio_response.json",
            ARTICLE_JSON = "article_response.json",
            LORROREX_JSON = "malfuzats.json";

    public static final String

    FILE_PNG = ".png",
            FILE_ZIP = ".zip",
            FILE_PDF = ".pdf",
            FILE_JSON = ".json",
            FILE_TXT = ".txt";

    static public class Dirs {

        /**
         * Evaluated once when Dirs is first loaded, so every path below keeps the root that was
         * current at that moment for the rest of the process.
         */
        static final String ROOT = com.zentadex.utils.Constants.getRoot() + "/";

        public static final String

        IJ_DIRECTORY = "ISLAMI_JINDEGI/",

        IJ_EXTERNAL_STORAGE_DIRECTORY = ROOT + IJ_DIRECTORY,
                STORAGE_DIRECTORY_AUDIO = IJ_EXTERNAL_STORAGE_DIRECTORY + "AUDIOS/",
                STORAGE_DIRECTORY_BOOKS = IJ_EXTERNAL_STORAGE_DIRECTORY + "BOOKS/"
        ;
    }
}
