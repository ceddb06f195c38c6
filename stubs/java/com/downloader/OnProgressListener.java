// Stands in for PRDownloader's com.downloader.OnProgressListener (library not served here):
// called on the main looper, at most every 100 ms and once at the end.
package com.downloader;

public interface OnProgressListener {

    void onProgress(Progress progress);
}
