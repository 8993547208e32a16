/*
 * Runs count TCP connects one after another on its own thread, each on a fresh socket, and times
 * each one with System.nanoTime. Failed attempts are left out of the average, and getAvgRtt reads
 * the result once the thread has finished.
 */
package com.brabevik.connecttotvlauncher.speedtest.test;

import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.URL;

/**
 * Latency to a host: the average time of count TCP connects to the host and port of its URL, in
 * milliseconds. -1 when no connect succeeds.
 */
public class PingTest extends Thread {

    private final String url;
    private final int count;
    private double avgRtt = -1;

    public PingTest(String url, int count) {
        this.url = url;
        this.count = count;
    }

    @Override
    public void run() {
        long total = 0;
        int done = 0;
        try {
            URL address = new URL(url);
            int port = address.getPort() != -1 ? address.getPort() : address.getDefaultPort();
            for (int i = 0; i < count; i++) {
                Socket socket = new Socket();
                try {
                    long start = System.nanoTime();
                    // Each attempt waits at most 5 seconds.
                    socket.connect(new InetSocketAddress(address.getHost(), port), 5000);
                    total += System.nanoTime() - start;
                    done++;
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    socket.close();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (done > 0) {
            // Nanoseconds to milliseconds: 30,000,000 ns over 3 connects gives 10.0.
            avgRtt = total / 1000000.0 / done;
        }
    }

    public double getAvgRtt() {
        return avgRtt;
    }
}
