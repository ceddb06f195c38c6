/*
 * Holds the request codes and permission arrays that tie the storage and telephone checks to their
 * result callbacks.
 */
package com.utils.permissions;

import android.Manifest;

public class PermissionConstants {

    public static int STORAGE_REQUEST_CODE = 20;
    public static int TELEPHONE_REQUEST_CODE = 21;

    public static String[] STORAGE_PERMISSIONS = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    public static String[] TELEPHONE_PERMISSIONS = {
            Manifest.permission.READ_PHONE_STATE
    };
}
