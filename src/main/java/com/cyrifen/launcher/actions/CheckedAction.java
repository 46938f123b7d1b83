/*
 * Action that also reports a checked flag; SendSmsAction requires it for completeness.
 */
package com.cyrifen.launcher.actions;

public interface CheckedAction extends Action {
    boolean isChecked();
}
