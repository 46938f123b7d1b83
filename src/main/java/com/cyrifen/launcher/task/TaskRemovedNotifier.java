/*
 * Notifier that carries one Task and, when TaskRegistry hands it a listener, forwards to
 * TaskRegistry.notifyTaskRemoved, which calls onTaskRemoved.
 */
package com.cyrifen.launcher.task;

final class TaskRemovedNotifier implements TaskRegistry.Notifier{

    private final Task task;

    private TaskRemovedNotifier(Task task){
        this.task = task;
    }

    public static TaskRegistry.Notifier create(Task task){
        return new TaskRemovedNotifier(task);
    }

    @Override
    public void accept(TaskRegistry.Listener listener) {
        TaskRegistry.notifyTaskRemoved(task, listener);
    }

}
