/*
 * Contract for fetching a URL into a directory; in OkHttpDownloader a run posts progress percents,
 * then exactly one error or one finished path.
 */
package com.syteno.stencil.component.download;

/**
 * Fetches a file into a directory; the listener hears its progress and outcome on the main thread.
 */
public interface Downloader {

    void download(String url, String dirPath, long fileSize);

    void setListener(OnDownloaderListener listener);

    interface OnDownloaderListener {

        void onDownloadProgress(int process);

        void onDownloadError(int errorCode, String msg);

        /** The path of the file written. */
        void onDownloadFinish(String filePath);
    }
}
