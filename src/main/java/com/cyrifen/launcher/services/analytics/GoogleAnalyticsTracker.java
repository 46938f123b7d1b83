package com.cyrifen.launcher.services.analytics;

import android.content.Context;

import com.google.android.gms.a.f;
import com.google.android.gms.a.i;
import com.cyrifen.launcher.R;

/**
 * Every track call fails until start has created the tracker.
 */
class GoogleAnalyticsTracker implements AnalyticsTracker {

    private i tracker;

    @Override
    public void start(Context context) {
        // Tracker settings come from the analytics_global_tracker XML resource.
        tracker = com.google.android.gms.a.e.a(context).a(R.xml.analytics_global_tracker);
        tracker.c(true);
    }

    @Override
    public void trackScreen(String tabName) {
        tracker.a(
                new f.a_2()
                        .a(tabName)
                        .b(EventName.APP_OPENED.getName())
                        .a()
        );
    }

    @Override
    public void trackAppOpened(String screenName, String appName) {
        tracker.a(
                new f.a_2()
                        .a(screenName)
                        .b(EventName.APP_OPENED.getName())
                        .c(appName)
                        .a(1L)
                        .a()
        );
    }

    @Override
    public void trackAppDrawerOpenings(int openings) {
        // The running total goes in dimension 1 as a string, e.g. the tenth opening sends "10".
        tracker.a(
                new f.a_2()
                        .a(CounterType.APP_DRAWER_OPENINGS.getValue(), Integer.toString(openings))
                        .a(TabName.APP_DRAWER.getName())
                        .b(EventName.APP_DRAWER_OPENED.getName())
                        .a()
        );

    }

    @Override
    public void trackInstalledApps(int numberOfInstalledApps) {
        // Installed app count goes out with a screen-view hit, not an event.
        tracker.a(
                new f.d()
                        .a(CounterType.INSTALLED_APPS_COUNT.getValue(), Integer.toString(numberOfInstalledApps))
                        .a()
        );
    }

    @Override
    public void trackAgentCreated(int agentsCreated) {
        tracker.a(
                new f.a_2()
                        .a(CounterType.AGENTS_CREATED.getValue(), Integer.toString(agentsCreated))
                        .a(TabName.AGENTS.getName())
                        .b(EventName.AGENT_CREATED.getName())
                        .a()
        );
    }

    @Override
    public void trackAgentRestored(int agentsRestored) {
        tracker.a(
                new f.a_2()
                        .a(CounterType.AGENTS_RESTORED.getValue(), Integer.toString(agentsRestored))
                        .a(TabName.AGENTS.getName())
                        .b(EventName.AGENT_RESTORED.getName())
                        .a()
        );
    }

    @Override
    public void trackAgentRemoved(int agentsRemoved) {
        tracker.a(
                new f.a_2()
                        .a(CounterType.AGENTS_REMOVED.getValue(), Integer.toString(agentsRemoved))
                        .a(TabName.AGENTS.getName())
                        .b(EventName.AGENT_REMOVED.getName())
                        .a()
        );
    }

    @Override
    public void trackAgentExecuted(int agentsExecuted) {
        tracker.a(
                new f.a_2()
                        .a(CounterType.AGENTS_EXECUTED.getValue(), Integer.toString(agentsExecuted))
                        .a(TabName.AGENTS.getName())
                        .b(EventName.AGENT_EXECUTED.getName())
                        .a()
        );
    }

    @Override
    public void trackScreenView(String screenName) {
        // Sets the current screen first so the following screen hit is tied to it.
        tracker.a(screenName);
        tracker.a(new f.d().a());
    }
}
