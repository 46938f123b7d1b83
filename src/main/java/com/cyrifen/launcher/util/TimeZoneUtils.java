/*
 * Shifts epoch millis by the default zone's raw offset, which leaves out daylight saving; the two
 * methods undo each other.
 */
package com.cyrifen.launcher.util;

import java.util.TimeZone;

public class TimeZoneUtils {

    public static long toLocalMillis(long utcMillis) {
        return utcMillis + TimeZone.getDefault().getRawOffset();
    }

    public static long toUtcMillis(long localMillis) {
        return localMillis - TimeZone.getDefault().getRawOffset();
    }
}
