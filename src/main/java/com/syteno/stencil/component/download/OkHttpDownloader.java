/*
 * Streams an HTTP response body to a file on OkHttp's background thread and relays progress,
 * failure and completion to the listener by posting to the main looper. download picks the file
 * name and enqueues the call; onResponse turns a bad status into an error or hands the body to
 * save, which writes chunks and posts percentages. The finish callback is posted only after save
 * returns and the response is closed. The listener is read inside each posted runnable, so
 * changing or clearing it affects callbacks already queued.
 */
package com.syteno.stencil.component.download;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Downloads over OkHttp into the directory given, keeping the URL's last path segment as the file
 * name. Error codes: the HTTP status, or -1 when the connection or the file fails.
 */
public class OkHttpDownloader implements Downloader {

    /**
     * One client shared by every instance, so all downloads share its connection pool and threads.
     */
    private static final OkHttpClient CLIENT = new OkHttpClient();

    private final Handler main = new Handler(Looper.getMainLooper());

    /**
     * Volatile because the caller writes it and the main thread reads it inside posted runnables.
     */
    private volatile OnDownloaderListener listener;

    public OkHttpDownloader(Context context) {
    }

    @Override
    public void setListener(OnDownloaderListener listener) {
        this.listener = listener;
    }

    @Override
    public void download(String url, final String dirPath, final long fileSize) {
        String name = url.substring(url.lastIndexOf('/') + 1);
        final File file = new File(dirPath, name.isEmpty() ? "download" : name);
        CLIENT.newCall(new Request.Builder().url(url).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                error(-1, e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // A non-2xx status reaches the listener as its own code, e.g. 404, and no file is
                // written.
                if (!response.isSuccessful()) {
                    response.close();
                    error(response.code(), response.message());
                    return;
                }
                try {
                    // The finally closes the response on both paths, which also closes the body
                    // stream that save read from.
                    save(response, file, fileSize);
                } catch (IOException e) {
                    error(-1, e.getMessage());
                    return;
                } finally {
                    response.close();
                }
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            listener.onDownloadFinish(file.getPath());
                        }
                    }
                });
            }
        });
    }

    private void save(Response response, File file, long fileSize) throws IOException {
        file.getParentFile().mkdirs();
        // Example: with total 8192 and 4096 bytes read, the percent is 4096*100/8192 = 50; a
        // fileSize of 0 falls back to Content-Length, and when that is -1 no progress is posted.
        long total = fileSize > 0 ? fileSize : response.body().contentLength();
        InputStream in = response.body().byteStream();
        OutputStream out = new FileOutputStream(file);
        try {
            byte[] buffer = new byte[8192];
            long read = 0;
            int len;
            while ((len = in.read(buffer)) > 0) {
                out.write(buffer, 0, len);
                read += len;
                if (total > 0) {
                    progress((int) (read * 100 / total));
                }
            }
        } finally {
            out.close();
        }
    }

    private void progress(final int percent) {
        main.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onDownloadProgress(percent);
                }
            }
        });
    }

    private void error(final int code, final String msg) {
        main.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onDownloadError(code, msg);
                }
            }
        });
    }
}
