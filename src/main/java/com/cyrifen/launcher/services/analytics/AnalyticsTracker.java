/*
 * Boundary between AnalyticsService and the analytics backend: start takes a Context and comes
 * before the track methods. The counter methods receive running totals.
 */
package com.cyrifen.launcher.services.analytics;

import android.content.Context;

interface AnalyticsTracker {

    void start(Context context);

    void trackAppOpened       (String source, String tab);
    void trackAppDrawerOpenings(int openings);
    void trackInstalledApps   (int numberOfInstalledApps);
    void trackAgentCreated    (int agentsCreated);
    void trackAgentRestored   (int agentsRestored);
    void trackAgentRemoved    (int agentsRemoved);
    void trackAgentExecuted(int agentsExecuted);

    void trackAppOpened (String tab);
    void trackScreenView(String screenName);

}
