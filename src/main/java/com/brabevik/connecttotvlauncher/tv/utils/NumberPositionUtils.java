package com.brabevik.connecttotvlauncher.tv.utils;

/**
 * Maps the sleep-mode setting, in hours, to its row in the sleep time list and back. The list
 * shows "none" (-1, sleep mode off), then 2, 4, 8, 16 and 24 hours.
 */
public class NumberPositionUtils {

    private static final int[] SLEEP_MODE_VALUES = new int[]{-1, 2, 4, 8, 16, 24};

    /**
     * The row of the stored hours. A value that is not in the list gives row 0, "none".
     */
    public static int getSleepModePosition(int hours) {
        for (int i = 0; i < SLEEP_MODE_VALUES.length; i++) {
            if (SLEEP_MODE_VALUES[i] == hours) {
                return i;
            }
        }
        return 0;
    }

    /**
     * The hours of a row. A row outside the list gives -1, sleep mode off.
     */
    public static int getSleepModeValue(int position) {
        if (position < 0 || position >= SLEEP_MODE_VALUES.length) {
            return -1;
        }
        return SLEEP_MODE_VALUES[position];
    }
}
