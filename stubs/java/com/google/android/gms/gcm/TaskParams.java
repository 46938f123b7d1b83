// Stand-in for Google Play services' TaskParams (play-services-gcm, GCM Network Manager), which is not served here.
package com.google.android.gms.gcm;

/**
 * What GcmTaskService.onRunTask is told about the task it runs: its tag.
 */
public class TaskParams {
    private final String tag;

    public TaskParams(String tag) {
        this.tag = tag;
    }

    public String getTag() {
        return tag;
    }
}
