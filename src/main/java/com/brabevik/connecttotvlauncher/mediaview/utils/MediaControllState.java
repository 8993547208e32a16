/*
 * Maps ordinal numbers back to player control states; the static block fills the lookup table once
 * at class load, and fromOrdinal reads it afterwards.
 */
package com.brabevik.connecttotvlauncher.mediaview.utils;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

public enum MediaControllState {
    PLAYE,PAUSE,STOP,REPETE,ERROR,LIVE,TIMESHIFT,DVR,LOW_BACK_FORWARD,PLAY_PUSE,RECORD,UNICAST,MULTICAST,TIME_SHIFT;

    private static final Map<Integer, MediaControllState> lookup = new HashMap<Integer, MediaControllState>();

    static {
        int current = 0;
        // EnumSet.allOf iterates in declaration order, so each key equals the constant's ordinal,
        // for example 0 to PLAYE and 2 to STOP.
        for (MediaControllState s : EnumSet.allOf(MediaControllState.class)) {
            lookup.put(current, s);
            ++current;
        }
    }

    /**
     * Returns null for any number outside the table.
     */
    public static MediaControllState fromOrdinal(int ordinal) {
        return lookup.get(ordinal);
    }

}
