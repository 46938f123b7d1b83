/*
 * Lets callers show or hide the action and service panels.
 */
package com.cyrifen.launcher.appdrawer.agentdetails;

public interface PanelVisibilityListener {
    void hideActionPanel();

    void showActionPanel();

    void hideServicePanel();

    void showServicePanel();
}
