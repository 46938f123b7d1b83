/*
 * Tracks which launcher screen is visible and reports screen views to AnalyticsService. Three
 * pieces of state work together: whether the app drawer is open, whether search is running, and
 * the last selected drawer tab. Each event updates them and reports SEARCH, the current tab or
 * HOMESCREEN to match.
 */
package com.cyrifen.launcher.services.analytics;

import static com.cyrifen.launcher.services.analytics.ScreenName.AGENTS;
import static com.cyrifen.launcher.services.analytics.ScreenName.ALL_APPS;
import static com.cyrifen.launcher.services.analytics.ScreenName.APPS;
import static com.cyrifen.launcher.services.analytics.ScreenName.GAMES;
import static com.cyrifen.launcher.services.analytics.ScreenName.HOMESCREEN;
import static com.cyrifen.launcher.services.analytics.ScreenName.SEARCH;
import static com.cyrifen.launcher.services.analytics.ScreenName.SETTINGS;
import static com.cyrifen.launcher.services.analytics.ScreenName.WIDGETS;

import java.util.Locale;

class NavigationState {

    private final AnalyticsService analytics;

    private boolean active;
    private boolean searching;
    /**
     * Starts at ALL_APPS and changes even while the drawer is closed, so the next onDrawerOpened
     * reports it. Example: selectTab(2) while closed, then opening the drawer, reports GAMES.
     */
    private ScreenName currentScreen = ALL_APPS;

    public NavigationState(AnalyticsService analytics) {
        this.analytics = analytics;
    }

    public void onResume() {
        if (active) {
            analytics.trackScreen(currentScreen);
        } else {
            analytics.trackScreen(HOMESCREEN);
        }
    }

    public void onPause() {
    }

    /**
     * The drawer closed, so later events use HOMESCREEN until it opens again.
     */
    public void onDrawerClosed() {
        active = false;
    }

    public void onDrawerOpened() {
        // active stays set until the drawer closes, so events until then use drawer screens
        // rather than HOMESCREEN.
        active = true;
        if (searching) {
            analytics.trackScreen(SEARCH);
        } else {
            analytics.trackScreen(currentScreen);
        }
    }

    /**
     * Widgets and settings are reported without changing any state.
     */
    public void onWidgetsOpened() {
        analytics.trackScreen(WIDGETS);
    }

    public void onSettingsOpened() {
        analytics.trackScreen(SETTINGS);
    }

    /**
     * Reports the screen that search returns to before clearing the flag.
     */
    public void onSearchClosed() {
        if (active) {
            analytics.trackScreen(currentScreen);
        } else {
            analytics.trackScreen(HOMESCREEN);
        }
        searching = false;
    }

    public void onSearchStarted() {
        searching = true;
        analytics.trackScreen(SEARCH);
    }

    public void selectTab(int tabIndex) {
        currentScreen = tabForIndex(tabIndex);
        if (active) {
            analytics.trackScreen(currentScreen);
        }
    }

    /**
     * Only indices 0 to 3 map to tabs; anything else, such as 4 or -1, throws
     * IndexOutOfBoundsException.
     */
    private ScreenName tabForIndex(int index) {
        ScreenName tab;

        if      (index == TabIndex.ALL.getValue())    tab = ALL_APPS;
        else if (index == TabIndex.APPS.getValue())   tab = APPS;
        else if (index == TabIndex.GAMES.getValue())  tab = GAMES;
        else if (index == TabIndex.AGENTS.getValue()) tab = AGENTS;
        else throw new IndexOutOfBoundsException(String.format(Locale.US, "There is no Tab with %d index", index));

        return tab;
    }

    private enum TabIndex {

        ALL(0), APPS(1), GAMES(2), AGENTS(3);

        private final int value;

        TabIndex(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

}
