/*
 * Wraps Android runtime-permission checks and the prompts shown when permissions are missing.
 * checkPermissions requests only the permissions not yet granted. The request goes through the
 * fragment when one is given, so the result reaches that fragment, and otherwise through the
 * activity. The snackbar helpers share one styling routine. The Settings variants send the user to
 * this app's page in system settings through goToSettings, which is started for a result with the
 * caller's request code.
 */
package com.zentadex.list;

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
     * for the missing permissions and returns false, so the caller must wait for the
     * permission-result callback. An empty array returns true.
     */
    public static boolean checkPermissions(Activity activity, Fragment fragment, String[] neededPermissions, int permissionRequestCode) {
        final List<String> permissionsToRequest = new ArrayList<>();
        for (String permission : neededPermissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                permissionsToRequest.add(permission);
            }
        }
        if (!permissionsToRequest.isEmpty()) {
            // With a null fragment the activity receives the result callback; otherwise the
            // fragment receives it.
            if (fragment == null) {
                ActivityCompat.requestPermissions(activity, permissionsToRequest.toArray(new String[permissionsToRequest.size()]), permissionRequestCode);
            } else {
                fragment.requestPermissions(permissionsToRequest.toArray(new String[permissionsToRequest.size()]), permissionRequestCode);
            }

            return false;
        }
        return true;
    }

    /**
     * Only checks and never requests; it stops at the first permission not granted. An empty array
     * yields true.
     */
    public static boolean isAllPermissionsGranted(Activity activity, String[] neededPermissions) {
        for (String permission : neededPermissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public static void setSnackbar(final Activity activity, View view, int margin, String inText) {
        setSnackbar(activity, view, margin, inText, "OK");
    }

    /**
     * Reuses the styled snackbar but sets a new click listener on its action view, so tapping
     * Settings opens the app's settings page instead of the dismiss action set in setAction.
     */
    public static void setSnackbarPermission(final Activity activity, final Fragment fragment, final View view, int margin, String inText, final int requestCode) {
        TextView textView = setSnackbar(activity, view, margin, inText, "Settings");
        textView.setOnClickListener(view1 -> goToSettings(activity, fragment, requestCode));
    }

    /**
     * Builds, styles and shows a long snackbar, then returns its action TextView so callers can
     * change what it does. margin becomes the bottom margin only. The cast requires the snackbar
     * view's layout params to be MarginLayoutParams.
     */
    private static TextView setSnackbar(final Activity activity, View view, int margin, String inText, String buttonName) {
        final Snackbar snackbar = Snackbar.make(view, inText, Snackbar.LENGTH_LONG);
        snackbar.setAction(buttonName, view1 -> snackbar.dismiss());

        View sbView = snackbar.getView();
        AppCompatTextView textView = sbView.findViewById(R.id.snackbar_text);
        textView.setTextColor(activity.getResources().getColor(R.color.text_color_snackbar));
        textView.setTextSize(14);
        TextView view2 = sbView.findViewById(R.id.snackbar_action);
        view2.setTextColor(activity.getResources().getColor(R.color.title_text_color));
        view2.setTextSize(17);

        sbView.setBackgroundResource(R.mipmap.ic_snackbar_bg);

        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) sbView.getLayoutParams();
        lp.setMargins(0, 0, 0, margin);
        sbView.setLayoutParams(lp);

        snackbar.show();
        return view2;
    }

    /**
     * Opens this app's details page in system settings. When a fragment is given it starts the
     * activity, so its onActivityResult receives requestCode.
     */
    private static void goToSettings(Activity activity, Fragment fragment, int requestCode) {
        Intent myAppSettings = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + activity.getPackageName()));

        if (fragment == null) {
            activity.startActivityForResult(myAppSettings, requestCode);
        } else {
            fragment.startActivityForResult(myAppSettings, requestCode);
        }
    }

    /**
     * The dialog cannot be cancelled, so the user must choose. Settings closes it and opens app
     * settings. Cancel backs out through the activity's onBackPressed instead of only closing the
     * dialog.
     */
    public static void setAlertDialogPermission(Activity activity, final Fragment fragment, String bnTitle, String bnMsg, int requestCode) {
        new AlertDialog.Builder(activity)
                .setTitle(bnTitle)
                .setMessage(bnMsg)
                .setCancelable(false)
                .setPositiveButton("Settings", (dialog, which) -> {
                    dialog.dismiss();
                    goToSettings(activity, fragment, requestCode);
                })
                .setNegativeButton("Cancel", (dialog, which) -> {
                    activity.onBackPressed();
                })
                .show();
    }

}
