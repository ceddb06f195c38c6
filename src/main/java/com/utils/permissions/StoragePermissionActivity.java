/*
 * Asks for storage permission as soon as the activity is created and keeps asking until it is
 * granted. The permission-dialog result and the return from settings both pass through
 * setPermissionsRequest, which acts only on the storage request code. When permission is granted
 * it calls checkPermissions again, which then requests nothing. Otherwise it shows a snackbar
 * whose Settings action opens app settings under the same code.
 */
package com.utils.permissions;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.main.R;

public class StoragePermissionActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        storagePermission();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        setPermissionsRequest(requestCode);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        setPermissionsRequest(requestCode);
    }

    private void setPermissionsRequest(int requestCode) {
        Log.d("DREG", "STORAGE_REQUEST_CODE: " + (requestCode == PermissionConstants.STORAGE_REQUEST_CODE));

        // Results for any other request code are ignored.
        if (requestCode == PermissionConstants.STORAGE_REQUEST_CODE) {
            if (Permissions.isAllPermissionsGranted(this, PermissionConstants.STORAGE_PERMISSIONS)) {
                storagePermission();
            } else {
                Permissions.setSnackbarPermission(this, null, findViewById(R.id.status_bg), 0, getResources().getString(R.string.set_sd_card_permission), requestCode);
            }
        }
    }

    private void storagePermission() {
        Permissions.checkPermissions(this, null, PermissionConstants.STORAGE_PERMISSIONS, PermissionConstants.STORAGE_REQUEST_CODE);
    }

}
