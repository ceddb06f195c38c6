// Stands in for PRDownloader's com.downloader.OnCancelListener (library not served here): called
// on the main looper after PRDownloader.cancel(id).
package com.downloader;

public interface OnCancelListener {

    void onCancel();
}
