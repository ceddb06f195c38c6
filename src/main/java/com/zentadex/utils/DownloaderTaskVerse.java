/*
 * Downloads one file on a background thread with no dialog of its own and tells the caller through
 * a Handler once the file is available. doInBackground passes the name and URL from Constants to
 * downloadFile, which streams the body into the file from getFile under ROOT/Hafizi_Quran and
 * records success. onPostExecute then sends an empty message on success; otherwise it shows a
 * toast and dismisses the progress dialog held in QuranExtraMethod. A file that already exists
 * counts as success with no network access. Cancelling deletes the file through onCancelled.
 */
package com.zentadex.utils;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.util.Log;

import com.zentadex.details.QuranExtraMethod;

import java.io.BufferedInputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class DownloaderTaskVerse extends AsyncTask<String, String, String> {

    private final String TAG = "LogoQuiz";

    private Context mContext;
    /**
     * lengthOfFile is the Content-Length of the response, or -1 when none was sent.
     */
    private long lengthOfFile, completed;
    private String reciterName;
    private Handler handler;
    /**
     * Set on the worker thread and read by onPostExecute on the UI thread.
     */
    private boolean isDownloadSucceeded = false;

    private String suraName, from, to;


    private boolean isCanceled = false;

    // Root directory for downloaded files
    public static final File ROOT = Constants.getRoot();

    public DownloaderTaskVerse(Context context, String fromPage, String toPage, Handler handler){
        this.mContext = context;
        this.handler = handler;
    }

    @Override
    protected void onPreExecute() {
    }


    @Override
    protected String doInBackground(String... values) {

        if(!isCanceled) {
            try {
                String url = values[0];
                Log.e("devlog-2 verse ", Constants.fileName + "   " + Constants.fileUrl + " ");
                // Any exception escaping downloadFile is printed and leaves isDownloadSucceeded
                // false.
                downloadFile(Constants.fileName, Constants.fileUrl, mContext);

            } catch(Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Published percentages are dropped here; nothing in this class shows progress.
     */
    @Override
    protected void onProgressUpdate(String... progress) {
    }

    @Override
    protected void onPostExecute(String unused) {
        // On success only message 0 is sent, and the dialog in QuranExtraMethod is left as it is.
        // On failure this method dismisses that dialog if it is showing.
        if(isDownloadSucceeded)
            handler.sendEmptyMessage(0);
        else {
            Utils.showToast(mContext);
            if(QuranExtraMethod.mProDialog!= null && QuranExtraMethod.mProDialog.isShowing()){
                QuranExtraMethod.mProDialog.dismiss();
            }else {

                Log.e("devlog", "mProgDialog null paay");
            }

        }
    }

    @Override
    protected void onCancelled(String unused) {
        // Runs on the UI thread in place of onPostExecute, so neither the Handler message nor the
        // toast fires after a cancel.
        isCanceled = true;
        // Cancelled on user request: remove the partially downloaded file
        File file = Downloader.getFile(Constants.folderName, Constants.fileName, mContext);
        // The file is located through Downloader.getFile, while the deletion uses a string path
        // built from Constants.
        if (file.exists() && file.isFile()) {
            Utils.deleteFile(Constants.DELETE_FILE_DIRECTORY + Constants.folderName + "/" + Constants.fileName);
        }
        super.onCancelled(unused);
    }

    /**
     * Treats an existing target as success and does not download. Otherwise a 200 response is
     * copied in 1024-byte chunks, and any other status or exception leaves success false. The
     * finally block closes the streams, disconnects, and removes any file left by a failed
     * attempt, so the next call downloads again.
     */
    private void downloadFile(String fileName, String fileUrl, Context context) throws Exception {
        
        File file = getFile(fileName, context);
        Log.e("devlog FileN->", "" + fileName);
        if(!file.exists()) {
            HttpURLConnection urlConnection = null;
            InputStream inputStream = null;
            OutputStream output = null;
            try {

                URL url = new URL(fileUrl);

                urlConnection = (HttpURLConnection) url.openConnection();
                urlConnection.setConnectTimeout(5000); /* Timeout in 5 seconds */
                urlConnection.setRequestMethod("GET");
                urlConnection.connect();

                // The value is -1 when the server sends no length; the download then counts as
                // complete once the stream ends normally.
                lengthOfFile = urlConnection.getContentLength();

                if (urlConnection.getResponseCode() == HttpURLConnection.HTTP_OK) {

                    inputStream = new BufferedInputStream(url.openStream(), 10240);

                    output = new FileOutputStream(file);

                    byte data[] = new byte[1024];
                    long total = 0;
                    int count;

                    while((count = inputStream.read(data)) != -1) {
                        total += count;
                        // Example: 512000 of 1024000 bytes publishes (512000 * 100) / 1024000 =
                        // 50.
                        publishProgress("" + (int)((total * 100) / lengthOfFile));
                        output.write(data, 0, count);
                    }

                    // Success requires exactly as many bytes as the Content-Length announced, or,
                    // when no length was sent, a stream that ended normally.
                    if(lengthOfFile == total || lengthOfFile < 0) {
                        isDownloadSucceeded = true;
                    }

                    output.flush();
                    // The finally block repeats these closes and the disconnect, which covers the
                    // paths where an exception skips them.
                    output.close();
                    inputStream.close();

                    urlConnection.disconnect();
                } else {
                    urlConnection.disconnect();
                }
            }
            catch (Exception e) {
                Log.e("devlog", " Error_> " + e.getMessage());
                e.printStackTrace();
            }
            finally {
                closeQuietly(output);
                closeQuietly(inputStream);
                if (urlConnection != null) {
                    urlConnection.disconnect();
                }
                // Covers non-200 responses, exceptions, and a body shorter than the announced
                // length.
                if (!isDownloadSucceeded && file.exists()) {
                    file.delete();
                }
            }
        }
        else {
            // An existing file is reported as success, so the Handler gets message 0 without any
            // download.
            isDownloadSucceeded = true;
        }
    }

    /**
     * Closes a stream that may be null and only prints an IOException, so cleanup in finally does
     * not throw one.
     */
    private static void closeQuietly(Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    // Get the file inside the user's Hafizi_Quran folder and create the folder if not available
    public static File getFile(String fileName, Context context) {
        File file = null;
        try {
            // The path is ROOT/Hafizi_Quran/<Constants.folderName>/, without the TRANSLATION level
            // that DownloaderTask uses; the method is static, so callers need no task instance.
            File quranfolder = new File(ROOT, "Hafizi_Quran/" + Constants.folderName + "/");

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

        return file;
    }

    public long getTotalLength() {
        // Whole kilobytes: 1536000 bytes gives 1500, and -1 gives 0.
        return lengthOfFile/1024;
    }

    public long getCompletedLength() {
        return completed/1024;
    }

    public long getCompletedPercentage() {
        // Returns 0 for an unknown or zero length instead of dividing.
        if(lengthOfFile > 0) {
            return completed * 100L / lengthOfFile;
        } else {
            Log.i("DREG", "Total is Zero");
            return 0;
        }
    }

}
