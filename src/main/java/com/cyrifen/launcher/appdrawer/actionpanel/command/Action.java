/*
 * Callback a command row runs when it is tapped.
 */
package com.cyrifen.launcher.appdrawer.actionpanel.command;

public interface Action {
    void execute();
}
