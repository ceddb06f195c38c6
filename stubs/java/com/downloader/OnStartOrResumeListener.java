// Stands in for PRDownloader's com.downloader.OnStartOrResumeListener (library not served here):
// called on the main looper once the server has answered and bytes start to arrive.
package com.downloader;

public interface OnStartOrResumeListener {

    void onStartOrResume();
}
