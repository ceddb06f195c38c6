/*
 * Static helpers that check runtime permissions, request the missing ones and tell the user about
 * denials. checkPermissions sends its request through the fragment if one is given, or else the
 * activity, so the result comes back to that component with the same request code. The snackbar
 * and dialog helpers open the app-details settings screen through goToSettings, started for result
 * with that code, so the caller can recheck with isAllPermissionsGranted.
 */
package com.utils.permissions;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.google.android.material.snackbar.Snackbar;
import com.main.R;

import java.util.ArrayList;
import java.util.List;

public class Permissions {

    /**
     * Returns true only when every permission is already granted. Otherwise it starts one request
     * for just the missing ones and returns false, and the answer arrives later in
     * onRequestPermissionsResult. An empty array returns true and requests nothing.
     */
    public static boolean checkPermissions(Activity activity, Fragment fragment, String[] permissions, int requestCode) {
        List<String> listPermissionsNeeded = new ArrayList<>();

        for (String permission : permissions) {
            int permissionCode = ContextCompat.checkSelfPermission(activity, permission);
            if (permissionCode != PackageManager.PERMISSION_GRANTED) {
                listPermissionsNeeded.add(permission);
            }
        }

        if (!listPermissionsNeeded.isEmpty()) {
            // A non-null fragment gets the result in its own callback; a null fragment sends it to
            // the activity.
            if (fragment == null) {
                ActivityCompat.requestPermissions(activity, listPermissionsNeeded.toArray(new String[listPermissionsNeeded.size()]), requestCode);
            } else {
                fragment.requestPermissions(listPermissionsNeeded.toArray(new String[listPermissionsNeeded.size()]), requestCode);
            }
            return false;
        }
        return true;
    }

    /**
     * Checks without requesting and stops at the first permission not granted; an empty array
     * yields true.
     */
    public static boolean isAllPermissionsGranted(Activity activity, String[] permissions) {
        for (String permission : permissions) {
            int permissionCode = ContextCompat.checkSelfPermission(activity, permission);
            if (permissionCode != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public static void setSnackbar(Activity activity, View view, int bottom, String str) {
        setSnackbar(activity, view, bottom, str, "OK");
    }

    public static void setSnackbarPermission(Activity activity, Fragment fragment, View view, int bottom, String str, int requestCode) {
        TextView textView = setSnackbar(activity, view, bottom, str, "Settings");
        // Replaces the dismiss listener set by setAction, so tapping Settings opens app settings
        // instead.
        textView.setOnClickListener(v -> goToSettings(activity, fragment, requestCode));
    }


    /**
     * Shows a long snackbar on view with str as the message and str1 as the action label, then
     * returns the action view so callers can change its click handling.
     */
    private static TextView setSnackbar(Activity activity, View view, int bottom, String str, String str1) {
        Snackbar snackbar = Snackbar.make(view, str, Snackbar.LENGTH_LONG);
        snackbar.setAction(str1, view1 -> snackbar.dismiss());


        View snackbarView = snackbar.getView();
        AppCompatTextView textView = snackbarView.findViewById(R.id.snackbar_text);
        textView.setTextColor(activity.getResources().getColor(R.color.text_color_snackbar));
        textView.setTextSize(14F);

        TextView textViewAction = snackbarView.findViewById(R.id.snackbar_action);
        textViewAction.setTextColor(activity.getResources().getColor(R.color.title_text_color));
        textViewAction.setTextSize(17F);

        snackbarView.setBackgroundResource(R.mipmap.ic_snackbar_bg);
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) snackbarView.getLayoutParams();
        // Lifts the snackbar by bottom pixels; the cast expects margin layout params.
        params.setMargins(0, 0, 0, bottom);

        snackbarView.setLayoutParams(params);
        snackbar.show();

        return textViewAction;
    }

    private static void goToSettings(Activity activity, Fragment fragment, int requestCode) {
        // Opens this app's details page in system settings; requestCode comes back in
        // onActivityResult when the user returns.
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + activity.getPackageName()));
        if (fragment == null) {
            activity.startActivityForResult(intent, requestCode);
        } else {
            fragment.startActivityForResult(intent, requestCode);
        }
    }

    public static void setAlertDialogPermission(Activity activity, Fragment fragment, String title, String message, int requestCode) {
        new AlertDialog.Builder(activity).setTitle(title)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton("Settings", (dialog, which) -> {
                    dialog.dismiss();
                    goToSettings(activity, fragment, requestCode);
                })
                .setNegativeButton("Cancel", (dialog, which) -> dialog.dismiss())
                .show();
    }

}
