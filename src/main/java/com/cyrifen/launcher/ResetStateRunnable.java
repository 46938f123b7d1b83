/*
 * A stateless singleton task that closes the action panel's agent details when its delayed post
 * fires.
 */
package com.cyrifen.launcher;

final class ResetStateRunnable implements Runnable {
    private static final ResetStateRunnable INSTANCE = new ResetStateRunnable();

    private ResetStateRunnable() {
    }

    public static Runnable get() {
        return INSTANCE;
    }

    @Override
    public void run() {
        ThingLauncherActivity.resetControllerState();
    }
}
