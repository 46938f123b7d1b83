package com.cyrifen.launcher.rules.payload;

import com.cyrifen.launcher.condition.Token;
import com.cyrifen.launcher.services.timepicker.TimePickerHelper.TimeValue;

import java.util.Calendar;

/**
 * Turns the clock time of a TIME token, e.g. "07:05PM" or "19:05", into the next moment it is that
 * time of day.
 */
public class ExpiryCalculator {

    public static final long DAY_MILLIS = 24L * 60 * 60 * 1000;

    private final TimestampHolder timestamp;

    public ExpiryCalculator(TimestampHolder timestamp) {
        this.timestamp = timestamp;
    }

    /**
     * The first moment after the reference time, which is the holder's timestamp when one is set
     * and now otherwise. Text that is no clock time gives null.
     */
    public ActionPayload calculateExpiry(Token token, long now) {
        TimeValue time;
        try {
            time = TimeValue.parse(token.getText().trim());
        } catch (RuntimeException e) {
            return null;
        }
        // Out-of-range values give null rather than rolling over, e.g. hour 24 or minute 60.
        if (time.hour > 23 || time.minute > 59) {
            return null;
        }
        // A timestamp of 0 or below counts as unset.
        long reference = timestamp.getTimestamp() > 0 ? timestamp.getTimestamp() : now;
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(reference);
        calendar.set(Calendar.HOUR_OF_DAY, time.hour);
        calendar.set(Calendar.MINUTE, time.minute);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        // Equal counts as passed: reference 19:05:00.000 with "19:05" gives 19:05 the next day.
        // Adding a calendar day keeps the local clock time across daylight saving changes.
        if (calendar.getTimeInMillis() <= reference) {
            calendar.add(Calendar.DAY_OF_MONTH, 1);
        }
        return new TimePayload(calendar.getTimeInMillis());
    }
}
