/*
 * Builds the on-device folder path for Quran page images by appending fixed subfolders to the root
 * returned by Constants.getRoot().
 */
package com.zentadex.list;

import com.zentadex.utils.Constants;

public class Files {

    public static class Dirs {
        static final String IJ_DIRECTORY = "ISLAMI_JINDEGI/";
        static final String ROOT = "" + Constants.getRoot() + "/";
        static final String IJ_EXTERNAL_STORAGE_DIRECTORY = ROOT + IJ_DIRECTORY;
        public static final String STORAGE_DIRECTORY_QURAN_PAGES = IJ_EXTERNAL_STORAGE_DIRECTORY + "QURAN/PAGES/";
    }

}
