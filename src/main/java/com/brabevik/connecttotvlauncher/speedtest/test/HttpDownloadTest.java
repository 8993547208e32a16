/*
 * Runs on its own thread, and callers join it before reading finalDownloadRate. Each round opens a
 * fresh connection to fileURL and reads the whole body, counting bytes. Rounds repeat until 10
 * seconds have passed, a response is not 200, or any exception occurs. The rate divides all bits
 * read by the whole elapsed time, connection setup included.
 */
package com.brabevik.connecttotvlauncher.speedtest.test;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Download speed: fetches the file at fileURL again and again for about 10 seconds and gives the
 * rate in Mbit/s. 0 when nothing arrives.
 */
public class HttpDownloadTest extends Thread {

    private final String fileURL;
    private double finalDownloadRate = 0;

    public HttpDownloadTest(String fileURL) {
        this.fileURL = fileURL;
    }

    @Override
    public void run() {
        long downloadedBytes = 0;
        long timeStart = System.currentTimeMillis();
        byte[] buffer = new byte[10240];
        // Like HandlerUpload, time is checked only after a whole file.
        while (System.currentTimeMillis() - timeStart < 10000) {
            HttpURLConnection connection = null;
            try {
                connection = (HttpURLConnection) new URL(fileURL).openConnection();
                // A non-200 status ends the loop; bytes from earlier rounds still count.
                if (connection.getResponseCode() != 200) {
                    connection.disconnect();
                    break;
                }
                InputStream in = connection.getInputStream();
                int read;
                while ((read = in.read(buffer)) != -1) {
                    downloadedBytes += read;
                }
                in.close();
                connection.disconnect();
            } catch (Exception e) {
                e.printStackTrace();
                if (connection != null) {
                    connection.disconnect();
                }
                // An error also stops the loop instead of retrying.
                break;
            }
        }
        double seconds = (System.currentTimeMillis() - timeStart) / 1000.0;
        if (downloadedBytes > 0 && seconds > 0) {
            // Decimal megabits: 25,000,000 bytes in 10.0 s gives 25,000,000 × 8 / 1,000,000 / 10 =
            // 20 Mbit/s. The multiplication by 8 is done in long arithmetic before the division by
            // a double.
            finalDownloadRate = downloadedBytes * 8 / 1000000.0 / seconds;
        }
    }

    public double getFinalDownloadRate() {
        return finalDownloadRate;
    }
}
