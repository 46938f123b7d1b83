// Stand-in for Google Play services' Task (play-services-gcm, GCM Network Manager), which is not served here.
package com.google.android.gms.gcm;

/**
 * A piece of work for GcmNetworkManager: the GcmTaskService that runs it, its tag, and whether it
 * replaces a scheduled task of the same service and tag.
 */
public abstract class Task {
    private final String serviceName;
    private final String tag;
    private final boolean updateCurrent;

    Task(String serviceName, String tag, boolean updateCurrent) {
        this.serviceName = serviceName;
        this.tag = tag;
        this.updateCurrent = updateCurrent;
    }

    public String getServiceName() {
        return serviceName;
    }

    public String getTag() {
        return tag;
    }

    public boolean isUpdateCurrent() {
        return updateCurrent;
    }

    /**
     * Seconds from scheduling until the task is due.
     */
    abstract long getStartSeconds();
}
