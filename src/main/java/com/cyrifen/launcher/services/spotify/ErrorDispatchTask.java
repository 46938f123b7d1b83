/*
 * Captures an ErrorDispatcher and a message and, when run, passes the message to dispatchError, so
 * error delivery happens on whatever thread runs it.
 */
package com.cyrifen.launcher.services.spotify;

final class ErrorDispatchTask implements Runnable {

    private final ErrorDispatcher owner;
    private final String message;

    private ErrorDispatchTask(ErrorDispatcher owner, String message) {
        this.owner = owner;
        this.message = message;
    }

    public static Runnable create(ErrorDispatcher owner, String message) {
        return new ErrorDispatchTask(owner, message);
    }

    @Override
    public void run() {
        owner.dispatchError(message);
    }
}
