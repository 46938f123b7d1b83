package com.cyrifen.launcher.services.spotify;

/**
 * The answer of a subscription check: premium, not premium, or an error with a message. The
 * player's own events go to PlaybackListener2.
 */
public interface PlaybackListener {
    void onPremium();
    void onNotPremium();
    void onError(String message);
}
