/*
 * Uploads a 150 KB buffer to one URL in repeated HTTP POST requests on its own thread for about
 * ten seconds, adding the size of each finished upload to the shared counter
 * HttpUploadTest.uploadedKByte.
 */
package com.brabevik.connecttotvlauncher.speedtest.test;

import java.io.DataOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class HandlerUpload extends Thread {

    URL url;

    public HandlerUpload(URL url) {
        this.url = url;
    }

    @Override
    public void run() {

        // 150 * 1024 = 153600 bytes; the buffer's contents are never set, so only its length
        // matters.
        int buffersize = 150 * 1024;
        byte[] buffer = new byte[buffersize];

        long timeStart = System.currentTimeMillis();
        while (true){
            HttpURLConnection connection = null;
            try {
                connection = (HttpURLConnection) url.openConnection();
                connection.setDoOutput(true);
                connection.setRequestMethod("POST");
                connection.setRequestProperty("Connection", "Keep-Alive");
                DataOutputStream dos = new DataOutputStream(connection.getOutputStream());
                dos.write(buffer,0,buffer.length);
                dos.flush();
                // Reading the response code waits for the server's reply, so the counter only
                // grows after a full round trip.
                connection.getResponseCode();
                // 153600 / 1024 adds 150 for each request that gets a response.
                HttpUploadTest.uploadedKByte += buffer.length/1024;
                dos.close();
                connection.disconnect();
                long now = System.currentTimeMillis();
                // The ten-second limit is only checked after a request finishes, so a slow request
                // can run past it.
                if(((double)(now - timeStart)/1000) >= 10){
                    return;
                }

            } catch (Exception e) {
                e.printStackTrace();
                if (connection != null) {
                    connection.disconnect();
                }
                // A failed request is retried at once until the same limit has passed.
                if(((double)(System.currentTimeMillis() - timeStart)/1000) >= 10){
                    return;
                }
            }
        }

    }
}
