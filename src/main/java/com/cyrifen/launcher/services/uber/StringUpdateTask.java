/*
 * A Runnable that hands the message fixed at creation to UberManager.updateMessage when run, so
 * that call can be deferred to whatever executes the Runnable.
 */
package com.cyrifen.launcher.services.uber;

final class StringUpdateTask implements Runnable {
    private final UberManager owner;
    private final String message;

    private StringUpdateTask(UberManager owner, String message) {
        this.owner = owner;
        this.message = message;
    }

    public static Runnable create(UberManager owner, String message) {
        return new StringUpdateTask(owner, message);
    }

    @Override
    public void run() {
        owner.updateMessage(message);
    }
}
