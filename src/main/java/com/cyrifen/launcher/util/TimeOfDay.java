/*
 * Wraps an epoch-millisecond instant and compares instants by local time of day, ignoring the
 * date.
 */
package com.cyrifen.launcher.util;

import java.util.Calendar;
import java.util.Date;
import java.util.SimpleTimeZone;

public class TimeOfDay {

    /**
     * Both calendars are static and shared by all instances; secondOfDay sets utcCalendar's time
     * before every read.
     */
    private static final Calendar utcCalendar =
            Calendar.getInstance(new SimpleTimeZone(0, "UTC_TIME_ZONE"));

    private static final Calendar localCalendar =
            Calendar.getInstance();

    private long millis;

    public TimeOfDay(long millis) {
        this.millis = millis;
    }

    /**
     * The result is always in the range 0 to 43200 and ignores the date; it is measured either way
     * round the clock, so 23:59:59 and 00:00:01 come out 2 apart.
     */
    public int secondsBetween(TimeOfDay other) {
        int thisSecondOfDay = secondOfDay();
        int otherSecondOfDay = other.secondOfDay();
        int seconds = Math.abs(otherSecondOfDay - thisSecondOfDay);
        return Math.min(seconds, 24 * 60 * 60 - seconds);
    }

    private int secondOfDay() {
        // Shifting by the raw offset and reading a UTC calendar gives local clock fields without
        // daylight saving; for example, 10:00 UTC at +2h reads 12:00, which is second 43200.
        long localUtcMillis = TimeZoneUtils.toLocalMillis(millis);
        utcCalendar.setTimeInMillis(localUtcMillis);
        return utcCalendar.get(Calendar.HOUR_OF_DAY) * 60 * 60 +
                utcCalendar.get(Calendar.MINUTE) * 60 +
                utcCalendar.get(Calendar.SECOND);
    }

    public long getMillis() {
        return millis;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof TimeOfDay) {
            // Equality needs identical millis, so the same time on different days is not equal,
            // even though secondsBetween gives 0.
            return millis == ((TimeOfDay) obj).getMillis();
        }
        return super.equals(obj);
    }

    @Override
    public String toString() {
        Date d = new Date(millis);
        return d.toString();
    }
}
