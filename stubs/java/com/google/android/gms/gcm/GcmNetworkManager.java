// Stand-in for Google Play services' GcmNetworkManager (play-services-gcm), which is not served here.
package com.google.android.gms.gcm;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Schedules tasks for the app's GcmTaskServices. It keeps the scheduled tasks, one per service
 * and tag, and runs each on the main thread when its window starts (the main looper's clock, so a
 * test moves it on with the looper); runScheduledTasks runs them all at once. A one-off task is
 * dropped once it has run.
 */
public class GcmNetworkManager {
    public static final int RESULT_SUCCESS = 0;

    private static GcmNetworkManager instance;

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Map<String, ScheduledTask> scheduled = new LinkedHashMap<>();

    private GcmNetworkManager(Context context) {
        this.context = context;
    }

    /**
     * One manager per application; a new application (e.g. the next test) gets a new, empty one.
     */
    public static synchronized GcmNetworkManager getInstance(Context context) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (instance == null || instance.context != app) {
            instance = new GcmNetworkManager(app);
        }
        return instance;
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
        handler.postDelayed(next, task.getStartSeconds() * 1000);
    }

    /**
     * The tasks scheduled and not yet run, oldest first.
     */
    public synchronized List<Task> getScheduledTasks() {
        List<Task> tasks = new ArrayList<>();
        for (ScheduledTask scheduledTask : scheduled.values()) {
            tasks.add(scheduledTask.task);
        }
        return tasks;
    }

    /**
     * Runs every scheduled task now, on the calling thread, without waiting for its window; tasks
     * they schedule in turn wait for their own windows. Returns the number run.
     */
    public int runScheduledTasks() {
        List<ScheduledTask> due;
        synchronized (this) {
            due = new ArrayList<>(scheduled.values());
        }
        for (ScheduledTask scheduledTask : due) {
            handler.removeCallbacks(scheduledTask);
            scheduledTask.run();
        }
        return due.size();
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
                runTask(task);
            }
        }
    }
}
