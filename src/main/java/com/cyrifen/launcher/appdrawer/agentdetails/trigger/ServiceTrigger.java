/*
 * Trigger that ignores the agent it is given and opens SpotifyManager's playback chooser with the
 * two listeners fixed at construction.
 */
package com.cyrifen.launcher.appdrawer.agentdetails.trigger;

import com.cyrifen.launcher.appdrawer.agentdetails.TokenListener;
import com.cyrifen.launcher.services.spotify.TrackListener2;
import com.cyrifen.launcher.services.spotify.SpotifyManager;
import com.cyrifen.launcher.services.spotify.TrackListener;

public class ServiceTrigger implements AgentTrigger {

    /**
     * Both listeners are final, so every call to trigger reports to the same pair.
     */
    private final TrackListener service;
    private final TrackListener2 listener;

    public ServiceTrigger(TrackListener service, TrackListener2 listener) {
        this.service = service;
        this.listener = listener;
    }

    @Override
    public void trigger(TokenListener ignored) {
        // Offers the playlist and track choosers; the chosen item goes to the fixed listeners.
        SpotifyManager.getInstance().showPlaybackChooser(service, listener);
    }
}
