// Stand-in for the Philips Hue Java SDK's PHNotificationManager, which is not served here.
package com.philips.lighting.hue.sdk;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the SDK listeners that the SDK's events go to.
 */
public class PHNotificationManager {
    private final List<PHSDKListener> listeners = new ArrayList<>();

    PHNotificationManager() {
    }

    public synchronized void registerSDKListener(PHSDKListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public synchronized void unregisterSDKListener(PHSDKListener listener) {
        listeners.remove(listener);
    }

    /**
     * A copy, so a listener may unregister while it is being told.
     */
    synchronized List<PHSDKListener> getListeners() {
        return new ArrayList<>(listeners);
    }
}
