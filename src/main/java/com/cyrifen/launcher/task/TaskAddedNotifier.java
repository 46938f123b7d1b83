/*
 * Notifier that carries one Task and, when TaskRegistry hands it a listener, forwards to
 * TaskRegistry.notifyTaskAdded, which calls onTaskAdded.
 */
package com.cyrifen.launcher.task;

final class TaskAddedNotifier implements TaskRegistry.Notifier {

    private final Task task;

    private TaskAddedNotifier(Task task) {
        this.task = task;
    }

    public static TaskRegistry.Notifier create(Task task){
        return new TaskAddedNotifier(task);
    }

    @Override
    public void accept(TaskRegistry.Listener listener) {
        TaskRegistry.notifyTaskAdded(task, listener);
    }
}
