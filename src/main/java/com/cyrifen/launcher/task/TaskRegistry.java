/*
 * Central point for task lifecycle events. Adding a task or changing its status starts a new
 * TaskExecutor when the task is ACTIVE. Each change is then broadcast to registered listeners,
 * except the one passed as sender, through a small Notifier class whose accept calls back into the
 * matching static notify method here. The registry stores only listeners, not tasks.
 */
package com.cyrifen.launcher.task;

import android.content.Context;

import com.cyrifen.launcher.util.DebugLog;

import java.util.ArrayList;
import java.util.List;

public class TaskRegistry {

  private static final String TAG = TaskRegistry.class.getSimpleName();

  private final Context context;
  private final List<Listener> listeners;

  public TaskRegistry(Context context) {
    this.context = context;
    this.listeners = new ArrayList<>();
  }

  public interface Listener {
    void onTaskStatusChanged(Task task);
    void onTaskRemoved(Task task);
    void onTaskAdded(Task task);
  }

  interface Notifier {
    void accept(Listener listener);
  }

  // Starts the task if active, then notifies all listeners but the sender
  public void addTask(Listener sender, Task task) {
    DebugLog.logVerbose(TAG, "Task added: " + task.toString());
    startExecutorIfActive(task);
    notifyListeners(sender, TaskAddedNotifier.create(task));
  }

  // lambda surrogate
  static void notifyTaskAdded(Task task, Listener listener) {
    listener.onTaskAdded(task);
  }

  /**
   * Only notifies listeners. A running executor for the task stops itself through onTaskRemoved.
   */
  public void removeTask(Listener sender, Task task) {
    DebugLog.logVerbose(TAG, "Task removed: " + task.toString());
    notifyListeners(sender, TaskRemovedNotifier.create(task));
  }

  // lambda surrogate
  static void notifyTaskRemoved(Task task, Listener listener) {
    listener.onTaskRemoved(task);
  }

  /**
   * The status is set before the check. Setting ACTIVE starts a fresh executor, while INACTIVE
   * lets the running executor stop itself through onTaskStatusChanged.
   */
  public void updateTaskStatus(Listener sender, Task task, Task.Status status) {
    task.setStatus(status);
    startExecutorIfActive(task);
    notifyListeners(sender, TaskStatusNotifier.create(task));
  }

  // lambda surrogate
  static void notifyTaskStatusChanged(Task task, Listener listener) {
    listener.onTaskStatusChanged(task);
  }

  private void startExecutorIfActive(Task task){
    if(task.getStatus() == Task.Status.ACTIVE) {
      // The executor registers itself in its constructor, so it is already a listener when the
      // caller's broadcast runs.
      new TaskExecutor(context, task, this).run();
    }
  }

  public void addListener(Listener listener) {
    this.listeners.add(listener);
  }

  private void notifyListeners(Listener sender, Notifier notifyAction) {
    // Iterates a snapshot because listeners, such as a stopping TaskExecutor, remove themselves
    // during the loop.
    List<Listener> copy = new ArrayList<>(listeners);
    for (Listener listener : copy) {
      // Identity check, so a null sender excludes no listener.
      if (listener != sender) {
        notifyAction.accept(listener);
      }
    }
  }

  public void removeListener(Listener listener) {
    this.listeners.remove(listener);
  }

  /**
   * Empty base, so implementers override only the events they need, as TaskExecutor does.
   */
  public static class NoOpListener implements Listener {
    @Override
    public void onTaskAdded(Task task) {}
    @Override
    public void onTaskRemoved(Task task) {}
    @Override
    public void onTaskStatusChanged(Task task) {}
  }

}
