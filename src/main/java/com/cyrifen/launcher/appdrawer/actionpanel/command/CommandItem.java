/*
 * Pairs a command row's text with the Action run when that row is tapped.
 */
package com.cyrifen.launcher.appdrawer.actionpanel.command;

public class CommandItem {

    public final CommandEntry command;
    public final Action callback;

    public CommandItem(final CommandEntry command, final Action callback) {
        this.command = command;
        this.callback = callback;
    }
}
