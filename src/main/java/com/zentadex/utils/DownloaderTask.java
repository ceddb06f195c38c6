/*
 * Downloads one file over HTTP on a background thread while a horizontal progress dialog shows the
 * percentage, then reports the result on the UI thread. onPreExecute builds and shows the dialog.
 * doInBackground calls downloadFile, which streams the response into the file from getFile and
 * publishes progress. onPostExecute then dismisses the dialog and either sends an empty message to
 * the caller's Handler or shows an error toast. The target name and URL come from Constants, so
 * those values must be set before execute. Cancelling from the dialog ends in onCancelled, which
 * deletes the file instead of reporting.
 */
package com.zentadex.utils;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Handler;
import android.util.Log;

import com.main.R;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class DownloaderTask extends AsyncTask<String, String, String> {

    private final String TAG = "LogoQuiz";

    private Context mContext;
    private ProgressDialog mProDialog;
    /**
     * lengthOfFile holds the Content-Length of the response, or -1 when the server sends none;
     * getTotalLength and getCompletedPercentage are derived from it.
     */
    private long lengthOfFile, completed;
    private String zipFileName;
    private Handler handler;
    /**
     * Written on the worker thread in downloadFile and read in onPostExecute on the UI thread. It
     * stays false when the target file already exists, because no download takes place then.
     */
    private boolean isDownloadSucceeded = false;
    private String message, reciterFolder;
    private String suraName;

    private boolean isCanceled = false;

    // Root directory for downloaded files
    public final File ROOT = Constants.getRoot();

    public DownloaderTask(Context context, String reciterFolderName, String message, String suraName, Handler handler){
        this.mContext = context;
        this.handler = handler;
        this.message = message;
        this.reciterFolder = reciterFolderName;
        this.suraName = suraName;
        Log.v("today7", "SURA NAME: " + suraName);
    }

    @Override
    protected void onPreExecute() {
        // The dialog comes from Utils; its maximum is set to 100 below, so each progress value is
        // a percentage.
        mProDialog = Utils.getProgressDialogBar(mContext);
        // With a name the title reads "<suraName> <download string>"; a null name gives just the
        // download string.
        if(suraName != null)
            mProDialog.setTitle(suraName + " " + mContext.getResources().getString(R.string.download));
        else mProDialog.setTitle(mContext.getResources().getString(R.string.download));

        mProDialog.setMessage(message);

        mProDialog.setIndeterminate(false);


        // Touches outside the dialog leave the download running; only a cancel of the dialog
        // itself reaches the listener below.
        mProDialog.setCanceledOnTouchOutside(false);
        mProDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface arg0) {

                // cancel(true) interrupts the worker thread and makes AsyncTask call onCancelled
                // instead of onPostExecute.
                DownloaderTask.this.cancel(true);
            }
        });

        mProDialog.setMax(100);
        mProDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        mProDialog.show();

    }

    @Override
    protected String doInBackground(String... values) {
        // isCanceled is set only in onCancelled, so this check sees true only if that callback ran
        // before the worker started.
        if(!isCanceled) {
            System.out.println("json file calling");
            try {
                Log.i("TEST", "URL: " + values[1] + values[0]);
                // values[0] is kept as zipFileName and values[1] is only logged; downloadFile
                // takes its name and URL from Constants.
                zipFileName = values[0];
                downloadFile(Constants.fileName, Constants.fileUrl, mContext);

            } catch(Exception e) {
                e.printStackTrace();
            }
        }
        else{
            System.out.println("json file cancelled");
        }

        return null;
    }

    @Override
    protected void onProgressUpdate(String... progress) {
        Log.i("DREG", "Percentage: " + progress[0]);
        // Values arrive from downloadFile as whole-number strings from 0 to 100, matching the
        // dialog maximum.
        mProDialog.setProgress(Integer.parseInt(progress[0]));
    }

    @Override
    protected void onPostExecute(String unused) {
        System.out.println("json onpost execute");
        mProDialog.dismiss();
        // This is true only when the received byte count matched the Content-Length, or when no
        // length was sent and the stream ended normally.
        if(isDownloadSucceeded) {
            // The meaning of message 0 is decided by the Handler the caller passed in.
            handler.sendEmptyMessage(0);

        }
        else{
            Utils.showToast("Error in downloading", mContext);
        }
    }

    @Override
    protected void onCancelled(String unused) {
        System.out.println("json cancel called ");
        // Runs on the UI thread after cancel(true); onPostExecute is not called, so neither the
        // Handler message nor the toast fires.
        isCanceled = true;
        // Cancelled on user request: remove the partially downloaded file
        System.out.println("json cancel on oncancel execute ");

        File filetranslate = Downloader.getFiletranslate(Constants.folderName, Constants.fileName, mContext, true, Constants.RECITER_FOLDER);
        // The file is located through Downloader.getFiletranslate, and only a regular file there
        // leads to a deletion. The deletion itself goes through a string path built from
        // Constants.
        if (filetranslate.exists() && filetranslate.isFile()) {
            System.out.println("json file exists and is file  ");
            boolean isDeleted = Utils.deleteFile(Constants.DELETE_FILE_DIRECTORY + Constants.folderName + "/" + Constants.fileName);
            System.out.println("json file delete value "+ isDeleted);
        }

        // The superclass call forwards to the no-argument onCancelled.
        super.onCancelled(unused);
    }

    /**
     * Writes to the file from getFile and does nothing if that file already exists. A 200 response
     * is streamed in 1024-byte chunks; any other status just disconnects, and exceptions are
     * printed. Whenever success was not recorded, a leftover file is deleted, so a later call
     * downloads again instead of skipping.
     */
    public void downloadFile(String fileName, String fileUrl, Context context) throws Exception {
        File file = getFile(fileName, context);
        Log.v("today6", "downloader shomoy file path: " + file.getAbsolutePath());
        Log.v("today6", "downloader shomoy file url: " + fileUrl);
        Log.i("TEST", "DownloaderTask - FilePath: " + file.getAbsolutePath());
        if(!file.exists()) {
            try {

                URL url = new URL(fileUrl);

                HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
                // Only the connect phase is bounded to 5 seconds; reads have no timeout set here.
                urlConnection.setConnectTimeout(5000); /* Timeout in 5 seconds */
                urlConnection.setRequestMethod("GET");
                urlConnection.connect();

                // getContentLength returns -1 when the server sends no length; the download then
                // counts as complete once the stream ends normally.
                lengthOfFile = urlConnection.getContentLength();
                Log.i("DREG", "File length: " + lengthOfFile);

                // Only status 200 counts; any other status leaves isDownloadSucceeded false.
                if (urlConnection.getResponseCode() == HttpURLConnection.HTTP_OK) {

                    // url.openStream() opens its own connection to the URL. The bytes therefore
                    // come from a second request, while lengthOfFile came from the first.
                    InputStream inputStream = new BufferedInputStream(url.openStream(), 10240);

                    OutputStream output = new FileOutputStream(file);
                    try {

                    byte data[] = new byte[1024];
                    long total = 0;
                    int count;

                    while((count = inputStream.read(data)) != -1) {
                        total += count;
                        // Without a known length no percentage is published. Example: 512000 of
                        // 1024000 bytes gives (512000 * 100) / 1024000 = 50; multiplying as a long
                        // before dividing keeps the fraction.
                        if(lengthOfFile > 0)
                            publishProgress("" + (int)((total * 100) / lengthOfFile));
                        output.write(data, 0, count);
                    }

                    Log.i("TEST", "Length Of File: " + lengthOfFile + "\nTotal Downloaded: " + total);

                    // Example: a length of 2048 with 2048 bytes read succeeds. A stream that ends
                    // at 1500 bytes fails, and the file is deleted below.
                    if(lengthOfFile == total || lengthOfFile < 0) {
                        isDownloadSucceeded = true;
                        Log.i("TEST", "Download Succeeded.");
                    }

                    output.flush();
                    } finally {
                    // Reached even when a read or write throws, so the streams and the connection
                    // are released on that path too.
                    output.close();
                    inputStream.close();

                    urlConnection.disconnect();
                    }
                } else {
                    urlConnection.disconnect();
                }
            }
            catch (Exception e) {
                e.printStackTrace();
            }
            // Runs after every failure path, including a non-200 status where no file was opened.
            if(!isDownloadSucceeded && file.exists()) {
                file.delete();
            }
        }
    }

    // Get the file inside the user's Hafizi_Quran translation folder and create the folder if not available
    public File getFile(String fileName, Context context) {
        File file = null;
        try {
            // The path is ROOT/Hafizi_Quran/TRANSLATION/<Constants.folderName>/. The mkdirs result
            // is ignored, so a folder that could not be made shows up only when the output stream
            // fails to open.
            File quranfolder = new File(ROOT, "Hafizi_Quran/TRANSLATION/" + Constants.folderName + "/");

            // have the object build the directory structure, if needed.
            if( !quranfolder.exists() ) {
                quranfolder.mkdirs();
            }

            //create a new file, to save the downloaded file
            file = new File(quranfolder, fileName);
        }
        catch (Exception e) {
            e.printStackTrace();
        }

        // null only if building the path threw; downloadFile then fails on its first use of the
        // result, and doInBackground catches that.
        return file;
    }

    public long getTotalLength() {
        // Whole kilobytes by integer division: 1536000 bytes gives 1500, and an unknown length of
        // -1 gives 0.
        return lengthOfFile/1024;
    }

    public long getCompletedLength() {
        // Same kilobyte division, applied to completed.
        return completed/1024;
    }

    public long getCompletedPercentage() {
        // The guard avoids dividing by zero or by the -1 that stands for an unknown length.
        if(lengthOfFile > 0) {
            return completed * 100L / lengthOfFile;
        } else {
            Log.i("DREG", "Total is Zero");
            return 0;
        }
    }

}
