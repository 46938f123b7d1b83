// Stand-in for Google Play services' GcmTaskService (play-services-gcm, GCM Network Manager), which is not served here.
package com.google.android.gms.gcm;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

/**
 * Base of the services that run the tasks scheduled with GcmNetworkManager. The manager creates
 * the service for each task it runs, calls onRunTask and destroys it again.
 */
public abstract class GcmTaskService extends Service {

    /**
     * Does the work of the task; returns GcmNetworkManager.RESULT_SUCCESS when done.
     */
    public abstract int onRunTask(TaskParams params);

    /**
     * Nothing binds to the service: the manager runs its tasks itself.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    final int runTask(Context context, TaskParams params) {
        // Each run gets a freshly created service; in Play services one started instance can run
        // many tasks.
        attachBaseContext(context);
        onCreate();
        try {
            return onRunTask(params);
        } finally {
            onDestroy();
        }
    }
}
