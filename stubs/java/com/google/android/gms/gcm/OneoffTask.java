// Stand-in for Google Play services' OneoffTask (play-services-gcm, GCM Network Manager), which is not served here.
package com.google.android.gms.gcm;

/**
 * A task run once, within a window of seconds counted from when it is scheduled.
 */
public class OneoffTask extends Task {
    private final long windowStart;
    private final long windowEnd;

    private OneoffTask(Builder builder) {
        super(builder.serviceName, builder.tag, builder.updateCurrent);
        this.windowStart = builder.windowStart;
        this.windowEnd = builder.windowEnd;
    }

    public long getWindowStart() {
        return windowStart;
    }

    public long getWindowEnd() {
        return windowEnd;
    }

    @Override
    long getStartSeconds() {
        return windowStart;
    }

    public static class Builder {
        private String serviceName;
        private String tag;
        private boolean updateCurrent;
        private long windowStart;
        private long windowEnd;

        public Builder setService(Class<? extends GcmTaskService> service) {
            this.serviceName = service.getName();
            return this;
        }

        public Builder setTag(String tag) {
            this.tag = tag;
            return this;
        }

        public Builder setExecutionWindow(long windowStartSeconds, long windowEndSeconds) {
            this.windowStart = windowStartSeconds;
            this.windowEnd = windowEndSeconds;
            return this;
        }

        public Builder setUpdateCurrent(boolean updateCurrent) {
            this.updateCurrent = updateCurrent;
            return this;
        }

        /**
         * Unlike the library's build, which rejects a missing service, tag or execution window,
         * this stub checks nothing, so an unset window makes the task run at once.
         */
        public OneoffTask build() {
            return new OneoffTask(this);
        }
    }
}
