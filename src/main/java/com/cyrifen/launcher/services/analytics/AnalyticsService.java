/*
 * Records launcher usage for analytics. For counter events, a persisted counter is incremented and
 * the value it returns is sent through the AnalyticsTracker. Navigation events go to a
 * NavigationState, which works out the visible screen and calls back trackScreen. App-list changes
 * arrive through AppsChangeListener and report the installed-app count.
 */
package com.cyrifen.launcher.services.analytics;

import android.content.Context;

import com.cyrifen.launcher.appdrawer.AppsChangeListener;
import com.cyrifen.launcher.appmetadata.AppMetaDataModel;
import com.cyrifen.launcher.services.BasePermissionService;
import com.cyrifen.launcher.services.ServiceHub;
import com.cyrifen.launcher.services.preferences.PreferenceStore;
import com.cyrifen.launcher.services.preferences.entries.AgentsCreatedCounter;
import com.cyrifen.launcher.services.preferences.entries.AgentsExecutedCounter;
import com.cyrifen.launcher.services.preferences.entries.AgentsRemovedCounter;
import com.cyrifen.launcher.services.preferences.entries.AgentsRestoredCounter;
import com.cyrifen.launcher.services.preferences.entries.AppDrawerOpeningsCounter;

import java.util.Locale;

public class AnalyticsService extends BasePermissionService implements AppsChangeListener {

    /**
     * These are the PreferenceStore's own counter objects, so increments made here are visible
     * through the store.
     */
    private final AppDrawerOpeningsCounter appDrawerOpenings;
    private final AgentsCreatedCounter      agentsCreated;
    private final AgentsRemovedCounter      agentsRemoved;
    private final AgentsExecutedCounter     agentsExecuted;
    private final AgentsRestoredCounter     agentsRestored;

    /**
     * Receives this service in its constructor and calls trackScreen back on each screen change.
     */
    private final NavigationState navigationState;
    private final AnalyticsTracker tracker;

    private final Context context;

    public AnalyticsService(Context context, PreferenceStore store) {
        super();
        this.context = context;
        navigationState = new NavigationState(this);
        tracker = new GoogleAnalyticsTracker();

        this.appDrawerOpenings = store.appDrawerOpenings;
        this.agentsCreated     = store.agentsCreated;
        this.agentsRemoved     = store.agentsRemoved;
        this.agentsRestored    = store.agentsRestored;
        this.agentsExecuted = store.agentsExecuted;
    }

    public static AnalyticsService getInstance() {
        return ServiceHub.getInstance().analyticsService;
    }

    /**
     * No permissions are needed. getPermissions returns null, so requestMissingPermissions would
     * go straight to the empty onPermissionsGranted. handlePermissionResult would react only to
     * request code -1.
     */
    @Override
    protected int getRequestCode() {
        return -1;
    }

    @Override
    protected String[] getPermissions() {
        return null;
    }

    @Override
    protected void onPermissionsGranted() {
        // No-op
    }

    @Override
    protected void onPermissionsDenied() {
        // No-op
    }

    public void startSession() {
        tracker.start(context);
    }

    private void log(String message) {
        if (context != null) {
        }
    }

    /**
     * The category is the TabName label, and no app name or value is sent, unlike
     * trackAppOpenedFrom.
     */
    public void trackAppOpened(TabName where) {
        String tabName = where.getName();
        tracker.trackAppOpened(tabName);
        log(String.format(Locale.US, "Event: App opened from %s", tabName));
    }

    public void trackAppOpenedFrom(String tabName, String appName) {
        tracker.trackAppOpened(tabName, appName);
        log(String.format(Locale.US, "Event: App opened from %s %s", tabName, appName));
    }

    /**
     * The tracker sends the value returned by increment as custom dimension 1.
     */
    public void trackAppDrawerOpened() {
        int openingsCount = appDrawerOpenings.increment();
        tracker.trackAppDrawerOpenings(openingsCount);
        log(String.format(Locale.US, "Event: AppDrawer opened %d times", openingsCount));

    }

    /**
     * Sends the size of AppMetaDataModel's full app list at call time as a screen-view hit.
     */
    private void trackInstalledApps() {
        int numberOfApps = AppMetaDataModel.getInstance().getAllApps().size();
        tracker.trackInstalledApps(numberOfApps);
        log(String.format(Locale.US, "Event: apps installed: %d", numberOfApps));
    }

    @Override
    public void onAppsChanged() {
        trackInstalledApps();
    }

    /**
     * Only a forced reload sends the count; a non-forced new list sends nothing.
     */
    @Override
    public void onNewAppsListAvailable(boolean forceReload) {
        if (forceReload) {
            trackInstalledApps();
        }
    }

    @Override
    public void onAllAppsCategorized() {
        // We don't track this event.
    }

    public void trackAgentCreated() {
        int agentsCreatedCount = agentsCreated.increment();
        tracker.trackAgentCreated(agentsCreatedCount);
        log(String.format(Locale.US, "Event: Agent created %d times", agentsCreatedCount));
    }

    public void trackAgentRestored() {
        int agentsRestoredCount = agentsRestored.increment();
        tracker.trackAgentRestored(agentsRestoredCount);
        log(String.format(Locale.US, "Event: Agent restored %d times", agentsRestoredCount));    }

    public void trackAgentRemoved() {
        int agentsRemovedCount = agentsRemoved.increment();
        tracker.trackAgentRemoved(agentsRemovedCount);
        log(String.format(Locale.US, "Event: Agent removed %d times", agentsRemovedCount));
    }

    public void trackAgentExecuted() {
        int executions = agentsExecuted.increment();
        tracker.trackAgentExecuted(executions);
        log(String.format(Locale.US, "Event: Agent executed %d times", executions));
    }

    /**
     * Package-private for NavigationState; a null screen sends a screen view with a null name.
     */
    void trackScreen(ScreenName what) {
        String screenName = what != null ? what.getName() : null;
        tracker.trackScreenView(screenName);
        log(String.format(Locale.US, "Screen: %s", screenName));
    }

    /**
     * Only updates navigation state, and the screen is reported just while the drawer is open. An
     * index outside 0 to 3 throws IndexOutOfBoundsException.
     */
    public void trackTab(int selectedTabIndex) {
        navigationState.selectTab(selectedTabIndex);
    }

    public void trackLauncherResumed() {
        navigationState.onResume();
    }

    public void trackLauncherPaused() {
        navigationState.onPause();
    }

    /**
     * The counted drawer-opened event is sent before NavigationState marks the drawer open and
     * reports the current screen.
     */
    public void trackAppDrawerAndInstalls() {
        trackAppDrawerOpened();
        navigationState.onDrawerOpened();
    }

    public void trackAppDrawerClosed() {
        navigationState.onDrawerClosed();
    }

    public void trackWidgetsOpened() {
        navigationState.onWidgetsOpened();
    }

    public void trackSettingsOpened() {
        navigationState.onSettingsOpened();
    }

    public void trackSearchStarted() {
        navigationState.onSearchStarted();
    }

    public void trackSearchClosed() {
        navigationState.onSearchClosed();
    }
}
