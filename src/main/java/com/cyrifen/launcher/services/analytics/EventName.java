/*
 * Action labels for analytics events; GoogleAnalyticsTracker sends getName() as the event action.
 */
package com.cyrifen.launcher.services.analytics;

enum EventName {

    APP_OPENED("APP OPENED"),
    APP_DRAWER_OPENED("APPLICATION DRAWER OPENED"),
    AGENT_CREATED("AGENT CREATED"),
    AGENT_REMOVED("AGENT REMOVED"),
    AGENT_RESTORED("AGENT RESTORED"),
    AGENT_EXECUTED("AGENT EXECUTED");


    private final String label;

    EventName(String name) {
        this.label = name;
    }

    public String getName() {
        return label;
    }
}
