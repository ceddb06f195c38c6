package com.zentadex.details;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.SparseIntArray;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.zentadex.list.Permissions;
import com.zentadex.utils.Constants;

import java.util.ArrayList;
import java.util.List;

/**
 * Asks for runtime permissions and reports the outcome. onPermissionsGranted runs at once when
 * everything is already granted, or later when the user grants the request. A refusal shows the
 * request's message in a snackbar whose action opens the app's system settings.
 */
public abstract class RuntimePermissionsActivity extends AppCompatActivity {

    /**
     * The message of each request, by request code.
     */
    private final SparseIntArray errorMessages = new SparseIntArray();

    public abstract void onPermissionsGranted(int requestCode);

    public void requestAppPermissions(final String[] requestedPermissions, final int stringId, final int requestCode) {
        errorMessages.put(requestCode, stringId);
        List<String> needed = new ArrayList<>();
        for (String permission : requestedPermissions) {
            if (isNeeded(permission)) {
                needed.add(permission);
            }
        }
        if (Permissions.checkPermissions(this, null, needed.toArray(new String[0]), requestCode)) {
            onPermissionsGranted(requestCode);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        boolean allGranted = grantResults.length > 0;
        for (int grantResult : grantResults) {
            if (grantResult != PackageManager.PERMISSION_GRANTED) {
                allGranted = false;
            }
        }
        if (allGranted) {
            onPermissionsGranted(requestCode);
        } else if (errorMessages.indexOfKey(requestCode) >= 0) {
            Permissions.setSnackbarPermission(this, null, findViewById(android.R.id.content), 0,
                    getString(errorMessages.get(requestCode)), requestCode);
        }
    }

    /**
     * From API 29 on, downloads go to the app's own folder (Constants.getRoot), which needs no
     * storage permission, so those two are not asked for there.
     */
    private boolean isNeeded(String permission) {
        boolean storage = Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(permission)
                || Manifest.permission.READ_EXTERNAL_STORAGE.equals(permission);
        return !storage || Build.VERSION.SDK_INT < Constants.INTERNAL_STORAGE_DIRECTORY_START_VERSION;
    }
}
