/*
 * Custom-dimension slot numbers that GoogleAnalyticsTracker attaches to hits, one slot per
 * counter.
 */
package com.cyrifen.launcher.services.analytics;

enum CounterType {

    APP_DRAWER_OPENINGS(1),
    INSTALLED_APPS_COUNT(2),
    AGENTS_CREATED(3),
    AGENTS_REMOVED(4),
    AGENTS_RESTORED(5),
    AGENTS_EXECUTED(6);

    private final int value;

    CounterType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
