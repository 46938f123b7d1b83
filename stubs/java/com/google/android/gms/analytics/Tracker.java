// Stand-in for Google Play services' analytics Tracker (play-services-analytics), which is not served here.
package com.google.android.gms.analytics;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Sends hits. Nothing leaves the device: each hit is kept, with the current screen name added,
 * so a test can read what was sent.
 */
public class Tracker {
    private final int configResId;
    private final List<Map<String, String>> sentHits = new ArrayList<>();
    private String screenName;
    private boolean advertisingIdCollection;

    Tracker(int configResId) {
        this.configResId = configResId;
    }

    public int getConfigResId() {
        return configResId;
    }

    public synchronized void setScreenName(String screenName) {
        this.screenName = screenName;
    }

    public synchronized void enableAdvertisingIdCollection(boolean enabled) {
        this.advertisingIdCollection = enabled;
    }

    public synchronized boolean isAdvertisingIdCollectionEnabled() {
        return advertisingIdCollection;
    }

    public synchronized void send(Map<String, String> params) {
        Map<String, String> hit = new HashMap<>(params);
        if (screenName != null && !hit.containsKey(HitBuilders.SCREEN_NAME)) {
            hit.put(HitBuilders.SCREEN_NAME, screenName);
        }
        sentHits.add(hit);
    }

    /**
     * Every hit sent so far, oldest first.
     */
    public synchronized List<Map<String, String>> getSentHits() {
        return new ArrayList<>(sentHits);
    }
}
