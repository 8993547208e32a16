package com.brabevik.connecttotvlauncher.speedtest.test;

import java.net.URL;

/**
 * Upload speed: four HandlerUpload workers POST to fileURL for about 10 seconds and add what they
 * sent to uploadedKByte; the rate is given in Mbit/s.
 */
public class HttpUploadTest extends Thread {

    /**
     * Kilobytes sent by the workers of the running test.
     */
    static int uploadedKByte = 0;

    private final String fileURL;
    private double finalUploadRate = 0;

    public HttpUploadTest(String fileURL) {
        this.fileURL = fileURL;
    }

    @Override
    public void run() {
        uploadedKByte = 0;
        long timeStart = System.currentTimeMillis();
        try {
            URL url = new URL(fileURL);
            HandlerUpload[] workers = new HandlerUpload[4];
            for (int i = 0; i < workers.length; i++) {
                workers[i] = new HandlerUpload(url);
                workers[i].start();
            }
            // A worker whose uploads keep failing never reaches its 10 s check, so the wait is
            // bounded.
            for (HandlerUpload worker : workers) {
                worker.join(Math.max(1, 15000 - (System.currentTimeMillis() - timeStart)));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        double seconds = (System.currentTimeMillis() - timeStart) / 1000.0;
        if (uploadedKByte > 0 && seconds > 0) {
            finalUploadRate = uploadedKByte * 1024 * 8 / 1000000.0 / seconds;
        }
    }

    public double getFinalUploadRate() {
        return finalUploadRate;
    }
}
