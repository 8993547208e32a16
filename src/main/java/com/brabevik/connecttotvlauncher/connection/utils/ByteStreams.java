package com.brabevik.connecttotvlauncher.connection.utils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Reads whole streams into memory.
 */
public class ByteStreams {

    private static final int BUFFER_SIZE = 8192;

    /**
     * Reads the stream to its end. The stream is left open; closing it stays with the caller.
     */
    public static byte[] toByteArray(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[BUFFER_SIZE];
        int read;
        while ((read = in.read(buffer)) != -1) {
            out.write(buffer, 0, read);
        }
        return out.toByteArray();
    }
}
