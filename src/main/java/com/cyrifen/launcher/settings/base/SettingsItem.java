/*
 * Settings entry with a public, mutable title and description, plus an action that each subclass
 * runs in execute.
 */
package com.cyrifen.launcher.settings.base;

public abstract class SettingsItem {

    public String title;

    public String description;

    public SettingsItem(String title, String description) {
        this.title = title;
        this.description = description;
    }

    public abstract void execute();

}
