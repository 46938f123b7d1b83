/*
 * Wraps a popup-item listener and a command string into an Action; nothing is sent when the action
 * is built, and each call to execute forwards the pair unchanged to
 * AgentCommandFactory.sendCommandText.
 */
package com.cyrifen.launcher.appdrawer.agentdetails;

import com.cyrifen.launcher.appdrawer.actionpanel.ActionPopupWindow;
import com.cyrifen.launcher.appdrawer.actionpanel.command.Action;

final class ActionPanelAction implements Action {
    private final ActionPopupWindow.OnItemSelectedListener listener;
    private final String value;

    /**
     * The constructor is private, so instances come only from the static of factory.
     */
    private ActionPanelAction(ActionPopupWindow.OnItemSelectedListener listener, String value) {
        this.listener = listener;
        this.value = value;
    }

    /**
     * The value is stored as given and passed unchanged to AgentCommandFactory.sendCommandText when
     * executed.
     */
    public static Action of(ActionPopupWindow.OnItemSelectedListener listener, String value) {
        return new ActionPanelAction(listener, value);
    }

    @Override
    public void execute() {
        AgentCommandFactory.sendCommandText(listener, value);
    }
}
