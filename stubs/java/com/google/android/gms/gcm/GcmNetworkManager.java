// Stand-in for Google Play services' GcmNetworkManager (play-services-gcm), which is not served here.
package com.google.android.gms.gcm;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Schedules tasks for the app's GcmTaskServices. It keeps the scheduled tasks, one per service
 * and tag, and runs each on its own background thread when its window starts, as the scheduler
 * runs onRunTask off the main thread. The window is counted on SystemClock, so a test moves it on
 * with the Robolectric clock and waits for the thread through getLooper(). A one-off task is
 * dropped once it has run.
 */
public class GcmNetworkManager {
    public static final int RESULT_SUCCESS = 0;

    private static GcmNetworkManager instance;

    private final Context context;
    private final HandlerThread thread = new HandlerThread("GcmNetworkManager");
    private final Handler handler;
    private final Map<String, ScheduledTask> scheduled = new LinkedHashMap<>();

    private GcmNetworkManager(Context context) {
        this.context = context;
        thread.start();
        handler = new Handler(thread.getLooper());
    }

    /**
     * One manager per application; a new application (e.g. the next test) gets a new, empty one
     * and the thread of the old one ends.
     */
    public static synchronized GcmNetworkManager getInstance(Context context) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (instance == null || instance.context != app) {
            if (instance != null) {
                instance.thread.quitSafely();
            }
            instance = new GcmNetworkManager(app);
        }
        return instance;
    }

    /**
     * The looper of the thread the tasks run on.
     */
    public Looper getLooper() {
        return thread.getLooper();
    }

    /**
     * Keeps the task until it has run. A task of the same service and tag already scheduled stays
     * unless the new task is set to update the current one.
     */
    public synchronized void schedule(Task task) {
        String key = task.getServiceName() + "/" + task.getTag();
        ScheduledTask current = scheduled.get(key);
        if (current != null) {
            if (!task.isUpdateCurrent()) {
                return;
            }
            handler.removeCallbacks(current);
        }
        ScheduledTask next = new ScheduledTask(key, task);
        scheduled.put(key, next);
        // The task runs at window start; the window end and network needs are ignored here, where
        // Play services may run it anywhere in the window.
        handler.postDelayed(next, task.getStartSeconds() * 1000);
    }

    private synchronized boolean remove(ScheduledTask scheduledTask) {
        return scheduled.remove(scheduledTask.key, scheduledTask);
    }

    private int runTask(Task task) {
        GcmTaskService service;
        try {
            service = (GcmTaskService) context.getClassLoader().loadClass(task.getServiceName()).newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot create " + task.getServiceName(), e);
        }
        return service.runTask(context, new TaskParams(task.getTag()));
    }

    private class ScheduledTask implements Runnable {
        final String key;
        final Task task;

        ScheduledTask(String key, Task task) {
            this.key = key;
            this.task = task;
        }

        @Override
        public void run() {
            if (remove(this)) {
                // The result is dropped, so nothing is retried here, unlike Play services, which
                // runs the task again on RESULT_RESCHEDULE.
                runTask(task);
            }
        }
    }
}
