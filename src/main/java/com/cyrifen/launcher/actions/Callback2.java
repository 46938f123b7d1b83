/*
 * Callback with no arguments and no result, passed to CallbackAction.execute.
 */
package com.cyrifen.launcher.actions;

public interface Callback2 {
    void run();
}
