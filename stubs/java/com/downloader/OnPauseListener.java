// Stands in for PRDownloader's com.downloader.OnPauseListener (library not served here). This
// replacement has no pause call, so a registered listener is kept but never called.
package com.downloader;

public interface OnPauseListener {

    void onPause();
}
