/*
 * Shared stateless Runnable that calls TaskExecutor.enableService, so TaskExecutor.run can post
 * the same single instance to the UI thread on every start.
 */
package com.cyrifen.launcher.task;

final class EnableServiceRunnable implements Runnable {

    private static final EnableServiceRunnable INSTANCE = new EnableServiceRunnable();

    private EnableServiceRunnable() {

    }

    public static Runnable get(){
        return INSTANCE;
    }

    @Override
    public void run() {
        TaskExecutor.enableService();
    }
}
