package com.brabevik.connecttotvlauncher.tv.utils;

import java.text.DecimalFormat;

/**
 * Formats a byte count for display.
 */
public class ConvertingFileSize {

    private static final String[] UNITS = new String[]{"B", "KB", "MB", "GB", "TB"};

    /**
     * Uses the largest unit of 1024 that keeps the value at least 1, with at most one decimal: 512
     * gives "512 B", 1536 gives "1.5 KB" and 5242880 gives "5 MB". Zero or less gives "0 B".
     */
    public static String size(long size) {
        if (size <= 0) {
            return "0 " + UNITS[0];
        }
        int unit = 0;
        double value = size;
        while (value >= 1024 && unit < UNITS.length - 1) {
            value = value / 1024;
            unit++;
        }
        return new DecimalFormat("#,##0.#").format(value) + " " + UNITS[unit];
    }
}
