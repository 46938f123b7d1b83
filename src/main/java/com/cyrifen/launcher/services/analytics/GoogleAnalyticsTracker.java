/*
 * Sends analytics hits through the Google Analytics SDK. start builds the Tracker from a bundled
 * XML configuration. Each counter method sends an event whose category and action come from
 * TabName and EventName, with the count sent as a string custom dimension numbered by CounterType.
 * Screen tracking sets the tracker's screen name before it sends a screen view.
 */
package com.cyrifen.launcher.services.analytics;

import android.content.Context;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.cyrifen.launcher.R;

class GoogleAnalyticsTracker implements AnalyticsTracker {

    /**
     * Null until start runs, so a track call before then throws NullPointerException.
     */
    private Tracker tracker;

    @Override
    public void start(Context context) {
        tracker = com.google.android.gms.analytics.GoogleAnalytics.getInstance(context).newTracker(R.xml.analytics_global_tracker);
        // Applies to every hit this tracker sends afterwards.
        tracker.enableAdvertisingIdCollection(true);
    }

    @Override
    public void trackAppOpened(String tabName) {
        tracker.send(
                new HitBuilders.EventBuilder()
                        .setCategory(tabName)
                        .setAction(EventName.APP_OPENED.getName())
                        .build()
        );
    }

    /**
     * Sets category, action, label and a value of 1. The interface names these parameters source
     * and tab; AnalyticsService passes a tab name and then an app name.
     */
    @Override
    public void trackAppOpened(String screenName, String appName) {
        tracker.send(
                new HitBuilders.EventBuilder()
                        .setCategory(screenName)
                        .setAction(EventName.APP_OPENED.getName())
                        .setLabel(appName)
                        .setValue(1L)
                        .build()
        );
    }

    @Override
    public void trackAppDrawerOpenings(int openings) {
        // Example: a counter value of 10 sends dimension 1 as "10", category APPLICATION DRAWER
        // and action APPLICATION DRAWER OPENED.
        tracker.send(
                new HitBuilders.EventBuilder()
                        .setCustomDimension(CounterType.APP_DRAWER_OPENINGS.getValue(), Integer.toString(openings))
                        .setCategory(TabName.APP_DRAWER.getName())
                        .setAction(EventName.APP_DRAWER_OPENED.getName())
                        .build()
        );

    }

    @Override
    public void trackInstalledApps(int numberOfInstalledApps) {
        // A screen-view hit rather than an event, so it carries whichever screen name
        // trackScreenView last set on the tracker.
        tracker.send(
                new HitBuilders.ScreenViewBuilder()
                        .setCustomDimension(CounterType.INSTALLED_APPS_COUNT.getValue(), Integer.toString(numberOfInstalledApps))
                        .build()
        );
    }

    @Override
    public void trackAgentCreated(int agentsCreated) {
        // The four agent methods differ only in CounterType slot (3 to 6) and EventName action;
        // all use AGENTS as category.
        tracker.send(
                new HitBuilders.EventBuilder()
                        .setCustomDimension(CounterType.AGENTS_CREATED.getValue(), Integer.toString(agentsCreated))
                        .setCategory(TabName.AGENTS.getName())
                        .setAction(EventName.AGENT_CREATED.getName())
                        .build()
        );
    }

    @Override
    public void trackAgentRestored(int agentsRestored) {
        tracker.send(
                new HitBuilders.EventBuilder()
                        .setCustomDimension(CounterType.AGENTS_RESTORED.getValue(), Integer.toString(agentsRestored))
                        .setCategory(TabName.AGENTS.getName())
                        .setAction(EventName.AGENT_RESTORED.getName())
                        .build()
        );
    }

    @Override
    public void trackAgentRemoved(int agentsRemoved) {
        tracker.send(
                new HitBuilders.EventBuilder()
                        .setCustomDimension(CounterType.AGENTS_REMOVED.getValue(), Integer.toString(agentsRemoved))
                        .setCategory(TabName.AGENTS.getName())
                        .setAction(EventName.AGENT_REMOVED.getName())
                        .build()
        );
    }

    @Override
    public void trackAgentExecuted(int agentsExecuted) {
        tracker.send(
                new HitBuilders.EventBuilder()
                        .setCustomDimension(CounterType.AGENTS_EXECUTED.getValue(), Integer.toString(agentsExecuted))
                        .setCategory(TabName.AGENTS.getName())
                        .setAction(EventName.AGENT_EXECUTED.getName())
                        .build()
        );
    }

    @Override
    public void trackScreenView(String screenName) {
        // The name stays set on the tracker, so later hits carry it too until the next call.
        tracker.setScreenName(screenName);
        tracker.send(new HitBuilders.ScreenViewBuilder().build());
    }
}
