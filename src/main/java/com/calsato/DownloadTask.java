/*
 * Downloads a URL to a file on an AsyncTask while a non-cancelable dialog shows progress, and
 * reports the outcome to the caller's Handler as a Message whose bundle holds
 * has_download_succeeded and, on success, file_name. onPreExecute builds the dialog on the UI
 * thread, doInBackground streams the response body to filePath and publishes the running byte
 * count, onProgressUpdate turns that count into bar, percentage and size text, and onPostExecute
 * judges success by whether the file exists. The cancel paths share one sequence: remove the
 * pending timeout, dismiss the dialog, cancel the task and delete the file. The static flags
 * Constants.CANCEL_DOWNLOAD and Constants.CLOSE_DOWNLOAD carry state between these paths so a user
 * close is not reported as an error.
 */
package com.calsato;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.main.R;
import com.utils.Constants;
import com.utils.Utils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class DownloadTask extends AsyncTask<String, Integer, Long> {

    private String fileName;
    private String downloadUrl;
    private String filePath;
    private Activity activity;
    private boolean isFromMainActivity;
    private Dialog dialog;
    private ProgressBar progressBar;
    private LinearLayout layoutConnecting;
    private LinearLayout layoutDownloading;
    private TextView outof;
    private TextView outofMB;
    private TextView ivCloseConnect;
    private TextView ivClose;
    /**
     * Content length from the server, which is -1 when the server does not send one;
     * onProgressUpdate uses it only when positive.
     */
    private double fileSize;
    private Handler handler;
    private Runnable runnable;

    public DownloadTask(Activity activity, String downloadUrl, String filePath, String fileName, Handler handler) {

        this.activity = activity;
        this.downloadUrl = downloadUrl;
        this.filePath = filePath;
        this.fileName = fileName;
        this.handler = handler;

        Log.i("DREG", "DownloadTask: " + fileName);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.downloading);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        dialog.setCancelable(false);

        layoutConnecting = dialog.findViewById(R.id.layoutConnecting);
        layoutDownloading = dialog.findViewById(R.id.layoutDownloading);
        progressBar = dialog.findViewById(R.id.progressbar);
        outofMB = dialog.findViewById(R.id.downloadedTextView);
        outofMB.setText("Connecting with server...");
        outof = dialog.findViewById(R.id.precentageTextView);
        outof.setText("0%");
        ivCloseConnect = dialog.findViewById(R.id.iv_close_connect);
        ivClose = dialog.findViewById(R.id.iv_close);
        // Both close buttons set the flags before cancel(true), so if the stream then fails with
        // IOException the catch block sees CLOSE_DOWNLOAD and shows no error toast.
        ivCloseConnect.setOnClickListener(view -> {

            Constants.CANCEL_DOWNLOAD = true;
            Constants.CLOSE_DOWNLOAD = true;
            if (handler != null && runnable != null) {
                handler.removeCallbacks(runnable);
            }
            dismissDialog(activity, dialog);
            cancel(true);
            File file = new File(filePath);
            if (file.exists()) {
                file.delete();
            }
        });
        ivClose.setOnClickListener(view -> {
            Constants.CANCEL_DOWNLOAD = true;
            Constants.CLOSE_DOWNLOAD = true;
            if (handler != null && runnable != null) {
                handler.removeCallbacks(runnable);
            }
            dismissDialog(activity, dialog);
            cancel(true);
            File file = new File(filePath);
            if (file.exists()) {
                file.delete();
            }
            // Only this button also sends an empty message with what 1, after any failure message
            // that dismissDialog has posted.
            handler.sendEmptyMessage(1);
        });
        dialog.show();
    }

    /**
     * Arms a 30-second timeout on a new Handler bound to the calling thread's looper, replacing
     * the handler field; onProgressUpdate removes the runnable as soon as any bytes arrive.
     */
    private void myHandler() {
        handler = new Handler();
        runnable = new Runnable() {
            @Override
            public void run() {
                // The toast is suppressed when a close button already set CANCEL_DOWNLOAD, and the
                // flag is then cleared for the next download.
                if (!Constants.CANCEL_DOWNLOAD) {
                    Toast.makeText(activity, "Server not responding...", Toast.LENGTH_LONG).show();
                }
                Constants.CANCEL_DOWNLOAD = false;
                dismissDialog(activity, dialog);
                cancel(true);

                File file = new File(filePath);
                if (file.exists()) {
                    file.delete();
                }
            }
        };

        // give up on the server after 30 seconds without progress
        int milisec = 30000;
        handler.postDelayed(runnable, milisec);
    }

    @Override
    protected Long doInBackground(String... params) {
        InputStream input = null;
        OutputStream output = null;
        HttpURLConnection connection = null;
        try {
            URL url = new URL(downloadUrl);
            Log.v("DREG", downloadUrl);
            connection = (HttpURLConnection) url.openConnection();
            connection.setRequestMethod("GET");
            // Asking for the identity encoding keeps the server from compressing the body, so the
            // content length matches the bytes actually read.
            connection.setRequestProperty("Accept-Encoding", "identity");
            connection.connect();

            final int completeFileSize = connection.getContentLength();
            double total = 0;
            fileSize = connection.getContentLength();

            Log.v("DREG", "Length: " + completeFileSize + " File Size: " + fileSize);
            // A cancel that lands before the body is opened deletes any existing file and returns
            // without streaming.
            if (isCancelled()) {
                Constants.CLOSE_DOWNLOAD = false;
                File file = new File(filePath);
                if (file.exists()) {
                    file.delete();
                    myHandlerCancelDownload();
                }
                // onProgressUpdate reads this value as a byte count, not as a percentage.
                publishProgress(100);
                return null;
            }
            input = new BufferedInputStream(connection.getInputStream());

            output = new FileOutputStream(filePath);
            byte data[] = new byte[1024];
            int length;
            long lastInterval = 0;
            // Reads 1024 bytes at a time; each chunk publishes the running total before it is
            // written, so the UI sees bytes as received.
            while ((length = input.read(data)) != -1) {
                if (isCancelled()) {
                    Constants.CLOSE_DOWNLOAD = false;
                    break;
                }
                total += length;
                long completed = (int) (total);

                publishProgress((int) completed);
                output.write(data, 0, length);
                // Logs roughly once per megabyte: after 977 full reads total is 1,000,448, which
                // exceeds 0 by more than 1,000,000, so it logs and lastInterval becomes 1,000,448.
                if (total - lastInterval > 1000000) {
                    lastInterval = (int) total;
                    Log.i("DREG", "Downloaded: " + completed);
                }
            }

            // Also reached after the cancel break; AsyncTask then calls onCancelled instead of
            // onPostExecute, so no success message is sent from here.
            output.flush();

            Log.i("DREG", String.format("doInBackground: length: %d completed: %d", (long) total, completeFileSize));
            output.close();
            input.close();
        } catch (IOException e) {
            // Toasts must be shown on the UI thread, hence runOnUiThread from this background
            // thread.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (!Constants.CLOSE_DOWNLOAD) {
                        Toast.makeText(activity, "An unexpected error occured while downloading...\nPlease reconnect your internet connection...", Toast.LENGTH_LONG).show();
                    } else {
                        Constants.CLOSE_DOWNLOAD = false;
                    }
                }
            });
            e.printStackTrace();
            myHandlerCancelDownload();
        } finally {
            try {
                if (output != null) {
                    output.close();
                }
            } catch (IOException ignored) {
            }
            try {
                if (input != null) {
                    input.close();
                }
            } catch (IOException ignored) {
            }
            if (connection != null) {
                connection.disconnect();
            }
        }
        return null;
    }

    /**
     * Shared teardown for failures: clears CANCEL_DOWNLOAD, stops the timeout, dismisses the
     * dialog, which posts a failure message while the activity is alive, cancels the task and
     * deletes the partial file.
     */
    private void myHandlerCancelDownload() {
        Constants.CANCEL_DOWNLOAD = false;
        if (handler != null && runnable != null) {
            handler.removeCallbacks(runnable);
        }
        dismissDialog(activity, dialog);
        cancel(true);

        File file = new File(filePath);
        if (file.exists()) {
            file.delete();
        }
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        // Any published progress proves the server is responding, so the pending timeout is
        // dropped.
        if (handler != null && runnable != null) {
            handler.removeCallbacks(runnable);
        }
        layoutConnecting.setVisibility(View.GONE);
        layoutDownloading.setVisibility(View.VISIBLE);

        double len = values[0];

        // With a known size the bar and text show a percentage: 512,000 of 2,048,000 bytes gives
        // 100 * 512000 / 2048000 = 25%; with an unknown size only the downloaded amount is shown.
        if (fileSize > 0) {
            outof.setVisibility(View.VISIBLE);
            progressBar.setProgress((int) (100 * len / fileSize));
            outofMB.setText(String.format("%.02f/%.02fMB", Utils.convertSize(values[0]), Utils.convertSize(fileSize)));
            outof.setText(String.format("%d%%", (int) (100 * len / fileSize)));
        } else {
            outof.setVisibility(View.GONE);
            outofMB.setText(String.format("%.02fMB", Utils.convertSize(values[0])));
        }

    }

    @Override
    protected void onPostExecute(Long aLong) {
        super.onPostExecute(aLong);
        Utils.dismissDialog(activity, dialog);
        Message message = new Message();
        Bundle bundle = new Bundle();

        File file = new File(filePath);
        Log.i("DREG", "onPostExecute: " + file.getAbsolutePath());
        // Success is judged only by the file existing; the stored preference is keyed by fileName,
        // so each file gets its own flag.
        if (file.exists()) {
            Log.e("jdoe Key", "is_%s_file_downloaded");
            Utils.putBoolean(activity, String.format("is_%s_file_downloaded", fileName), true);
            bundle.putBoolean("has_download_succeeded", true);
            bundle.putString("file_name", fileName);
        } else {
            bundle.putBoolean("has_download_succeeded", false);
        }
        message.setData(bundle);
        handler.sendMessage(message);
    }

    private void dismissDialog(Activity activity, Dialog dialog) {
        // Activity.isDestroyed exists only from API 17, so older versions fall back to
        // isFinishing; either way nothing is dismissed or posted for a dead activity.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            if (activity.isDestroyed()) {
                return;
            }
        } else {
            if (activity.isFinishing()) {
                return;
            }
        }
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }

        // Each dismissal that gets past the activity check also posts a failure message.
        // onPostExecute closes the dialog through Utils.dismissDialog, which posts nothing, so
        // the handler sees only the real result.
        Message message = new Message();
        Bundle bundle = message.getData();
        bundle.putBoolean("has_download_succeeded", false);
        handler.sendMessage(message);
    }
}
