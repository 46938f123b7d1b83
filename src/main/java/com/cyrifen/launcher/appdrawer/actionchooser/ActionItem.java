/*
 * Immutable row data: the title, the subtitle, and the listener that receives this row's click,
 * long-click and edit callbacks.
 */
package com.cyrifen.launcher.appdrawer.actionchooser;

public class ActionItem {

    public final String title;
    public final String subtitle;
    public final ActionChooserDialog.ActionListener listener;

    public ActionItem(String title, String subtitle, ActionChooserDialog.ActionListener listener) {
        this.title = title;
        this.subtitle = subtitle;
        this.listener = listener;
    }
}
