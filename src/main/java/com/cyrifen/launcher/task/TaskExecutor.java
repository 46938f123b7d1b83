/*
 * Runs one Task from its triggers and tears itself down afterwards. The constructor registers it
 * as a TaskRegistry listener. run posts the enable runnable to the UI thread and initialises every
 * trigger with this executor as listener. onFulfilled starts the task once every trigger is
 * satisfied. onUnfulfilled counts calls after that start and, when the count equals the number of
 * actions, marks the task COMPLETED and stops. The registry also stops it when the task is removed
 * or set INACTIVE.
 */
package com.cyrifen.launcher.task;

import android.content.Context;
import android.os.PowerManager;
import android.util.Log;

import com.cyrifen.launcher.services.actionpanel.ActionPanelService;
import com.cyrifen.launcher.services.analytics.AnalyticsService;
import com.cyrifen.launcher.trigger.Trigger.TriggerListener;
import com.cyrifen.launcher.util.DebugLog;
import com.cyrifen.launcher.util.UiThreads;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

public class TaskExecutor extends TaskRegistry.NoOpListener implements TriggerListener {

    private static final String TAG = TaskExecutor.class.getSimpleName();

    private Task task;
    private TaskRegistry registry;
    private final Context context;
    /**
     * Null until the task starts. After that it gains one entry per onUnfulfilled, so its size
     * serves as a counter.
     */
    private ArrayList<Boolean> firedTriggers;

    public TaskExecutor(Context context, Task task, TaskRegistry registry){
        this.context = context;
        this.task = task;
        this.registry = registry;
        this.registry.addListener(this);
    }

    public void run(){
        Log.d(TAG, "TaskExecutor: started, Task: " + task);
        UiThreads.runOnUiThread(EnableServiceRunnable.get());
        task.notifyTriggers(this);
    }

    static void enableService() {
        ActionPanelService.getInstance().changeActiveCount(true);
    }

    @Override
    public void onTaskRemoved(Task task) {
        // Compared by identity, so only this executor's own Task instance stops it.
        if(task == this.task){
            stop();
        }
    }

    @Override
    public void onTaskStatusChanged(Task task) {
        if(task == this.task && task.getStatus() == Task.Status.INACTIVE){
            stop();
        }
    }

    private void stop(){
        Log.d(TAG, "TaskExecutor: stopped, Task: " + task);
        // The null checks let a second stop skip the listener removal and trigger teardown, while
        // the disable runnable is posted on each call.
        if(registry != null) registry.removeListener(this);
        if(task != null) task.stopTriggers();
        task = null;
        registry = null;
        firedTriggers = null;
        UiThreads.runOnUiThread(DisableServiceRunnable.get());
    }

    static void disableService() {
        ActionPanelService.getInstance().changeActiveCount(false);
    }

    @Override
    public void onFulfilled() {

        DebugLog.logVerbose(TAG, "TriggerFullfilled: " + task.toString());
        // Any unfulfilled trigger defers the start. A fresh list resets the count for this run.
        if(task.allTriggersSatisfied()) {
            firedTriggers = new ArrayList<>();
            acquireWakeLock();
            if (task != null) task.start(this);
        }
    }

    @Override
    public void onUnfulfilled() {
        if(firedTriggers != null) {
            firedTriggers.add(true);
             // For example, a task with three actions completes on the third onUnfulfilled after
             // its start.
             if(firedTriggers.size() == task.getActions().size()) {
                 AnalyticsService.getInstance().trackAgentExecuted();
                 // Passing this as sender keeps the registry from notifying this executor.
                 // COMPLETED also means no new executor is started.
                 if (registry != null) registry.updateTaskStatus(this, task, Task.Status.COMPLETED);
                 stop();
             }
        }
    }

    private void acquireWakeLock() {
        PowerManager.WakeLock wakeLock = ((PowerManager) context
                .getSystemService(Context.POWER_SERVICE))
                .newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "ThingAgentExecutionWakeLock");
        // Partial wake lock that keeps the CPU running for at most 60 seconds. It is released by
        // the timeout, since no release call is made here.
        wakeLock.setReferenceCounted(false);
        wakeLock.acquire(TimeUnit.SECONDS.toMillis(60));
    }
}
