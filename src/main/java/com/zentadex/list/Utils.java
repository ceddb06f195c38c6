/*
 * Collects helpers for the Quran list screen: getters and setters for the default
 * SharedPreferences, a popup for each item offering open, share and delete, and unzipping of
 * downloaded page archives. The popup's actions lead to startQuranDetailsActivity, to linkShare,
 * or to a confirmation that deletes the item's folder recursively and notifies the caller's
 * Handler. UnzipQuranPages runs unzipQuranPages off the main thread and drives the static
 * progressDialog as files are written. On success it deletes the archive and calls back into
 * QuranListActivity. The asset checks look for a book's last page image to decide whether it ships
 * inside the app.
 */
package com.zentadex.list;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.IslamiJindegi;
import com.liulishuo.filedownloader.util.FileDownloadUtils;
import com.main.R;
import com.zentadex.details.QuranActivity;
import com.zentadex.utils.QuranSettings;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class Utils {
    /**
     * Shared by every UnzipQuranPages task for its progress; each constructor overwrites it. Each
     * task keeps its own dialog to dismiss.
     */
    private static ProgressDialog progressDialog;

    /**
     * apply() updates the in-memory preferences at once and writes to disk in the background, so
     * an immediate read sees the new value.
     */
    public static void putBoolean(Context context, String key, boolean z) {
        PreferenceManager.getDefaultSharedPreferences(context)
                .edit()
                .putBoolean(key, z)
                .apply();
    }

    /**
     * A missing key reads as false.
     */
    public static boolean getBoolean(Context context, String key) {
        return PreferenceManager.getDefaultSharedPreferences(context)
                .getBoolean(key, false);
    }

    public static void putString(Context context, String key, String value) {
        PreferenceManager.getDefaultSharedPreferences(context)
                .edit().putString(key, value).apply();
    }


    public static String getString(Context context, String key, String deffaultValue) {
        return PreferenceManager.getDefaultSharedPreferences(context)
                .getString(key, deffaultValue);
    }

    public static boolean getBoolean(Context context, String key, boolean defaultValue) {
        return PreferenceManager.getDefaultSharedPreferences(context)
                .getBoolean(key, defaultValue);
    }


    /**
     * Shows a popup anchored beside a list item. top is its vertical offset in window pixels, for
     * example the value from getTop. Example: position 3 gives align 1, so it uses the
     * right-to-left style and layout with END|TOP gravity. Each action closes the popup before it
     * acts.
     */
    public static void openQuranDialog(final Activity activity, final Quran transfer, int position, final Handler handler, int top) {
        // Even positions open to the left, odd positions to the right
        int align = position % 2;
        int dialogStyle = align == 0 ? R.style.leftToRightDialog : R.style.rightToLeftDialog;
        final Dialog dialog = new Dialog(activity, dialogStyle);
        int id = align == 0 ? R.layout.item_dialog_book_left : R.layout.item_dialog_book_right;
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(id);

        Log.e("devuser", "top  " + top);

        // Set the position of the dialog
        Window window = dialog.getWindow();
        if (window != null) {
            // Remove the background of the dialog
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // A dim amount of zero keeps the list behind the popup fully visible.
            window.getAttributes().dimAmount = 0.0f;
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            layoutParams.gravity = (align == 0 ? Gravity.START : Gravity.END) | Gravity.TOP;
            // With START or END gravity, x is the inset from that edge and y is measured down from
            // the top.
            layoutParams.x = 30;
            layoutParams.y = top;
        }

        dialog.setCancelable(true);
        // Both dialog layouts must contain these three ids.
        LinearLayout playLinearLayout = dialog.findViewById(R.id.layout_play_verse);
        LinearLayout shareLinearLayout = dialog.findViewById(R.id.layout_share);
        LinearLayout deleteLinearLayout = dialog.findViewById(R.id.layout_delete);
        playLinearLayout.setOnClickListener(view -> {
            dialog.dismiss();
            startQuranDetailsActivity(activity, transfer);
        });

        shareLinearLayout.setOnClickListener(view -> {
            dialog.dismiss();
            linkShare(activity, transfer);
        });

        deleteLinearLayout.setOnClickListener(view -> {
            dialog.dismiss();
            deleteQuranDialog(activity, transfer, handler);
        });

        dialog.show();
    }

    /**
     * Stores the book's type and page count in QuranSettings before launching. It then passes the
     * assets flag and the folder name as extras, and the result returns to the activity under
     * REQ_CODE_QURAN_ACTIVITY.
     */
    static void startQuranDetailsActivity(Activity activity, Quran transfer) {
        QuranSettings.setQuranSettings(transfer.getType(), transfer.getTotalPages());
        Intent i = new Intent(activity, QuranActivity.class);
        Bundle bundle = new Bundle();
        bundle.putBoolean(Keys.KEY_FROM_ASSETS, transfer.isExistsOnAssets());
        bundle.putString(Keys.KEY_QURAN_PAGES_FOLDER_NAME, transfer.getDestinationFolder());
        i.putExtras(bundle);
        activity.startActivityForResult(i, Keys.REQ_CODE_QURAN_ACTIVITY);
    }

    /**
     * Copies the download URL to the clipboard when that service is available, and also opens a
     * share chooser with the URL as plain text.
     */
    private static void linkShare(Context context, Quran quran) {
        String url = quran.getDownloadUrl();
        Log.e("devuser", "Url   " + url);
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText("Audio", url);
        if (clipboard != null) {
            clipboard.setPrimaryClip(clip);
        }
        Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
        sharingIntent.setType("text/plain");
        sharingIntent.putExtra(Intent.EXTRA_TEXT, url);

        context.startActivity(Intent.createChooser(sharingIntent, "Share using"));
    }

    /**
     * Only the positive button deletes; the negative button just closes the dialog.
     */
    private static void deleteQuranDialog(final Activity activity, final Quran quran, final Handler handler) {
        // Ask for confirmation before deleting the file
        AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.PauseDialog);
        builder.setTitle("ডিলেট");
        builder.setMessage("আপনি কি এই কিতাব ফাইলটি ডিলেট করতে চান?");

        String positiveText = "হ্যাঁ";
        builder.setPositiveButton(positiveText,
                (dialog, which) -> {
                    // positive button logic
                    dialog.dismiss();
                    deleteQuranFile(activity, quran, handler);
                });

        String negativeText = "না";
        builder.setNegativeButton(negativeText,
                (dialog, which) -> {
                    // negative button logic
                    dialog.dismiss();
                });

        builder.show();

    }

    /**
     * Removes the book's whole destination folder, then posts a message whose data carries
     * HAS_DELETE_SUCCEEDED = true; the message is handled on the Handler's own looper.
     */
    private static void deleteQuranFile(final Activity activity, Quran quran, final Handler handler) {
        File file = new File(quran.getDestinationFolder());
        deleteRecursive(file);
        Message message = new Message();
        Bundle bundle = new Bundle();
        bundle.putBoolean(Keys.HAS_DELETE_SUCCEEDED, true);
        message.setData(bundle);
        handler.sendMessage(message);
        Toast.makeText(activity, "File Deleted", Toast.LENGTH_SHORT).show();
    }

    /**
     * Deletes children depth-first so each directory is empty by the time delete() runs on it. A
     * path that does not exist returns at once.
     */
    private static void deleteRecursive(File fileOrDirectory) {
        if (!fileOrDirectory.exists()) {
            return;
        }

        if (fileOrDirectory.isDirectory()) {
            for (File child : fileOrDirectory.listFiles()) {
                deleteRecursive(child);
            }
        }

        fileOrDirectory.delete();
    }

    /**
     * Returns the view's y coordinate in window pixels, which suits openQuranDialog's top
     * parameter.
     */
    public static int getTop(View view) {
        int[] location = new int[2];
        view.getLocationInWindow(location);
        return location[1];
    }

    public static void showAlert(Context context, String title, String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setPositiveButton("Ok",
                (dialog, which) -> {
                    // positive button logic
                    dialog.dismiss();
                }
        );
        builder.show();
    }


    /**
     * Keeps only the last path segment, with its leading slash, and places it under the
     * downloader's default save root. Example: "files/q.zip" gives "/q.zip" under that root. Null
     * or empty input returns null.
     */
    public static String createFilePath(String path) {
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        int index = path.lastIndexOf("/");
        path = path.substring(index);
        return FileDownloadUtils.generateFilePath(FileDownloadUtils.getDefaultSaveRootPath(), path);
    }

    // this method checks whether the activity (dialog belongs to) has  been destroyed. if it has not been called,
    // the progess dialog will be dismissed otherwise it throws an illegalArgument exception
    private static void dismissDialog(Activity activity, Dialog dialog) {
        // isDestroyed exists only from API 17, so older versions fall back to isFinishing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            if (activity.isDestroyed()) {
                return;
            }
        } else {
            if (activity.isFinishing()) {
                return;
            }
        }
        if (dialog != null) {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
        }
    }

    /**
     * Extracts each entry from zipFile into destinationFolderPath. It returns false on any
     * exception and true otherwise. Only file entries advance the progress. count * 100 /
     * totalPages is integer division before the float cast, so with totalPages 604 the seventh
     * file gives 700 / 604 = 1 percent. A totalPages of zero makes the first file entry throw, so
     * the method returns false. progressDialog must already be set, as UnzipQuranPages does.
     */
    private static boolean unzipQuranPages(String zipFile, String destinationFolderPath, int totalPages) {
        int count = 0;
        try (FileInputStream inputStream = new FileInputStream(zipFile);
             ZipInputStream zipInputStream = new ZipInputStream(inputStream)) {
            // The trailing separator makes the prefix test reject sibling folders that only share
            // the start of the name, such as pages2 next to pages.
            String destinationCanonicalPath = new File(destinationFolderPath).getCanonicalPath() + File.separator;
            ZipEntry zipEntry = null;
            while ((zipEntry = zipInputStream.getNextEntry()) != null) {
                Log.d("Unzip", "Unzipping " + zipEntry.getName() + " at " + destinationFolderPath);
                // skip entries that would be written outside the destination folder
                if (!new File(destinationFolderPath, zipEntry.getName()).getCanonicalPath().startsWith(destinationCanonicalPath)) {
                    continue;
                }
                if (zipEntry.isDirectory()) {
                    hanldeDirectory(destinationFolderPath, zipEntry.getName());
                } else {
                    count++;
                    float progress = (float) (count * 100 / totalPages);
                    progressDialog.setProgress((int) progress);
                    // A nested file is written under its parent folder, so that folder must
                    // already have been made from an earlier directory entry in the archive.
                    try (FileOutputStream fout = new FileOutputStream(destinationFolderPath + "/" + zipEntry.getName());
                         BufferedOutputStream bufout = new BufferedOutputStream(fout)) {
                        byte[] buffer = new byte[1024];
                        int read = 0;
                        while ((read = zipInputStream.read(buffer)) != -1) {
                            bufout.write(buffer, 0, read);
                        }
                        zipInputStream.closeEntry();
                        bufout.close();
                        fout.close();
                    }
                }
            }
            zipInputStream.close();
        } catch (Exception e) {
            Log.d("Unzip", "Unzipping failed");
            e.printStackTrace();
            return false;
        }
        Log.d("Unzip", "Unzipping complete. path :  " + destinationFolderPath);
        return true;
    }

    /**
     * Creates the directory, with any missing parents, only when it is not already a directory.
     */
    private static void hanldeDirectory(String destinationFolderPath, String dir) {
        File f = new File(destinationFolderPath + dir);
        if (!f.isDirectory()) {
            f.mkdirs();
        }
    }

    /**
     * Each task shows its own ProgressDialog, extracts off the main thread, and on success deletes
     * the archive and notifies a QuranListActivity host. Create and execute it on the main thread,
     * because the constructor creates a dialog.
     */
    public static class UnzipQuranPages extends AsyncTask<String, Integer, Boolean> {
        private String zipFileName;
        private String destinationFolderName;
        private Activity activity;
        private int totalPages;
        private ProgressDialog dialog;

        public UnzipQuranPages(Activity activity, String zipFileName, String destinationFolderName, int totalPages) {
            Log.d("DREG", "UnzipQuranPages");

            this.activity = activity;
            this.zipFileName = zipFileName;
            this.destinationFolderName = destinationFolderName;
            this.totalPages = totalPages;

            // dialog keeps this task's own instance for dismissal, even if a later task replaces
            // the shared progressDialog.
            dialog = progressDialog = new ProgressDialog(activity);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            Log.d("DREG", "UnzipQuranPages onPreExecute 1");
            if (progressDialog != null) {
                Log.d("DREG", "UnzipQuranPages onPreExecute 2");

                progressDialog.setIndeterminate(false);
                progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                // A maximum of 100 matches the percentage that unzipQuranPages computes.
                progressDialog.setMax(100);
                progressDialog.setCancelable(false);
                progressDialog.setMessage("Preparing....");
                progressDialog.show();
            }
        }

        @Override
        protected Boolean doInBackground(String... params) {
            Log.d("DREG", "ZipDoInBackground");

            // The result of mkdirs is not checked. If the folder is still missing, writing the
            // first file throws inside unzipQuranPages, which then returns false.
            File destinationFolderFile = new File(destinationFolderName);
            if (!destinationFolderFile.exists()) {
                destinationFolderFile.mkdirs();
            }
            return unzipQuranPages(this.zipFileName, this.destinationFolderName, this.totalPages);
        }

        @Override
        protected void onPostExecute(Boolean status) {
            super.onPostExecute(status);
            Log.d("DREG", "onPostExecute: " + status);

            // The dialog is closed whatever the status. On failure the archive is kept and no
            // callback runs.
            dismissDialog(this.activity, dialog);
            if (status) {
                // delete zip file from destination
                File zipFile = new File(zipFileName);
                if (zipFile.exists()) {
                    zipFile.delete();
                }

                // inform activity to state update
                if (this.activity instanceof QuranListActivity) {
                    ((QuranListActivity) this.activity).afterUnzip();
                }
            }
        }
    }

    /**
     * A book counts as bundled when its last page, qm<totalPages> as .jpg or .png, appears under
     * images/quran_pages/<folder> in the assets.
     */
    public static boolean checkQuranExistsOnAssets(String destinationFolderName, int totalPages) {
        return containsAssetsPages(destinationFolderName, totalPages);
    }

    /**
     * Makes the same test as containsAssetsPages, but tries to open each candidate path instead of
     * listing the folder.
     */
    private static boolean containsAssets(String destinationFolderName, int totalPages) {
        return (isAssetExists("images/quran_pages/" + destinationFolderName + "/qm" + totalPages + ".jpg") ||
                isAssetExists("images/quran_pages/" + destinationFolderName + "/qm" + totalPages + ".png"));
    }

    /**
     * Gets assets through the application-wide instance, so no Context is needed. Any exception
     * yields false. Example: totalPages 604 looks for qm604.jpg or qm604.png in the listing.
     */
    public static boolean containsAssetsPages(String destinationFolderName, int totalPages) {
        try {
            AssetManager assets = IslamiJindegi.islamiJindegi.getResources().getAssets();
            List<String> assetFiles = Arrays.asList(assets.list("images/quran_pages/" + destinationFolderName));

            if (assetFiles.contains("qm" + totalPages + ".jpg") ||
                    assetFiles.contains("qm" + totalPages + ".png")) {
                return true;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Tests existence by opening the asset; a missing asset throws IOException and yields false.
     */
    private static boolean isAssetExists(String path) {
        AssetManager assets = IslamiJindegi.islamiJindegi.getResources().getAssets();
        try {
            assets.open(path);
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Converts bytes to mebibytes; for example, 5,242,880 bytes gives 5.0.
     */
    public static double convertSize(double bytes) {
        return bytes / (1024 * 1024);
    }
}
