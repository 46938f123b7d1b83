package com.android.launcher3;

/**
 * Told on the main thread when the list of apps changes. Listeners override what they need.
 */
public interface OnAppsChangedListener {

    /**
     * The whole list was replaced; by default this is handled as a completed load.
     */
    default void onAppsChanged() {
        // A listener overriding only onAppsLoaded also hears about a full replace unless it
        // overrides this.
        onAppsLoaded();
    }

    /**
     * The apps are loaded and can be read.
     */
    default void onAppsLoaded() {
    }

    /**
     * Apps were added, updated or removed.
     */
    default void onAppsListChanged() {
    }

    /**
     * A new list is available; resetList tells whether the shown list should be rebuilt.
     */
    void onNewAppsListAvailable(boolean resetList);

    /**
     * Every app has its category.
     */
    void onAllAppsCategorized();
}
