/*
 * Shared stateless Runnable that calls TaskExecutor.disableService, so TaskExecutor.stop can post
 * the same single instance to the UI thread every time.
 */
package com.cyrifen.launcher.task;

final class DisableServiceRunnable implements Runnable {

    private static final DisableServiceRunnable INSTANCE = new DisableServiceRunnable();

    private DisableServiceRunnable() {
    }

    public static Runnable get(){
        return INSTANCE;
    }

    @Override
    public void run() {
        TaskExecutor.disableService();
    }
}
