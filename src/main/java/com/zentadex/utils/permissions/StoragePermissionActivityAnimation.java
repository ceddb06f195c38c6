package com.zentadex.utils.permissions;

import com.utils.permissions.StoragePermissionActivity;

/**
 * The storage-permission screen base of the Quran edition list. It is the app's
 * StoragePermissionActivity (asks for storage on creation, asks again from a snackbar anchored to
 * R.id.status_bg), so the subclass's layout must hold a view with that id.
 */
public class StoragePermissionActivityAnimation extends StoragePermissionActivity {
}
