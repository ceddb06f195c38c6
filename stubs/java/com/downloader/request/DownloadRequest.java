// Stands in for PRDownloader's com.downloader.request.DownloadRequest (library not served here):
// one HTTP download into dirPath/fileName. The bytes go to "<file>.temp" first and the file gets
// its name only when complete, so a half-written file never looks downloaded. Listeners are
// called on the main looper; after cancel none but onCancel is called.
package com.downloader.request;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.downloader.Error;
import com.downloader.OnCancelListener;
import com.downloader.OnDownloadListener;
import com.downloader.OnPauseListener;
import com.downloader.OnProgressListener;
import com.downloader.OnStartOrResumeListener;
import com.downloader.PRDownloader;
import com.downloader.Progress;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class DownloadRequest {

    private static final int TIMEOUT_MS = 20_000;
    private static final long PROGRESS_INTERVAL_MS = 100;

    private final String url;
    private final String dirPath;
    private final String fileName;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private OnStartOrResumeListener onStartOrResumeListener;
    private OnPauseListener onPauseListener;
    private OnCancelListener onCancelListener;
    private OnProgressListener onProgressListener;
    private OnDownloadListener onDownloadListener;

    private volatile boolean cancelled;

    DownloadRequest(String url, String dirPath, String fileName) {
        this.url = url;
        this.dirPath = dirPath;
        this.fileName = fileName;
    }

    public DownloadRequest setOnStartOrResumeListener(OnStartOrResumeListener listener) {
        this.onStartOrResumeListener = listener;
        return this;
    }

    public DownloadRequest setOnPauseListener(OnPauseListener listener) {
        this.onPauseListener = listener;
        return this;
    }

    public DownloadRequest setOnCancelListener(OnCancelListener listener) {
        this.onCancelListener = listener;
        return this;
    }

    public DownloadRequest setOnProgressListener(OnProgressListener listener) {
        this.onProgressListener = listener;
        return this;
    }

    /** Starts the download in the background and returns the id PRDownloader.cancel takes. */
    public int start(OnDownloadListener listener) {
        this.onDownloadListener = listener;
        return PRDownloader.enqueue(this);
    }

    /** Called by PRDownloader.cancel: stops the transfer and reports onCancel. */
    public void cancel() {
        cancelled = true;
        mainHandler.post(() -> {
            if (onCancelListener != null) {
                onCancelListener.onCancel();
            }
        });
    }

    /** The transfer itself, run on a PRDownloader worker thread. */
    public void run() {
        File target = new File(dirPath, fileName);
        File temp = new File(target.getPath() + ".temp");
        HttpURLConnection connection = null;
        try {
            File dir = target.getParentFile();
            if (dir != null && !dir.exists() && !dir.mkdirs()) {
                throw new IOException("cannot create " + dir);
            }
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            connection.setInstanceFollowRedirects(true);
            int code = connection.getResponseCode();
            if (code < 200 || code >= 300) {
                deliverError(new Error(true, "HTTP " + code + " for " + url));
                return;
            }
            long total = connection.getContentLengthLong();
            post(() -> {
                if (onStartOrResumeListener != null) {
                    onStartOrResumeListener.onStartOrResume();
                }
            });

            long current = 0;
            long lastReport = 0;
            // The temp file is always opened fresh and written from byte zero, and the request
            // sends no Range header, unlike PRDownloader, which can resume a paused download from
            // its partial temp file.
            try (InputStream in = connection.getInputStream();
                 OutputStream out = new FileOutputStream(temp)) {
                byte[] buffer = new byte[8192];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    if (cancelled) {
                        break;
                    }
                    out.write(buffer, 0, read);
                    current += read;
                    long now = SystemClock.uptimeMillis();
                    if (now - lastReport >= PROGRESS_INTERVAL_MS) {
                        lastReport = now;
                        deliverProgress(current, total);
                    }
                }
            }
            if (cancelled) {
                temp.delete();
                return;
            }
            deliverProgress(current, total);
            if (target.exists() && !target.delete()) {
                throw new IOException("cannot replace " + target);
            }
            if (!temp.renameTo(target)) {
                throw new IOException("cannot rename " + temp + " to " + target);
            }
            post(() -> {
                if (onDownloadListener != null) {
                    onDownloadListener.onDownloadComplete();
                }
            });
        } catch (IOException | RuntimeException e) {
            temp.delete();
            deliverError(new Error(false, String.valueOf(e)));
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private void deliverProgress(long current, long total) {
        final Progress progress = new Progress(current, total);
        post(() -> {
            if (onProgressListener != null) {
                onProgressListener.onProgress(progress);
            }
        });
    }

    private void deliverError(final Error error) {
        post(() -> {
            if (onDownloadListener != null) {
                onDownloadListener.onError(error);
            }
        });
    }

    /** Runs on the main looper unless the download was cancelled by then. */
    private void post(final Runnable callback) {
        mainHandler.post(() -> {
            if (!cancelled) {
                callback.run();
            }
        });
    }
}
