// Stands in for PRDownloader (com.downloader.PRDownloader, the "PRDownloader" file download
// library), which no registry here serves. Only what com.dalravik.Player calls: download(url, dir,
// name) ... start(listener) and cancel(id). Each download runs on a background thread; every
// callback arrives on the main looper.
package com.downloader;

import com.downloader.request.DownloadRequest;
import com.downloader.request.DownloadRequestBuilder;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

public final class PRDownloader {

    private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(3, runnable -> {
        Thread thread = new Thread(runnable, "PRDownloader");
        thread.setDaemon(true);
        return thread;
    });
    private static final Map<Integer, DownloadRequest> REQUESTS = new ConcurrentHashMap<>();
    private static final AtomicInteger NEXT_ID = new AtomicInteger(1);

    private PRDownloader() {
    }

    /**
     * Describes a download of url into dirPath/fileName. Nothing happens until start is called on
     * the built request.
     */
    public static DownloadRequestBuilder download(String url, String dirPath, String fileName) {
        return new DownloadRequestBuilder(url, dirPath, fileName);
    }

    /**
     * Stops the download with this id, removes its partial file and reports onCancel. An unknown
     * or finished id is ignored.
     */
    public static void cancel(int downloadId) {
        DownloadRequest request = REQUESTS.remove(downloadId);
        if (request != null) {
            request.cancel();
        }
    }

    /** Queues the request on the worker threads and returns its new id. */
    public static int enqueue(DownloadRequest request) {
        int id = NEXT_ID.getAndIncrement();
        REQUESTS.put(id, request);
        EXECUTOR.execute(() -> {
            try {
                request.run();
            } finally {
                REQUESTS.remove(id);
            }
        });
        return id;
    }
}
