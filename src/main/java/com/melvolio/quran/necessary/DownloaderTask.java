package com.melvolio.quran.necessary;

import android.content.Context;
import android.os.Handler;

import java.io.File;

/**
 * Downloads one whole-sura recitation for the text Quran with the page reader's task (progress
 * dialog, length check, message 0 to the handler on success, error toast otherwise). Only the
 * place differs: execute(fileName, url) stores the file as
 * <ROOT>/Quran_APP/TRANSLATION/<Constants.folderName>/<fileName>, where the popup players of the
 * text Quran look for it (Downloader.getFile_without_translation / getFile with translation).
 */
public class DownloaderTask extends com.zentadex.utils.DownloaderTask {

    private final Context context;
    private String fileName;

    public DownloaderTask(Context context, String suraId, String message, String suraName, Handler handler) {
        super(context, suraId, message, suraName, handler);
        this.context = context;
    }

    @Override
    protected String doInBackground(String... values) {
        if (!isCancelled()) {
            try {
                fileName = values[0];
                downloadFile(values[0], values[1], context);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    @Override
    public File getFile(String fileName, Context context) {
        return Downloader.getFile_without_translation(fileName, Constants.folderName);
    }

    /**
     * A cancelled download leaves a partial file, which would count as downloaded next time, so
     * it is removed.
     */
    @Override
    protected void onCancelled(String unused) {
        if (fileName != null) {
            File file = getFile(fileName, context);
            if (file != null && file.isFile()) {
                file.delete();
            }
        }
        onCancelled();
    }
}
