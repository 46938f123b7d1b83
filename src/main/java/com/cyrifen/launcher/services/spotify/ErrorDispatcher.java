package com.cyrifen.launcher.services.spotify;

/**
 * Takes an error message to hand on, on the thread ErrorDispatchTask is posted to.
 */
interface ErrorDispatcher {
    /**
     * Runs on the thread the task was posted to, which need not be the main thread.
     */
    void dispatchError(String message);
}
