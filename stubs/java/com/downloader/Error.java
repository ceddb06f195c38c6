// Stands in for PRDownloader's com.downloader.Error (library not served here): why a download
// failed, either an HTTP error status from the server or a connection / file failure.
package com.downloader;

public class Error {

    private final boolean serverError;
    private final String message;

    public Error(boolean serverError, String message) {
        this.serverError = serverError;
        this.message = message;
    }

    @Override
    public String toString() {
        return (serverError ? "server error: " : "connection error: ") + message;
    }
}
