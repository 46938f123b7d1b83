package com.cyrifen.launcher.appdrawer.agentdetails.trigger;

import com.cyrifen.launcher.appdrawer.agentdetails.TokenListener;
import com.cyrifen.launcher.services.spotify.PlaylistListener;
import com.cyrifen.launcher.services.spotify.SpotifyManager;
import com.cyrifen.launcher.services.spotify.TrackListener;

/**
 * Ignores the agent it is given; the track and playlist listeners fixed at construction are handed
 * on instead.
 */
public class ServiceTrigger implements AgentTrigger {

    private final TrackListener service;
    private final PlaylistListener listener;

    public ServiceTrigger(TrackListener service, PlaylistListener listener) {
        this.service = service;
        this.listener = listener;
    }

    @Override
    public void trigger(TokenListener ignored) {
        // Only stores the callbacks as pending; nothing is fetched here, and a later trigger
        // overwrites earlier ones.
        SpotifyManager.getInstance().setPendingCallbacks(service, listener);
    }
}
