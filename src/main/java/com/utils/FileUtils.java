/*
 * Reports whether anything, file or directory, exists at the given path.
 */
package com.utils;

import java.io.File;

public class FileUtils {


    public static boolean fileExists(String name) {

        File file = new File(name);
        return file.exists();
    }
}
