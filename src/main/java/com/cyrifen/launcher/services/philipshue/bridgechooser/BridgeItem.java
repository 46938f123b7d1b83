/*
 * Immutable title and description pair displayed by one bridge row.
 */
package com.cyrifen.launcher.services.philipshue.bridgechooser;

public class BridgeItem {
    public final String description;
    public final String title;

    public BridgeItem(String title, String description) {
        this.title = title;
        this.description = description;
    }
}
