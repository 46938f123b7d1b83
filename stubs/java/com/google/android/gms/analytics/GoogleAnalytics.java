// Stand-in for Google Play services' GoogleAnalytics (play-services-analytics), which is not served here.
package com.google.android.gms.analytics;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's analytics instance; it hands out trackers and keeps them.
 */
public class GoogleAnalytics {
    private static GoogleAnalytics instance;

    private final Context context;
    private final List<Tracker> trackers = new ArrayList<>();

    private GoogleAnalytics(Context context) {
        this.context = context;
    }

    public static synchronized GoogleAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new GoogleAnalytics(context.getApplicationContext() != null ? context.getApplicationContext() : context);
        }
        return instance;
    }

    /**
     * A tracker configured by the given XML resource.
     */
    public synchronized Tracker newTracker(int configResId) {
        Tracker tracker = new Tracker(configResId);
        trackers.add(tracker);
        return tracker;
    }

    /**
     * The trackers made so far, oldest first.
     */
    public synchronized List<Tracker> getTrackers() {
        return new ArrayList<>(trackers);
    }
}
