package com.cyrifen.launcher.rules.payload;

/**
 * Holder of a timestamp to make it dynamically editable.
 */

public class TimestampHolder {

    /**
     * Defaults to 0 until it is set.
     */
    private long timestamp;

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public long getTimestamp() {
        return timestamp;
    }
}
