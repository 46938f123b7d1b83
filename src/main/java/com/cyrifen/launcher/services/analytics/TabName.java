/*
 * Public category labels: callers pass one to AnalyticsService.trackAppOpened, and
 * GoogleAnalyticsTracker uses APP_DRAWER and AGENTS as categories.
 */
package com.cyrifen.launcher.services.analytics;

public enum TabName {
    ALL_APPS_TAB ("ALL APPS TAB"),
    APPS_TAB     ("APPS TAB"),
    GAMES_TAB    ("GAMES_TAB"),
    SEARCH       ("SEARCH"),
    APP_DRAWER("APPLICATION DRAWER"),
    AGENTS("AGENTS");

    private final String label;

    TabName(String name) {
        this.label = name;
    }

    public String getName() {
        return label;
    }
}
