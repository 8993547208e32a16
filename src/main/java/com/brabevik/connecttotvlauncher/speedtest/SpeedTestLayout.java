/*
 * Holds a start button and one result line, both created by init, which must run before any other
 * method. startClicke refuses to start while a test runs and hands runTest to a worker thread.
 * runTest starts each helper thread and joins it in turn, so the steps never overlap. Each partial
 * result goes to the UI thread through post, and the text grows line by line, so every update
 * shows all results so far. A runnable posted at the end clears isRunning.
 */
package com.brabevik.connecttotvlauncher.speedtest;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brabevik.connecttotvlauncher.R;
import com.brabevik.connecttotvlauncher.speedtest.test.HttpDownloadTest;
import com.brabevik.connecttotvlauncher.speedtest.test.HttpUploadTest;
import com.brabevik.connecttotvlauncher.speedtest.test.PingTest;
import com.brabevik.connecttotvlauncher.tv.utils.TVLog;

import java.util.Locale;

/**
 * Speed test view of InfoTestFragment: a start button and the results. The test reads the hosts,
 * then measures ping, download and upload against the first host, one after the other on a
 * background thread.
 */
public class SpeedTestLayout extends LinearLayout implements View.OnClickListener {

    private TextView startButton;
    private TextView result;
    private boolean isRunning = false;

    public SpeedTestLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Builds the button and the result text; call once, before the other methods.
     */
    public void init() {
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        startButton = new TextView(getContext());
        startButton.setPadding(40, 20, 40, 20);
        startButton.setGravity(Gravity.CENTER);
        startButton.setOnClickListener(this);
        addView(startButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        result = new TextView(getContext());
        result.setGravity(Gravity.CENTER);
        result.setTextColor(Color.parseColor("#50595A"));
        addView(result, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        unSelectButton();
        setLanguage();
    }

    public void setLanguage() {
        startButton.setText(getResources().getString(R.string.Info_Test));
    }

    public void selectButton() {
        startButton.setBackgroundColor(Color.parseColor("#005C8F"));
        startButton.setTextColor(Color.WHITE);
    }

    public void unSelectButton() {
        startButton.setBackgroundColor(Color.parseColor("#C9CED1"));
        startButton.setTextColor(Color.parseColor("#005C8F"));
    }

    @Override
    public void onClick(View v) {
        startClicke();
    }

    /**
     * Starts the test unless one is running.
     */
    public void startClicke() {
        // A click during a test is ignored; isRunning is cleared only after the whole test ends,
        // also when no host was found.
        if (isRunning) {
            return;
        }
        isRunning = true;
        // Shows that the test has started, until the first result replaces it.
        result.setText("...");
        new Thread() {
            @Override
            public void run() {
                runTest();
            }
        }.start();
    }

    private void runTest() {
        try {
            GetSpeedTestHostsHandler hostsHandler = new GetSpeedTestHostsHandler();
            hostsHandler.start();
            // join blocks this worker thread, not the UI thread, until the host list is read.
            hostsHandler.join();
            if (hostsHandler.getHostUrls().isEmpty()) {
                // "-" is shown when the config gave no usable host.
                showResult("-");
                return;
            }
            // Only the first host in config order is tested.
            String uploadUrl = hostsHandler.getHostUrls().get(0);
            String text = hostsHandler.getHostNames().get(0) + "\n";

            PingTest pingTest = new PingTest(uploadUrl, 4);
            pingTest.start();
            pingTest.join();
            // %.0f rounds the average to whole milliseconds; Locale.US keeps a dot as the decimal
            // point, e.g. 2.50 and not 2,50.
            text += String.format(Locale.US, "Ping : %.0f ms", pingTest.getAvgRtt());
            showResult(text);

            // The download file sits beside the upload URL on the host.
            HttpDownloadTest downloadTest = new HttpDownloadTest(uploadUrl.substring(0, uploadUrl.lastIndexOf('/') + 1) + "random2000x2000.jpg");
            // The file URL keeps everything up to the last slash: an upload URL ending in
            // /speedtest/upload.php gives one ending in /speedtest/random2000x2000.jpg.
            downloadTest.start();
            downloadTest.join();
            text += String.format(Locale.US, "\nDownload : %.2f Mbps", downloadTest.getFinalDownloadRate());
            showResult(text);

            // Upload starts only after download has been joined, so the two transfers never share
            // bandwidth.
            HttpUploadTest uploadTest = new HttpUploadTest(uploadUrl);
            uploadTest.start();
            uploadTest.join();
            text += String.format(Locale.US, "\nUpload : %.2f Mbps", uploadTest.getFinalUploadRate());
            showResult(text);
        } catch (InterruptedException e) {
            // An interrupt ends the test early; the finally block still clears isRunning and the
            // log line below still runs.
            e.printStackTrace();
        } finally {
            // Read only on the main thread, where startClicke runs.
            post(new Runnable() {
                @Override
                public void run() {
                    isRunning = false;
                }
            });
        }
        TVLog.wtf(TVLog.LOG_LEVEL_5, getClass(), "speed test finished");
    }

    private void showResult(final String text) {
        // Replaces the whole text, so callers pass the text built up so far.
        post(new Runnable() {
            @Override
            public void run() {
                result.setText(text);
            }
        });
    }
}
