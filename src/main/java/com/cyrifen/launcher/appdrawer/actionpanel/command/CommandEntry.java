/*
 * Text for one command row; singleLine limits the title to one line, otherwise two.
 */
package com.cyrifen.launcher.appdrawer.actionpanel.command;

public class CommandEntry {
    public final String title;
    public final String subtitle;
    public final boolean singleLine;

    public CommandEntry(final String title, final String subtitle, final boolean singleLine) {
        this.title = title;
        this.subtitle = subtitle;
        this.singleLine = singleLine;
    }
}
