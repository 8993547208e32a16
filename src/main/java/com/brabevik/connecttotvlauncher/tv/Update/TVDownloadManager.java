/*
 * Single-use download thread: run issues a GET with OkHttp, copies the body into the file in 8 KB
 * chunks and posts progress when the whole percent changes. It then posts a last progress report
 * and onFinish. Any failure deletes the partial file and posts onError with the exception. Each
 * report goes through ThreadUtils.ObserverMainThread, and the response is closed whichever way run
 * ends.
 */
package com.brabevik.connecttotvlauncher.tv.Update;

import com.brabevik.connecttotvlauncher.ConnectToProcessor;
import com.brabevik.connecttotvlauncher.connection.ThreadUtils;
import com.brabevik.connecttotvlauncher.connection.interfaces.ThrowMainThred;
import com.brabevik.connecttotvlauncher.tv.utils.TVLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Downloads one file on its own thread and reports progress, the finished file or the failure.
 * Every callback runs on the main thread.
 */
public class TVDownloadManager extends Thread {

    public interface DownloadListener {
        void onProgress(long downloadBytes, long totalSize);

        void onFinish(File file);

        void onError(Exception e);
    }

    private final String url;
    private final File file;
    private final DownloadListener listener;

    public TVDownloadManager(String url, File file, DownloadListener listener) {
        this.url = url;
        this.file = file;
        this.listener = listener;
    }

    @Override
    public void run() {
        // The download is a request like any other, so its URL must pass the allowlist too.
        ConnectToProcessor.isConnectToConnection(url);
        // Connect and each read may stall for up to 50 seconds before the call fails into onError.
        OkHttpClient client = new OkHttpClient.Builder().connectTimeout(50, TimeUnit.SECONDS)
                .readTimeout(50, TimeUnit.SECONDS)
                .build();
        Response response = null;
        try {
            response = client.newCall(new Request.Builder().url(url).get().build()).execute();
            // Only 200 counts as success; a 404, for example, is thrown, deletes the file and
            // reaches onError.
            if (response.code() != 200) {
                throw new IOException("Download failed, code : " + response.code());
            }
            // -1 when the server sends no length; the dialog then stays at 0 percent.
            long totalSize = response.body().contentLength();
            long downloadBytes = 0;
            int lastPercent = -1;
            InputStream in = response.body().byteStream();
            OutputStream out = new FileOutputStream(file);
            try {
                byte[] buffer = new byte[8 * 1024];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                    downloadBytes += read;
                    // Progress is posted only when the whole percent changes, so the main thread
                    // is not flooded.
                    int percent = totalSize > 0 ? (int) (downloadBytes * 100 / totalSize) : 0;
                    // With 10,000,000 bytes, 2,500,000 read gives 25, and nothing more is posted
                    // until 2,600,000 gives 26. The percent never falls, so the loop posts at most
                    // 101 times.
                    if (percent != lastPercent) {
                        lastPercent = percent;
                        postProgress(downloadBytes, totalSize);
                    }
                }
                out.flush();
            } finally {
                // Both streams close even when a write fails; the exception then reaches the outer
                // catch.
                out.close();
                in.close();
            }
            // Without a length the total becomes the bytes read, so the last report is complete:
            // 3,000 bytes with length -1 posts (3000, 3000).
            postProgress(downloadBytes, totalSize > 0 ? totalSize : downloadBytes);
            TVLog.wtf(TVLog.LOG_LEVEL_5, getClass(), "download finished : " + file.getAbsolutePath() + " bytes : " + downloadBytes);
            // Posted only after the streams are closed, so the listener gets a complete file.
            ThreadUtils.ObserverMainThread(new ThrowMainThred() {
                @Override
                public void thorwMain() {
                    listener.onFinish(file);
                }
            });
        } catch (final Exception e) {
            e.printStackTrace();
            // A partly written file is removed before the error is reported.
            file.delete();
            ThreadUtils.ObserverMainThread(new ThrowMainThred() {
                @Override
                public void thorwMain() {
                    // The exception is declared final so this posted runnable can capture it.
                    listener.onError(e);
                }
            });
        } finally {
            if (response != null) {
                // Closed on every path, including the non-200 throw.
                response.close();
            }
        }
    }

    private void postProgress(final long downloadBytes, final long totalSize) {
        ThreadUtils.ObserverMainThread(new ThrowMainThred() {
            @Override
            public void thorwMain() {
                listener.onProgress(downloadBytes, totalSize);
            }
        });
    }
}
