// Stands in for PRDownloader's com.downloader.OnDownloadListener (library not served here):
// the end of a download, reported on the main looper.
package com.downloader;

public interface OnDownloadListener {

    void onDownloadComplete();

    void onError(Error error);
}
