/*
 * Names the storage permission set and the request code used when asking for it.
 */
package com.zentadex.list;

import android.Manifest;

public class PermissionConstants {

    public static String[] STORAGE_PERMISSIONS = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE};
    public static int STORAGE_REQUEST_CODE = 20;

}
