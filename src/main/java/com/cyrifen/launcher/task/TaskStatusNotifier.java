/*
 * Notifier that carries one Task and, when TaskRegistry hands it a listener, forwards to
 * TaskRegistry.notifyTaskStatusChanged, which calls onTaskStatusChanged.
 */
package com.cyrifen.launcher.task;

final class TaskStatusNotifier implements TaskRegistry.Notifier {
    private final Task task;

    private TaskStatusNotifier(Task task) {
        this.task = task;
    }
    public static TaskRegistry.Notifier create(Task task){
        return new TaskStatusNotifier(task);
    }

    @Override
    public void accept(TaskRegistry.Listener listener) {
        TaskRegistry.notifyTaskStatusChanged(task, listener);
    }
}
