/*
 * Downloads an XML config from the address in ConnectToProcessor.speedtest on its own thread. For
 * each server element with a url attribute, it adds that url and the element's name attribute to
 * two parallel lists. The lists are filled only during run, so SpeedTestLayout starts the thread
 * and joins it before reading them.
 */
package com.brabevik.connecttotvlauncher.speedtest;

import android.util.Xml;

import com.brabevik.connecttotvlauncher.ConnectToProcessor;
import com.brabevik.connecttotvlauncher.tv.utils.TVLog;

import org.xmlpull.v1.XmlPullParser;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads the speed-test hosts from the config at ConnectToProcessor.speedtest: each
 * {@code <server url="..." name="..."/>} element names one host by its upload URL. The list is
 * empty when the config can't be read.
 */
public class GetSpeedTestHostsHandler extends Thread {

    /**
     * Parallel lists: index i of both describes the same server.
     */
    private final List<String> hostUrls = new ArrayList<>();
    private final List<String> hostNames = new ArrayList<>();

    @Override
    public void run() {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(ConnectToProcessor.speedtest).openConnection();
            try {
                InputStream in = connection.getInputStream();
                try {
                    XmlPullParser parser = Xml.newPullParser();
                    parser.setInput(in, "UTF-8");
                    while (parser.next() != XmlPullParser.END_DOCUMENT) {
                        // Only start tags are checked; text and other elements are skipped,
                        // however deeply nested.
                        if (parser.getEventType() == XmlPullParser.START_TAG && parser.getName().equals("server")) {
                            String url = parser.getAttributeValue(null, "url");
                            // A server without a url is dropped whole, so both lists keep the same
                            // length; its name alone may be null.
                            if (url != null) {
                                hostUrls.add(url);
                                hostNames.add(parser.getAttributeValue(null, "name"));
                            }
                        }
                    }
                } finally {
                    in.close();
                }
            } finally {
                connection.disconnect();
            }
        } catch (Exception e) {
            // A network, HTTP or parsing failure ends reading here; servers parsed before it stay
            // in the lists.
            e.printStackTrace();
        }
        TVLog.wtf(TVLog.LOG_LEVEL_5, getClass(), "hosts : " + hostUrls.size());
    }

    /**
     * Upload URLs of the hosts, in config order.
     */
    public List<String> getHostUrls() {
        return hostUrls;
    }

    public List<String> getHostNames() {
        return hostNames;
    }
}
