/*
 * Screen names sent through AnalyticsService.trackScreen. NavigationState maps drawer tab indices
 * onto ALL_APPS, APPS, GAMES and AGENTS.
 */
package com.cyrifen.launcher.services.analytics;

enum ScreenName {
    HOMESCREEN ("HOMESCREEN"),
    /* AppDrawer Tabs */
    ALL_APPS    ("ALL APPS"),
    APPS        ("APPS"),
    GAMES       ("GAMES"),
    AGENTS      ("AGENTS"),
    SEARCH      ("SEARCH"),
    WALLPAPERS  ("WALLPAPERS"),
    WIDGETS     ("WIDGETS"),
    SETTINGS    ("SETTINGS");

    private final String label;
    ScreenName(String label) {
        this.label = label;
    }

    public String getName() {
        return label;
    }
}
