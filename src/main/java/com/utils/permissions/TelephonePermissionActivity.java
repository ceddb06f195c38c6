/*
 * Requests phone-state permission on creation and repeats the cycle until it is granted. Dialog
 * results and returns from settings both feed setPermissionsRequest, which handles only the
 * telephone code. When permission is granted it calls checkPermissions again, which requests
 * nothing more. When it is denied, a snackbar with a Settings action reopens app settings with the
 * same code, and the return lands back here.
 */
package com.utils.permissions;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.main.R;

public class TelephonePermissionActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        telephonePermission();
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
        Log.d("DREG", "TELEPHONE_REQUEST_CODE: " + (requestCode == PermissionConstants.TELEPHONE_REQUEST_CODE));

        // Results for any other request code are ignored.
        if (requestCode == PermissionConstants.TELEPHONE_REQUEST_CODE) {
            if (Permissions.isAllPermissionsGranted(this, PermissionConstants.TELEPHONE_PERMISSIONS)) {
                telephonePermission();
            } else {
                Permissions.setSnackbarPermission(this, null, findViewById(R.id.toolbar), 0, getResources().getString(R.string.set_telephone_permission), requestCode);
            }
        }
    }

    private void telephonePermission() {
        Permissions.checkPermissions(this, null, PermissionConstants.TELEPHONE_PERMISSIONS, PermissionConstants.TELEPHONE_REQUEST_CODE);
    }

}
