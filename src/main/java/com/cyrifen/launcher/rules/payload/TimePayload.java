/*
 * Immutable trigger time in milliseconds; its string form is produced by a new TimestampCodec on
 * each toString call.
 */
package com.cyrifen.launcher.rules.payload;

/**
 * Payload that holds a triggering time in milliseconds.
 */
public class TimePayload implements ActionPayload {

    private final long timeMillis;

    public TimePayload(long timeMillis) {
        this.timeMillis = timeMillis;
    }

    public long getTimeMillis() {
        return timeMillis;
    }

    @Override
    public String toString() {
        return new TimestampCodec().toJson(this);
    }
}
